/*
 * In COVER the picture overflows the view and is cropped; in CONTAIN it fits inside, as
 * PreviewTest's coordinates show.
 */
package com.jalderix.nitro.camera

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip

/**
 * Represents how the preview fits into its view.
 */
@Keep
@DoNotStrip
enum class PreviewResizeMode(@field:DoNotStrip @field:Keep val value: Int) {
  @DoNotStrip
  @Keep
  COVER(0),
  @DoNotStrip
  @Keep
  CONTAIN(1);

  companion object
}
