/*
 * The values run 0 to 3 in the order up, right, down, left, moving a quarter turn at each step;
 * values and entries are kept through shrinking.
 */
package com.jalderix.nitro.camera

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip

/**
 * Represents the orientation of a camera output or frame.
 */
@Keep
@DoNotStrip
enum class CameraOrientation(@field:DoNotStrip @field:Keep val value: Int) {
  @DoNotStrip
  @Keep
  UP(0),
  @DoNotStrip
  @Keep
  RIGHT(1),
  @DoNotStrip
  @Keep
  DOWN(2),
  @DoNotStrip
  @Keep
  LEFT(3);

  companion object
}
