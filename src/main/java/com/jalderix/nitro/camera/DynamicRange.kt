/*
 * The values run 0 to 3 from SDR through HDR_10 and HLG to DOLBY_VISION, and they are kept through
 * shrinking together with the entries.
 */
package com.jalderix.nitro.camera

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip

/**
 * Represents a dynamic range a device can record in.
 */
@Keep
@DoNotStrip
enum class DynamicRange(@field:DoNotStrip @field:Keep val value: Int) {
  @DoNotStrip
  @Keep
  SDR(0),
  @DoNotStrip
  @Keep
  HDR_10(1),
  @DoNotStrip
  @Keep
  HLG(2),
  @DoNotStrip
  @Keep
  DOLBY_VISION(3);

  companion object
}
