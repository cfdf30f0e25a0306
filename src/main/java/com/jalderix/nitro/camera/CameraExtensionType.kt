/*
 * Enumerates the camera extension kinds a device may offer, from AUTO through BOKEH, FACE_RETOUCH
 * and HDR to NIGHT, numbered 0 to 4.
 */
package com.jalderix.nitro.camera

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip

@Keep
@DoNotStrip
enum class CameraExtensionType(@field:DoNotStrip @field:Keep val value: Int) {
  @DoNotStrip
  @Keep
  AUTO(0),
  @DoNotStrip
  @Keep
  BOKEH(1),
  @DoNotStrip
  @Keep
  FACE_RETOUCH(2),
  @DoNotStrip
  @Keep
  HDR(3),
  @DoNotStrip
  @Keep
  NIGHT(4);

  companion object
}
