/*
 * Three switches for a controller's configure call; configure rejects the whole set without
 * changing anything when the device lacks any requested feature.
 */
package com.jalderix.nitro.camera

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip

@Keep
@DoNotStrip
data class CameraControllerConfiguration(
  @field:DoNotStrip @field:Keep val enableSmoothAutoFocus: Boolean,
  @field:DoNotStrip @field:Keep val enableDistortionCorrection: Boolean,
  @field:DoNotStrip @field:Keep val enableLowLightBoost: Boolean
)
