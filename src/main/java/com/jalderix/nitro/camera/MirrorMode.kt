/*
 * Enumerates the mirroring choices for an output with fixed codes: ON is 0, OFF is 1 and AUTO is
 * 2.
 */
package com.jalderix.nitro.camera

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip

/**
 * Represents mirroring modes for an output.
 */
@Keep
@DoNotStrip
@Suppress("RedundantSuppression", "KotlinJniMissingFunction", "unused",
  "RedundantUnitReturnType", "SimplifyBooleanWithConstants", "PropertyName",
  "PrivatePropertyName", "RemoveRedundantQualifierName")
/**
 * ON has a lower code than OFF, so code 0 does not mean disabled.
 */
enum class MirrorMode(@field:DoNotStrip @field:Keep val value: Int) {
  @DoNotStrip
  @Keep
  ON(0),
  @DoNotStrip
  @Keep
  OFF(1),
  @DoNotStrip
  @Keep
  AUTO(2);

  companion object
}
