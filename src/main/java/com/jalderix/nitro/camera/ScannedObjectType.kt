/*
 * Kinds of object an object output can report: barcode symbologies plus FACE. Value numbers the
 * entries from 0 in declaration order.
 */
package com.jalderix.nitro.camera

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip

@Keep
@DoNotStrip
enum class ScannedObjectType(@field:DoNotStrip @field:Keep val value: Int) {
  @DoNotStrip
  @Keep
  QR(0),
  @DoNotStrip
  @Keep
  EAN_13(1),
  @DoNotStrip
  @Keep
  EAN_8(2),
  @DoNotStrip
  @Keep
  CODE_128(3),
  @DoNotStrip
  @Keep
  CODE_39(4),
  @DoNotStrip
  @Keep
  DATA_MATRIX(5),
  @DoNotStrip
  @Keep
  PDF_417(6),
  @DoNotStrip
  @Keep
  AZTEC(7),
  /**
   * ScanningTest reports faces only from a camera installed with a face count, and these objects
   * carry no decoded value.
   */
  @DoNotStrip
  @Keep
  FACE(8);

  companion object
}
