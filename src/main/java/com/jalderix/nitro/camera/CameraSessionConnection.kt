/*
 * Joins one input camera device to the outputs it feeds, each with its own mirror mode.
 */
package com.jalderix.nitro.camera

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip

@Keep
@DoNotStrip
data class CameraSessionConnection(
  @field:DoNotStrip @field:Keep val input: HybridCameraDeviceSpec,
  @field:DoNotStrip @field:Keep val outputs: Array<CameraOutputConfiguration>
)
