/*
 * Why a frame was dropped: unknown, late, out of buffers, or a discontinuity, numbered 0 to 3.
 */
package com.jalderix.nitro.camera

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip

@Keep
@DoNotStrip
enum class FrameDroppedReason(@field:DoNotStrip @field:Keep val value: Int) {
  @DoNotStrip
  @Keep
  UNKNOWN(0),
  @DoNotStrip
  @Keep
  FRAME_WAS_LATE(1),
  @DoNotStrip
  @Keep
  OUT_OF_BUFFERS(2),
  @DoNotStrip
  @Keep
  DISCONTINUITY(3);

  companion object
}
