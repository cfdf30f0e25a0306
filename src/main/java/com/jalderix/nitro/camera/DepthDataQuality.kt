/*
 * Two quality levels for depth data, LOW and HIGH, with integer values 0 and 1.
 */
package com.jalderix.nitro.camera

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip

@Keep
@DoNotStrip
enum class DepthDataQuality(@field:DoNotStrip @field:Keep val value: Int) {
  @DoNotStrip
  @Keep
  LOW(0),
  @DoNotStrip
  @Keep
  HIGH(1);

  companion object
}
