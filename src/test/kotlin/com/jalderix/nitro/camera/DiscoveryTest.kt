/*
 * Checks camera discovery. setUp installs a logical back camera 0 built from physical cameras 2
 * and 3, plus a front camera 1, then takes the device factory from a fresh HybridCameraFactory.
 * One test covers listing, defaults, lens switch factors and change notifications. The other
 * covers frame rates, resolutions and stabilization read from the characteristics. Device changes
 * reach listeners only through the main looper, so each change is followed by idling it.
 */
package com.jalderix.nitro.camera

import android.hardware.camera2.CameraMetadata
import android.util.Range
import com.jalderix.nitro.core.HostContext
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.shadows.ShadowLooper
import standin.camera.*

@RunWith(RobolectricTestRunner::class)
class DiscoveryTest {
  // Assigned inside the promise callback in setUp. The tests read it directly, so they rely on
  // that promise having resolved before setUp returns.
  private lateinit var devices: HybridCameraDeviceFactorySpec

  @Before
  fun setUp() {
    HostContext.applicationContext = RuntimeEnvironment.getApplication()
    StandInCameras.install(
      StandInCamera("0", focalLengths = floatArrayOf(4.4f), fpsRanges = listOf(Range(15, 30), Range(60, 60)),
        capabilities = intArrayOf(0, CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_LOGICAL_MULTI_CAMERA),
        physicalCameras = listOf(StandInCamera("2", focalLengths = floatArrayOf(2.2f)), StandInCamera("3", focalLengths = floatArrayOf(4.4f)))),
      StandInCamera("1", facing = CameraMetadata.LENS_FACING_FRONT),
    )
    HybridCameraFactory().createDeviceFactory().then { devices = it }
  }

  @Test
  fun factoryListsTheDescribedCamerasAndFollowsChanges() {
    // Physical cameras 2 and 3 are listed right after their logical camera 0, and before front
    // camera 1.
    assertEquals(listOf("0", "2", "3", "1"), devices.cameraDevices.map { it.id })
    val back = devices.getDefaultCamera(TargetCameraPosition.BACK)!!
    assertEquals(DeviceType.MULTI_CAMERA, back.type)
    assertEquals(listOf("2", "3"), back.physicalDevices.map { it.id })
    // The single factor 1.0 equals camera 3's 4.4 focal length divided by the logical camera's
    // 4.4.
    assertArrayEquals(doubleArrayOf(1.0), back.zoomLensSwitchFactors, 0.0)
    assertEquals(CameraPosition.FRONT, devices.getDefaultCamera(TargetCameraPosition.FRONT)!!.position)
    assertNull(devices.getDefaultCamera(TargetCameraPosition.EXTERNAL))
    assertNull(devices.getCameraForId("42"))

    val changes = mutableListOf<List<String>>()
    val subscription = devices.addOnCameraDevicesChangedListener { cameras -> changes += cameras.map { it.id } }
    // Adding camera 4 while subscribed yields one callback that carries the whole list, not just
    // the new id.
    StandInCameras.install(StandInCamera("4", facing = CameraMetadata.LENS_FACING_EXTERNAL))
    ShadowLooper.idleMainLooper()
    subscription.remove()
    // Camera 4 is removed after the subscription ends, so its removal produces no callback and
    // changes keeps a single entry.
    StandInCameras.remove("4")
    ShadowLooper.idleMainLooper()
    assertEquals(listOf(listOf("0", "2", "3", "1", "4")), changes)
  }

  @Test
  fun capabilitiesFollowTheCharacteristics() {
    val camera = devices.getCameraForId("0")!!
    // 60 lies inside the 60–60 range, while 45 lies in neither 15–30 nor 60–60.
    assertTrue(camera.supportsFPS(60.0) && !camera.supportsFPS(45.0))
    assertArrayEquals(arrayOf(Size(4032.0, 3024.0), Size(1920.0, 1080.0)), camera.getSupportedResolutions(OutputStreamType.PHOTO))
    assertArrayEquals(arrayOf(Size(1920.0, 1080.0), Size(1280.0, 720.0)), camera.getSupportedResolutions(OutputStreamType.VIDEO))
    assertArrayEquals(arrayOf(Size(1920.0, 1080.0), Size(640.0, 480.0)), camera.getSupportedResolutions(OutputStreamType.STREAM))
    // Camera 0 here declares no depth sizes, so DEPTH returns an empty array.
    assertEquals(0, camera.getSupportedResolutions(OutputStreamType.DEPTH).size)
    assertTrue(camera.supportsVideoStabilizationMode(TargetStabilizationMode.OFF))
    assertFalse(camera.supportsVideoStabilizationMode(TargetStabilizationMode.STANDARD))
  }
}
