/*
 * Per-channel white balance gains for red, green and blue, each a Double.
 */
package com.jalderix.nitro.camera

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip

@Keep
@DoNotStrip
data class WhiteBalanceGains(
  @field:DoNotStrip @field:Keep val redGain: Double,
  @field:DoNotStrip @field:Keep val greenGain: Double,
  @field:DoNotStrip @field:Keep val blueGain: Double
)
