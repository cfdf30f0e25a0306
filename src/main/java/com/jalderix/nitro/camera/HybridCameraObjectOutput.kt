/*
 * connect attaches a YUV reader sized near 640x480 and turns on face detection when faces are
 * enabled and the device lists metadata. Each image's luma plane is decoded for several codes at
 * once, and their corners are enlarged by cornersOf. onCaptureResult replaces the last seen faces,
 * and those faces are appended to every later batch of codes until the next result. As a result,
 * the callback fires whenever either list is non-empty.
 */
package com.jalderix.nitro.camera

import android.graphics.ImageFormat
import android.hardware.camera2.*
import android.media.ImageReader
import android.view.Surface
import com.google.zxing.*
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.multi.GenericMultipleBarcodeReader
import com.google.zxing.oned.MultiFormatOneDReader
import com.google.zxing.qrcode.detector.FinderPattern

/**
 * Reads the codes of the enabled types from each frame with ZXing, and reports the faces that the
 * camera's own face detection finds; coordinates are fractions of the sensor.
 */
class HybridCameraObjectOutput(private val options: ObjectOutputOptions): HybridCameraObjectOutputSpec(), SessionOutput {
  private var onObjectsScanned: ((Array<HybridScannedObjectSpec>) -> Unit)? = null
  private var reader: ImageReader? = null
  private var faces = emptyList<HybridScannedObjectSpec>()
  private lateinit var device: HybridCameraDevice
  /**
   * Each object type maps to the first ZXing format whose name begins with the type's name; types
   * with no such prefix, such as FACE, drop out.
   */
  private val formats = options.enabledObjectTypes.mapNotNull { type -> BarcodeFormat.entries.firstOrNull { it.name.startsWith(type.name) } }
  private val hints = mapOf(DecodeHintType.POSSIBLE_FORMATS to formats, DecodeHintType.TRY_HARDER to true)
  internal val scansFaces = ScannedObjectType.FACE in options.enabledObjectTypes
  private val formatReader = MultiFormatReader()
  /**
   * Wraps the format reader so every single decode that the multi-barcode reader makes on a
   * sub-image returns corners from cornersOf, computed on that same sub-image, in place of ZXing's
   * own result points.
   */
  private val codeReader = GenericMultipleBarcodeReader(object: Reader by formatReader {
    override fun decode(image: BinaryBitmap, hints: Map<DecodeHintType, *>?): Result =
      formatReader.decode(image, hints).let { Result(it.text, it.rawBytes, cornersOf(it, image), it.barcodeFormat) }
  })

  override val isStreaming: Boolean get() = true
  override val mediaType: MediaType get() = MediaType.METADATA
  override val currentResolution: Size? get() = reader?.let { Size(it.width.toDouble(), it.height.toDouble()) }
  override var outputOrientation = CameraOrientation.UP

  override fun setOnObjectsScannedCallback(onObjectsScanned: ((Array<HybridScannedObjectSpec>) -> Unit)?) {
    this.onObjectsScanned = onObjectsScanned
  }

  override fun connect(controller: HybridCameraController, mirrorMode: MirrorMode): Surface {
    device = controller.device
    // Face detection is requested only when faces are enabled and the device lists the METADATA
    // media type.
    if (scansFaces && MediaType.METADATA in device.mediaTypes) controller.enableFaceDetection()
    val size = device.nearestResolution(OutputStreamType.STREAM, Size(640.0, 480.0))
    // cropOf gives per-axis scale factors from this stream's size to the sensor, used below to map
    // code corners.
    val crop = device.cropOf(size)
    reader?.close()
    return imageReader(size, ImageFormat.YUV_420_888) { image ->
      val luma = image.planes[0]
      // The luma bytes are copied through a duplicate, so the plane buffer's position stays
      // untouched, and they are copied before the image is closed.
      val bytes = ByteArray(luma.buffer.remaining()).also { luma.buffer.duplicate().get(it) }
      val (width, height) = image.width.toFloat() to image.height.toFloat()
      image.close()
      // With no code formats enabled, decoding is skipped entirely.
      val codes = if (formats.isEmpty()) emptyList() else try {
        // rowStride is passed as the data width so padding at row ends is skipped. Corners are
        // scaled about the centre by the crop: x at 0.25 of the width with crop.first 0.8 becomes
        // 0.5 - 0.25 * 0.8 = 0.3.
        codeReader.decodeMultiple(BinaryBitmap(HybridBinarizer(PlanarYUVLuminanceSource(bytes, luma.rowStride, height.toInt(), 0, 0, width.toInt(), height.toInt(), false))), hints)
          .map { code ->
            val corners = code.resultPoints.map { Point(0.5 + (it.x / width - 0.5) * crop.first, 0.5 + (it.y / height - 0.5) * crop.second) }
            // The object type reverses the prefix match used for formats, taking the first type
            // whose name begins the barcode format's name.
            HybridScannedCode(ScannedObjectType.entries.first { code.barcodeFormat.name.startsWith(it.name) }, code.text, corners.toTypedArray(), boundingBoxOf(corners))
          }
      } catch (e: NotFoundException) {
        emptyList()
      }
      // Faces come from the most recent capture result, not from this image.
      val objects = codes + faces
      if (objects.isNotEmpty()) onObjectsScanned?.invoke(objects.toTypedArray())
    }.also { reader = it }.surface
  }

  override fun onCaptureResult(result: TotalCaptureResult) {
    // Face bounds use active-array pixels, so dividing by the array size gives fractions: left
    // 1000 on a 4000-wide array becomes 0.25.
    val area = device.characteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE)!!
    // When faces are not enabled the list is always empty, even if the camera reports faces.
    faces = result.get(CaptureResult.STATISTICS_FACES)?.takeIf { scansFaces }.orEmpty().map {
      val b = it.bounds
      HybridScannedFace(it.id.toDouble(), BoundingBox(b.left / area.width().toDouble(), b.top / area.height().toDouble(),
        b.width() / area.width().toDouble(), b.height() / area.height().toDouble()))
    }
  }

  /** A QR code reaches 3.5 modules past its finder patterns' centres; a barcode spans the rows that read alike. */
  private fun cornersOf(code: Result, image: BinaryBitmap): Array<ResultPoint> {
    val points = code.resultPoints
    if (points.size >= 3 && points[0] is FinderPattern) {
      // ZXing's QR detector returns the finder centres in the order bottom-left, top-left,
      // top-right.
      val (bottomLeft, topLeft, topRight) = points
      // The code's centre is the midpoint of the top-right to bottom-left diagonal.
      val (x, y) = (topRight.x + bottomLeft.x) / 2 to (topRight.y + bottomLeft.y) / 2
      // With a module size of 4 and finder centres 100 apart, scale = 1 + 28 / 100 = 1.28, which
      // pushes each centre out by its 3.5 modules.
      val scale = 1 + 7 * (topLeft as FinderPattern).estimatedModuleSize / ResultPoint.distance(topLeft, topRight)
      // The fourth corner is the top-left mirrored through the centre.
      return arrayOf(topLeft, topRight, ResultPoint(2 * x - topLeft.x, 2 * y - topLeft.y), bottomLeft)
        .map { ResultPoint(x + (it.x - x) * scale, y + (it.y - y) * scale) }.toTypedArray()
    }
    // Only a 1D result, whose two points lie on one row, is extended; any other result keeps its
    // points unchanged.
    if (points.size != 2 || points[0].y != points[1].y) return points
    val rowReader = MultiFormatOneDReader(hints)
    fun reads(row: Int) = runCatching { rowReader.decodeRow(row, image.getBlackRow(row, null), hints).text == code.text }.getOrDefault(false)
    // Walks up while the row above still decodes to the same text. Reading row -1 fails inside
    // runCatching, which stops the walk at 0.
    val top = (points[0].y.toInt() downTo 0).first { !reads(it - 1) }.toFloat()
    // Walks down the same way and adds 1 for the edge: if rows 100 to 120 read alike, top is 100
    // and bottom 121.
    val bottom = (points[0].y.toInt() until image.height).first { !reads(it + 1) } + 1f
    return arrayOf(ResultPoint(points[0].x, top), ResultPoint(points[1].x, top), ResultPoint(points[1].x, bottom), ResultPoint(points[0].x, bottom))
  }

  private fun boundingBoxOf(points: List<Point>): BoundingBox {
    // The box spans the extremes of the corners, so a tilted code gets an axis-aligned box around
    // it.
    val (left, top) = points.minOf { it.x } to points.minOf { it.y }
    return BoundingBox(left, top, points.maxOf { it.x } - left, points.maxOf { it.y } - top)
  }
}
