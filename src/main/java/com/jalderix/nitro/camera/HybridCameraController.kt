/*
 * Every setter checks the device, records its change in the shared settings map and calls apply,
 * which rebuilds the repeating request from the whole map, so a setting persists into every later
 * request, still captures included. open resolves only once the capture session is configured, and
 * request and captureStill need that to have happened, because they dereference the camera and
 * session directly. Capture results arrive on captureCallback, which stores the latest for the
 * read-back properties, fires subject-area listeners, settles apply's waiters and forwards the
 * result to every output. Camera, session, availability and zoom-animation callbacks all run on
 * one main-looper handler. When another client takes the camera, the controller reopens it once it
 * becomes available and resumes streaming if it was streaming before.
 */
package com.jalderix.nitro.camera

import android.hardware.camera2.*
import android.hardware.camera2.params.*
import android.os.*
import android.view.Surface
import com.jalderix.nitro.core.Promise
import java.util.concurrent.Executor
import kotlin.math.abs
import kotlin.math.ln
import kotlin.math.pow
import kotlin.math.roundToInt

/**
 * Controls one camera of a session: it opens the camera, runs its capture session and applies every
 * setting through capture requests.
 */
class HybridCameraController(
  private val manager: CameraManager,
  override val device: HybridCameraDevice,
  internal val outputs: Array<CameraOutputConfiguration>,
  private val config: HybridCameraSessionConfigSpec?,
  private val session: HybridCameraSession,
): HybridCameraControllerSpec() {
  private val handler = Handler(Looper.getMainLooper())
  /**
   * The capture session's state callbacks post to the same main-looper handler as the camera and
   * capture callbacks, so they all run on one thread.
   */
  private val executor = Executor { handler.post(it) }
  private var camera: CameraDevice? = null
  private var captureSession: CameraCaptureSession? = null
  /**
   * Surfaces of outputs whose isStreaming is true; only these go into the repeating request, and
   * while it is empty apply resolves at once and startRepeating sends nothing.
   */
  private var streamingSurfaces = emptyList<Surface>()
  /**
   * Every entry is copied into each request this controller builds; a removed key falls back to
   * what the request template sets.
   */
  private val settings = mutableMapOf<CaptureRequest.Key<*>, Any?>()
  private var lastResult: TotalCaptureResult? = null
  /**
   * Each waiter returns true when it is satisfied and is then removed; a null argument means
   * streaming has stopped.
   */
  private val nextResultWaiters = mutableListOf<(TotalCaptureResult?) -> Boolean>()
  private val subjectAreaListeners = mutableListOf<() -> Unit>()
  /**
   * Records that streaming is wanted even while no capture session exists, so onConfigured can
   * start repeating after a late configuration or a reopen.
   */
  private var isRepeating = false
  private var zoomAnimation: Runnable? = null
  private var zoomAnimationPromise: Promise<Unit>? = null
  private var availabilityCallback: CameraManager.AvailabilityCallback? = null

  override var focusMode = FocusMode.CONTINUOUS_AUTO_FOCUS
    private set
  override var exposureMode = ExposureMode.CONTINUOUS_AUTO_EXPOSURE
    private set
  override var whiteBalanceMode = WhiteBalanceMode.CONTINUOUS_AUTO_WHITE_BALANCE
    private set
  override var isSmoothAutoFocusEnabled = false
    private set
  override var isDistortionCorrectionEnabled = false
    private set
  override var isLowLightBoostEnabled = false
    private set
  override var isConnected = false
    private set
  override var isUsedByAnotherApp = false
    private set
  override val isSuspended: Boolean get() = isUsedByAnotherApp

  /**
   * Reads the latest capture result, so it is null before the first result arrives.
   */
  private fun <T> result(key: CaptureResult.Key<T>): T? = lastResult?.get(key)
  @Suppress("UNCHECKED_CAST")
  private fun <T> setting(key: CaptureRequest.Key<T>): T? = settings[key] as T?
  private fun <T> characteristic(key: CameraCharacteristics.Key<T>): T? = device.characteristics.get(key)
  /**
   * 0 when the device reports no compensation step.
   */
  private val exposureBiasStep: Double get() = characteristic(CameraCharacteristics.CONTROL_AE_COMPENSATION_STEP)?.toDouble() ?: 0.0
  private val minimumFocusDistance: Float get() = characteristic(CameraCharacteristics.LENS_INFO_MINIMUM_FOCUS_DISTANCE) ?: 0f

  /**
   * Reports the requested ratio, not the one in the last result, and 1 until a zoom is set.
   */
  override val zoom: Double get() = (setting(CaptureRequest.CONTROL_ZOOM_RATIO) ?: 1f).toDouble()
  override val torchMode: TorchMode
    get() = if (setting(CaptureRequest.FLASH_MODE) == CameraMetadata.FLASH_MODE_TORCH) TorchMode.ON else TorchMode.OFF
  /**
   * 0 while the torch is off; 1 when it is on with no level set, as after setTorchMode, which
   * removes the level.
   */
  override val torchStrength: Double
    get() = if (torchMode == TorchMode.ON) (setting(CaptureRequest.FLASH_STRENGTH_LEVEL) ?: 1).toDouble() else 0.0
  /**
   * Prefers the gains the camera reported over those requested and falls back to 1, 1, 1; only the
   * even green channel is read.
   */
  override val whiteBalanceGains: WhiteBalanceGains
    get() = (result(CaptureResult.COLOR_CORRECTION_GAINS) ?: setting(CaptureRequest.COLOR_CORRECTION_GAINS))
      ?.let { WhiteBalanceGains(it.red.toDouble(), it.greenEven.toDouble(), it.blue.toDouble()) } ?: WhiteBalanceGains(1.0, 1.0, 1.0)
  /**
   * The last reported sensitivity, or 0 before any result.
   */
  override val iso: Double get() = (result(CaptureResult.SENSOR_SENSITIVITY) ?: 0).toDouble()
  /**
   * Compensation steps times step size: 3 steps of 1/3 EV read back as 1 EV.
   */
  override val exposureBias: Double get() = (setting(CaptureRequest.CONTROL_AE_EXPOSURE_COMPENSATION) ?: 0) * exposureBiasStep
  /**
   * The result is in nanoseconds: 4,000,000 ns reads as 0.004 s.
   */
  override val exposureDuration: Double get() = (result(CaptureResult.SENSOR_EXPOSURE_TIME) ?: 0L) / 1e9
  /**
   * 0 focuses at infinity and 1 at the closest distance that the lens can focus.
   */
  override val lensPosition: Double
    get() = if (minimumFocusDistance > 0f) ((result(CaptureResult.LENS_FOCUS_DISTANCE) ?: 0f) / minimumFocusDistance).toDouble() else 0.0
  override val minZoom: Double get() = device.minZoom
  override val maxZoom: Double get() = device.maxZoom
  override val displayableZoomFactor: Double get() = zoom
  override val minISO: Double get() = (characteristic(CameraCharacteristics.SENSOR_INFO_SENSITIVITY_RANGE)?.lower ?: 0).toDouble()
  /**
   * Both ISO limits read 0 when the sensor reports no range, and the exposure limits below do the
   * same.
   */
  override val maxISO: Double get() = (characteristic(CameraCharacteristics.SENSOR_INFO_SENSITIVITY_RANGE)?.upper ?: 0).toDouble()
  override val minExposureDuration: Double
    get() = (characteristic(CameraCharacteristics.SENSOR_INFO_EXPOSURE_TIME_RANGE)?.lower ?: 0L) / 1e9
  override val maxExposureDuration: Double
    get() = (characteristic(CameraCharacteristics.SENSOR_INFO_EXPOSURE_TIME_RANGE)?.upper ?: 0L) / 1e9

  init {
    // Starts with AF off for a fixed-focus lens and continuous-picture AF otherwise, since smooth
    // autofocus starts disabled.
    settings[CaptureRequest.CONTROL_AF_MODE] = continuousFocusMode()
    // Pins the AE frame rate to one value, 60.0 giving Range(60, 60); toInt truncates, so 29.97
    // would give 29.
    config?.selectedFPS?.let { settings[CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE] = android.util.Range(it.toInt(), it.toInt()) }
    // Video stabilization wins when both kinds are selected; with no config stabilization is off.
    settings[CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE] = when {
      config == null -> CameraMetadata.CONTROL_VIDEO_STABILIZATION_MODE_OFF
      config.selectedVideoStabilizationMode != TargetStabilizationMode.OFF -> CameraMetadata.CONTROL_VIDEO_STABILIZATION_MODE_ON
      config.selectedPreviewStabilizationMode != TargetStabilizationMode.OFF -> CameraMetadata.CONTROL_VIDEO_STABILIZATION_MODE_PREVIEW_STABILIZATION
      else -> CameraMetadata.CONTROL_VIDEO_STABILIZATION_MODE_OFF
    }
  }

  /**
   * A minimum focus distance of 0 means the lens cannot focus, so AF stays off even in continuous
   * mode.
   */
  private fun continuousFocusMode() = when {
    minimumFocusDistance == 0f -> CameraMetadata.CONTROL_AF_MODE_OFF
    isSmoothAutoFocusEnabled -> CameraMetadata.CONTROL_AF_MODE_CONTINUOUS_VIDEO
    else -> CameraMetadata.CONTROL_AF_MODE_CONTINUOUS_PICTURE
  }

  /**
   * The promise resolves only after the capture session is configured, not when the camera opens,
   * and rejects on a camera error or a failure to build the session.
   */
  internal fun open(): Promise<Unit> {
    val promise = Promise<Unit>()
    manager.openCamera(device.id, object: CameraDevice.StateCallback() {
      override fun onOpened(camera: CameraDevice) {
        this@HybridCameraController.camera = camera
        isConnected = true
        // If building the outputs or the session throws, the just-opened camera is closed before
        // the promise rejects, so it is not left open without a session.
        runCatching { createCaptureSession(camera, promise) }.onFailure {
          close()
          promise.reject(it)
        }
      }

      // A disconnect is handled as an interruption: the camera is released and the controller
      // waits for it to become available again.
      override fun onDisconnected(camera: CameraDevice) {
        camera.close()
        onInterrupted()
      }

      // Besides rejecting the open promise, the error goes to the session, so a failure after
      // opening still reaches the session's listeners.
      override fun onError(camera: CameraDevice, error: Int) {
        camera.close()
        captureSession = null
        isConnected = false
        val exception = IllegalStateException("Camera ${device.id} failed with error $error")
        promise.reject(exception)
        session.onError(exception)
      }
    }, handler)
    return promise
  }

  private fun createCaptureSession(camera: CameraDevice, promise: Promise<Unit>) {
    // Only outputs that implement SessionOutput get a surface; each connects with this controller
    // and its mirror mode, and the rest are skipped.
    val connected = outputs.mapNotNull { configuration ->
      (configuration.output as? SessionOutput)?.let { it to it.connect(this, configuration.mirrorMode) }
    }
    // Non-streaming surfaces still belong to the capture session, so captureStill can target them,
    // but they stay out of the repeating request.
    streamingSurfaces = connected.filter { it.first.isStreaming }.map { it.second }
    val outputConfigurations = connected.map { OutputConfiguration(it.second) }
    camera.createCaptureSession(SessionConfiguration(SessionConfiguration.SESSION_REGULAR, outputConfigurations, executor,
      object: CameraCaptureSession.StateCallback() {
        override fun onConfigured(session: CameraCaptureSession) {
          captureSession = session
          // Resumes the repeating request when streaming was wanted before the session existed, as
          // after a reopen following an interruption.
          if (isRepeating) startRepeating()
          promise.resolve(Unit)
        }

        override fun onConfigureFailed(session: CameraCaptureSession) {
          // A configuration failure rejects the open promise.
          promise.reject(IllegalStateException("Camera ${device.id} could not configure its outputs"))
        }
      }))
  }

  /**
   * The camera was taken by another client: the session resumes once it is available again.
   */
  private fun onInterrupted() {
    // Marks the camera as lost and the capture session as gone, so isRunning turns false and apply
    // resolves at once until the reopen.
    isConnected = false
    isUsedByAnotherApp = true
    captureSession = null
    session.onInterruptionStarted(InterruptionReason.VIDEO_DEVICE_IN_USE_BY_ANOTHER_CLIENT)
    // Waits for an availability event for this camera's id and ignores every other id.
    val callback = object: CameraManager.AvailabilityCallback() {
      override fun onCameraAvailable(cameraId: String) {
        if (cameraId != device.id) return
        // Unregisters itself before reopening, so one availability event leads to one reopen.
        manager.unregisterAvailabilityCallback(this)
        availabilityCallback = null
        // isRepeating is left set, so onConfigured restarts streaming; the interruption is
        // reported ended only after the reopen resolves, and never if the reopen fails.
        open().then {
          isUsedByAnotherApp = false
          session.onInterruptionEnded()
        }
      }
    }
    availabilityCallback = callback
    manager.registerAvailabilityCallback(callback, handler)
  }

  internal fun close() {
    // Removes any pending availability callback, so a closed controller is not reopened by a later
    // availability event.
    availabilityCallback?.let(manager::unregisterAvailabilityCallback)
    captureSession?.close()
    captureSession = null
    camera?.close()
    isConnected = false
  }

  internal fun request(template: Int, targets: List<Surface>, extra: Map<CaptureRequest.Key<*>, Any?> = emptyMap()): CaptureRequest {
    // Needs an open camera, so it must not be called before open has reached onOpened.
    val builder = camera!!.createCaptureRequest(template)
    targets.forEach(builder::addTarget)
    @Suppress("UNCHECKED_CAST")
    (settings + extra).forEach { (key, value) -> builder.set(key as CaptureRequest.Key<Any?>, value) }
    return builder.build()
  }

  private val captureCallback = object: CameraCaptureSession.CaptureCallback() {
    override fun onCaptureCompleted(session: CameraCaptureSession, request: CaptureRequest, result: TotalCaptureResult) {
      // The previous AF state is read before lastResult is replaced, so a state change can be seen
      // between consecutive results.
      val previousFocusState = lastResult?.get(CaptureResult.CONTROL_AF_STATE)
      lastResult = result
      val focusState = result.get(CaptureResult.CONTROL_AF_STATE)
      // The subject counts as changed when AF leaves FOCUSED_LOCKED, for example when a scene
      // change restarts scanning.
      if (previousFocusState == CameraMetadata.CONTROL_AF_STATE_FOCUSED_LOCKED && focusState != previousFocusState) {
        // A copy of the list is iterated, so a listener can unsubscribe while it is being called.
        subjectAreaListeners.toList().forEach { it() }
      }
      // Iterates a copy while removing satisfied waiters from the original, so a waiter added
      // during the loop first sees the next result.
      nextResultWaiters.toList().forEach { if (it(result)) nextResultWaiters.remove(it) }
      // Every session output receives each result, whether or not it streams.
      outputs.forEach { (it.output as? SessionOutput)?.onCaptureResult(result) }
    }
  }

  /**
   * True only while streaming is wanted and a capture session exists.
   */
  internal val isRunning: Boolean get() = isRepeating && captureSession != null

  /**
   * One still capture on the still-capture template with the current settings plus extra, aimed at
   * the given surface only; onStarted runs on the handler when the sensor starts the capture.
   */
  internal fun captureStill(target: Surface, extra: Map<CaptureRequest.Key<*>, Any?>, onStarted: () -> Unit) {
    captureSession!!.capture(request(CameraDevice.TEMPLATE_STILL_CAPTURE, listOf(target), extra), object: CameraCaptureSession.CaptureCallback() {
      override fun onCaptureStarted(session: CameraCaptureSession, request: CaptureRequest, timestamp: Long, frameNumber: Long) = onStarted()
    }, handler)
  }

  internal fun enableFaceDetection() {
    // Stored like any other setting, so it takes effect with the next request that is built.
    settings[CaptureRequest.STATISTICS_FACE_DETECT_MODE] = CameraMetadata.STATISTICS_FACE_DETECT_MODE_SIMPLE
  }

  /**
   * Calling it again replaces the repeating request with one built from the current settings,
   * which is how apply pushes changes.
   */
  internal fun startRepeating() {
    isRepeating = true
    if (streamingSurfaces.isNotEmpty()) captureSession?.setRepeatingRequest(request(CameraDevice.TEMPLATE_PREVIEW, streamingSurfaces), captureCallback, handler)
  }

  internal fun stopRepeating() {
    isRepeating = false
    captureSession?.stopRepeating()
    // Calls every waiter with null, which each treats as done, so promises from apply resolve
    // instead of waiting on results that will not come.
    nextResultWaiters.removeAll { it(null) }
  }

  /**
   * Applies the settings and resolves once a capture result satisfies [done], or at once while
   * nothing streams.
   */
  private fun apply(extra: Map<CaptureRequest.Key<*>, Any?> = emptyMap(), done: (TotalCaptureResult) -> Boolean = { true }): Promise<Unit> {
    val captureSession = captureSession
    // The change stays in settings and reaches the camera when streaming next starts.
    if (!isRepeating || captureSession == null || streamingSurfaces.isEmpty()) return Promise.resolved(Unit)
    val promise = Promise<Unit>()
    // Registered before any request is sent, so the first result carrying the change is not
    // missed.
    nextResultWaiters.add { result -> (result == null || done(result)).also { if (it) promise.resolve(Unit) } }
    // Extras such as triggers go out in one capture before the repeating request is rebuilt
    // without them.
    if (extra.isNotEmpty()) captureSession.capture(request(CameraDevice.TEMPLATE_PREVIEW, streamingSurfaces, extra), captureCallback, handler)
    startRepeating()
    return promise
  }

  override fun configure(config: CameraControllerConfiguration): Promise<Unit> {
    // Collects the name of every requested feature the device lacks; if there is any, the call
    // rejects before changing anything.
    val unsupported = listOfNotNull(
      "smooth auto-focus".takeIf { config.enableSmoothAutoFocus && !device.supportsSmoothAutoFocus },
      "distortion correction".takeIf { config.enableDistortionCorrection && !device.supportsDistortionCorrection },
      "low-light boost".takeIf { config.enableLowLightBoost && !device.supportsLowLightBoost },
    )
    if (unsupported.isNotEmpty()) return unsupported("does not support $unsupported")
    isSmoothAutoFocusEnabled = config.enableSmoothAutoFocus
    isDistortionCorrectionEnabled = config.enableDistortionCorrection
    isLowLightBoostEnabled = config.enableLowLightBoost
    // Only continuous focus is recomputed, so a locked or point focus keeps its AF mode.
    if (focusMode == FocusMode.CONTINUOUS_AUTO_FOCUS) settings[CaptureRequest.CONTROL_AF_MODE] = continuousFocusMode()
    settings[CaptureRequest.DISTORTION_CORRECTION_MODE] =
      if (isDistortionCorrectionEnabled) CameraMetadata.DISTORTION_CORRECTION_MODE_FAST else CameraMetadata.DISTORTION_CORRECTION_MODE_OFF
    // CUSTOM exposure keeps AE off; every other mode switches between normal and low-light-boost
    // AE.
    if (exposureMode != ExposureMode.CUSTOM) settings[CaptureRequest.CONTROL_AE_MODE] = autoExposureMode()
    return apply()
  }

  private fun unsupported(what: String): Promise<Unit> = Promise.rejected(UnsupportedOperationException("Camera ${device.id} $what"))

  /**
   * AUTO mirrors front cameras only.
   */
  internal fun isMirrored(mirrorMode: MirrorMode) =
    mirrorMode == MirrorMode.ON || (mirrorMode == MirrorMode.AUTO && device.position == CameraPosition.FRONT)

  private fun autoExposureMode() =
    if (isLowLightBoostEnabled) CameraMetadata.CONTROL_AE_MODE_ON_LOW_LIGHT_BOOST_BRIGHTNESS_PRIORITY else CameraMetadata.CONTROL_AE_MODE_ON

  override fun setZoom(zoom: Double): Promise<Unit> {
    // A running zoom animation is stopped and its promise rejected, so the two never fight over
    // the ratio.
    stopZoomAnimation()?.reject(IllegalStateException("The zoom animation was replaced by setZoom"))
    // Clamped to the device's range: 25 with a maximum of 10 becomes 10.
    settings[CaptureRequest.CONTROL_ZOOM_RATIO] = zoom.coerceIn(minZoom, maxZoom).toFloat()
    return apply()
  }

  override fun setTorchMode(mode: TorchMode): Promise<Unit> {
    if (mode == TorchMode.AUTO) return Promise.rejected(UnsupportedOperationException("Android has no automatic torch"))
    if (mode == TorchMode.ON && !device.hasTorch) return unsupported("has no torch")
    settings[CaptureRequest.FLASH_MODE] = if (mode == TorchMode.ON) CameraMetadata.FLASH_MODE_TORCH else CameraMetadata.FLASH_MODE_OFF
    // Dropping the stored level leaves the torch at the camera's default, and torchStrength then
    // reads 1.
    settings.remove(CaptureRequest.FLASH_STRENGTH_LEVEL)
    return apply()
  }

  override fun enableTorchWithStrength(strength: Double): Promise<Unit> {
    if (!device.supportsTorchStrength) return unsupported("cannot set its torch strength")
    settings[CaptureRequest.FLASH_MODE] = CameraMetadata.FLASH_MODE_TORCH
    // Clamped to the device's range and rounded to a level: 3.6 becomes 4.
    settings[CaptureRequest.FLASH_STRENGTH_LEVEL] = strength.coerceIn(device.minTorchStrength, device.maxTorchStrength).roundToInt()
    return apply()
  }

  override fun setWhiteBalanceLocked(whiteBalanceGains: WhiteBalanceGains): Promise<Unit> {
    if (!device.supportsWhiteBalanceLocking) return unsupported("cannot lock white balance")
    // Each gain is clamped between 1 and the device maximum, so a gain below 1 is raised to 1.
    fun gain(value: Double) = value.coerceIn(1.0, device.maxWhiteBalanceGain).toFloat()
    val green = gain(whiteBalanceGains.greenGain)
    whiteBalanceMode = WhiteBalanceMode.LOCKED
    settings[CaptureRequest.CONTROL_AWB_MODE] = CameraMetadata.CONTROL_AWB_MODE_OFF
    settings[CaptureRequest.COLOR_CORRECTION_MODE] = CameraMetadata.COLOR_CORRECTION_MODE_TRANSFORM_MATRIX
    // The one green gain fills both green channels of the RGGB vector.
    settings[CaptureRequest.COLOR_CORRECTION_GAINS] = RggbChannelVector(gain(whiteBalanceGains.redGain), green, green, gain(whiteBalanceGains.blueGain))
    return apply()
  }

  override fun lockCurrentWhiteBalance(): Promise<Unit> {
    if (!device.supportsWhiteBalanceLocking) return unsupported("cannot lock white balance")
    whiteBalanceMode = WhiteBalanceMode.LOCKED
    // Freezes the gains auto white balance has reached; the AWB mode itself is unchanged.
    settings[CaptureRequest.CONTROL_AWB_LOCK] = true
    return apply()
  }

  override fun setExposureBias(exposure: Double): Promise<Unit> {
    if (!device.supportsExposureBias) return unsupported("has no exposure bias")
    // The bias in EV is clamped, divided by the step and rounded: 1.0 EV with a 1/3 step gives 3
    // steps.
    settings[CaptureRequest.CONTROL_AE_EXPOSURE_COMPENSATION] =
      (exposure.coerceIn(device.minExposureBias, device.maxExposureBias) / exposureBiasStep).roundToInt()
    return apply()
  }

  override fun setExposureLocked(duration: Double, iso: Double): Promise<Unit> {
    // Turning AE off makes the duration and ISO below take effect as given.
    exposureMode = ExposureMode.CUSTOM
    settings[CaptureRequest.CONTROL_AE_MODE] = CameraMetadata.CONTROL_AE_MODE_OFF
    // Seconds to nanoseconds after clamping: 0.004 s becomes 4,000,000 ns.
    settings[CaptureRequest.SENSOR_EXPOSURE_TIME] = (duration.coerceIn(minExposureDuration, maxExposureDuration) * 1e9).toLong()
    settings[CaptureRequest.SENSOR_SENSITIVITY] = iso.coerceIn(minISO, maxISO).roundToInt()
    return apply()
  }

  override fun lockCurrentExposure(): Promise<Unit> {
    if (!device.supportsExposureLocking) return unsupported("cannot lock exposure")
    exposureMode = ExposureMode.LOCKED
    settings[CaptureRequest.CONTROL_AE_LOCK] = true
    return apply()
  }

  override fun setFocusLocked(lensPosition: Double): Promise<Unit> {
    if (!device.supportsFocusLocking) return unsupported("has a fixed-focus lens")
    focusMode = FocusMode.LOCKED
    settings[CaptureRequest.CONTROL_AF_MODE] = CameraMetadata.CONTROL_AF_MODE_OFF
    // Maps 0 to 1 onto 0 to the minimum focus distance: 0.5 with a minimum of 10 gives 5.
    settings[CaptureRequest.LENS_FOCUS_DISTANCE] = (lensPosition.coerceIn(0.0, 1.0) * minimumFocusDistance).toFloat()
    return apply()
  }

  override fun lockCurrentFocus(): Promise<Unit> {
    if (!device.supportsFocusLocking) return unsupported("has a fixed-focus lens")
    focusMode = FocusMode.LOCKED
    // One AF trigger in AUTO mode; the promise resolves once AF reports either locked state.
    settings[CaptureRequest.CONTROL_AF_MODE] = CameraMetadata.CONTROL_AF_MODE_AUTO
    return apply(mapOf(CaptureRequest.CONTROL_AF_TRIGGER to CameraMetadata.CONTROL_AF_TRIGGER_START), ::isFocusDone)
  }

  /**
   * A failed scan counts as done too, so a focus that does not lock still resolves.
   */
  private fun isFocusDone(result: TotalCaptureResult) = result.get(CaptureResult.CONTROL_AF_STATE) in
    listOf(CameraMetadata.CONTROL_AF_STATE_FOCUSED_LOCKED, CameraMetadata.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED)

  override fun addSubjectAreaChangedListener(onSubjectAreaChanged: () -> Unit) = subjectAreaListeners.subscribe(onSubjectAreaChanged)

  override fun focusTo(point: HybridMeteringPointSpec, options: FocusOptions): Promise<Unit> {
    val modes = options.modes.toSet()
    // Each requested mode is checked against what the device can meter, and any missing one
    // rejects the whole call.
    val unsupported = modes.filter {
      when (it) {
        MeteringMode.AF -> !device.supportsFocusMetering
        MeteringMode.AE -> !device.supportsExposureMetering
        MeteringMode.AWB -> !device.supportsWhiteBalanceMetering
      }
    }
    if (unsupported.isNotEmpty()) return unsupported("cannot meter $unsupported")
    // The metering region is built in active-array pixels, so the device must report that size.
    val area = characteristic(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE)!!
    // normalizedSize is a fraction of the array: 0.1 of a 4000x3000 array gives half-sizes 200 and
    // 150.
    val halfWidth = (point.normalizedSize * area.width() / 2).roundToInt()
    val halfHeight = (point.normalizedSize * area.height() / 2).roundToInt()
    // The centre is clamped so the rectangle stays inside the array: x 0.25 gives 1000, within 200
    // to 3800, and y 0.75 gives 2250, making the region (800, 2100, 400, 300).
    val x = (point.normalizedX.coerceIn(0.0, 1.0) * area.width()).roundToInt().coerceIn(halfWidth, area.width() - halfWidth)
    val y = (point.normalizedY.coerceIn(0.0, 1.0) * area.height()).roundToInt().coerceIn(halfHeight, area.height() - halfHeight)
    val region = arrayOf(MeteringRectangle(x - halfWidth, y - halfHeight, 2 * halfWidth, 2 * halfHeight, MeteringRectangle.METERING_WEIGHT_MAX))
    // Triggers go into a single capture through apply, while regions and modes stay in settings.
    val triggers = mutableMapOf<CaptureRequest.Key<*>, Any?>()
    if (MeteringMode.AF in modes) {
      focusMode = FocusMode.AUTO_FOCUS
      settings[CaptureRequest.CONTROL_AF_MODE] = CameraMetadata.CONTROL_AF_MODE_AUTO
      settings[CaptureRequest.CONTROL_AF_REGIONS] = region
      triggers[CaptureRequest.CONTROL_AF_TRIGGER] = CameraMetadata.CONTROL_AF_TRIGGER_START
    }
    if (MeteringMode.AE in modes) {
      exposureMode = ExposureMode.AUTO_EXPOSE
      settings[CaptureRequest.CONTROL_AE_MODE] = autoExposureMode()
      // The AE lock is released so the precapture sequence can meter the new region.
      settings[CaptureRequest.CONTROL_AE_LOCK] = false
      settings[CaptureRequest.CONTROL_AE_REGIONS] = region
      triggers[CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER] = CameraMetadata.CONTROL_AE_PRECAPTURE_TRIGGER_START
    }
    if (MeteringMode.AWB in modes) {
      whiteBalanceMode = WhiteBalanceMode.AUTO_WHITE_BALANCE
      settings[CaptureRequest.CONTROL_AWB_MODE] = CameraMetadata.CONTROL_AWB_MODE_AUTO
      settings[CaptureRequest.CONTROL_AWB_LOCK] = false
      settings[CaptureRequest.CONTROL_AWB_REGIONS] = region
    }
    // With AF, resolves when focus locks or fails; without AF, on the first result after the
    // change.
    return apply(triggers) { MeteringMode.AF !in modes || isFocusDone(it) }
  }

  override fun resetFocus(): Promise<Unit> {
    focusMode = FocusMode.CONTINUOUS_AUTO_FOCUS
    exposureMode = ExposureMode.CONTINUOUS_AUTO_EXPOSURE
    whiteBalanceMode = WhiteBalanceMode.CONTINUOUS_AUTO_WHITE_BALANCE
    // Removes the manual values and regions so later requests fall back to the template and the
    // auto modes set next.
    listOf(CaptureRequest.CONTROL_AF_REGIONS, CaptureRequest.CONTROL_AE_REGIONS, CaptureRequest.CONTROL_AWB_REGIONS,
      CaptureRequest.LENS_FOCUS_DISTANCE, CaptureRequest.SENSOR_EXPOSURE_TIME, CaptureRequest.SENSOR_SENSITIVITY,
      CaptureRequest.COLOR_CORRECTION_GAINS, CaptureRequest.COLOR_CORRECTION_MODE).forEach { settings.remove(it) }
    settings[CaptureRequest.CONTROL_AF_MODE] = continuousFocusMode()
    settings[CaptureRequest.CONTROL_AE_MODE] = autoExposureMode()
    settings[CaptureRequest.CONTROL_AWB_MODE] = CameraMetadata.CONTROL_AWB_MODE_AUTO
    settings[CaptureRequest.CONTROL_AE_LOCK] = false
    settings[CaptureRequest.CONTROL_AWB_LOCK] = false
    // A single AF cancel ends any scan or lock left by an earlier trigger.
    return apply(mapOf(CaptureRequest.CONTROL_AF_TRIGGER to CameraMetadata.CONTROL_AF_TRIGGER_CANCEL))
  }

  /**
   * Zooms towards [zoom] at [rate] doublings of the zoom factor per second.
   */
  override fun startZoomAnimation(zoom: Double, rate: Double): Promise<Unit> {
    stopZoomAnimation()?.reject(IllegalStateException("The zoom animation was replaced"))
    // The target is clamped to the range, so an out-of-range target still ends.
    val target = zoom.coerceIn(minZoom, maxZoom)
    val promise = Promise<Unit>()
    // Per-frame factor: rate 4 at 16 ms gives 2^(4 x 0.016), about 1.045, so zoom changes 16-fold
    // per second; abs means the direction comes from the target, not from the sign of the rate.
    val step = 2.0.pow(abs(rate) * ZOOM_ANIMATION_FRAME_MS / 1000)
    val frame = object: Runnable {
      override fun run() {
        // Each frame multiplies or divides by the factor but never passes the target, so the
        // animation lands exactly on it.
        val next = if (this@HybridCameraController.zoom < target) minOf(this@HybridCameraController.zoom * step, target)
          else maxOf(this@HybridCameraController.zoom / step, target)
        settings[CaptureRequest.CONTROL_ZOOM_RATIO] = next.toFloat()
        apply()
        // Reaching the target clears the animation and resolves its promise; otherwise the frame
        // posts itself again 16 ms later.
        if (next == target) stopZoomAnimation()?.resolve(Unit) else handler.postDelayed(this, ZOOM_ANIMATION_FRAME_MS)
      }
    }
    zoomAnimation = frame
    zoomAnimationPromise = promise
    // The first frame runs later on the handler, not inside this call.
    handler.post(frame)
    return promise
  }

  private fun stopZoomAnimation(): Promise<Unit>? {
    // Drops the pending frame and hands back the promise exactly once, clearing it so the caller
    // settles it.
    zoomAnimation?.let(handler::removeCallbacks)
    zoomAnimation = null
    return zoomAnimationPromise.also { zoomAnimationPromise = null }
  }

  override fun cancelZoomAnimation(): Promise<Unit> {
    // The animation's promise rejects while cancelling itself succeeds; zoom stays where the
    // animation reached.
    stopZoomAnimation()?.reject(IllegalStateException("The zoom animation was cancelled at ${zoom}x"))
    return Promise.resolved(Unit)
  }

  /**
   * The gains that turn white light of this colour temperature (Kelvin) and tint (positive towards
   * magenta) neutral: its red, green and blue by the blackbody approximation, each gain relative to
   * green, scaled so that the smallest gain is 1.
   */
  override fun convertWhiteBalanceTemperatureAndTintValues(whiteBalanceTemperatureAndTint: WhiteBalanceTemperatureAndTint): WhiteBalanceGains {
    // Works in hundreds of kelvin: 3000 K gives 30, and the clamp keeps t between 10 and 400.
    val t = whiteBalanceTemperatureAndTint.temperature.coerceIn(1000.0, 40000.0) / 100
    val red = if (t <= 66) 255.0 else 329.698727446 * (t - 60).pow(-0.1332047592)
    val green = (if (t <= 66) 99.4708025861 * ln(t) - 161.1195681661 else 288.1221695283 * (t - 60).pow(-0.0755148492))
      .coerceIn(1.0, 255.0) * (1 - whiteBalanceTemperatureAndTint.tint.coerceIn(-150.0, 150.0) / 300)
    val blue = if (t >= 66) 255.0 else if (t <= 19) 1.0 else 138.5177312231 * ln(t - 10) - 305.0447927307
    // Each gain is green over that channel, so a weak channel gets a large gain: at 3000 K, red
    // 255, green about 177.2 and blue about 109.9 give 0.695, 1 and 1.612.
    val gains = listOf(green / red.coerceIn(1.0, 255.0), 1.0, green / blue.coerceIn(1.0, 255.0))
    // Dividing by the smallest gain makes it 1: the 3000 K gains become about 1.00, 1.44 and 2.32.
    val smallest = gains.min()
    return WhiteBalanceGains(gains[0] / smallest, gains[1] / smallest, gains[2] / smallest)
  }

  private companion object {
    /**
     * Zoom animation frames are 16 ms apart.
     */
    const val ZOOM_ANIMATION_FRAME_MS = 16L
  }
}
