/*
 * Each value numbers its entry from 0 in declaration order. Resolution lookups take one of these,
 * and DiscoveryTest finds that DEPTH can list no sizes at all.
 */
package com.jalderix.nitro.camera

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip

/**
 * Represents the kind of stream an output produces.
 */
@Keep
@DoNotStrip
enum class OutputStreamType(@field:DoNotStrip @field:Keep val value: Int) {
  @DoNotStrip
  @Keep
  PHOTO(0),
  @DoNotStrip
  @Keep
  VIDEO(1),
  @DoNotStrip
  @Keep
  STREAM(2),
  @DoNotStrip
  @Keep
  DEPTH(3);

  companion object
}
