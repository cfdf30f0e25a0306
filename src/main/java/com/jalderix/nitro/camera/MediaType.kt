/*
 * Enumerates media stream kinds with fixed integer codes 0 to 3 that follow declaration order.
 */
package com.jalderix.nitro.camera

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip

/**
 * Represents the type of a media stream.
 */
@Keep
@DoNotStrip
@Suppress("RedundantSuppression", "KotlinJniMissingFunction", "unused",
  "RedundantUnitReturnType", "SimplifyBooleanWithConstants", "PropertyName",
  "PrivatePropertyName", "RemoveRedundantQualifierName")
/**
 * The value field is kept through shrinking so it can be read by name. Changing a number changes
 * the code that constant maps to.
 */
enum class MediaType(@field:DoNotStrip @field:Keep val value: Int) {
  @DoNotStrip
  @Keep
  VIDEO(0),
  @DoNotStrip
  @Keep
  DEPTH(1),
  @DoNotStrip
  @Keep
  METADATA(2),
  @DoNotStrip
  @Keep
  OTHER(3);

  companion object
}
