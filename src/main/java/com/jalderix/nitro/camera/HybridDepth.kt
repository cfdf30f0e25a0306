/*
 * Wraps one depth map's raw pixels and reads, re-encodes, turns and visualises them. Every read
 * goes through validPixels, so once invalidate runs, every accessor and transform throws. metresAt
 * decodes any of the four formats into metres. copy writes a fresh map from a per-pixel metres
 * function, so convert and rotate both pass through metres. The two point conversions undo each
 * other, and rotate uses them on a target map to find each output pixel's source pixel.
 */
package com.jalderix.nitro.camera

import android.util.Half
import com.jalderix.nitro.core.*
import java.nio.*

/**
 * A depth map. [orientation] and [isMirrored] tell how its pixels were turned from the sensor's
 * orientation; camera points are normalized sensor coordinates, depth points pixels of this map.
 */
class HybridDepth(
  private val columns: Int,
  private val rows: Int,
  override val pixelFormat: DepthPixelFormat,
  private val pixels: ByteBuffer,
  override val timestamp: Double,
  override val orientation: CameraOrientation,
  override val isMirrored: Boolean,
  override val isDepthDataFiltered: Boolean,
  override val cameraCalibrationData: HybridCameraCalibrationDataSpec,
  override val depthDataAccuracy: DepthDataAccuracy,
  override val depthDataQuality: DepthDataQuality,
): HybridDepthSpec() {
  override var isValid = true
    private set
  override val width: Double get() = columns.toDouble()
  override val height: Double get() = rows.toDouble()
  // Four bytes for the 32-bit formats and two for the 16-bit ones, so 640 columns of DEPTH_16_BIT
  // give a bytesPerRow of 1280.
  private val bytesPerPixel get() = if (pixelFormat == DepthPixelFormat.DEPTH_32_BIT || pixelFormat == DepthPixelFormat.DISPARITY_32_BIT) 4 else 2
  override val bytesPerRow: Double get() = (columns * bytesPerPixel).toDouble()
  // All four formats are listed because metresAt and copy handle each of them.
  override val availableDepthPixelFormats: Array<DepthPixelFormat> get() = DepthPixelFormat.entries.toTypedArray()
  // A duplicate gives each reader its own position over the shared bytes. duplicate() resets the
  // byte order to big-endian, so native order is set again.
  private val validPixels: ByteBuffer
    get() = if (isValid) pixels.duplicate().order(ByteOrder.nativeOrder()) else throw IllegalStateException("The depth data is no longer valid")
  override val depthData: ArrayBuffer get() = ArrayBuffer(validPixels)
  // Each access registers another duplicate in NativeBuffers, held until that NativeBuffer's
  // release callback runs.
  override val nativeBuffer: NativeBuffer get() = NativeBuffers.retain(validPixels)

  // After this, validPixels throws IllegalStateException, so depthData, nativeBuffer, metresAt,
  // convert, rotate and toFrame all fail.
  internal fun invalidate() {
    isValid = false
  }

  /** The depth in metres at pixel [i]. DEPTH16 holds millimetres in its low 13 bits. */
  fun metresAt(i: Int): Float = with(validPixels) {
    when (pixelFormat) {
      // Only the low 13 bits are read, so a stored 2500 reads as 2.5 metres.
      DepthPixelFormat.DEPTH_16_BIT -> (getShort(i * 2).toInt() and 0x1fff) / 1000f
      DepthPixelFormat.DEPTH_32_BIT -> getFloat(i * 4)
      // Disparity is inverse depth; a zero disparity gives Infinity under float division.
      DepthPixelFormat.DISPARITY_16_BIT -> 1 / Half.toFloat(getShort(i * 2))
      DepthPixelFormat.DISPARITY_32_BIT -> 1 / getFloat(i * 4)
    }
  }

  private fun copy(columns: Int, rows: Int, format: DepthPixelFormat, orientation: CameraOrientation, isMirrored: Boolean, metres: (Int) -> Float): HybridDepth {
    // The buffer is sized for the target format, which may differ from pixelFormat; it is written
    // in order and rewound before use.
    val out = ByteBuffer.allocateDirect(columns * rows * (if (format == DepthPixelFormat.DEPTH_32_BIT || format == DepthPixelFormat.DISPARITY_32_BIT) 4 else 2))
      .order(ByteOrder.nativeOrder())
    for (i in 0 until columns * rows) {
      val m = metres(i)
      when (format) {
        // Millimetres are clamped to the 13-bit range: 2.5 m becomes 2500, anything past 8.191 m
        // becomes 8191, and negatives become 0.
        DepthPixelFormat.DEPTH_16_BIT -> out.putShort((m * 1000).toInt().coerceIn(0, 0x1fff).toShort())
        DepthPixelFormat.DEPTH_32_BIT -> out.putFloat(m)
        DepthPixelFormat.DISPARITY_16_BIT -> out.putShort(Half.toHalf(1 / m))
        DepthPixelFormat.DISPARITY_32_BIT -> out.putFloat(1 / m)
      }
    }
    // The new map keeps this map's timestamp, filtering flag, calibration, accuracy and quality.
    return HybridDepth(columns, rows, format, out.rewind() as ByteBuffer, timestamp, orientation, isMirrored, isDepthDataFiltered,
      cameraCalibrationData, depthDataAccuracy, depthDataQuality)
  }

  // Even the same format is decoded and re-encoded per pixel, so a DEPTH_16_BIT copy keeps only
  // the low 13 bits.
  override fun convert(pixelFormat: DepthPixelFormat): HybridDepthSpec = copy(columns, rows, pixelFormat, orientation, isMirrored, ::metresAt)

  // The conversion runs on the caller's thread, and the promise is already resolved when returned.
  override fun convertAsync(pixelFormat: DepthPixelFormat): Promise<HybridDepthSpec> = Promise.resolved(convert(pixelFormat))

  override fun rotate(orientation: CameraOrientation, isMirrored: Boolean): HybridDepthSpec {
    // An odd number of quarter turns between the orientations swaps columns and rows. A difference
    // of -1 also counts as odd, since it is not 0.
    val (newColumns, newRows) = if ((orientation.ordinal - this.orientation.ordinal) % 2 == 0) columns to rows else rows to columns
    // This map shares the buffer but only serves for point conversion at the new size, orientation
    // and mirroring.
    val target = HybridDepth(newColumns, newRows, pixelFormat, pixels, timestamp, orientation, isMirrored, isDepthDataFiltered,
      cameraCalibrationData, depthDataAccuracy, depthDataQuality)
    // Each output pixel centre goes from the target's depth space to camera space, then into this
    // map's depth space. The result is truncated, clamped to a real pixel and read.
    return copy(newColumns, newRows, pixelFormat, orientation, isMirrored) { i ->
      val source = convertCameraPointToDepthPoint(target.convertDepthPointToCameraPoint(Point(i % newColumns + 0.5, i / newColumns + 0.5)))
      metresAt(source.y.toInt().coerceIn(0, rows - 1) * columns + source.x.toInt().coerceIn(0, columns - 1))
    }
  }

  override fun rotateAsync(orientation: CameraOrientation, isMirrored: Boolean): Promise<HybridDepthSpec> = Promise.resolved(rotate(orientation, isMirrored))

  /** A YUV frame whose brightness is the nearness: the nearest depth white, the farthest black. */
  override fun toFrame(): HybridFrameSpec {
    // Decoded once, so min, max and brightness use the same values; an empty map makes min()
    // throw.
    val metres = FloatArray(columns * rows) { metresAt(it) }
    val (near, far) = metres.min() to metres.max()
    // Each chroma plane is half size, rounded up: a 5 by 3 map gives 3·2 = 6 bytes per plane.
    val chroma = ((columns + 1) / 2) * ((rows + 1) / 2)
    val yuv = ByteBuffer.allocateDirect(columns * rows + 2 * chroma)
    // Brightness is 255·(far−d)/(far−near): with near 1 m and far 3 m, a 2 m pixel gives 127. A
    // map of a single depth is all white.
    metres.forEach { yuv.put((if (far > near) 255 * (far - it) / (far - near) else 255f).toInt().toByte()) }
    // Both chroma planes hold the neutral value 128, so the frame is greyscale.
    repeat(2 * chroma) { yuv.put(128.toByte()) }
    return HybridFrame(width, height, width, PixelFormat.YUV_420_8_BIT, timestamp, orientation, isMirrored, yuv.rewind() as ByteBuffer)
  }

  override fun toFrameAsync(): Promise<HybridFrameSpec> = Promise.resolved(toFrame())

  override fun convertCameraPointToDepthPoint(cameraPoint: Point): Point {
    var (x, y) = (if (isMirrored) 1 - cameraPoint.x else cameraPoint.x) to cameraPoint.y
    // Each repeat turns the point a quarter within the unit square, (x, y) to (1−y, x): one turn
    // takes (0.2, 0.3) to (0.7, 0.2) before scaling to pixels.
    repeat(orientation.ordinal) { x = (1 - y).also { y = x } }
    return Point(x * columns, y * rows)
  }

  override fun convertDepthPointToCameraPoint(depthPoint: Point): Point {
    var (x, y) = depthPoint.x / columns to depthPoint.y / rows
    // Each repeat undoes one quarter turn of convertCameraPointToDepthPoint, (x, y) to (y, 1−x),
    // and the mirror is undone last.
    repeat(orientation.ordinal) { y = (1 - x).also { x = y } }
    return Point(if (isMirrored) 1 - x else x, y)
  }
}
