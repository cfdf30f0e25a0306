// Stand-in for the camera hardware: the capture session. While a repeating request runs it completes
// one capture per frame at the request's target FPS, and one for each single capture. Each result
// reports what the request asked for, and what the camera's auto modes computed from the scene:
// exposure from its brightness, white balance from its colour, focus from its distance, and the
// faces in it when face detection is on. A request without surfaces is refused, as Camera2 does.
package standin.camera

import android.graphics.Rect
import android.hardware.camera2.*
import android.hardware.camera2.params.RggbChannelVector
import android.os.*
import kotlin.math.pow
import org.robolectric.annotation.*
import org.robolectric.shadows.*

@Implements(className = "android.hardware.camera2.impl.CameraCaptureSessionImpl")
class ShadowStandInCaptureSession: ShadowCameraCaptureSessionImpl() {
  @RealObject
  private lateinit var session: CameraCaptureSession
  private var handler = Handler(Looper.getMainLooper())
  private var repeating: Runnable? = null
  private var sequence = 0
  private var frameNumber = 0L
  private var lensDistance = 0f
  private var focusLocked = false
  private var exposure = Pair(10_000_000L, 100)
  private var gains = RggbChannelVector(1f, 1f, 1f, 1f)

  @Implementation
  override fun setRepeatingRequest(request: CaptureRequest, callback: CameraCaptureSession.CaptureCallback?, handler: Handler?): Int {
    require(request.targets.isNotEmpty())
    stopRepeating()
    handler?.let { this.handler = it }
    val interval = 1000L / (request.get(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE)?.upper ?: 30)
    val frame = object: Runnable {
      override fun run() {
        complete(request, callback)
        this@ShadowStandInCaptureSession.handler.postDelayed(this, interval)
      }
    }
    repeating = frame
    this.handler.postDelayed(frame, interval)
    return ++sequence
  }

  @Implementation
  override fun capture(request: CaptureRequest, callback: CameraCaptureSession.CaptureCallback?, handler: Handler?): Int {
    require(request.targets.isNotEmpty())
    (handler ?: this.handler).post { complete(request, callback) }
    return ++sequence
  }

  @Implementation
  protected fun stopRepeating() {
    repeating?.let(handler::removeCallbacks)
    repeating = null
  }

  @Implementation
  override fun close() {
    stopRepeating()
    super.close()
  }

  private fun complete(request: CaptureRequest, callback: CameraCaptureSession.CaptureCallback?) {
    // A capture on a camera that StandInCameras does not describe gets no callback at all here,
    // while on a device every capture ends in onCaptureCompleted or onCaptureFailed.
    val camera = StandInCameras.described[session.device.id] ?: return
    val timestamp = SystemClock.elapsedRealtimeNanos()
    callback?.onCaptureStarted(session, request, timestamp, frameNumber)
    request.targets.forEach { StandInSurfaces.consumerOf(it)?.invoke(request, timestamp) }
    val result = TotalCaptureResultBuilder.newBuilder()
    @Suppress("UNCHECKED_CAST")
    request.keys.forEach { key -> RESULT_KEYS[key.name]?.let { result.set(it as CaptureResult.Key<Any?>, request.get(key)) } }
    focus(request, camera, result)
    expose(request, camera, result)
    balanceWhite(request, result)
    if ((request.get(CaptureRequest.STATISTICS_FACE_DETECT_MODE) ?: 0) != CameraMetadata.STATISTICS_FACE_DETECT_MODE_OFF) {
      val area = camera.outputSizes.values.flatten().maxBy { it.width * it.height }
      // Every scene face is reported here, even beyond maxFaceCount or when it is 0, while a
      // device reports at most STATISTICS_INFO_MAX_FACE_COUNT faces.
      result.set(CaptureResult.STATISTICS_FACES, StandInScene.faces.mapIndexed { id, face ->
        FaceBuilder.newBuilder().setId(id + 1).setScore(100).setBounds(Rect((face.left * area.width).toInt(), (face.top * area.height).toInt(),
          (face.right * area.width).toInt(), (face.bottom * area.height).toInt())).build()
      }.toTypedArray())
    }
    result.set(CaptureResult.SENSOR_TIMESTAMP, timestamp)
    // onCaptureSequenceCompleted is never called here, not even after stopRepeating, unlike
    // Camera2, which reports the end of each capture sequence.
    callback?.onCaptureCompleted(session, request, result.build())
    frameNumber++
  }

  private companion object {
    val RESULT_KEYS = CaptureResult::class.java.fields.filter { it.type == CaptureResult.Key::class.java }.associate { (it.get(null) as CaptureResult.Key<*>).let { key -> key.name to key } }
  }

  private fun focus(request: CaptureRequest, camera: StandInCamera, result: TotalCaptureResultBuilder) {
    val subject = StandInScene.focusDistance.coerceIn(0f, camera.minimumFocusDistance)
    val state = when (request.get(CaptureRequest.CONTROL_AF_MODE)) {
      CameraMetadata.CONTROL_AF_MODE_AUTO -> when {
        request.get(CaptureRequest.CONTROL_AF_TRIGGER) == CameraMetadata.CONTROL_AF_TRIGGER_START -> {
          lensDistance = subject
          focusLocked = true
          CameraMetadata.CONTROL_AF_STATE_FOCUSED_LOCKED
        }
        request.get(CaptureRequest.CONTROL_AF_TRIGGER) == CameraMetadata.CONTROL_AF_TRIGGER_CANCEL -> {
          focusLocked = false
          CameraMetadata.CONTROL_AF_STATE_INACTIVE
        }
        !focusLocked -> CameraMetadata.CONTROL_AF_STATE_INACTIVE
        lensDistance == subject -> CameraMetadata.CONTROL_AF_STATE_FOCUSED_LOCKED
        else -> CameraMetadata.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED
      }
      CameraMetadata.CONTROL_AF_MODE_CONTINUOUS_PICTURE, CameraMetadata.CONTROL_AF_MODE_CONTINUOUS_VIDEO -> {
        focusLocked = false
        val moved = lensDistance != subject
        lensDistance = subject
        if (moved) CameraMetadata.CONTROL_AF_STATE_PASSIVE_SCAN else CameraMetadata.CONTROL_AF_STATE_PASSIVE_FOCUSED
      }
      else -> {
        focusLocked = false
        lensDistance = request.get(CaptureRequest.LENS_FOCUS_DISTANCE) ?: lensDistance
        CameraMetadata.CONTROL_AF_STATE_INACTIVE
      }
    }
    result.set(CaptureResult.CONTROL_AF_STATE, state)
    result.set(CaptureResult.LENS_FOCUS_DISTANCE, lensDistance)
  }

  /** Auto exposure aims for mid-grey: a darker scene, or a higher bias, takes more light. */
  private fun expose(request: CaptureRequest, camera: StandInCamera, result: TotalCaptureResultBuilder) {
    val mode = request.get(CaptureRequest.CONTROL_AE_MODE) ?: CameraMetadata.CONTROL_AE_MODE_ON
    val locked = request.get(CaptureRequest.CONTROL_AE_LOCK) == true
    exposure = when {
      mode == CameraMetadata.CONTROL_AE_MODE_OFF ->
        Pair(request.get(CaptureRequest.SENSOR_EXPOSURE_TIME) ?: exposure.first, request.get(CaptureRequest.SENSOR_SENSITIVITY) ?: exposure.second)
      locked -> exposure
      else -> {
        val bias = (request.get(CaptureRequest.CONTROL_AE_EXPOSURE_COMPENSATION) ?: 0) * camera.exposureBiasStep.toDouble()
        val light = 0.18 / StandInScene.meanColour.average().coerceAtLeast(0.01) * 2.0.pow(bias)
        val frame = 1_000_000_000L / (request.get(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE)?.upper ?: 30)
        val time = (10_000_000L * light).toLong().coerceIn(camera.exposureTimeRange.lower, minOf(frame, camera.exposureTimeRange.upper))
        Pair(time, (100 * light * 10_000_000L / time).toInt().coerceIn(camera.isoRange.lower, camera.isoRange.upper))
      }
    }
    result.set(CaptureResult.SENSOR_EXPOSURE_TIME, exposure.first)
    result.set(CaptureResult.SENSOR_SENSITIVITY, exposure.second)
  }

  /** Auto white balance takes the scene to be grey on average. */
  private fun balanceWhite(request: CaptureRequest, result: TotalCaptureResultBuilder) {
    val mode = request.get(CaptureRequest.CONTROL_AWB_MODE) ?: CameraMetadata.CONTROL_AWB_MODE_AUTO
    val locked = request.get(CaptureRequest.CONTROL_AWB_LOCK) == true
    gains = when {
      mode == CameraMetadata.CONTROL_AWB_MODE_OFF -> request.get(CaptureRequest.COLOR_CORRECTION_GAINS) ?: gains
      locked -> gains
      else -> StandInScene.meanColour.map { it.coerceAtLeast(0.01) }.let { (red, green, blue) ->
        RggbChannelVector((green / red).toFloat(), 1f, 1f, (green / blue).toFloat())
      }
    }
    result.set(CaptureResult.COLOR_CORRECTION_GAINS, gains)
  }
}
