/*
 * Pairs one camera output with its mirror mode; the controller mirrors AUTO outputs only for front
 * cameras.
 */
package com.jalderix.nitro.camera

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip

@Keep
@DoNotStrip
data class CameraOutputConfiguration(
  @field:DoNotStrip @field:Keep val output: HybridCameraOutputSpec,
  @field:DoNotStrip @field:Keep val mirrorMode: MirrorMode
)
