/*
 * Runs the whole camera module end to end under Robolectric in one test, printing what each call
 * returns or reports. The steps cover permissions, device discovery, camera control, photo, video,
 * frame and depth output, code and face scanning, and the preview view with orientation. They
 * share the lazily built factory and the devices field, which discovery sets and the later steps
 * read, so the order in run must be kept. Most promises are awaited directly; those whose
 * rejection is part of the story go through result, which prints the error message instead.
 */
package com.jalderix.nitro.camera.example

import android.Manifest
import android.app.Activity
import android.graphics.*
import android.hardware.*
import android.hardware.camera2.*
import android.media.ExifInterface
import android.util.Range
import android.view.ViewGroup
import com.jalderix.nitro.camera.*
import com.jalderix.nitro.camera.Point
import com.jalderix.nitro.core.*
import com.jalderix.nitro.image.HybridImage
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*
import standin.camera.*

/** The start: the host's part (context, Activity, a user who answers), then each job as the bridge calls it. */
@RunWith(RobolectricTestRunner::class)
class Example {
  // The application that run installs as HostContext and whose camera permission the permission
  // step denies and grants.
  private val app = RuntimeEnvironment.getApplication()
  // Robolectric creates, starts and resumes the Activity at construction, so it is already live
  // when run hands it to HostContext.
  private val activity = Robolectric.buildActivity(Activity::class.java).setup()
  // Lazy, so the factory is first built inside permissions, after run has set HostContext.
  private val factory by lazy { HybridCameraFactory() }
  // Set only in discovery and read by control, so discovery must run before it.
  private lateinit var devices: HybridCameraDeviceFactorySpec

  // Yields either the fulfilled value or "rejected: " plus the error message, so a rejected call
  // shows in the output instead of ending the test.
  private fun <T> result(promise: Promise<T>): Any? = promise.outcome().getOrElse { "rejected: ${it.message}" }

  private fun permissions() {
    // Both statuses are read before any grant or denial is made.
    println("${factory.cameraPermissionStatus} ${factory.microphonePermissionStatus}")
    // Denies first and grants second, so both outcomes of requestCameraPermission are printed.
    for (allow in listOf(false, true)) {
      // The request is issued before the grant or denial is set, and the activity is paused and
      // resumed before its outcome and the new status are printed.
      val request = factory.requestCameraPermission()
      if (allow) shadowOf(app).grantPermissions(Manifest.permission.CAMERA) else shadowOf(app).denyPermissions(Manifest.permission.CAMERA)
      activity.pause().resume()
      println("allowed $allow: ${result(request)} ${factory.cameraPermissionStatus}")
    }
  }

  private fun discovery() {
    // Installs back-lens camera 0 with a 0.5 to 10 zoom range, fps ranges 15-30 and 60-60, depth
    // output, physical cameras 2 and 3 with focal lengths 2.2 and 11 beside its own 4.4, a flash
    // with 5 torch levels and HDR and NIGHT extensions; and front camera 1, whose minimum focus
    // distance of 0 makes the controller treat it as fixed focus.
    StandInCameras.install(
      StandInCamera("0", zoomRange = Range(0.5f, 10f), fpsRanges = listOf(Range(15, 30), Range(60, 60)), stabilizationModes = intArrayOf(0, 1),
        capabilities = intArrayOf(0, CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_LOGICAL_MULTI_CAMERA, CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_DEPTH_OUTPUT),
        outputSizes = StandInCamera("").outputSizes + (ImageFormat.DEPTH16 to listOf(android.util.Size(320, 240))), focalLengths = floatArrayOf(4.4f),
        physicalCameras = listOf(StandInCamera("2", focalLengths = floatArrayOf(2.2f)), StandInCamera("3", focalLengths = floatArrayOf(11f))),
        hasFlash = true, torchStrengthLevels = 5,
        extensions = mapOf(CameraExtensionCharacteristics.EXTENSION_HDR to true, CameraExtensionCharacteristics.EXTENSION_NIGHT to false)),
      StandInCamera("1", facing = CameraMetadata.LENS_FACING_FRONT, minimumFocusDistance = 0f, maxFaceCount = 5),
    )
    // Created only after both cameras are installed.
    devices = factory.createDeviceFactory().await()
    for (d in devices.cameraDevices) println("${d.id}: ${d.type} ${d.position} ${d.physicalDevices.map { it.id }} ${d.zoomLensSwitchFactors.toList()} " +
      "${d.minZoom}-${d.maxZoom} ${d.supportsFPS(60.0)} ${d.supportsVideoStabilizationMode(TargetStabilizationMode.STANDARD)} ${d.getSupportedResolutions(OutputStreamType.DEPTH).toList()}")
    // Chooses front camera 1 as the preferred one, which the next print reads back.
    devices.userPreferredCamera = devices.getCameraForId("1")
    // No camera has id 42, so the middle value shows what a failed lookup returns.
    println("${devices.getDefaultCamera(TargetCameraPosition.BACK)?.id} ${devices.getCameraForId("42")} ${devices.userPreferredCamera?.id}")
    // The listener prints the camera ids on each change; it is removed before camera 4 is taken
    // away, so the second idle runs with no listener from this step.
    val subscription = devices.addOnCameraDevicesChangedListener { cameras -> println(cameras.map { it.id }) }
    StandInCameras.install(StandInCamera("4", facing = CameraMetadata.LENS_FACING_EXTERNAL))
    idle(0)
    subscription.remove()
    StandInCameras.remove("4")
    idle(0)
    // Camera 0 is the one installed with the HDR and NIGHT extensions.
    println(devices.getSupportedExtensions(devices.getCameraForId("0")!!).await().map { "${it.type} ${it.supportsFrameStreaming}" })
  }

  private fun control() {
    // Asks camera 1 for 60 fps, then checks the same resolved configuration against camera 0,
    // which was installed with a 60-60 range.
    val config = factory.resolveConstraints(devices.getCameraForId("1")!!, emptyArray(), arrayOf(Constraint(60.0, null, null, null, null, null, null)), null).await()
    println("${config.selectedFPS} FPS, on 0 ${devices.getCameraForId("0")!!.isSessionConfigSupported(config)}")
    StandInScene.focusDistance = 2f
    // Camera 0 with a 640x480 video output; startSession returns the session and its controller,
    // destructured here.
    val (session, controller) = factory.startSession("0", factory.createVideoOutput(VideoOutputOptions(Size(640.0, 480.0), false)))
    session.addOnStartedListener { println("started") }
    session.addOnStoppedListener { println("stopped") }
    session.addOnInterruptionStartedListener { println("interrupted: $it") }
    session.addOnInterruptionEndedListener { println("interruption ended") }
    // Prints each call's outcome followed by the controller's readings, so every step shows what
    // it changed.
    fun step(promise: Promise<Unit>) = with(controller) {
      println("${result(promise)}: $zoom $torchStrength $focusMode $lensPosition $exposureMode $exposureDuration $iso $whiteBalanceMode")
    }
    // The controller clamps zoom to the device's range, so 25 becomes the maximum, 10 if the
    // device reports the installed range.
    step(controller.setZoom(25.0))
    // At 4 doublings a second each 16 ms frame scales zoom by 2^(4 x 0.016), about 1.045, so 500
    // ms of frames would bring 10 down by a factor of about 4, to 2.5.
    val animation = controller.startZoomAnimation(1.0, 4.0)
    idle(500)
    // Cancelling resolves its own promise but rejects the animation's, which the next print shows
    // with the zoom it had reached.
    step(controller.cancelZoomAnimation())
    println(result(animation))
    // Strength is clamped to the device's torch range and rounded, so 3.0 stays level 3 among
    // camera 0's 5 levels.
    step(controller.enableTorchWithStrength(3.0))
    step(controller.setExposureBias(1.0))
    // 4 ms at ISO 400, each clamped to the sensor's range; auto-exposure turns off and the
    // exposure mode becomes CUSTOM.
    step(controller.setExposureLocked(0.004, 400.0))
    // The controller fires this when the auto-focus state leaves FOCUSED_LOCKED between two
    // capture results.
    controller.addSubjectAreaChangedListener { println("subject area changed") }
    // Focuses and meters a quarter of the way across and three quarters down with AF and AE; it
    // resolves once AF reports either locked state.
    step(controller.focusTo(factory.createNormalizedMeteringPoint(0.25, 0.75, null), FocusOptions(arrayOf(MeteringMode.AF, MeteringMode.AE))))
    // A new scene distance after the focus lock is the kind of change the subject-area listener
    // watches for.
    StandInScene.focusDistance = 0.5f
    idle(100)
    // 3000 K with no tint converts to gains of about red 1.00, green 1.44 and blue 2.32, which the
    // lock then clamps to between 1 and the device's maximum gain.
    step(controller.setWhiteBalanceLocked(controller.convertWhiteBalanceTemperatureAndTintValues(WhiteBalanceTemperatureAndTint(3000.0, 0.0))))
    // The controller answers a disconnect by closing the camera, reporting an interruption and
    // waiting for camera 0 to become available again.
    shadowOf(app.getSystemService(CameraManager::class.java)).triggerDisconnect()
    idle(100)
    // Availability makes the controller reopen the camera and end the interruption once the new
    // capture session is configured.
    StandInCameras.reconnect("0")
    idle(100)
    session.stop().await()
    session.start().await()
    session.stop().await()
  }

  private fun photo() {
    scene(80, 60, Color.RED, Color.BLUE)
    // Asks for 2000x1500 photos at quality 0.9.
    val output = factory.createPhotoOutput(PhotoOutputOptions(Size(2000.0, 1500.0), 0.9))
    val (session) = factory.startSession("0", output)
    // Set after the session has started and before the capture.
    output.outputOrientation = CameraOrientation.RIGHT
    // TorchMode.AUTO is the photo's flash mode, and the three callbacks print the capture stages
    // in order.
    val path = output.capturePhotoToFile(CapturePhotoSettings(TorchMode.AUTO),
      CapturePhotoCallbacks({ println("will begin") }, { println("will capture") }, { println("did capture") })).await().filePath
    val photo = File(path).readBytes().let { BitmapFactory.decodeByteArray(it, 0, it.size) }
    // Prints the decoded size, the EXIF orientation tag written for the RIGHT orientation, and two
    // pixels as ARGB hex.
    println("${photo.width}x${photo.height}, EXIF ${ExifInterface(path).getAttribute(ExifInterface.TAG_ORIENTATION)}, " +
      "%08x %08x".format(photo.getPixel(480, 540), photo.getPixel(1440, 540)))
    session.stop().await()
  }

  private fun video() {
    val output = factory.createVideoOutput(VideoOutputOptions(Size(640.0, 480.0), false))
    // Lists the codecs and tries HEVC; result prints a rejection instead of throwing if HEVC is
    // refused.
    println("${output.supportedVideoCodecs.toList()}, HEVC ${result(output.setOutputSettings(VideoOutputSettings(VideoCodec.HEVC, null)))}")
    val (session) = factory.startSession("0", output)
    val recorder = output.createRecorder(RecorderSettings(null)).await()
    // The first callback receives the finished file's path and reason, the second any error.
    recorder.startRecording({ path, reason -> println("$reason, ${File(path).length()} bytes") }, { println("error $it") }, null, null).await()
    // Each step waits 500 ms, then prints the duration and size so far and runs pause, resume and
    // stop in turn.
    for (step in listOf(recorder::pauseRecording, recorder::resumeRecording, recorder::stopRecording)) {
      idle(500)
      println("${recorder.recordedDuration} s, ${recorder.recordedFileSize} bytes, ${step.name} ${result(step())}")
    }
    // The second recorder names its own file in the cache directory, so the file's existence can
    // be checked after cancelling.
    val second = output.createRecorder(RecorderSettings(File(app.cacheDir, "second.mp4").path)).await()
    second.startRecording({ _, _ -> }, { }, null, null).await()
    // Prints the cancel outcome and whether the cancelled recording's file is still on disk.
    println("${result(second.cancelRecording())} ${File(second.filePath).exists()}")
    session.stop().await()
  }

  private fun frames() {
    scene(64, 48, Color.rgb(200, 30, 30))
    // Scene depth grows linearly with x: 0.5 at x = 0 plus 2 for each unit of x.
    StandInScene.depthAt = { x, _ -> 0.5f + 2 * x }
    val frames = factory.createFrameOutput(FrameOutputOptions(Size(640.0, 480.0), false, false, TargetVideoPixelFormat.YUV_420_8_BIT, false, false, true))
    val depth = factory.createDepthFrameOutput(DepthFrameOutputOptions(Size(320.0, 240.0), true, true))
    var count = 0
    val dropped = mutableListOf<Any>()
    // The first frame prints the callback's thread, size, format and first Y byte; every frame
    // then sleeps 100 ms, so frames arrive faster than they are handled.
    frames.setOnFrameCallback { frame ->
      if (count++ == 0) println("${Thread.currentThread().name}: ${frame.width}x${frame.height} ${frame.pixelFormat}, Y ${frame.data.getBuffer(false).get(0)}")
      Thread.sleep(100)
      true
    }
    // Keeps every drop reason; the later print shows their count and the distinct reasons.
    frames.setOnFrameDroppedCallback { dropped += it }
    var map: HybridDepthSpec? = null
    // Keeps only the first depth frame, converted to its own pixel format.
    depth.setOnDepthFrameCallback { if (map == null) map = it.convert(it.pixelFormat); true }
    val (session) = factory.startSession("0", frames, depth)
    // Ten rounds of 100 ms of looper time with 20 ms of real time between them, then 200 ms more,
    // give work off the main thread time to run.
    repeat(10) { idle(100); Thread.sleep(20) }
    Thread.sleep(200)
    println("$count frames, ${dropped.size} dropped ${dropped.toSet()}, ${factory.createFrameRenderer()}")
    // Maps camera point (x, 0.5) into the depth map and reads it row-major: in a 320-wide map,
    // depth point (160, 120) is index 120 x 320 + 160 = 38560.
    fun at(d: HybridDepthSpec, x: Double) = d.convertCameraPointToDepthPoint(Point(x, 0.5)).let { (d as HybridDepth).metresAt(it.y.toInt() * d.width.toInt() + it.x.toInt()) }
    // Rotated RIGHT without mirroring and converted to 32-bit disparity; its size is printed after
    // the turn.
    val turned = map!!.rotate(CameraOrientation.RIGHT, false).convert(DepthPixelFormat.DISPARITY_32_BIT)
    println("${at(map!!, 0.1)} m, ${at(map!!, 0.9)} m; turned ${turned.width}x${turned.height}, ${at(turned, 0.9)} m")
    // The synchronizer is attached while the session is stopped, and the session is then restarted
    // with it in place.
    session.stop().await()
    var groups = 0
    // Each callback receives one item per output, a frame or a depth map; the first group prints
    // the callback's thread and their timestamps.
    factory.createOutputSynchronizer(arrayOf(frames, depth)).setOnFramesCallback { items ->
      if (groups++ == 0) println("${Thread.currentThread().name}: ${items.map { (it as? HybridFrameSpec)?.timestamp ?: (it as HybridDepthSpec).timestamp }}")
      true
    }
    session.start().await()
    idle(100)
    Thread.sleep(200)
    session.stop().await()
  }

  private fun scanning() {
    // Encodes a 200x200 QR module matrix with ZXing.
    val qr = com.google.zxing.qrcode.QRCodeWriter().encode("scene QR 42", com.google.zxing.BarcodeFormat.QR_CODE, 200, 200)
    scene(640, 480, Color.WHITE)
    // Draws the set modules in black onto a white 640x480 scene, with the code's top-left corner
    // at (40, 140).
    for (y in 0 until qr.height) for (x in 0 until qr.width) if (qr[x, y]) StandInScene.image.setPixel(40 + x, 140 + y, Color.BLACK)
    // One face box running 0.4 to 0.6 across and 0.1 to 0.35 down, in coordinates between 0 and 1.
    StandInScene.faces = listOf(RectF(0.4f, 0.1f, 0.6f, 0.35f))
    val output = factory.createObjectOutput(ObjectOutputOptions(arrayOf(ScannedObjectType.QR, ScannedObjectType.FACE)))
    var scans = 0
    // Only the first scan prints each object's type, its code value or face id, and its bounding
    // box.
    output.setOnObjectsScannedCallback { objects ->
      if (scans++ == 0) for (o in objects) println("${o.type} ${(o as? HybridScannedCodeSpec)?.value ?: (o as HybridScannedFaceSpec).faceID}: ${o.boundingBox}")
    }
    // Front camera 1, installed with room for up to 5 faces.
    val (session) = factory.startSession("1", output)
    idle(200)
    session.stop().await()
  }

  private fun preview() {
    scene(64, 48, Color.RED, Color.BLUE)
    val preview = HybridPreviewView()
    // A 300x400 layout, so the resize modes map the camera image onto a view with its own aspect
    // ratio.
    activity.get().setContentView(preview.view, ViewGroup.LayoutParams(300, 400))
    preview.previewOutput = factory.createPreviewOutput()
    preview.onPreviewStarted = { println("preview started") }
    preview.onPreviewStopped = { println("preview stopped") }
    val (session, controller) = factory.startSession("0", preview.previewOutput)
    idle(100)
    // For every resize mode, snapshots the preview and converts the camera origin to view space
    // and the view point halfway down its left edge, (0, 200), back to camera space.
    for (mode in PreviewResizeMode.entries) {
      preview.resizeMode = mode
      val image = (preview.takeSnapshot().await() as HybridImage).bitmap
      println("$mode: ${preview.convertCameraPointToViewPoint(Point(0.0, 0.0))}, ${preview.convertViewPointToCameraPoint(Point(0.0, 200.0))}, " +
        "${image.width}x${image.height} %08x %08x %08x".format(image.getPixel(140, 200), image.getPixel(160, 200), image.getPixel(100, 50)))
    }
    // The tap controller is cast to app.touch.TouchHandler so that a callback can print each tap's
    // position.
    val tap = factory.createTapToFocusGestureController()
    (tap as app.touch.TouchHandler).setCallback { x, y -> println("tap $x $y") }
    // The pinch then goes to the zoom controller and the tap to the tap-to-focus one; the print
    // after them shows the resulting zoom and focus mode.
    preview.gestureControllers = arrayOf(factory.createZoomGestureController(), tap)
    preview.view.pinchOutThenTap(150f, 250f, 300f)
    idle(100)
    println("${controller.zoom} ${controller.focusMode}")
    session.stop().await()
    idle(1000)

    val sensors = app.getSystemService(SensorManager::class.java)
    // Registers an accelerometer with Robolectric's sensor manager so the sensor-driven
    // orientation source has input.
    val accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)
    shadowOf(sensors).addSensor(accelerometer)
    // One manager per orientation source, each printing its starting orientation and then every
    // update.
    for (source in OrientationSource.entries) factory.createOrientationManager(source).let { manager ->
      println("$source ${manager.currentOrientation}")
      manager.startOrientationUpdates { println("$source $it") }
    }
    // Sends gravity along the device's x axis alone, then turns the display to 270 degrees so the
    // display-driven source has a change too.
    shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, floatArrayOf(-9.8f, 0f, 0f)).build())
    shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(android.view.Surface.ROTATION_270)
    idle(10)
  }

  @Test
  fun run() {
    // Set before the first use of the lazy factory, which happens in permissions.
    HostContext.applicationContext = app
    HostContext.currentActivity = activity.get()
    // Later steps use the devices field and the cameras that discovery installs, so this order has
    // to stay.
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
