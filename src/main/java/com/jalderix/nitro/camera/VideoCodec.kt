/*
 * Video codecs a recording may use; value numbers the entries from 0 in declaration order.
 */
package com.jalderix.nitro.camera

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip

@Keep
@DoNotStrip
enum class VideoCodec(@field:DoNotStrip @field:Keep val value: Int) {
  @DoNotStrip
  @Keep
  H264(0),
  @DoNotStrip
  @Keep
  HEVC(1);

  companion object
}
