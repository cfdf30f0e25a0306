/*
 * Which metering modes, among AF, AE and AWB, a focus-at-point request drives.
 */
package com.jalderix.nitro.camera

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip

@Keep
@DoNotStrip
data class FocusOptions(
  @field:DoNotStrip @field:Keep val modes: Array<MeteringMode>
)
