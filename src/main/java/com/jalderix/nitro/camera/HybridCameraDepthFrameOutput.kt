/*
 * Turns each depth frame from the camera into a HybridDepth and passes it on. connect must run
 * first: it records the device and opens an ImageReader sized to the nearest DEPTH16 resolution,
 * and that reader calls deliver for each frame. deliver copies the pixels, adding filtering if
 * enabled, and works out accuracy and quality. It then hands the depth either to the synchronizer
 * or to the output's own thread, which calls the depth callback or reports a late drop.
 */
package com.jalderix.nitro.camera

import android.graphics.ImageFormat
import android.hardware.camera2.*
import android.media.*
import android.view.Surface
import java.nio.*

class HybridCameraDepthFrameOutput(private val options: DepthFrameOutputOptions): HybridCameraDepthFrameOutputSpec(), SessionOutput {
  override val thread = HybridNativeThread("DepthFrameOutput")
  private var onDepthFrame: ((HybridDepthSpec) -> Boolean)? = null
  private var onDepthFrameDropped: ((FrameDroppedReason) -> Unit)? = null
  internal var synchronizer: HybridCameraOutputSynchronizer? = null
  private var reader: ImageReader? = null
  private lateinit var device: HybridCameraDevice

  override val isStreaming: Boolean get() = true
  override val mediaType: MediaType get() = MediaType.DEPTH
  // Null until connect has created a reader.
  override val currentResolution: Size? get() = reader?.let { Size(it.width.toDouble(), it.height.toDouble()) }
  override var outputOrientation = CameraOrientation.UP

  override fun setOnDepthFrameCallback(onDepthFrame: ((depth: HybridDepthSpec) -> Boolean)?) {
    this.onDepthFrame = onDepthFrame
  }

  override fun setOnDepthFrameDroppedCallback(onDepthFrameDropped: ((reason: FrameDroppedReason) -> Unit)?) {
    this.onDepthFrameDropped = onDepthFrameDropped
  }

  override fun connect(controller: HybridCameraController, mirrorMode: MirrorMode): Surface {
    device = controller.device
    val size = device.nearestResolution(OutputStreamType.DEPTH, options.targetResolution)
    // A second connect closes the earlier reader so only one reader feeds deliver.
    reader?.close()
    return imageReader(size, ImageFormat.DEPTH16, ::deliver).also { reader = it }.surface
  }

  /** Filtering fills the pixels without a depth (0) from the nearest one before them in the row. */
  private fun deliver(image: Image) {
    val plane = image.planes[0]
    // Two bytes per DEPTH16 pixel, packed with no row padding, so a source with a larger rowStride
    // becomes tightly packed.
    val pixels = ByteBuffer.allocateDirect(image.width * image.height * 2).order(ByteOrder.nativeOrder())
    val source = plane.buffer.duplicate().order(ByteOrder.nativeOrder())
    for (y in 0 until image.height) {
      // Reset for each row, so zeros at the start of a row stay 0 even with filtering.
      var last: Short = 0
      for (x in 0 until image.width) {
        val value = source.getShort(y * plane.rowStride + x * plane.pixelStride)
        // Only the low 13 bits of a DEPTH16 sample hold the range, so a zero range with nonzero
        // upper bits still counts as missing. Example row 0, 500, 0, 0, 700 becomes 0, 500, 500,
        // 500, 700 when filtered.
        if (value.toInt() and 0x1fff != 0) last = value
        pixels.putShort(if (options.enableFiltering) last else value)
      }
    }
    val accuracy = if (device.characteristics.get(CameraCharacteristics.LENS_INFO_FOCUS_DISTANCE_CALIBRATION) ==
      CameraMetadata.LENS_INFO_FOCUS_DISTANCE_CALIBRATION_CALIBRATED) DepthDataAccuracy.ABSOLUTE else DepthDataAccuracy.RELATIVE
    // 640 × 480 = 307200 pixels; a 320 × 240 frame (76800) is LOW.
    val quality = if (image.width * image.height >= 640 * 480) DepthDataQuality.HIGH else DepthDataQuality.LOW
    val depth = HybridDepth(image.width, image.height, DepthPixelFormat.DEPTH_16_BIT, pixels.rewind() as ByteBuffer, image.timestamp.toDouble(),
      CameraOrientation.UP, false, options.enableFiltering, HybridCameraCalibrationData(device.characteristics), accuracy, quality)
    // The pixels were already copied, so the image can go back to the reader before any callback
    // runs.
    image.close()
    // With a synchronizer attached, the depth goes only to it and neither callback here is called.
    synchronizer?.let { return it.offer(this, depth, depth.timestamp) }
    thread.deliver(options.dropFramesWhileBusy, { onDepthFrameDropped?.invoke(FrameDroppedReason.FRAME_WAS_LATE) }) {
      onDepthFrame?.invoke(depth)
      // Runs after the callback returns, so the callback must not keep the depth past its own
      // return.
      depth.invalidate()
    }
  }
}
