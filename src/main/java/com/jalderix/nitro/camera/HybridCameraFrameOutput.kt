/*
 * Streams camera frames to a callback through an ImageReader whose surface the controller attaches
 * to the capture. connect must run first. It records the device and mirroring, picks the buffer
 * size and pixel format, and replaces any earlier reader. Each image is wrapped as a frame and
 * closed. The frame then goes to the synchronizer if one has claimed this output, or else to this
 * output's own thread, which can drop it as late while busy.
 */
package com.jalderix.nitro.camera

import android.graphics.ImageFormat
import android.media.ImageReader
import android.view.Surface

class HybridCameraFrameOutput(private val options: FrameOutputOptions): HybridCameraFrameOutputSpec(), SessionOutput {
  override val thread = HybridNativeThread("FrameOutput")
  private var onFrame: ((HybridFrameSpec) -> Boolean)? = null
  private var onFrameDropped: ((FrameDroppedReason) -> Unit)? = null
  internal var synchronizer: HybridCameraOutputSynchronizer? = null
  private var reader: ImageReader? = null
  private var isMirrored = false
  private lateinit var device: HybridCameraDevice

  override val isStreaming: Boolean get() = true
  override val mediaType: MediaType get() = MediaType.VIDEO
  override val currentResolution: Size? get() = reader?.let { Size(it.width.toDouble(), it.height.toDouble()) }
  override var outputOrientation = CameraOrientation.UP

  override fun setOnFrameCallback(onFrame: ((frame: HybridFrameSpec) -> Boolean)?) {
    this.onFrame = onFrame
  }

  override fun setOnFrameDroppedCallback(onFrameDropped: ((reason: FrameDroppedReason) -> Unit)?) {
    this.onFrameDropped = onFrameDropped
  }

  /**
   * RGB frames are read as RGBA_8888; native and YUV frames as YUV_420_888, which every camera streams.
   */
  override fun connect(controller: HybridCameraController, mirrorMode: MirrorMode): Surface {
    device = controller.device
    isMirrored = controller.isMirrored(mirrorMode)
    // Preview-sized buffers are used only when the option is set and one of the controller's
    // outputs is a preview with an attached view; otherwise the size is the supported one nearest
    // the target resolution.
    val size = controller.outputs.firstNotNullOfOrNull { (it.output as? HybridCameraPreviewOutput)?.sizeOn(device) }
      ?.takeIf { options.enablePreviewSizedOutputBuffers } ?: device.nearestResolution(OutputStreamType.STREAM, options.targetResolution)
    val format = if (options.pixelFormat == TargetVideoPixelFormat.RGB_BGRA_32_BIT) android.graphics.PixelFormat.RGBA_8888 else ImageFormat.YUV_420_888
    // On reconnect the old reader is closed before it is replaced, so its surface is not left
    // allocated.
    reader?.close()
    return imageReader(size, format, ::deliver).also { reader = it }.surface
  }

  private fun deliver(image: android.media.Image) {
    // The device rotation in degrees, divided by 90, indexes the orientation entries: 270 picks
    // entries[3].
    val frame = HybridFrame.of(image, CameraOrientation.entries[device.rotationFor(outputOrientation) / 90], isMirrored, options.enablePhysicalBufferRotation)
    // The image is closed straight after wrapping, which returns its buffer to the reader before
    // the callback runs.
    image.close()
    // With a synchronizer the frame goes there and this method returns early; the synchronizer
    // then invalidates it.
    synchronizer?.let { return it.offer(this, frame, frame.timestamp) }
    thread.deliver(options.dropFramesWhileBusy, { onFrameDropped?.invoke(FrameDroppedReason.FRAME_WAS_LATE) }) {
      onFrame?.invoke(frame)
      // The frame is invalidated after the callback returns, whatever the callback's Boolean
      // result.
      frame.invalidate()
    }
  }
}
