/*
 * A pair of Double bounds, min and max, carried as plain data.
 */
package com.jalderix.nitro.camera

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip

@Keep
@DoNotStrip
data class Range(
  @field:DoNotStrip @field:Keep val min: Double,
  @field:DoNotStrip @field:Keep val max: Double
)
