/*
 * Immutable rectangle given by its x and y origin and its width and height, all as doubles.
 */
package com.jalderix.nitro.camera

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip

@Keep
@DoNotStrip
data class BoundingBox(
  @field:DoNotStrip @field:Keep val x: Double,
  @field:DoNotStrip @field:Keep val y: Double,
  @field:DoNotStrip @field:Keep val width: Double,
  @field:DoNotStrip @field:Keep val height: Double
)
