/*
 * Three optional no-argument hooks for the stages of a photo capture: before it begins, as the
 * photo is about to be taken, and once it is taken.
 */
package com.jalderix.nitro.camera

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip

@Keep
@DoNotStrip
data class CapturePhotoCallbacks(
  @field:DoNotStrip @field:Keep val onWillBeginCapture: (() -> Unit)?,
  @field:DoNotStrip @field:Keep val onWillCapturePhoto: (() -> Unit)?,
  @field:DoNotStrip @field:Keep val onDidCapturePhoto: (() -> Unit)?
)
