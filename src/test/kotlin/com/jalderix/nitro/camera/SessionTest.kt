/*
 * Checks camera sessions against camera 0, which has a flash, five torch levels and frame-rate
 * ranges of 15–30 and 60. It covers running, interruption and recovery, refusals, controller
 * settings and constraint resolution. Sessions come from createCameraSession, are configured with
 * one output through the configure extension, and are then started. Each configure resolves with
 * one controller per connection, and a later configure hands back a new controller.
 */
package com.jalderix.nitro.camera

import android.content.Context
import android.graphics.ImageFormat
import android.hardware.camera2.CameraManager
import android.util.Range
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import standin.camera.*

@RunWith(RobolectricTestRunner::class)
class SessionTest {
  private val factory = hostWithCameraPermission()
  // Camera 0 is installed after the device factory already exists, and getCameraForId still finds
  // it.
  private val camera = factory.createDeviceFactory().await().run {
    StandInCameras.install(StandInCamera("0", hasFlash = true, torchStrengthLevels = 5, fpsRanges = listOf(Range(15, 30), Range(60, 60))))
    getCameraForId("0")!!
  }

  /** Configures this session with camera 0 streaming into one output. */
  private fun HybridCameraSessionSpec.configure(output: HybridCameraOutputSpec = factory.createVideoOutput(VideoOutputOptions(Size(640.0, 480.0), false))) =
    configure(arrayOf(CameraSessionConnection(camera, arrayOf(CameraOutputConfiguration(output, MirrorMode.AUTO)))), CameraSessionConfiguration(null))

  // Returns a new session together with the one controller its configure produced.
  private fun configure() = factory.createCameraSession(false).await().let { it to it.configure().await().single() }

  @Test
  fun sessionRunsItsCameraAndReportsEvents() {
    val (session, controller) = configure()
    val events = mutableListOf<String>()
    session.addOnStartedListener { events += "started" }
    session.addOnStoppedListener { events += "stopped" }
    session.addOnInterruptionStartedListener { events += "interrupted $it" }
    session.addOnInterruptionEndedListener { events += "resumed" }
    session.start().await()
    idle(100)
    assertTrue(session.isRunning && controller.isConnected && controller.exposureDuration > 0)

    // Another client taking the camera suspends the controller and is reported as
    // VIDEO_DEVICE_IN_USE_BY_ANOTHER_CLIENT.
    shadowOf(RuntimeEnvironment.getApplication().getSystemService(Context.CAMERA_SERVICE) as CameraManager).triggerDisconnect()
    idle(50)
    assertTrue(controller.isSuspended)
    // Reconnecting the camera ends the interruption, which is reported as resumed.
    StandInCameras.reconnect("0")
    idle(50)
    // Reconfiguring while a zoom animation runs must still yield a working controller that reads
    // exposure results.
    controller.startZoomAnimation(8.0, 0.5)
    val switched = session.configure().await().single()
    idle(100)
    assertTrue(switched.exposureDuration > 0)
    session.stop().await()
    assertEquals(listOf("started", "interrupted VIDEO_DEVICE_IN_USE_BY_ANOTHER_CLIENT", "resumed", "stopped"), events)
    // Stopping clears both the running and the suspended state.
    assertFalse(session.isRunning || controller.isSuspended)
  }

  @Test
  fun sessionNeedsThePermissionAShownPreviewAndAMultiCamDevice() {
    // A preview output that isn't shown in a view can't be configured.
    assertTrue(factory.createCameraSession(false).await().configure(factory.createPreviewOutput()).rejection() is IllegalStateException)
    val session = factory.createCameraSession(false).await()
    shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(android.Manifest.permission.CAMERA)
    // With camera permission denied, configure rejects with SecurityException.
    assertTrue(session.configure().rejection() is SecurityException)
    // A multi-camera session is refused here.
    assertTrue(factory.createCameraSession(true).rejection() is UnsupportedOperationException)
    // A session that was never configured refuses to start.
    assertTrue(session.start().rejection() is IllegalStateException)
  }

  @Test
  fun controllerAppliesSettingsAndReadsBackTheResults() {
    val (session, controller) = configure()
    session.start().await()
    controller.setZoom(25.0).await()
    // 25 is beyond the camera's range and is clamped to 8.
    assertEquals(8.0, controller.zoom, 0.0)
    val autoExposure = controller.exposureDuration
    controller.setExposureBias(1.0).await()
    // A bias of +1 doubles the exposure duration, which is one stop.
    assertEquals(2 * autoExposure, controller.exposureDuration, 1e-6)
    controller.enableTorchWithStrength(9.0).await()
    // A strength of 9 is clamped to the camera's 5 levels.
    assertEquals(TorchMode.ON to 5.0, controller.torchMode to controller.torchStrength)
    // Torch AUTO isn't offered, so setting it rejects.
    assertTrue(controller.setTorchMode(TorchMode.AUTO).rejection() is UnsupportedOperationException)

    StandInScene.focusDistance = 2.5f
    controller.focusTo(factory.createNormalizedMeteringPoint(0.5, 0.5, null), FocusOptions(arrayOf(MeteringMode.AF))).await()
    assertEquals(FocusMode.AUTO_FOCUS, controller.focusMode)
    assertEquals(0.25, controller.lensPosition, 1e-6)
    var subjectAreaChanges = 0
    controller.addSubjectAreaChangedListener { subjectAreaChanges++ }
    StandInScene.focusDistance = 1f
    idle(100)
    // Changing the scene's focus distance afterwards raises exactly one subject-area change.
    assertEquals(1, subjectAreaChanges)
    // Stopping right after setZoom must still let that zoom promise settle.
    controller.setZoom(1.0).also { session.stop() }.await()
  }

  @Test
  fun constraintsFallBackToTheNearestSupportedChoice() {
    fun constraint(fps: Double? = null, pixelFormat: TargetVideoPixelFormat? = null) = Constraint(fps, pixelFormat, null, null, null, null, null)
    val config = factory.resolveConstraints(camera, emptyArray(),
      arrayOf(constraint(fps = 48.0), constraint(pixelFormat = TargetVideoPixelFormat.RGB_BGRA_32_BIT)), null).await()
    // 48 fps falls back to 60, which is 12 away, against 18 from the top of the 15–30 range.
    assertEquals(60.0, config.selectedFPS)
    // The RGB constraint still leaves the native format as YUV.
    assertEquals(PixelFormat.YUV_420_8_BIT, config.nativePixelFormat)
    assertTrue(camera.isSessionConfigSupported(config))
    val codes = factory.createObjectOutput(ObjectOutputOptions(arrayOf(ScannedObjectType.QR)))
    factory.resolveConstraints(camera, arrayOf(CameraOutputConfiguration(codes, MirrorMode.AUTO)), emptyArray(), null).await()
    // Camera 0 is installed without a face count, unlike camera 1 in ScanningTest, so it doesn't
    // support a FACE output.
    assertFalse(camera.supportsOutput(factory.createObjectOutput(ObjectOutputOptions(arrayOf(ScannedObjectType.FACE)))))
    val depthSizes = listOf(android.util.Size(80, 60))
    StandInCameras.install(StandInCamera("1", fpsRanges = listOf(Range(15, 30)), outputSizes = mapOf(ImageFormat.DEPTH16 to depthSizes, ImageFormat.PRIVATE to depthSizes)))
    val depthOnly = factory.createDeviceFactory().await().getCameraForId("1")!!
    // Camera 1 offers only 80 × 60 depth and private sizes, so neither the resolved config nor a
    // photo output fits it.
    assertFalse(depthOnly.isSessionConfigSupported(config) || depthOnly.supportsOutput(factory.createPhotoOutput(PhotoOutputOptions(Size(640.0, 480.0), 0.9))))
    // A true fourth argument makes resolveConstraints reject for camera 0.
    assertTrue(factory.resolveConstraints(camera, emptyArray(), emptyArray(), true).rejection() is UnsupportedOperationException)
  }
}
