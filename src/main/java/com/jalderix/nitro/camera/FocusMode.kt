/*
 * Focus modes a controller reports: LOCKED, AUTO_FOCUS after focusing at a point, or
 * CONTINUOUS_AUTO_FOCUS, which is its starting mode.
 */
package com.jalderix.nitro.camera

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip

@Keep
@DoNotStrip
enum class FocusMode(@field:DoNotStrip @field:Keep val value: Int) {
  @DoNotStrip
  @Keep
  LOCKED(0),
  @DoNotStrip
  @Keep
  AUTO_FOCUS(1),
  @DoNotStrip
  @Keep
  CONTINUOUS_AUTO_FOCUS(2);

  companion object
}
