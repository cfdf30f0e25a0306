/*
 * Kinds of camera device: wide, ultra-wide or telephoto lenses, a multi-camera, a TRUE_DEPTH or
 * external device, and UNKNOWN otherwise, each with an integer value.
 */
package com.jalderix.nitro.camera

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip

@Keep
@DoNotStrip
enum class DeviceType(@field:DoNotStrip @field:Keep val value: Int) {
  @DoNotStrip
  @Keep
  WIDE_ANGLE(0),
  @DoNotStrip
  @Keep
  ULTRA_WIDE_ANGLE(1),
  @DoNotStrip
  @Keep
  TELEPHOTO(2),
  @DoNotStrip
  @Keep
  MULTI_CAMERA(3),
  @DoNotStrip
  @Keep
  TRUE_DEPTH(4),
  @DoNotStrip
  @Keep
  EXTERNAL(5),
  @DoNotStrip
  @Keep
  UNKNOWN(6);

  companion object
}
