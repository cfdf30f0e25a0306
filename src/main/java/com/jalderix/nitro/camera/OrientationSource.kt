/*
 * Chooses which source orientation updates follow; value numbers the entries from 0 in declaration
 * order.
 */
package com.jalderix.nitro.camera

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip

@Keep
@DoNotStrip
enum class OrientationSource(@field:DoNotStrip @field:Keep val value: Int) {
  @DoNotStrip
  @Keep
  DEVICE(0),
  @DoNotStrip
  @Keep
  INTERFACE(1);

  companion object
}
