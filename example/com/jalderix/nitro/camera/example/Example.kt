package com.jalderix.nitro.camera.example

import android.Manifest
import android.app.Activity
import android.graphics.*
import android.hardware.*
import android.hardware.camera2.*
import android.util.Range
import android.view.*
import com.jalderix.nitro.camera.*
import com.jalderix.nitro.camera.Point
import com.jalderix.nitro.core.*
import com.jalderix.nitro.image.HybridImage
import java.io.File
import java.util.concurrent.TimeUnit
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*
import standin.camera.*

/**
 * The start: does the host's part (context, Activity, a user who answers the permission dialog),
 * creates the factory as the host's registry does and calls each job as the bridge does for JS.
 */
@RunWith(RobolectricTestRunner::class)
class Example {
  private val app = RuntimeEnvironment.getApplication()
  private val activity = Robolectric.buildActivity(Activity::class.java).setup()
  private val factory by lazy { HybridCameraFactory() }
  private lateinit var devices: HybridCameraDeviceFactorySpec

  /** Runs the main looper, as the app's would, until the promise settles (at most two seconds). */
  private fun <T> await(promise: Promise<T>): Any? {
    var outcome: Any? = "pending"
    promise.then { outcome = it }.catch { outcome = "rejected: ${it.message}" }
    repeat(200) { if (outcome == "pending") idle(10) }
    return outcome
  }

  private fun idle(milliseconds: Long) = ShadowLooper.idleMainLooper(milliseconds, TimeUnit.MILLISECONDS)

  /** A scene of two colours, left and right. */
  private fun scene(width: Int, height: Int, left: Int, right: Int = left) {
    StandInScene.image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply {
      eraseColor(left)
      Canvas(this).drawRect(width / 2f, 0f, width.toFloat(), height.toFloat(), Paint().apply { color = right })
    }
  }

  private fun session(cameraId: String, vararg outputs: HybridCameraOutputSpec): Pair<HybridCameraSessionSpec, HybridCameraControllerSpec> {
    val session = await(factory.createCameraSession(false)) as HybridCameraSessionSpec
    session.addOnStartedListener { println("  event: started") }
    session.addOnStoppedListener { println("  event: stopped") }
    session.addOnInterruptionStartedListener { println("  event: interruption started, $it") }
    session.addOnInterruptionEndedListener { println("  event: interruption ended") }
    val controllers = await(session.configure(arrayOf(CameraSessionConnection(devices.getCameraForId(cameraId)!!,
      outputs.map { CameraOutputConfiguration(it, MirrorMode.AUTO) }.toTypedArray())), CameraSessionConfiguration(null))) as Array<*>
    await(session.start())
    return session to controllers.single() as HybridCameraControllerSpec
  }

  private fun permissions() {
    println("== Permissions: camera ${factory.cameraPermissionStatus}, microphone ${factory.microphonePermissionStatus}")
    for (allow in listOf(false, true)) {
      val request = factory.requestCameraPermission()
      if (allow) shadowOf(app).grantPermissions(Manifest.permission.CAMERA) else shadowOf(app).denyPermissions(Manifest.permission.CAMERA)
      activity.pause().resume()
      println("the user taps ${if (allow) "allow" else "deny"}: requestCameraPermission -> ${await(request)}, camera ${factory.cameraPermissionStatus}")
    }
  }

  private fun discovery() {
    println("== Device discovery and capabilities")
    StandInCameras.install(
      StandInCamera("0", zoomRange = Range(1f, 10f), fpsRanges = listOf(Range(15, 30), Range(60, 60)), stabilizationModes = intArrayOf(0, 1),
        capabilities = intArrayOf(0, CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_LOGICAL_MULTI_CAMERA, CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_DEPTH_OUTPUT),
        outputSizes = StandInCamera("").outputSizes + (ImageFormat.DEPTH16 to listOf(android.util.Size(320, 240))),
        physicalCameras = listOf(StandInCamera("2"), StandInCamera("3", zoomRange = Range(1f, 2f))), hasFlash = true, torchStrengthLevels = 5,
        extensions = mapOf(CameraExtensionCharacteristics.EXTENSION_HDR to true, CameraExtensionCharacteristics.EXTENSION_NIGHT to false)),
      StandInCamera("1", facing = CameraMetadata.LENS_FACING_FRONT, minimumFocusDistance = 0f, maxFaceCount = 5),
    )
    devices = await(factory.createDeviceFactory()) as HybridCameraDeviceFactorySpec
    for (device in devices.cameraDevices) with(device) {
      println("[$id] $type at $position, physical ${physicalDevices.map { it.id }}, zoom $minZoom..$maxZoom, 60 FPS ${supportsFPS(60.0)}, " +
        "stabilization ${supportsVideoStabilizationMode(TargetStabilizationMode.STANDARD)}, depth ${getSupportedResolutions(OutputStreamType.DEPTH).toList()}")
    }
    devices.userPreferredCamera = devices.getCameraForId("1")
    println("default back ${devices.getDefaultCamera(TargetCameraPosition.BACK)?.id}, id 42 -> ${devices.getCameraForId("42")}, user-preferred ${devices.userPreferredCamera?.id}")
    val subscription = devices.addOnCameraDevicesChangedListener { cameras -> println("  devices changed: ${cameras.map { it.id }}") }
    println("camera 4 is plugged in; the listener is removed; camera 4 is unplugged")
    StandInCameras.install(StandInCamera("4", facing = CameraMetadata.LENS_FACING_EXTERNAL))
    idle(0)
    subscription.remove()
    StandInCameras.remove("4")
    idle(0)
    val extensions = await(devices.getSupportedExtensions(devices.getCameraForId("0")!!)) as Array<*>
    println("extensions of 0: ${extensions.map { (it as HybridCameraExtensionSpec).let { e -> "${e.type} streams ${e.supportsFrameStreaming}" } }}")
  }

  private fun control() {
    println("== Session, constraints and camera control")
    for (id in listOf("0", "1")) {
      val config = await(factory.resolveConstraints(devices.getCameraForId(id)!!, emptyArray(), arrayOf(Constraint(60.0, null, null, null, null, null, null)), null))
      println("camera $id asked for 60 FPS: ${(config as HybridCameraSessionConfigSpec).selectedFPS} FPS, supported by camera 0 ${devices.getCameraForId("0")!!.isSessionConfigSupported(config)}")
    }
    scene(64, 48, Color.rgb(90, 80, 50))
    StandInScene.focusDistance = 2f
    println("scene: a dim wall 0.5 m away")
    val (session, controller) = session("0")
    fun step(name: String, promise: Promise<Unit>) = println("$name -> ${await(promise)}: " + with(controller) {
      "zoom $zoom, torch $torchStrength, focus $focusMode lens $lensPosition, exposure $exposureMode $exposureDuration s ISO $iso, WB $whiteBalanceMode"
    })
    step("setZoom(25), past the maximum", controller.setZoom(25.0))
    val animation = controller.startZoomAnimation(8.0, 1.0)
    idle(500)
    step("zoom animation to 8x at 1 doubling/s, cancelled after 0.5 s", controller.cancelZoomAnimation().also { println("  animation -> ${await(animation)}") })
    step("enableTorchWithStrength(3)", controller.enableTorchWithStrength(3.0))
    step("setExposureBias(1)", controller.setExposureBias(1.0))
    step("setExposureLocked(1/250 s, ISO 400)", controller.setExposureLocked(0.004, 400.0))
    controller.addSubjectAreaChangedListener { println("  event: subject area changed") }
    step("focusTo(0.25, 0.75)", controller.focusTo(factory.createNormalizedMeteringPoint(0.25, 0.75, null), FocusOptions(arrayOf(MeteringMode.AF, MeteringMode.AE))))
    println("scene: the subject steps back to 2 m")
    StandInScene.focusDistance = 0.5f
    idle(100)
    step("setWhiteBalanceLocked(gains for 3000 K)", controller.setWhiteBalanceLocked(controller.convertWhiteBalanceTemperatureAndTintValues(WhiteBalanceTemperatureAndTint(3000.0, 0.0))))
    println("another app takes camera 0, then frees it")
    shadowOf(app.getSystemService(CameraManager::class.java)).triggerDisconnect()
    idle(100)
    StandInCameras.reconnect("0")
    idle(100)
    await(session.stop())
  }

  private fun photo() {
    println("== Photo; scene: red on the left, blue on the right")
    scene(80, 60, Color.RED, Color.BLUE)
    val output = factory.createPhotoOutput(PhotoOutputOptions(Size(2000.0, 1500.0), 0.9))
    val (session) = session("0", output)
    output.outputOrientation = CameraOrientation.RIGHT
    val path = (await(output.capturePhotoToFile(CapturePhotoSettings(TorchMode.AUTO),
      CapturePhotoCallbacks({ println("  callback: will begin capture") }, { println("  callback: will capture photo") }, { println("  callback: did capture photo") }))) as PhotoFile).filePath
    val photo = File(path).readBytes().let { android.graphics.BitmapFactory.decodeByteArray(it, 0, it.size) }
    println("${File(path).name}: ${photo.width}x${photo.height}, EXIF orientation ${android.media.ExifInterface(path).getAttribute(android.media.ExifInterface.TAG_ORIENTATION)}, " +
      "left ${"%08x".format(photo.getPixel(480, 540))}, right ${"%08x".format(photo.getPixel(1440, 540))}")
    await(session.stop())
  }

  private fun video() {
    println("== Video")
    val output = factory.createVideoOutput(VideoOutputOptions(Size(640.0, 480.0), false))
    println("codecs ${output.supportedVideoCodecs.toList()}; HEVC -> ${await(output.setOutputSettings(VideoOutputSettings(VideoCodec.HEVC, null)))}")
    val (session) = session("0", output)
    val recorder = await(output.createRecorder(RecorderSettings(null))) as HybridRecorderSpec
    await(recorder.startRecording({ path, reason -> println("  callback: finished $reason, ${File(path).name}") }, { println("  callback: error $it") }, null, null))
    for (step in listOf(null, recorder::pauseRecording, recorder::resumeRecording)) {
      step?.let { await(it()) }
      idle(500)
      println("${step?.name ?: "recording"}, 0.5 s later: ${recorder.recordedDuration} s, ${recorder.recordedFileSize.toLong()} bytes")
    }
    await(recorder.stopRecording())
    val second = await(output.createRecorder(RecorderSettings(File(app.cacheDir, "second.mp4").path))) as HybridRecorderSpec
    await(second.startRecording({ _, reason -> println("  callback: second finished $reason") }, { }, null, null))
    idle(300)
    println("cancelRecording of a second clip -> ${await(second.cancelRecording())}, file exists ${File(second.filePath).exists()}")
    await(session.stop())
  }

  private fun frames() {
    println("== Frames, depth and the output synchronizer; scene: red (luma 80), a wall from 0.5 m on the left to 2.5 m on the right")
    scene(64, 48, Color.rgb(200, 30, 30))
    StandInScene.depthAt = { x, _ -> 0.5f + 2 * x }
    val frames = factory.createFrameOutput(FrameOutputOptions(Size(640.0, 480.0), false, false, TargetVideoPixelFormat.YUV_420_8_BIT, false, false, true))
    val depth = factory.createDepthFrameOutput(DepthFrameOutputOptions(Size(320.0, 240.0), true, true))
    var count = 0
    val dropped = mutableListOf<Any>()
    frames.setOnFrameCallback { frame ->
      if (count++ == 0) println("  frame on ${Thread.currentThread().name}: ${frame.width}x${frame.height} ${frame.pixelFormat}, " +
        "Y at the centre ${frame.data.getBuffer(false).get((frame.height / 2 * frame.bytesPerRow + frame.width / 2).toInt())}")
      Thread.sleep(100)
      true
    }
    frames.setOnFrameDroppedCallback { dropped += it }
    var map: HybridDepthSpec? = null
    depth.setOnDepthFrameCallback { if (map == null) map = it.convert(it.pixelFormat); true }
    val (session) = session("0", frames, depth)
    repeat(10) { idle(100); Thread.sleep(20) }
    Thread.sleep(200)
    println("1 s with a callback that takes 100 ms: $count frames, ${dropped.size} dropped as ${dropped.toSet()}; ${factory.createFrameRenderer()}")
    fun at(d: HybridDepthSpec, x: Double) = d.convertCameraPointToDepthPoint(Point(x, 0.5)).let { (d as HybridDepth).metresAt(it.y.toInt() * d.width.toInt() + it.x.toInt()) }
    val turned = map!!.rotate(CameraOrientation.RIGHT, false).convert(DepthPixelFormat.DISPARITY_32_BIT)
    println("depth at camera x=0.1: ${at(map!!, 0.1)} m, x=0.9: ${at(map!!, 0.9)} m; turned right as disparity: ${turned.width}x${turned.height}, x=0.9: ${at(turned, 0.9)} m")
    await(session.stop())
    var groups = 0
    factory.createOutputSynchronizer(arrayOf(frames, depth)).setOnFramesCallback { items ->
      if (groups++ == 0) println("  together on ${Thread.currentThread().name}: ${items.map { (it as? HybridFrameSpec)?.timestamp ?: (it as HybridDepthSpec).timestamp }}")
      true
    }
    await(session.start())
    idle(100)
    Thread.sleep(200)
    await(session.stop())
  }

  private fun scanning() {
    println("== Object scanning; scene: QR \"scene QR 42\" at x 40-240, y 140-340 of 640x480, a face at (0.4, 0.1)-(0.6, 0.35)")
    val qr = com.google.zxing.qrcode.QRCodeWriter().encode("scene QR 42", com.google.zxing.BarcodeFormat.QR_CODE, 200, 200)
    scene(640, 480, Color.WHITE)
    for (y in 0 until qr.height) for (x in 0 until qr.width) if (qr[x, y]) StandInScene.image.setPixel(40 + x, 140 + y, Color.BLACK)
    StandInScene.faces = listOf(android.graphics.RectF(0.4f, 0.1f, 0.6f, 0.35f))
    val output = factory.createObjectOutput(ObjectOutputOptions(arrayOf(ScannedObjectType.QR, ScannedObjectType.FACE)))
    var scans = 0
    output.setOnObjectsScannedCallback { objects ->
      if (scans++ == 0) for (o in objects) println("  ${o.type} ${(o as? HybridScannedCodeSpec)?.value ?: (o as HybridScannedFaceSpec).faceID}: ${o.boundingBox}")
    }
    val (session) = session("1", output)
    idle(200)
    await(session.stop())
  }

  private fun preview() {
    println("== Preview, gestures and orientation; scene: red on the left, blue on the right; a 300x400 view shows 640x480 frames")
    scene(64, 48, Color.RED, Color.BLUE)
    val preview = HybridPreviewView()
    activity.get().setContentView(preview.view, ViewGroup.LayoutParams(300, 400))
    preview.previewOutput = factory.createPreviewOutput()
    preview.onPreviewStarted = { println("  callback: preview started") }
    preview.onPreviewStopped = { println("  callback: preview stopped") }
    val (session, controller) = session("0", preview.previewOutput)
    idle(100)
    for (mode in PreviewResizeMode.entries) {
      preview.resizeMode = mode
      val image = (await(preview.takeSnapshot()) as HybridImage).bitmap
      println("$mode: camera (0, 0) -> view ${preview.convertCameraPointToViewPoint(Point(0.0, 0.0))}, view (0, 200) -> camera " +
        "${preview.convertViewPointToCameraPoint(Point(0.0, 200.0))}; snapshot ${image.width}x${image.height}, " +
        listOf(140 to 200, 160 to 200, 100 to 50).joinToString { (x, y) -> "($x, $y) ${"%08x".format(image.getPixel(x, y))}" })
    }
    val tap = factory.createTapToFocusGestureController()
    (tap as app.touch.TouchHandler).setCallback { x, y -> println("  callback: tapped at ($x, $y)") }
    preview.gestureControllers = arrayOf(factory.createZoomGestureController(), tap)
    println("two fingers at y 150 and 250 pinch out to y 50 and 350; then a tap at (150, 300)")
    preview.view.pinchOutThenTap(150f, 250f, 300f)
    idle(100)
    val point = preview.createMeteringPoint(150.0, 300.0, null)
    println("zoom ${controller.zoom}, focus ${controller.focusMode} at camera point (${point.normalizedX}, ${point.normalizedY})")
    await(session.stop())
    idle(1000)

    val sensors = app.getSystemService(SensorManager::class.java)
    val accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)
    shadowOf(sensors).addSensor(accelerometer)
    for (source in OrientationSource.entries) factory.createOrientationManager(source).let { manager ->
      println("$source orientation ${manager.currentOrientation}")
      manager.startOrientationUpdates { println("  callback: $source orientation $it") }
    }
    println("the device turns clockwise onto its left side, then the display rotates with it")
    shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, floatArrayOf(-9.8f, 0f, 0f)).build())
    shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(android.view.Surface.ROTATION_270)
    idle(10)
  }

  @Test
  fun run() {
    HostContext.applicationContext = app
    HostContext.currentActivity = activity.get()
    permissions()
    discovery()
    control()
    photo()
    video()
    frames()
    scanning()
    preview()
  }
}
