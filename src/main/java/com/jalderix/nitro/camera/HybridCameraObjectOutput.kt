package com.jalderix.nitro.camera

import android.graphics.ImageFormat
import android.hardware.camera2.*
import android.media.ImageReader
import android.view.Surface
import com.google.zxing.*
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.multi.GenericMultipleBarcodeReader

/**
 * Reads the codes of the enabled types from each frame with ZXing, and reports the faces that the
 * camera's own face detection finds; coordinates are fractions of the frame.
 */
class HybridCameraObjectOutput(private val options: ObjectOutputOptions): HybridCameraObjectOutputSpec(), SessionOutput {
  private var onObjectsScanned: ((Array<HybridScannedObjectSpec>) -> Unit)? = null
  private var reader: ImageReader? = null
  private var faces = emptyList<HybridScannedObjectSpec>()
  private lateinit var device: HybridCameraDevice
  private val formats = options.enabledObjectTypes.mapNotNull { type -> BarcodeFormat.entries.firstOrNull { it.name.startsWith(type.name) } }
  private val hints = mapOf(DecodeHintType.POSSIBLE_FORMATS to formats, DecodeHintType.TRY_HARDER to true)
  internal val scansFaces = ScannedObjectType.FACE in options.enabledObjectTypes
  private val codeReader = GenericMultipleBarcodeReader(MultiFormatReader())

  override val isStreaming: Boolean get() = true
  override val mediaType: MediaType get() = MediaType.METADATA
  override val currentResolution: Size? get() = reader?.let { Size(it.width.toDouble(), it.height.toDouble()) }
  override var outputOrientation = CameraOrientation.UP

  override fun setOnObjectsScannedCallback(onObjectsScanned: ((Array<HybridScannedObjectSpec>) -> Unit)?) {
    this.onObjectsScanned = onObjectsScanned
  }

  override fun connect(controller: HybridCameraController, mirrorMode: MirrorMode): Surface {
    device = controller.device
    if (scansFaces && MediaType.METADATA in device.mediaTypes) controller.enableFaceDetection()
    val size = device.nearestResolution(OutputStreamType.STREAM, Size(640.0, 480.0))
    reader?.close()
    return imageReader(size, ImageFormat.YUV_420_888) { image ->
      val luma = image.planes[0]
      val bytes = ByteArray(luma.buffer.remaining()).also { luma.buffer.duplicate().get(it) }
      val (width, height) = image.width.toFloat() to image.height.toFloat()
      image.close()
      val codes = if (formats.isEmpty()) emptyList() else try {
        codeReader.decodeMultiple(BinaryBitmap(HybridBinarizer(PlanarYUVLuminanceSource(bytes, luma.rowStride, height.toInt(), 0, 0, width.toInt(), height.toInt(), false))), hints)
          .map { code ->
            val corners = code.resultPoints.map { Point(it.x / width.toDouble(), it.y / height.toDouble()) }
            HybridScannedCode(ScannedObjectType.entries.first { code.barcodeFormat.name.startsWith(it.name) }, code.text, corners.toTypedArray(), boundingBoxOf(corners))
          }
      } catch (e: NotFoundException) {
        emptyList()
      }
      val objects = codes + faces
      if (objects.isNotEmpty()) onObjectsScanned?.invoke(objects.toTypedArray())
    }.also { reader = it }.surface
  }

  override fun onCaptureResult(result: TotalCaptureResult) {
    val area = device.characteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE)!!
    faces = result.get(CaptureResult.STATISTICS_FACES).orEmpty().map {
      val b = it.bounds
      HybridScannedFace(it.id.toDouble(), BoundingBox(b.left / area.width().toDouble(), b.top / area.height().toDouble(),
        b.width() / area.width().toDouble(), b.height() / area.height().toDouble()))
    }
  }

  private fun boundingBoxOf(points: List<Point>): BoundingBox {
    val (left, top) = points.minOf { it.x } to points.minOf { it.y }
    return BoundingBox(left, top, points.maxOf { it.x } - left, points.maxOf { it.y } - top)
  }
}
