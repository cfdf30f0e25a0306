/*
 * Optional recording settings: codec and bitRate may each be null, leaving them unset.
 */
package com.jalderix.nitro.camera

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip

@Keep
@DoNotStrip
data class VideoOutputSettings(
  @field:DoNotStrip @field:Keep val codec: VideoCodec?,
  @field:DoNotStrip @field:Keep val bitRate: Double?
)
