/*
 * Copies a camera Image's planes into one direct buffer as a frame, optionally turned upright, and
 * retains buffers for native access by handle. NativeBuffers keeps increasing handles in a
 * concurrent map, so any thread can retain or release. Each NativeBuffer's callback removes only
 * its own entry.
 */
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
    // Handles start at 1 and never repeat within the process.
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
  /**
   * This throws once invalidate has run. Otherwise readers get a duplicate, so they never move the
   * shared buffer's position.
   */
  private val validPixels: ByteBuffer
    get() = if (isValid) pixels.duplicate() else throw IllegalStateException("The frame is no longer valid")
  override val data: ArrayBuffer get() = ArrayBuffer(validPixels)
  override val nativeBuffer: NativeBuffer get() = NativeBuffers.retain(validPixels)

  internal fun invalidate() {
    isValid = false
  }

  companion object {
    /** YUV_420_888 becomes I420 (Y, U, V planes), RGBA_8888 BGRA; [turn] turns the pixels upright. */
    fun of(image: Image, orientation: CameraOrientation, isMirrored: Boolean, turn: Boolean): HybridFrame {
      // The number of quarter turns to undo; with zero the source layout stays, and the
      // orientation is reported as given.
      val turns = if (turn) orientation.ordinal else 0
      val yuv = image.format == ImageFormat.YUV_420_888
      // Sized by the planes' remaining bytes, which can exceed what is written; the flip at the
      // end limits the frame to the written bytes.
      val pixels = ByteBuffer.allocateDirect(image.planes.sumOf { it.buffer.remaining() })
      image.planes.forEachIndexed { i, plane ->
        val (width, height) = if (i == 0) image.width to image.height else (image.width + 1) / 2 to (image.height + 1) / 2
        for (y in 0 until if (turns % 2 == 0) height else width) for (x in 0 until if (turns % 2 == 0) width else height) {
          // With one turn, a 4 by 2 plane becomes 2 by 4, and output (0, 0) reads source (0, 1).
          val (sourceX, sourceY) = when (turns) { 0 -> x to y; 1 -> y to height - 1 - x; 2 -> width - 1 - x to height - 1 - y; else -> width - 1 - y to x }
          // rowStride and pixelStride locate each sample, so interleaved chroma is unpacked into
          // separate planes. RGBA copies four bytes per pixel.
          for (b in 0 until if (yuv) 1 else 4) pixels.put(plane.buffer.get(sourceY * plane.rowStride + sourceX * plane.pixelStride + b))
        }
      }
      // Swaps bytes 0 and 2 of every written pixel, turning RGBA into BGRA.
      if (!yuv) for (i in 0 until pixels.position() step 4) pixels.put(i + 2, pixels.get(i).also { pixels.put(i, pixels.get(i + 2)) })
      val (width, height) = if (turns % 2 == 0) image.width to image.height else image.height to image.width
      // After turning, the pixels are upright, so the frame reports UP. The timestamp is the
      // image's, in nanoseconds.
      return HybridFrame(width.toDouble(), height.toDouble(), width * (if (yuv) 1.0 else 4.0), if (yuv) PixelFormat.YUV_420_8_BIT else PixelFormat.RGB_BGRA_32_BIT,
        image.timestamp.toDouble(), if (turn) CameraOrientation.UP else orientation, isMirrored, pixels.flip() as ByteBuffer)
    }
  }
}
