/*
 * Where a camera faces, front, back, an external device or unspecified, each with a fixed integer
 * value.
 */
package com.jalderix.nitro.camera

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip

@Keep
@DoNotStrip
enum class CameraPosition(@field:DoNotStrip @field:Keep val value: Int) {
  @DoNotStrip
  @Keep
  FRONT(0),
  @DoNotStrip
  @Keep
  BACK(1),
  @DoNotStrip
  @Keep
  EXTERNAL(2),
  @DoNotStrip
  @Keep
  UNSPECIFIED(3);

  companion object
}
