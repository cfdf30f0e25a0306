// Stand-in for the camera hardware, which is not rebuilt: cameras that the caller describes are
// registered with Robolectric's CameraManager, with the CameraCharacteristics and the
// StreamConfigurationMap built from their descriptions.
package standin.camera

import android.content.Context
import android.graphics.*
import android.hardware.camera2.*
import android.hardware.camera2.CameraCharacteristics.Key
import android.hardware.camera2.params.*
import android.util.*
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCameraCharacteristics

data class StandInCamera(
  val id: String,
  val facing: Int = CameraMetadata.LENS_FACING_BACK,
  val sensorOrientation: Int = 0,
  val hasFlash: Boolean = false,
  val torchStrengthLevels: Int = 1,
  val zoomRange: Range<Float> = Range(1f, 8f),
  val focalLengths: FloatArray = floatArrayOf(4.3f),
  val sensorSize: SizeF = SizeF(6.4f, 4.8f),
  val apertures: FloatArray = floatArrayOf(1.8f),
  val isoRange: Range<Int> = Range(50, 3200),
  val exposureTimeRange: Range<Long> = Range(10_000L, 250_000_000L),
  val exposureBiasRange: Range<Int> = Range(-12, 12),
  val exposureBiasStep: Rational = Rational(1, 6),
  val fpsRanges: List<Range<Int>> = listOf(Range(15, 30), Range(30, 30)),
  /** Output sizes per public ImageFormat (JPEG, YUV_420_888, PRIVATE, DEPTH16). */
  val outputSizes: Map<Int, List<Size>> = mapOf(
    ImageFormat.JPEG to listOf(Size(4032, 3024), Size(1920, 1080)),
    ImageFormat.YUV_420_888 to listOf(Size(1920, 1080), Size(640, 480)),
    ImageFormat.PRIVATE to listOf(Size(1920, 1080), Size(1280, 720)),
  ),
  val capabilities: IntArray = intArrayOf(CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_BACKWARD_COMPATIBLE),
  val physicalCameras: List<StandInCamera> = emptyList(),
  /** 0 for a fixed-focus lens. */
  val minimumFocusDistance: Float = 10f,
  val maxFaceCount: Int = 0,
  val stabilizationModes: IntArray = intArrayOf(CameraMetadata.CONTROL_VIDEO_STABILIZATION_MODE_OFF),
  val sceneModes: IntArray = intArrayOf(CameraMetadata.CONTROL_SCENE_MODE_DISABLED),
  val dynamicRangeProfiles: LongArray = longArrayOf(),
  /** Camera extension (CameraExtensionCharacteristics.EXTENSION_*) to whether it streams YUV frames. */
  val extensions: Map<Int, Boolean> = emptyMap(),
)

object StandInCameras {
  val described = mutableMapOf<String, StandInCamera>()
  var concurrentCameraIds: Set<Set<String>> = emptySet()

  private val manager: CameraManager
    get() = RuntimeEnvironment.getApplication().getSystemService(Context.CAMERA_SERVICE) as CameraManager

  fun install(vararg cameras: StandInCamera): Unit = cameras.forEach { camera ->
    described[camera.id] = camera
    shadowOf(manager).addCamera(camera.id, characteristicsOf(camera))
    install(*camera.physicalCameras.toTypedArray())
  }

  fun remove(id: String) {
    described.remove(id)
    shadowOf(manager).removeCamera(id)
  }

  /** The camera comes back after another client used it, as the camera service reports. */
  fun reconnect(id: String) {
    val camera = described.getValue(id)
    shadowOf(manager).removeCamera(id)
    shadowOf(manager).addCamera(id, characteristicsOf(camera))
  }

  private fun characteristicsOf(camera: StandInCamera): CameraCharacteristics {
    // Only the keys set below are present; INFO_SUPPORTED_HARDWARE_LEVEL, for one, reads back as
    // null here, though every device reports a hardware level.
    val characteristics = ShadowCameraCharacteristics.newCameraCharacteristics()
    val shadow = shadowOf(characteristics)
    fun <T> set(key: Key<T>, value: T) = shadow.set(key, value)
    val largest = camera.outputSizes.values.flatten().maxByOrNull { it.width * it.height } ?: Size(640, 480)
    set(CameraCharacteristics.LENS_FACING, camera.facing)
    set(CameraCharacteristics.SENSOR_ORIENTATION, camera.sensorOrientation)
    set(CameraCharacteristics.FLASH_INFO_AVAILABLE, camera.hasFlash)
    set(CameraCharacteristics.FLASH_TORCH_STRENGTH_MAX_LEVEL, camera.torchStrengthLevels)
    set(CameraCharacteristics.CONTROL_ZOOM_RATIO_RANGE, camera.zoomRange)
    set(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM, camera.zoomRange.upper)
    set(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS, camera.focalLengths)
    set(CameraCharacteristics.SENSOR_INFO_PHYSICAL_SIZE, camera.sensorSize)
    set(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE, Rect(0, 0, largest.width, largest.height))
    set(CameraCharacteristics.LENS_INFO_AVAILABLE_APERTURES, camera.apertures)
    set(CameraCharacteristics.SENSOR_INFO_SENSITIVITY_RANGE, camera.isoRange)
    set(CameraCharacteristics.SENSOR_INFO_EXPOSURE_TIME_RANGE, camera.exposureTimeRange)
    set(CameraCharacteristics.CONTROL_AE_COMPENSATION_RANGE, camera.exposureBiasRange)
    set(CameraCharacteristics.CONTROL_AE_COMPENSATION_STEP, camera.exposureBiasStep)
    set(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES, camera.fpsRanges.toTypedArray())
    set(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES, camera.capabilities)
    set(CameraCharacteristics.LENS_INFO_MINIMUM_FOCUS_DISTANCE, camera.minimumFocusDistance)
    set(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES,
      if (camera.minimumFocusDistance > 0f) intArrayOf(0, 1, 3, 4) else intArrayOf(CameraMetadata.CONTROL_AF_MODE_OFF))
    set(CameraCharacteristics.CONTROL_MAX_REGIONS_AF, if (camera.minimumFocusDistance > 0f) 1 else 0)
    set(CameraCharacteristics.CONTROL_MAX_REGIONS_AE, 1)
    set(CameraCharacteristics.CONTROL_MAX_REGIONS_AWB, 1)
    set(CameraCharacteristics.CONTROL_AE_LOCK_AVAILABLE, true)
    set(CameraCharacteristics.CONTROL_AWB_LOCK_AVAILABLE, true)
    set(CameraCharacteristics.STATISTICS_INFO_MAX_FACE_COUNT, camera.maxFaceCount)
    set(CameraCharacteristics.CONTROL_AVAILABLE_VIDEO_STABILIZATION_MODES, camera.stabilizationModes)
    set(CameraCharacteristics.CONTROL_AVAILABLE_SCENE_MODES, camera.sceneModes)
    if (camera.dynamicRangeProfiles.isNotEmpty()) {
      set(CameraCharacteristics.REQUEST_AVAILABLE_DYNAMIC_RANGE_PROFILES,
        DynamicRangeProfiles(camera.dynamicRangeProfiles.flatMap { listOf(it, it, 0L) }.toLongArray()))
    }
    if (camera.physicalCameras.isNotEmpty()) {
      set(CameraCharacteristics.LOGICAL_MULTI_CAMERA_PHYSICAL_IDS,
        camera.physicalCameras.joinToString("") { it.id + "\u0000" }.toByteArray())
    }
    set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, streamConfigurationMapOf(camera.outputSizes))
    return characteristics
  }

  /** The map takes HAL format codes: JPEG is a BLOB, DEPTH16 a Y16 depth stream. */
  private fun streamConfigurationMapOf(outputSizes: Map<Int, List<Size>>): StreamConfigurationMap {
    fun configurations(filter: (Int) -> Boolean, hal: (Int) -> Int) = outputSizes.filterKeys(filter)
      .flatMap { (format, sizes) -> sizes.map { StreamConfiguration(hal(format), it.width, it.height, false) } }
      .toTypedArray()
    val colour = configurations({ it != ImageFormat.DEPTH16 }) { if (it == ImageFormat.JPEG) 0x21 else it }
    val depth = configurations({ it == ImageFormat.DEPTH16 }) { 0x20363159 }
    val none = emptyArray<StreamConfigurationDuration>()
    val noConfigurations = emptyArray<StreamConfiguration>()
    return StreamConfigurationMap(colour, none, none, depth, none, none, noConfigurations, none, none,
      noConfigurations, none, none, noConfigurations, none, none, null, null, false)
  }
}
