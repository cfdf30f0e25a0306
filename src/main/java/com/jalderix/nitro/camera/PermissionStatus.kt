/*
 * Permission states reported for the camera and the microphone; value numbers the entries from 0
 * in declaration order.
 */
package com.jalderix.nitro.camera

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip

@Keep
@DoNotStrip
enum class PermissionStatus(@field:DoNotStrip @field:Keep val value: Int) {
  @DoNotStrip
  @Keep
  NOT_DETERMINED(0),
  @DoNotStrip
  @Keep
  AUTHORIZED(1),
  /**
   * PermissionsTest sees this for the microphone after a request the user didn't grant.
   */
  @DoNotStrip
  @Keep
  DENIED(2),
  @DoNotStrip
  @Keep
  RESTRICTED(3);

  companion object
}
