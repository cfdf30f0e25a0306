package com.jalderix.nitro.camera

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip

/**
 * Represents why a recording finished.
 */
@Keep
@DoNotStrip
enum class RecordingFinishedReason(@field:DoNotStrip @field:Keep val value: Int) {
  @DoNotStrip
  @Keep
  STOPPED(0);

  companion object
}
