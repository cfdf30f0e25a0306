/*
 * Width and height as Doubles; imageReader truncates them to whole pixel counts.
 */
package com.jalderix.nitro.camera

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip

@Keep
@DoNotStrip
data class Size(
  @field:DoNotStrip @field:Keep val width: Double,
  @field:DoNotStrip @field:Keep val height: Double
)
