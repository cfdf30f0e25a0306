/*
 * Torch settings, numbered from 0 in declaration order. SessionTest shows AUTO rejected even on a
 * camera that has a flash.
 */
package com.jalderix.nitro.camera

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip

@Keep
@DoNotStrip
enum class TorchMode(@field:DoNotStrip @field:Keep val value: Int) {
  @DoNotStrip
  @Keep
  OFF(0),
  @DoNotStrip
  @Keep
  ON(1),
  @DoNotStrip
  @Keep
  AUTO(2);

  companion object
}
