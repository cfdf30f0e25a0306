package com.jalderix.nitro.camera

import android.content.Context
import android.hardware.camera2.CameraManager
import android.util.Range
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import standin.camera.*

@RunWith(RobolectricTestRunner::class)
class SessionTest {
  private lateinit var factory: HybridCameraFactory
  private lateinit var camera: HybridCameraDeviceSpec

  @Before
  fun setUp() {
    factory = hostWithCameraPermission()
    StandInCameras.install(StandInCamera("0", hasFlash = true, torchStrengthLevels = 5, fpsRanges = listOf(Range(15, 30), Range(60, 60))))
    camera = factory.createDeviceFactory().await().getCameraForId("0")!!
  }

  private fun configure(): Pair<HybridCameraSessionSpec, HybridCameraControllerSpec> {
    val session = factory.createCameraSession(false).await()
    val controllers = session.configure(arrayOf(CameraSessionConnection(camera, emptyArray())), CameraSessionConfiguration(null)).await()
    return session to controllers.single()
  }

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

    shadowOf(RuntimeEnvironment.getApplication().getSystemService(Context.CAMERA_SERVICE) as CameraManager).triggerDisconnect()
    idle(50)
    assertTrue(controller.isSuspended)
    StandInCameras.reconnect("0")
    idle(50)
    session.stop().await()
    assertEquals(listOf("started", "interrupted VIDEO_DEVICE_IN_USE_BY_ANOTHER_CLIENT", "resumed", "stopped"), events)
    assertFalse(session.isRunning || controller.isSuspended)
  }

  @Test
  fun sessionNeedsThePermissionAndAMultiCamDevice() {
    shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(android.Manifest.permission.CAMERA)
    val session = factory.createCameraSession(false).await()
    assertTrue(session.configure(arrayOf(CameraSessionConnection(camera, emptyArray())), CameraSessionConfiguration(null)).rejection() is SecurityException)
    assertTrue(factory.createCameraSession(true).rejection() is UnsupportedOperationException)
    assertTrue(session.start().rejection() is IllegalStateException)
  }

  @Test
  fun controllerAppliesSettingsAndReadsBackTheResults() {
    val (session, controller) = configure()
    session.start().await()
    controller.setZoom(25.0).await()
    assertEquals(8.0, controller.zoom, 0.0)
    val autoExposure = controller.exposureDuration
    controller.setExposureBias(1.0).await()
    assertEquals(2 * autoExposure, controller.exposureDuration, 1e-6)
    controller.enableTorchWithStrength(9.0).await()
    assertEquals(TorchMode.ON to 5.0, controller.torchMode to controller.torchStrength)
    assertTrue(controller.setTorchMode(TorchMode.AUTO).rejection() is UnsupportedOperationException)

    StandInScene.focusDistance = 2.5f
    controller.focusTo(factory.createNormalizedMeteringPoint(0.5, 0.5, null), FocusOptions(arrayOf(MeteringMode.AF))).await()
    assertEquals(FocusMode.AUTO_FOCUS, controller.focusMode)
    assertEquals(0.25, controller.lensPosition, 1e-6)
    var subjectAreaChanges = 0
    controller.addSubjectAreaChangedListener { subjectAreaChanges++ }
    StandInScene.focusDistance = 1f
    idle(100)
    assertEquals(1, subjectAreaChanges)
  }

  @Test
  fun constraintsFallBackToTheNearestSupportedChoice() {
    fun constraint(fps: Double? = null, pixelFormat: TargetVideoPixelFormat? = null) = Constraint(fps, pixelFormat, null, null, null, null, null)
    val config = factory.resolveConstraints(camera, emptyArray(),
      arrayOf(constraint(fps = 48.0), constraint(pixelFormat = TargetVideoPixelFormat.RGB_BGRA_32_BIT)), null).await()
    assertEquals(60.0, config.selectedFPS)
    assertEquals(PixelFormat.YUV_420_8_BIT, config.nativePixelFormat)
    assertTrue(camera.isSessionConfigSupported(config))
    StandInCameras.install(StandInCamera("1", fpsRanges = listOf(Range(15, 30))))
    assertFalse(factory.createDeviceFactory().await().getCameraForId("1")!!.isSessionConfigSupported(config))
    assertTrue(factory.resolveConstraints(camera, emptyArray(), emptyArray(), true).rejection() is UnsupportedOperationException)
  }
}
