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
  STOPPED(0),
  @DoNotStrip
  @Keep
  MAX_DURATION_REACHED(1),
  @DoNotStrip
  @Keep
  MAX_FILE_SIZE_REACHED(2);

  companion object
}
