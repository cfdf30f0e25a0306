/*
 * One set of preferences for resolving a session configuration: frame rate, pixel format, dynamic
 * range, video and preview stabilization, binning and photo HDR. Every field is nullable; the
 * example run builds one with only fps set, to 60.
 */
package com.jalderix.nitro.camera

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip

@Keep
@DoNotStrip
data class Constraint(
  @field:DoNotStrip @field:Keep val fps: Double?,
  @field:DoNotStrip @field:Keep val pixelFormat: TargetVideoPixelFormat?,
  @field:DoNotStrip @field:Keep val videoDynamicRange: TargetDynamicRange?,
  @field:DoNotStrip @field:Keep val videoStabilizationMode: TargetStabilizationMode?,
  @field:DoNotStrip @field:Keep val previewStabilizationMode: TargetStabilizationMode?,
  @field:DoNotStrip @field:Keep val binned: Boolean?,
  @field:DoNotStrip @field:Keep val photoHDR: Boolean?
)
