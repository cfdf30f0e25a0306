/*
 * Takes still JPEGs through an ImageReader that connect attaches. Each capturePhoto queues a
 * handler and then asks the controller for one still capture. The reader hands each arriving image
 * to the oldest queued handler, so requests and images pair up in order. The handler copies the
 * JPEG bytes, closes the image and resolves the photo with the orientation computed at request
 * time. capturePhotoToFile builds on capturePhoto and writes the bytes to the cache directory.
 */
package com.jalderix.nitro.camera

import android.graphics.ImageFormat
import android.hardware.camera2.*
import android.media.*
import android.view.Surface
import com.jalderix.nitro.core.*
import java.io.File
import kotlin.math.roundToInt

class HybridCameraPhotoOutput(private val options: PhotoOutputOptions): HybridCameraPhotoOutputSpec(), SessionOutput {
  private var controller: HybridCameraController? = null
  private var reader: ImageReader? = null
  private var mirrorMode = MirrorMode.AUTO
  /**
   * Handlers in request order; each image is given to the first one.
   */
  private val captures = ArrayDeque<(Image) -> Unit>()

  override val isStreaming: Boolean get() = false
  override val mediaType: MediaType get() = MediaType.VIDEO
  override val currentResolution: Size? get() = reader?.let { Size(it.width.toDouble(), it.height.toDouble()) }
  override var outputOrientation = CameraOrientation.UP
  /**
   * Reads false until connect has supplied a controller.
   */
  override val supportsDepthDataDelivery: Boolean get() = controller?.device?.mediaTypes?.contains(MediaType.DEPTH) == true
  override val supportsCameraCalibrationDataDelivery: Boolean
    get() = controller?.device?.characteristics?.get(CameraCharacteristics.LENS_INTRINSIC_CALIBRATION) != null
  private val isMirrored: Boolean get() = controller?.isMirrored(mirrorMode) == true

  override fun connect(controller: HybridCameraController, mirrorMode: MirrorMode): Surface {
    this.controller = controller
    this.mirrorMode = mirrorMode
    val size = controller.device.nearestResolution(OutputStreamType.PHOTO, options.targetResolution)
    reader?.close()
    return imageReader(size, ImageFormat.JPEG) { captures.removeFirstOrNull()?.invoke(it) }.also { reader = it }.surface
  }

  private fun check(settings: CapturePhotoSettings): Exception? = when {
    // Fails only when the device is known to lack a flash; before connect the controller is null
    // and the check passes.
    settings.flashMode != TorchMode.OFF && controller?.device?.hasFlash == false -> UnsupportedOperationException("The camera has no flash")
    else -> null
  }

  /**
   * The first failing setting rejects the whole batch.
   */
  override fun prepareSettings(settings: Array<CapturePhotoSettings>): Promise<Unit> =
    settings.firstNotNullOfOrNull(::check)?.let { Promise.rejected(it) } ?: Promise.resolved(Unit)

  override fun capturePhoto(settings: CapturePhotoSettings, callbacks: CapturePhotoCallbacks): Promise<HybridPhotoSpec> {
    val controller = controller
    val reader = reader
    // A capture needs a connected reader and a running controller.
    if (controller == null || reader == null || !controller.isRunning) {
      return Promise.rejected(IllegalStateException("The photo output is not part of a running session"))
    }
    check(settings)?.let { return Promise.rejected(it) }
    val promise = Promise<HybridPhotoSpec>()
    // onWillBeginCapture runs before the handler is queued and the request is sent.
    callbacks.onWillBeginCapture?.invoke()
    // The rotation is fixed at request time, so a later change to outputOrientation does not
    // affect this photo.
    val orientation = CameraOrientation.entries[controller.device.rotationFor(outputOrientation) / 90]
    captures.addLast { image ->
      val buffer = image.planes[0].buffer
      val jpeg = ByteArray(buffer.remaining()).also(buffer::get)
      image.close()
      callbacks.onDidCapturePhoto?.invoke()
      promise.resolve(HybridPhoto(jpeg, image.width.toDouble(), image.height.toDouble(), orientation, isMirrored, image.timestamp.toDouble()))
    }
    // OFF yields null, which is filtered out below, leaving the auto-exposure mode unchanged by
    // this request.
    val flash = when (settings.flashMode) {
      TorchMode.OFF -> null
      TorchMode.ON -> CameraMetadata.CONTROL_AE_MODE_ON_ALWAYS_FLASH
      TorchMode.AUTO -> CameraMetadata.CONTROL_AE_MODE_ON_AUTO_FLASH
    }
    // Example: 0.85 gives 85, 0 is raised to 1 and 1.2 is capped at 100; JPEG_QUALITY takes a
    // Byte.
    val quality = (options.quality * 100).roundToInt().coerceIn(1, 100).toByte()
    // onWillCapturePhoto is passed to captureStill as its callback.
    controller.captureStill(reader.surface, mapOf(CaptureRequest.JPEG_QUALITY to quality, CaptureRequest.CONTROL_AE_MODE to flash).filterValues { it != null }) {
      callbacks.onWillCapturePhoto?.invoke()
    }
    return promise
  }

  /**
   * Writes the JPEG with its orientation and mirroring in the EXIF orientation tag.
   */
  override fun capturePhotoToFile(settings: CapturePhotoSettings, callbacks: CapturePhotoCallbacks): Promise<PhotoFile> {
    val promise = Promise<PhotoFile>()
    capturePhoto(settings, callbacks).then { photo ->
      val file = File(HostContext.requireContext.cacheDir, "photo-${photo.timestamp.toLong()}.jpg")
      file.writeBytes((photo as HybridPhoto).jpeg)
      val exif = ExifInterface(file)
      exif.setAttribute(ExifInterface.TAG_ORIENTATION, exifOrientation(photo.orientation, photo.isMirrored).toString())
      exif.saveAttributes()
      promise.resolve(PhotoFile(file.absolutePath))
    }.catch(promise::reject)
    return promise
  }

  /**
   * Combines rotation and mirroring into one EXIF value: RIGHT mirrored becomes TRANSVERSE, LEFT
   * mirrored becomes TRANSPOSE.
   */
  private fun exifOrientation(orientation: CameraOrientation, mirrored: Boolean) = when (orientation) {
    CameraOrientation.UP -> if (mirrored) ExifInterface.ORIENTATION_FLIP_HORIZONTAL else ExifInterface.ORIENTATION_NORMAL
    CameraOrientation.RIGHT -> if (mirrored) ExifInterface.ORIENTATION_TRANSVERSE else ExifInterface.ORIENTATION_ROTATE_90
    CameraOrientation.DOWN -> if (mirrored) ExifInterface.ORIENTATION_FLIP_VERTICAL else ExifInterface.ORIENTATION_ROTATE_180
    CameraOrientation.LEFT -> if (mirrored) ExifInterface.ORIENTATION_TRANSPOSE else ExifInterface.ORIENTATION_ROTATE_270
  }
}
