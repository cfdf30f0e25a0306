/*
 * Why a recording ended; STOPPED, numbered 0, is the only reason defined.
 */
package com.jalderix.nitro.camera

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip

@Keep
@DoNotStrip
enum class RecordingFinishedReason(@field:DoNotStrip @field:Keep val value: Int) {
  @DoNotStrip
  @Keep
  STOPPED(0);

  companion object
}
