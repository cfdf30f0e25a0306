/*
 * Settings for one photo capture, holding only its flash mode as a TorchMode.
 */
package com.jalderix.nitro.camera

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip

@Keep
@DoNotStrip
data class CapturePhotoSettings(
  @field:DoNotStrip @field:Keep val flashMode: TorchMode
)
