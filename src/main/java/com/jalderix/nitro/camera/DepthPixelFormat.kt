/*
 * The four depth pixel layouts, depth or disparity at 16 or 32 bits each, numbered 0 to 3.
 */
package com.jalderix.nitro.camera

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip

@Keep
@DoNotStrip
enum class DepthPixelFormat(@field:DoNotStrip @field:Keep val value: Int) {
  @DoNotStrip
  @Keep
  DEPTH_16_BIT(0),
  @DoNotStrip
  @Keep
  DEPTH_32_BIT(1),
  @DoNotStrip
  @Keep
  DISPARITY_16_BIT(2),
  @DoNotStrip
  @Keep
  DISPARITY_32_BIT(3);

  companion object
}
