/*
 * Options for a depth frame output: its target resolution, whether depth is filtered, and whether
 * frames are dropped while it is busy.
 */
package com.jalderix.nitro.camera

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip

@Keep
@DoNotStrip
data class DepthFrameOutputOptions(
  @field:DoNotStrip @field:Keep val targetResolution: Size,
  @field:DoNotStrip @field:Keep val enableFiltering: Boolean,
  @field:DoNotStrip @field:Keep val dropFramesWhileBusy: Boolean
)
