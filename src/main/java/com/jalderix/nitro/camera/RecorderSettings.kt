/*
 * Recording settings; filePath is nullable, so callers may leave it unset.
 */
package com.jalderix.nitro.camera

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip

@Keep
@DoNotStrip
data class RecorderSettings(
  @field:DoNotStrip @field:Keep val filePath: String?
)
