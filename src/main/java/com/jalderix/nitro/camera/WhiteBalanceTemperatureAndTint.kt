/*
 * White balance expressed as a colour temperature and a tint, both Doubles.
 */
package com.jalderix.nitro.camera

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip

@Keep
@DoNotStrip
data class WhiteBalanceTemperatureAndTint(
  @field:DoNotStrip @field:Keep val temperature: Double,
  @field:DoNotStrip @field:Keep val tint: Double
)
