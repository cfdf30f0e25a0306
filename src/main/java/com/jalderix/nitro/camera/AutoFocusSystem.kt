/*
 * Enumerates the autofocus systems a lens can have, none, contrast or phase detection, each with a
 * fixed integer value.
 */
package com.jalderix.nitro.camera

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip

@Keep
@DoNotStrip
enum class AutoFocusSystem(@field:DoNotStrip @field:Keep val value: Int) {
  @DoNotStrip
  @Keep
  NONE(0),
  @DoNotStrip
  @Keep
  CONTRAST_DETECTION(1),
  @DoNotStrip
  @Keep
  PHASE_DETECTION(2);

  companion object
}
