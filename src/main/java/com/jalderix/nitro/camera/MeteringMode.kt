/*
 * Enumerates the three automatic metering modes, each carrying a fixed integer code from 0 to 2.
 */
package com.jalderix.nitro.camera

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip

/**
 * Represents an automatic metering mode.
 */
@Keep
@DoNotStrip
@Suppress("RedundantSuppression", "KotlinJniMissingFunction", "unused",
  "RedundantUnitReturnType", "SimplifyBooleanWithConstants", "PropertyName",
  "PrivatePropertyName", "RemoveRedundantQualifierName")
/**
 * The codes follow declaration order. The kept field is value, not the ordinal, so keep the
 * numbers stable when editing.
 */
enum class MeteringMode(@field:DoNotStrip @field:Keep val value: Int) {
  /**
   * Auto-Exposure
   */
  @DoNotStrip
  @Keep
  AE(0),
  /**
   * Auto-Focus
   */
  @DoNotStrip
  @Keep
  AF(1),
  /**
   * Auto-White-Balance
   */
  @DoNotStrip
  @Keep
  AWB(2);

  companion object
}
