/*
 * Preview rendering choices; value numbers the entries from 0 in declaration order.
 */
package com.jalderix.nitro.camera

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip

/**
 * Represents which Android view renders the preview.
 */
@Keep
@DoNotStrip
enum class PreviewImplementationMode(@field:DoNotStrip @field:Keep val value: Int) {
  @DoNotStrip
  @Keep
  PERFORMANCE(0),
  @DoNotStrip
  @Keep
  COMPATIBLE(1);

  companion object
}
