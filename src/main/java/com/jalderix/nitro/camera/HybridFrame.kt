package com.jalderix.nitro.camera

import android.graphics.ImageFormat
import android.media.Image
import com.jalderix.nitro.core.ArrayBuffer
import java.nio.ByteBuffer
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

/**
 * The process's retained buffers: a NativeBuffer's pointer is the handle of its buffer here, held
 * until it is released.
 */
internal object NativeBuffers {
  private val retained = ConcurrentHashMap<Long, ByteBuffer>()
  private val next = AtomicLong(1)

  fun retain(buffer: ByteBuffer): NativeBuffer {
    val handle = next.getAndIncrement()
    retained[handle] = buffer
    return NativeBuffer(handle, Func_void { retained.remove(handle) })
  }
}

/**
 * A frame's pixels, copied out of the camera's image; valid until its callback returns.
 */
class HybridFrame(
  override val width: Double,
  override val height: Double,
  override val bytesPerRow: Double,
  override val pixelFormat: PixelFormat,
  override val timestamp: Double,
  override val orientation: CameraOrientation,
  override val isMirrored: Boolean,
  private val pixels: ByteBuffer,
): HybridFrameSpec() {
  override var isValid = true
    private set
  private val validPixels: ByteBuffer
    get() = if (isValid) pixels.duplicate() else throw IllegalStateException("The frame is no longer valid")
  override val data: ArrayBuffer get() = ArrayBuffer(validPixels)
  override val nativeBuffer: NativeBuffer get() = NativeBuffers.retain(validPixels)

  internal fun invalidate() {
    isValid = false
  }

  companion object {
    /** YUV_420_888 images become I420: the Y plane, then U and V. */
    fun of(image: Image, orientation: CameraOrientation, isMirrored: Boolean): HybridFrame {
      val pixels = ByteBuffer.allocateDirect(image.planes.sumOf { it.buffer.remaining() })
      image.planes.forEach { pixels.put(it.buffer.duplicate()) }
      val format = if (image.format == ImageFormat.YUV_420_888) PixelFormat.YUV_420_8_BIT else PixelFormat.RGB_BGRA_32_BIT
      return HybridFrame(image.width.toDouble(), image.height.toDouble(), image.planes[0].rowStride.toDouble(), format,
        image.timestamp.toDouble(), orientation, isMirrored, pixels.rewind() as ByteBuffer)
    }
  }
}
