/*
 * Exposure modes a controller reports: LOCKED, AUTO_EXPOSE after metering at a point,
 * CONTINUOUS_AUTO_EXPOSURE, and CUSTOM once duration and ISO are set by hand.
 */
package com.jalderix.nitro.camera

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip

@Keep
@DoNotStrip
enum class ExposureMode(@field:DoNotStrip @field:Keep val value: Int) {
  @DoNotStrip
  @Keep
  LOCKED(0),
  @DoNotStrip
  @Keep
  AUTO_EXPOSE(1),
  @DoNotStrip
  @Keep
  CONTINUOUS_AUTO_EXPOSURE(2),
  @DoNotStrip
  @Keep
  CUSTOM(3);

  companion object
}
