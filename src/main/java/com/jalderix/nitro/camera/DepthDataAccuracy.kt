/*
 * Whether depth values are relative or absolute measurements, with integer values 0 and 1.
 */
package com.jalderix.nitro.camera

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip

@Keep
@DoNotStrip
enum class DepthDataAccuracy(@field:DoNotStrip @field:Keep val value: Int) {
  @DoNotStrip
  @Keep
  RELATIVE(0),
  @DoNotStrip
  @Keep
  ABSOLUTE(1);

  companion object
}
