/*
 * Holds a captured photo's encoded bytes with its size, orientation, mirroring and timestamp.
 */
package com.jalderix.nitro.camera

import com.jalderix.nitro.core.ArrayBuffer
import java.nio.ByteBuffer

class HybridPhoto(
  val jpeg: ByteArray,
  override val width: Double,
  override val height: Double,
  override val orientation: CameraOrientation,
  override val isMirrored: Boolean,
  override val timestamp: Double,
): HybridPhotoSpec() {
  /**
   * Each access copies the bytes into a new direct buffer, rewound to read from the start.
   */
  override val data: ArrayBuffer get() = ArrayBuffer(ByteBuffer.allocateDirect(jpeg.size).put(jpeg).rewind() as ByteBuffer)
}
