/*
 * Positions used to look cameras up. DiscoveryTest gets null for EXTERNAL when no such camera is
 * installed.
 */
package com.jalderix.nitro.camera

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip

/**
 * Represents a camera position to look a device up by.
 */
@Keep
@DoNotStrip
enum class TargetCameraPosition(@field:DoNotStrip @field:Keep val value: Int) {
  @DoNotStrip
  @Keep
  FRONT(0),
  @DoNotStrip
  @Keep
  BACK(1),
  @DoNotStrip
  @Keep
  EXTERNAL(2);

  companion object
}
