/*
 * Pixel formats that frames and resolved configurations report; value numbers the entries from 0
 * in declaration order.
 */
package com.jalderix.nitro.camera

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip

@Keep
@DoNotStrip
enum class PixelFormat(@field:DoNotStrip @field:Keep val value: Int) {
  /**
   * FramesTest gets this format for a frame output that asks for NATIVE.
   */
  @DoNotStrip
  @Keep
  YUV_420_8_BIT(0),
  @DoNotStrip
  @Keep
  RGB_BGRA_32_BIT(1),
  @DoNotStrip
  @Keep
  PRIVATE(2),
  @DoNotStrip
  @Keep
  UNKNOWN(3);

  companion object
}
