package com.jalderix.nitro.camera.example

import android.Manifest
import android.app.Activity
import android.graphics.ImageFormat
import android.hardware.camera2.CameraExtensionCharacteristics
import android.hardware.camera2.CameraMetadata
import android.hardware.camera2.params.DynamicRangeProfiles
import android.util.Size
import android.util.SizeF
import android.graphics.Bitmap
import android.graphics.Color
import com.jalderix.nitro.camera.*
import com.jalderix.nitro.core.HostContext
import com.jalderix.nitro.core.Promise
import java.util.concurrent.TimeUnit
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import standin.camera.StandInCamera
import standin.camera.StandInCameras
import standin.camera.StandInScene

/**
 * The start: does the host's part (context, Activity, a user who answers the permission dialog),
 * creates the factory as the host's registry does and calls each job as the bridge does for JS.
 */
@RunWith(RobolectricTestRunner::class)
class Example {
  private val app = RuntimeEnvironment.getApplication()
  private val activity = Robolectric.buildActivity(Activity::class.java).setup()

  /** Runs the main looper, as the app's would, until the promise settles (at most two seconds). */
  private fun <T> await(promise: Promise<T>): Any? {
    var outcome: Any? = "pending"
    promise.then { outcome = it }.catch { outcome = "rejected: ${it.message}" }
    ShadowLooper.idleMainLooper()
    repeat(200) { if (outcome == "pending") ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS) }
    return outcome
  }

  /** The user answers the system dialog: it pauses the Activity and resumes it when closed. */
  private fun answer(permission: String, allow: Boolean) {
    println("  dialog asks for ${shadowOf(activity.get()).lastRequestedPermission?.requestedPermissions?.toList()}; user taps ${if (allow) "allow" else "deny"}")
    if (allow) shadowOf(app).grantPermissions(permission) else shadowOf(app).denyPermissions(permission)
    activity.pause().resume()
  }

  private fun describe(device: HybridCameraDeviceSpec) = with(device) {
    println("[$id] $localizedName: $manufacturer $modelID, $type at $position, physical ${physicalDevices.map { it.id }}")
    println("  flash $hasFlash, torch $hasTorch ($minTorchStrength..$maxTorchStrength, strength ${supportsTorchStrength}), " +
      "focal $focalLength mm, f/$lensAperture, zoom $minZoom..$maxZoom, lens switches ${zoomLensSwitchFactors.toList()}")
    println("  exposure bias $minExposureBias..$maxExposureBias (${supportsExposureBias}), max WB gain $maxWhiteBalanceGain, " +
      "media ${mediaTypes.toList()}, FPS ${supportedFPSRanges.map { "${it.min}-${it.max}" }}, " +
      "dynamic ranges ${supportedVideoDynamicRanges.toList()}, pixel formats ${supportedPixelFormats.toList()}")
    println("  metering focus/exposure/WB $supportsFocusMetering/$supportsExposureMetering/$supportsWhiteBalanceMetering, " +
      "locking $supportsFocusLocking/$supportsExposureLocking/$supportsWhiteBalanceLocking, smooth AF $supportsSmoothAutoFocus, " +
      "distortion correction $supportsDistortionCorrection, low light $supportsLowLightBoost, photo HDR $supportsPhotoHDR, " +
      "preview image $supportsPreviewImage, speed priority $supportsSpeedQualityPrioritization, continuity $isContinuityCamera, " +
      "virtual $isVirtualDevice, desk view ${companionDeskViewCamera?.id}")
    println("  resolutions " + OutputStreamType.entries.joinToString { type ->
      "$type ${getSupportedResolutions(type).map { "${it.width.toInt()}x${it.height.toInt()}" }}" })
    println("  stabilization video/preview STANDARD ${supportsVideoStabilizationMode(TargetStabilizationMode.STANDARD)}/" +
      "${supportsPreviewStabilizationMode(TargetStabilizationMode.STANDARD)}, 60 FPS ${supportsFPS(60.0)}, 24 FPS ${supportsFPS(24.0)}")
  }

  private fun discovery(factory: HybridCameraFactory): HybridCameraDeviceFactorySpec {
    println("== Device discovery and capabilities")
    val wide = StandInCamera("2", focalLengths = floatArrayOf(4.3f), zoomRange = android.util.Range(1f, 4f))
    val tele = StandInCamera("3", focalLengths = floatArrayOf(12.9f), zoomRange = android.util.Range(1f, 2f))
    StandInCameras.install(
      StandInCamera("0", hasFlash = true, torchStrengthLevels = 5, zoomRange = android.util.Range(1f, 10f),
        capabilities = intArrayOf(CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_BACKWARD_COMPATIBLE,
          CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_LOGICAL_MULTI_CAMERA, CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_DEPTH_OUTPUT),
        outputSizes = mapOf(ImageFormat.JPEG to listOf(Size(4032, 3024)), ImageFormat.YUV_420_888 to listOf(Size(1920, 1080)),
          ImageFormat.PRIVATE to listOf(Size(3840, 2160), Size(1920, 1080)), ImageFormat.DEPTH16 to listOf(Size(320, 240))),
        fpsRanges = listOf(android.util.Range(15, 30), android.util.Range(60, 60)), physicalCameras = listOf(wide, tele),
        stabilizationModes = intArrayOf(0, 1, 2), sceneModes = intArrayOf(CameraMetadata.CONTROL_SCENE_MODE_HDR),
        dynamicRangeProfiles = longArrayOf(DynamicRangeProfiles.HLG10),
        extensions = mapOf(CameraExtensionCharacteristics.EXTENSION_HDR to true, CameraExtensionCharacteristics.EXTENSION_NIGHT to false)),
      StandInCamera("1", facing = CameraMetadata.LENS_FACING_FRONT, focalLengths = floatArrayOf(3.6f), sensorSize = SizeF(4.8f, 3.6f),
        minimumFocusDistance = 0f, maxFaceCount = 5, exposureBiasRange = android.util.Range(-6, 6), exposureBiasStep = android.util.Rational(1, 3)),
    )
    StandInCameras.concurrentCameraIds = setOf(setOf("0", "1"))
    val devices = await(factory.createDeviceFactory()) as HybridCameraDeviceFactorySpec
    devices.cameraDevices.forEach(::describe)
    println("multi-cam combinations ${devices.supportedMultiCamDeviceCombinations.map { c -> c.map { it.id } }}, factory supports multi-cam ${factory.supportsMultiCamSessions}")
    println("default back ${devices.getDefaultCamera(TargetCameraPosition.BACK)?.id}, front ${devices.getDefaultCamera(TargetCameraPosition.FRONT)?.id}, " +
      "external ${devices.getDefaultCamera(TargetCameraPosition.EXTERNAL)?.id}; id 1 -> ${devices.getCameraForId("1")?.localizedName}, id 42 -> ${devices.getCameraForId("42")}")
    devices.userPreferredCamera = devices.getCameraForId("1")
    println("user-preferred camera ${devices.userPreferredCamera?.id}")
    val subscription = devices.addOnCameraDevicesChangedListener { cameras -> println("  devices changed: ${cameras.map { it.id }}") }
    println("plugging in USB camera 4, then unplugging it")
    StandInCameras.install(StandInCamera("4", facing = CameraMetadata.LENS_FACING_EXTERNAL))
    ShadowLooper.idleMainLooper()
    StandInCameras.remove("4")
    ShadowLooper.idleMainLooper()
    subscription.remove()
    println("listener removed; plugging in camera 5")
    StandInCameras.install(StandInCamera("5", facing = CameraMetadata.LENS_FACING_EXTERNAL))
    ShadowLooper.idleMainLooper()
    StandInCameras.remove("5")
    val extensions = await(devices.getSupportedExtensions(devices.getCameraForId("0")!!)) as Array<*>
    println("extensions of 0: ${extensions.map { (it as HybridCameraExtensionSpec).let { e -> "${e.type} (frame streaming ${e.supportsFrameStreaming})" } }}")
    return devices
  }

  private fun constraint(fps: Double? = null, pixelFormat: TargetVideoPixelFormat? = null, binned: Boolean? = null) =
    Constraint(fps, pixelFormat, null, null, null, binned, null)

  private fun describe(config: HybridCameraSessionConfigSpec) = with(config) {
    "FPS $selectedFPS, $nativePixelFormat, $selectedVideoDynamicRange, stabilization $selectedVideoStabilizationMode/" +
      "$selectedPreviewStabilizationMode, binned $isBinned, photo HDR $isPhotoHDREnabled, AF $autoFocusSystem"
  }

  private fun describe(controller: HybridCameraControllerSpec) = with(controller) {
    "zoom ${"%.2f".format(zoom)} ($minZoom..$maxZoom), torch $torchMode $torchStrength, focus $focusMode lens ${"%.2f".format(lensPosition)}, " +
      "exposure $exposureMode ${"%.4f".format(exposureDuration)} s ISO $iso bias $exposureBias, WB $whiteBalanceMode " +
      "${"%.2f/%.2f/%.2f".format(whiteBalanceGains.redGain, whiteBalanceGains.greenGain, whiteBalanceGains.blueGain)}, " +
      "connected $isConnected, suspended $isSuspended"
  }

  private fun session(factory: HybridCameraFactory, devices: HybridCameraDeviceFactorySpec) {
    println("== Session, constraints and camera control")
    val back = devices.getCameraForId("0")!!
    val front = devices.getCameraForId("1")!!
    val smooth = await(factory.resolveConstraints(back, emptyArray(), arrayOf(constraint(fps = 60.0), constraint(pixelFormat = TargetVideoPixelFormat.YUV_420_8_BIT)), null)) as HybridCameraSessionConfigSpec
    println("camera 0 asked for 60 FPS, YUV: ${describe(smooth)}; supported by 0 ${back.isSessionConfigSupported(smooth)}, by 1 ${front.isSessionConfigSupported(smooth)}")
    val fallback = await(factory.resolveConstraints(front, emptyArray(), arrayOf(constraint(fps = 48.0), constraint(binned = true)), null)) as HybridCameraSessionConfigSpec
    println("camera 1 asked for 48 FPS, binned: ${describe(fallback)}")
    println("camera 0 in a multi-cam session: ${await(factory.resolveConstraints(back, emptyArray(), emptyArray(), true)).let { if (it is HybridCameraSessionConfigSpec) describe(it) else it }}")

    StandInScene.image = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(90, 80, 50)) }
    StandInScene.focusDistance = 2f
    println("scene: a dim warm-grey wall 0.5 m away")
    val session = await(factory.createCameraSession(false)) as HybridCameraSessionSpec
    session.addOnStartedListener { println("  event: started") }
    session.addOnStoppedListener { println("  event: stopped") }
    session.addOnInterruptionStartedListener { println("  event: interruption started, $it") }
    session.addOnInterruptionEndedListener { println("  event: interruption ended") }
    session.addOnErrorListener { println("  event: error $it") }
    val controllers = await(session.configure(arrayOf(CameraSessionConnection(back, emptyArray())), CameraSessionConfiguration(smooth))) as Array<*>
    val controller = controllers.single() as HybridCameraControllerSpec
    await(session.start())
    ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
    println("running ${session.isRunning}: ${describe(controller)}")
    fun step(name: String, promise: Promise<Unit>) = println("$name -> ${await(promise)}: ${describe(controller)}")
    step("setZoom(25), past the maximum", controller.setZoom(25.0))
    step("startZoomAnimation(2, 4 doublings/s)", controller.startZoomAnimation(2.0, 4.0))
    val animation = controller.startZoomAnimation(8.0, 1.0)
    ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
    step("cancelZoomAnimation half a second into 2x->8x at 1 doubling/s (animation: ${await(controller.cancelZoomAnimation()).let { await(animation) }})", Promise.resolved(Unit))
    step("setTorchMode(ON)", controller.setTorchMode(TorchMode.ON))
    step("enableTorchWithStrength(3)", controller.enableTorchWithStrength(3.0))
    step("setTorchMode(AUTO)", controller.setTorchMode(TorchMode.AUTO))
    step("setTorchMode(OFF)", controller.setTorchMode(TorchMode.OFF))
    step("setExposureBias(1)", controller.setExposureBias(1.0))
    step("lockCurrentExposure()", controller.lockCurrentExposure())
    step("setExposureLocked(1/250 s, ISO 400)", controller.setExposureLocked(0.004, 400.0))
    val subjectArea = controller.addSubjectAreaChangedListener { println("  event: subject area changed") }
    step("focusTo(0.25, 0.75) AF+AE", controller.focusTo(factory.createNormalizedMeteringPoint(0.25, 0.75, null), FocusOptions(arrayOf(MeteringMode.AF, MeteringMode.AE))))
    println("scene: the subject steps back to 2 m")
    StandInScene.focusDistance = 0.5f
    ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
    subjectArea.remove.invoke()
    step("resetFocus()", controller.resetFocus())
    step("setFocusLocked(0.5)", controller.setFocusLocked(0.5))
    step("lockCurrentFocus()", controller.lockCurrentFocus())
    val daylight = controller.convertWhiteBalanceTemperatureAndTintValues(WhiteBalanceTemperatureAndTint(5500.0, 0.0))
    val tungsten = controller.convertWhiteBalanceTemperatureAndTintValues(WhiteBalanceTemperatureAndTint(3000.0, 10.0))
    println("gains for 5500 K: ${"%.2f/%.2f/%.2f".format(daylight.redGain, daylight.greenGain, daylight.blueGain)}, 3000 K tint 10: ${"%.2f/%.2f/%.2f".format(tungsten.redGain, tungsten.greenGain, tungsten.blueGain)}")
    step("setWhiteBalanceLocked(3000 K)", controller.setWhiteBalanceLocked(tungsten))
    step("configure(smooth AF)", controller.configure(CameraControllerConfiguration(true, false, false)))
    step("configure(low-light boost)", controller.configure(CameraControllerConfiguration(false, false, true)))
    println("another app takes camera 0")
    shadowOf(cameraManager()).triggerDisconnect()
    ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
    println("  ${describe(controller)}")
    println("camera 0 is free again")
    StandInCameras.reconnect("0")
    ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
    println("  ${describe(controller)}")
    await(session.stop())
    println("running ${session.isRunning}")
  }

  private fun photo(factory: HybridCameraFactory, devices: HybridCameraDeviceFactorySpec) {
    println("== Photo")
    StandInScene.image = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).apply {
      eraseColor(Color.rgb(200, 30, 30))
      android.graphics.Canvas(this).drawRect(40f, 0f, 80f, 60f, android.graphics.Paint().apply { color = Color.rgb(30, 30, 200) })
    }
    println("scene: red on the left, blue on the right")
    val output = factory.createPhotoOutput(PhotoOutputOptions(com.jalderix.nitro.camera.Size(2000.0, 1500.0), 0.9)) as HybridCameraPhotoOutputSpec
    val callbacks = CapturePhotoCallbacks({ println("  callback: will begin capture") }, { println("  callback: will capture photo") }, { println("  callback: did capture photo") })
    println("capture before any session: ${await(output.capturePhoto(CapturePhotoSettings(TorchMode.OFF), callbacks))}")
    val session = await(factory.createCameraSession(false)) as HybridCameraSessionSpec
    await(session.configure(arrayOf(CameraSessionConnection(devices.getCameraForId("0")!!, arrayOf(CameraOutputConfiguration(output, MirrorMode.AUTO)))), CameraSessionConfiguration(null)))
    println("capture configured but not started: ${await(output.capturePhoto(CapturePhotoSettings(TorchMode.OFF), callbacks))}")
    await(session.start())
    println("resolution ${output.currentResolution}, depth delivery ${output.supportsDepthDataDelivery}, calibration delivery ${output.supportsCameraCalibrationDataDelivery}")
    println("prepareSettings(flash ON) -> ${await(output.prepareSettings(arrayOf(CapturePhotoSettings(TorchMode.ON))))}")
    val photo = await(output.capturePhoto(CapturePhotoSettings(TorchMode.AUTO), callbacks)) as HybridPhotoSpec
    println("photo ${photo.width.toInt()}x${photo.height.toInt()}, ${photo.orientation}, mirrored ${photo.isMirrored}, timestamp ${photo.timestamp}, ${photo.data.getBuffer(false).remaining()} JPEG bytes")
    output.outputOrientation = CameraOrientation.RIGHT
    val file = await(output.capturePhotoToFile(CapturePhotoSettings(TorchMode.OFF), callbacks)) as PhotoFile
    val saved = java.io.File(file.filePath)
    val decoded = saved.readBytes().let { android.graphics.BitmapFactory.decodeByteArray(it, 0, it.size) }
    val orientation = android.media.ExifInterface(file.filePath).getAttribute(android.media.ExifInterface.TAG_ORIENTATION)
    fun rgb(pixel: Int) = "rgb(${Color.red(pixel)}, ${Color.green(pixel)}, ${Color.blue(pixel)})"
    println("file ${saved.name}, ${saved.length()} bytes, decodes to ${decoded.width}x${decoded.height}, EXIF orientation $orientation, " +
      "left ${rgb(decoded.getPixel(decoded.width / 4, decoded.height / 2))}, right ${rgb(decoded.getPixel(3 * decoded.width / 4, decoded.height / 2))}")
    await(session.stop())
  }

  private fun video(factory: HybridCameraFactory, devices: HybridCameraDeviceFactorySpec) {
    println("== Video")
    val output = factory.createVideoOutput(VideoOutputOptions(com.jalderix.nitro.camera.Size(640.0, 480.0), false)) as HybridCameraVideoOutputSpec
    println("codecs ${output.supportedVideoCodecs.toList()}; setOutputSettings(HEVC) -> ${await(output.setOutputSettings(VideoOutputSettings(VideoCodec.HEVC, null)))}")
    await(output.setOutputSettings(VideoOutputSettings(VideoCodec.H264, 2_000_000.0)))
    val session = await(factory.createCameraSession(false)) as HybridCameraSessionSpec
    await(session.configure(arrayOf(CameraSessionConnection(devices.getCameraForId("0")!!, arrayOf(CameraOutputConfiguration(output, MirrorMode.AUTO)))), CameraSessionConfiguration(null)))
    await(session.start())
    val recorder = await(output.createRecorder(RecorderSettings(null))) as HybridRecorderSpec
    fun state() = "recording ${recorder.isRecording}, paused ${recorder.isPaused}, ${"%.2f".format(recorder.recordedDuration)} s, ${recorder.recordedFileSize.toLong()} bytes"
    println("pauseRecording with nothing recording -> ${await(recorder.pauseRecording())}")
    println("startRecording -> ${await(recorder.startRecording({ path, reason -> println("  callback: finished $reason, ${java.io.File(path).name}") },
      { println("  callback: error $it") }, { println("  callback: paused") }, { println("  callback: resumed") }))}")
    println("second startRecording -> ${await(recorder.startRecording({ _, _ -> }, { }, null, null))}")
    ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
    println("after 0.5 s: ${state()}")
    await(recorder.pauseRecording())
    ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS)
    println("paused for 1 s: ${state()}")
    await(recorder.resumeRecording())
    ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
    println("0.5 s more: ${state()}")
    await(recorder.stopRecording())
    println("stopped: ${state()}; ${recorder.filePath} exists ${java.io.File(recorder.filePath).exists()}")
    val second = await(output.createRecorder(RecorderSettings(java.io.File(app.cacheDir, "second.mp4").path))) as HybridRecorderSpec
    await(second.startRecording({ _, reason -> println("  callback: second finished $reason") }, { }, null, null))
    ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS)
    println("second clip after 0.3 s: ${second.recordedFileSize.toLong()} bytes; cancelRecording -> ${await(second.cancelRecording())}, file exists ${java.io.File(second.filePath).exists()}")
    await(session.stop())
  }

  private fun frames(factory: HybridCameraFactory, devices: HybridCameraDeviceFactorySpec) {
    println("== Frames, depth and the output synchronizer")
    StandInScene.image = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(200, 30, 30)) }
    StandInScene.depthAt = { x, _ -> 0.5f + 2 * x }
    println("scene: red (luma ${(0.299 * 200 + 0.587 * 30 + 0.114 * 30).toInt()}), a wall from 0.5 m on the left to 2.5 m on the right")
    val frames = factory.createFrameOutput(FrameOutputOptions(com.jalderix.nitro.camera.Size(640.0, 480.0), false, false, TargetVideoPixelFormat.YUV_420_8_BIT, false, false, true)) as HybridCameraFrameOutputSpec
    val depth = factory.createDepthFrameOutput(DepthFrameOutputOptions(com.jalderix.nitro.camera.Size(320.0, 240.0), true, true)) as HybridCameraDepthFrameOutputSpec
    var count = 0
    var slow = false
    val dropped = mutableListOf<Any>()
    frames.setOnFrameCallback { frame ->
      if (count++ == 0) println("  frame on ${Thread.currentThread().name}: ${frame.width.toInt()}x${frame.height.toInt()} ${frame.pixelFormat}, " +
        "${frame.bytesPerRow.toInt()} bytes a row, t=${frame.timestamp}, Y at the centre ${frame.data.getBuffer(false).get((frame.height / 2 * frame.bytesPerRow + frame.width / 2).toInt()).toInt() and 0xff}, " +
        "native buffer ${frame.nativeBuffer.pointer}")
      if (slow) Thread.sleep(100)
      true
    }
    frames.setOnFrameDroppedCallback { dropped += it }
    var saved: HybridDepthSpec? = null
    depth.setOnDepthFrameCallback { d -> if (saved == null) saved = d.convert(d.pixelFormat); true }
    val session = await(factory.createCameraSession(false)) as HybridCameraSessionSpec
    await(session.configure(arrayOf(CameraSessionConnection(devices.getCameraForId("0")!!, arrayOf(CameraOutputConfiguration(frames, MirrorMode.AUTO),
      CameraOutputConfiguration(depth, MirrorMode.AUTO)))), CameraSessionConfiguration(null)))
    await(session.start())
    ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS)
    Thread.sleep(200)
    println("1 s at 30 FPS: $count frames, ${dropped.size} dropped; frame renderer ${factory.createFrameRenderer()}")
    slow = true
    repeat(10) { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); Thread.sleep(20) }
    Thread.sleep(200)
    println("1 s with a callback that takes 100 ms: $count frames in all, dropped ${dropped.groupingBy { it }.eachCount()}")
    val map = saved!!
    fun at(d: HybridDepthSpec, x: Double, y: Double) = d.convertCameraPointToDepthPoint(Point(x, y)).let { p ->
      (d as HybridDepth).metresAt(p.y.toInt() * d.width.toInt() + p.x.toInt()) }
    println("depth ${map.width.toInt()}x${map.height.toInt()} ${map.pixelFormat}, ${map.depthDataAccuracy}/${map.depthDataQuality}, filtered ${map.isDepthDataFiltered}, " +
      "at camera points x=0.1: ${at(map, 0.1, 0.5)} m, x=0.9: ${at(map, 0.9, 0.5)} m; camera (0.9, 0.5) -> depth ${map.convertCameraPointToDepthPoint(Point(0.9, 0.5))}")
    val turned = map.rotate(CameraOrientation.RIGHT, false).convert(DepthPixelFormat.DISPARITY_32_BIT)
    println("rotated right, as disparity: ${turned.width.toInt()}x${turned.height.toInt()} ${turned.pixelFormat}, camera (0.9, 0.5) -> depth " +
      "${turned.convertCameraPointToDepthPoint(Point(0.9, 0.5))} = ${at(turned, 0.9, 0.5)} m, back to camera ${turned.convertDepthPointToCameraPoint(turned.convertCameraPointToDepthPoint(Point(0.9, 0.5)))}")
    val visual = map.toFrame()
    println("depth as a frame: ${visual.width.toInt()}x${visual.height.toInt()}, Y left ${visual.data.getBuffer(false).get(120 * 320 + 10).toInt() and 0xff}, right ${visual.data.getBuffer(false).get(120 * 320 + 310).toInt() and 0xff}; " +
      "calibration reference ${map.cameraCalibrationData.referenceDimensions}")
    await(session.stop())

    val synchronizer = factory.createOutputSynchronizer(arrayOf(frames, depth))
    var groups = 0
    synchronizer.setOnFramesCallback { items ->
      if (groups++ == 0) println("  together on ${Thread.currentThread().name}: ${items.map { (it as? HybridFrameSpec)?.let { f -> "frame t=${f.timestamp}" } ?: "depth t=${(it as HybridDepthSpec).timestamp}" }}")
      true
    }
    synchronizer.setOnFrameDroppedCallback { type, reason -> println("  dropped $type $reason") }
    await(session.start())
    ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
    Thread.sleep(200)
    await(session.stop())
    println("synchronizer: $groups frame-and-depth pairs in 0.5 s")
  }

  private fun scanning(factory: HybridCameraFactory, devices: HybridCameraDeviceFactorySpec) {
    println("== Object scanning")
    val scene = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
    fun draw(matrix: com.google.zxing.common.BitMatrix, left: Int, top: Int) {
      for (y in 0 until matrix.height) for (x in 0 until matrix.width) if (matrix[x, y]) scene.setPixel(left + x, top + y, Color.BLACK)
    }
    draw(com.google.zxing.qrcode.QRCodeWriter().encode("scene QR 42", com.google.zxing.BarcodeFormat.QR_CODE, 200, 200), 40, 140)
    draw(com.google.zxing.oned.EAN13Writer().encode("5901234123457", com.google.zxing.BarcodeFormat.EAN_13, 300, 120), 300, 180)
    StandInScene.image = scene
    StandInScene.faces = listOf(android.graphics.RectF(0.4f, 0.1f, 0.6f, 0.35f))
    println("scene: QR \"scene QR 42\" at x 40-240, y 140-340 of 640x480, EAN-13 5901234123457 at x 300-600, a face at (0.4, 0.1)-(0.6, 0.35)")
    val output = factory.createObjectOutput(ObjectOutputOptions(arrayOf(ScannedObjectType.QR, ScannedObjectType.EAN_13, ScannedObjectType.FACE)))
    var scans = 0
    output.setOnObjectsScannedCallback { objects ->
      if (scans++ == 0) objects.forEach { o ->
        val box = o.boundingBox
        val what = if (o is HybridScannedCodeSpec) "\"${o.value}\" corners ${o.cornerPoints.map { "(%.2f, %.2f)".format(it.x, it.y) }}"
          else "face ${(o as HybridScannedFaceSpec).faceID.toInt()}, roll/yaw available ${o.hasRollAngle}/${o.hasYawAngle}"
        println("  ${o.type}: $what, box (%.2f, %.2f) %.2fx%.2f".format(box.x, box.y, box.width, box.height))
      }
    }
    val session = await(factory.createCameraSession(false)) as HybridCameraSessionSpec
    await(session.configure(arrayOf(CameraSessionConnection(devices.getCameraForId("1")!!, arrayOf(CameraOutputConfiguration(output, MirrorMode.AUTO)))), CameraSessionConfiguration(null)))
    await(session.start())
    ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS)
    println("scanned $scans frames in 0.2 s; now a blank wall")
    StandInScene.image = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
    StandInScene.faces = emptyList()
    ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
    scans = 0
    ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS)
    println("blank wall: $scans callbacks in 0.2 s")
    await(session.stop())
  }

  private fun cameraManager() = app.getSystemService(android.hardware.camera2.CameraManager::class.java)

  @Test
  fun run() {
    HostContext.applicationContext = app
    HostContext.currentActivity = activity.get()
    val factory = HybridCameraFactory()

    println("== Permissions")
    println("camera: ${factory.cameraPermissionStatus}, microphone: ${factory.microphonePermissionStatus}")
    var request = factory.requestCameraPermission()
    answer(Manifest.permission.CAMERA, allow = false)
    println("requestCameraPermission -> ${await(request)}; camera: ${factory.cameraPermissionStatus}")
    request = factory.requestCameraPermission()
    answer(Manifest.permission.CAMERA, allow = true)
    println("requestCameraPermission -> ${await(request)}; camera: ${factory.cameraPermissionStatus}")
    println("requestMicrophonePermission, denied before -> ${await(factory.requestMicrophonePermission().also { answer(Manifest.permission.RECORD_AUDIO, allow = false) })}")
    val devices = discovery(factory)
    session(factory, devices)
    photo(factory, devices)
    video(factory, devices)
    frames(factory, devices)
    scanning(factory, devices)
  }
}
