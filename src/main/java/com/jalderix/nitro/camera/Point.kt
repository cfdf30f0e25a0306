/*
 * An x, y pair used for both normalized camera points and view points, as the tests show.
 */
package com.jalderix.nitro.camera

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip

@Keep
@DoNotStrip
data class Point(
  @field:DoNotStrip @field:Keep val x: Double,
  @field:DoNotStrip @field:Keep val y: Double
)
