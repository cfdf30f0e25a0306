/*
 * Lists the reasons a camera session can be interrupted, each carrying an explicit integer code
 * held in a field that is kept for lookup by name.
 */
package com.jalderix.nitro.camera

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip

@Keep
@DoNotStrip
@Suppress("RedundantSuppression", "KotlinJniMissingFunction", "unused",
  "RedundantUnitReturnType", "SimplifyBooleanWithConstants", "PropertyName",
  "PrivatePropertyName", "RemoveRedundantQualifierName")
/**
 * The codes run from 0 to 6 in declaration order. A constant is identified by value, not by
 * position, so keep each number unchanged when adding or reordering entries.
 */
enum class InterruptionReason(@field:DoNotStrip @field:Keep val value: Int) {
  @DoNotStrip
  @Keep
  UNKNOWN(0),
  @DoNotStrip
  @Keep
  VIDEO_DEVICE_NOT_AVAILABLE_IN_BACKGROUND(1),
  @DoNotStrip
  @Keep
  AUDIO_DEVICE_IN_USE_BY_ANOTHER_CLIENT(2),
  @DoNotStrip
  @Keep
  VIDEO_DEVICE_IN_USE_BY_ANOTHER_CLIENT(3),
  @DoNotStrip
  @Keep
  VIDEO_DEVICE_NOT_AVAILABLE_WITH_MULTIPLE_FOREGROUND_APPS(4),
  @DoNotStrip
  @Keep
  VIDEO_DEVICE_NOT_AVAILABLE_DUE_TO_SYSTEM_PRESSURE(5),
  @DoNotStrip
  @Keep
  SENSITIVE_CONTENT_MITIGATION_ACTIVATED(6);

  /**
   * This empty companion lets extension functions be declared on InterruptionReason.Companion.
   */
  companion object
}
