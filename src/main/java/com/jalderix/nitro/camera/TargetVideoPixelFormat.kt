/*
 * Requested pixel formats, numbered from 0. In FramesTest, NATIVE resolves to YUV_420_8_BIT, and
 * SessionTest shows an RGB request falling back to YUV.
 */
package com.jalderix.nitro.camera

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip

/**
 * Represents the pixel format an output asks for.
 */
@Keep
@DoNotStrip
enum class TargetVideoPixelFormat(@field:DoNotStrip @field:Keep val value: Int) {
  @DoNotStrip
  @Keep
  NATIVE(0),
  @DoNotStrip
  @Keep
  YUV_420_8_BIT(1),
  @DoNotStrip
  @Keep
  RGB_BGRA_32_BIT(2);

  companion object
}
