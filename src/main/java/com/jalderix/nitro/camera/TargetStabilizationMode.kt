/*
 * Requested stabilization; value numbers the entries from 0. DiscoveryTest finds OFF supported on
 * camera 0 but not STANDARD.
 */
package com.jalderix.nitro.camera

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip

@Keep
@DoNotStrip
enum class TargetStabilizationMode(@field:DoNotStrip @field:Keep val value: Int) {
  @DoNotStrip
  @Keep
  OFF(0),
  @DoNotStrip
  @Keep
  AUTO(1),
  @DoNotStrip
  @Keep
  STANDARD(2);

  companion object
}
