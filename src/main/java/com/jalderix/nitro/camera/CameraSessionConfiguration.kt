/*
 * Holds an optional session configuration, which may be null.
 */
package com.jalderix.nitro.camera

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip

@Keep
@DoNotStrip
data class CameraSessionConfiguration(
  @field:DoNotStrip @field:Keep val config: HybridCameraSessionConfigSpec?
)
