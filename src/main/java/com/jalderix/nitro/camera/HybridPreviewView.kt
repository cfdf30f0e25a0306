/*
 * Shows camera preview frames in a TextureView, placed and mirrored by the view's transform, and
 * converts between view and sensor coordinates. shownFrame finds where the frame sits under the
 * resize mode. shownSensor widens that by the device's crop to where the whole sensor would sit.
 * The point, metering and scanned-object conversions all go through shownSensor. Touches fan out
 * to every gesture controller, and frame arrivals drive the started and stopped callbacks through
 * a delayed runnable.
 */
package com.jalderix.nitro.camera

import android.graphics.*
import android.os.*
import android.view.*
import app.touch.TouchHandler
import com.jalderix.nitro.core.*
import com.jalderix.nitro.image.*
import kotlin.math.abs
import kotlin.math.min

/**
 * Shows its preview output in a TextureView in both implementation modes.
 */
class HybridPreviewView: HybridPreviewViewSpec(), TextureView.SurfaceTextureListener {
  internal val textureView = TextureView(HostContext.requireContext).also { it.surfaceTextureListener = this }
  private val output: HybridCameraPreviewOutput get() = previewOutput as HybridCameraPreviewOutput
  private val handler = Handler(Looper.getMainLooper())
  private var isPreviewing = false
  /**
   * Posted again on every frame, so it runs only once frames stop for PREVIEW_STOPPED_AFTER_MS.
   */
  private val stopped = Runnable {
    isPreviewing = false
    onPreviewStopped?.invoke()
  }

  override val view: View get() = textureView
  override var onPreviewStarted: (() -> Unit)? = null
  override var onPreviewStopped: (() -> Unit)? = null
  override var implementationMode = PreviewImplementationMode.PERFORMANCE
  override var previewOutput: HybridCameraPreviewOutputSpec = HybridCameraPreviewOutput().also { it.previewView = this }
    set(value) {
      field = value
      // Links the new output back to this view.
      output.previewView = this
    }
  override var resizeMode = PreviewResizeMode.COVER
    set(value) {
      field = value
      // Any resize-mode change re-places the frame at once.
      applyResizeMode()
    }
  override var gestureControllers: Array<HybridGestureControllerSpec> = emptyArray()
    set(value) {
      // The old controllers stop before the new ones start. Each new one is given this view first,
      // since a PreviewGesture needs its view to act.
      field.forEach { (it as TouchHandler).stop() }
      field = value
      value.forEach {
        (it as PreviewGesture).previewView = this
        it.start()
      }
    }

  internal val cameraController: HybridCameraController? get() = output.controller

  init {
    // Every controller sees every event, because onTouch is called before the or. The event is
    // consumed if any controller handled it.
    textureView.setOnTouchListener { _, event -> gestureControllers.fold(false) { handled, it -> (it as TouchHandler).onTouch(event) || handled } }
  }

  /** Left, top, width and height of the frame in the view. */
  private fun shownFrame(): DoubleArray {
    val viewWidth = textureView.width.toDouble()
    val viewHeight = textureView.height.toDouble()
    // Without a known resolution, the frame is taken to fill the view at scale 1.
    val frame = output.currentResolution ?: Size(viewWidth, viewHeight)
    val scales = listOf(viewWidth / frame.width, viewHeight / frame.height)
    // A 1000 by 1000 frame in a 1000 by 2000 view: COVER scales by 2, shown 2000 wide from left
    // −500. The other mode scales by 1, shown from top 500.
    val scale = if (resizeMode == PreviewResizeMode.COVER) scales.max() else scales.min()
    return doubleArrayOf((viewWidth - frame.width * scale) / 2, (viewHeight - frame.height * scale) / 2, frame.width * scale, frame.height * scale)
  }

  /** Left, top, width and height of the whole sensor in the view. */
  private fun shownSensor(): DoubleArray {
    val (left, top, width, height) = shownFrame()
    // Dividing by the cropped fractions enlarges the frame to the full sensor, centred on it. A
    // frame shown 1500 wide with a crop of 0.75 gives a sensor 2000 wide, starting 250 further
    // left. Without a controller or device, the crop is 1.
    val (cropWidth, cropHeight) = output.controller?.device?.cropOf(output.currentResolution!!) ?: (1.0 to 1.0)
    val (sensorWidth, sensorHeight) = width / cropWidth to height / cropHeight
    return doubleArrayOf(left + (width - sensorWidth) / 2, top + (height - sensorHeight) / 2, sensorWidth, sensorHeight)
  }

  internal fun applyResizeMode() {
    val (_, _, width, height) = shownFrame()
    val viewWidth = textureView.width.toFloat()
    val viewHeight = textureView.height.toFloat()
    textureView.setTransform(Matrix().apply {
      // TextureView stretches its content to the view, so each scale is shown size over view size,
      // around the centre. A 2000-wide frame in a 1000-wide view scales x by 2, negative when
      // mirrored.
      setScale((if (output.isMirrored) -width else width).toFloat() / viewWidth, height.toFloat() / viewHeight, viewWidth / 2, viewHeight / 2)
    })
  }

  private fun mirror(x: Double) = if (output.isMirrored) 1 - x else x

  override fun convertCameraPointToViewPoint(cameraPoint: Point): Point {
    val (left, top, width, height) = shownSensor()
    // x 0.25 in a sensor shown 2000 wide from −500 lands at view x 0.
    return Point(left + mirror(cameraPoint.x) * width, top + cameraPoint.y * height)
  }

  override fun convertViewPointToCameraPoint(viewPoint: Point): Point {
    val (left, top, width, height) = shownSensor()
    return Point(mirror((viewPoint.x - left) / width), (viewPoint.y - top) / height)
  }

  override fun createMeteringPoint(viewX: Double, viewY: Double, size: Double?): HybridMeteringPointSpec {
    val point = convertViewPointToCameraPoint(Point(viewX, viewY))
    // A size in view pixels becomes a fraction of the shown sensor width; with no size, the
    // default is used.
    return HybridMeteringPoint(point.x, point.y, size?.div(shownSensor()[2]) ?: DEFAULT_METERING_SIZE)
  }

  override fun convertScannedObjectCoordinatesToViewCoordinates(scannedObject: HybridScannedObjectSpec): HybridScannedObjectSpec {
    val box = scannedObject.boundingBox
    val start = convertCameraPointToViewPoint(Point(box.x, box.y))
    val end = convertCameraPointToViewPoint(Point(box.x + box.width, box.y + box.height))
    // Mirroring can swap the two x ends, so the left edge is the smaller one and the width is
    // absolute; y is never mirrored.
    val viewBox = BoundingBox(min(start.x, end.x), start.y, abs(end.x - start.x), end.y - start.y)
    return if (scannedObject is HybridScannedCodeSpec) {
      HybridScannedCode(scannedObject.type, scannedObject.value, scannedObject.cornerPoints.map(::convertCameraPointToViewPoint).toTypedArray(), viewBox)
    } else {
      HybridScannedFace((scannedObject as HybridScannedFaceSpec).faceID, viewBox)
    }
  }

  /** TextureView's bitmap holds the frame stretched to the view; the view's transform places it. */
  override fun takeSnapshot(): Promise<HybridImageSpec> {
    val frame = textureView.bitmap ?: return Promise.rejected(IllegalStateException("The preview is not shown"))
    val shown = Bitmap.createBitmap(frame.width, frame.height, Bitmap.Config.ARGB_8888)
    Canvas(shown).apply {
      // Applying the view's own transform reproduces the on-screen crop and mirroring.
      concat(textureView.getTransform(null))
      drawBitmap(frame, 0f, 0f, null)
    }
    return Promise.resolved(HybridImage(shown))
  }

  override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
    // Restarts the stop timer, then reports a start only on the first frame after a stop.
    handler.removeCallbacks(stopped)
    handler.postDelayed(stopped, PREVIEW_STOPPED_AFTER_MS)
    if (isPreviewing) return
    isPreviewing = true
    onPreviewStarted?.invoke()
  }

  override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) = applyResizeMode()
  override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {}
  /**
   * Returning true lets the TextureView release its SurfaceTexture.
   */
  override fun onSurfaceTextureDestroyed(surface: SurfaceTexture) = true

  private companion object {
    /** Frames stopped reaching the view when none came for this long. */
    const val PREVIEW_STOPPED_AFTER_MS = 500L
  }
}
