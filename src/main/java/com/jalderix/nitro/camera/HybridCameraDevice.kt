/*
 * Answers capability questions about one Camera2 camera by reading its CameraCharacteristics,
 * which are loaded once when the object is built. Most properties are computed from those
 * characteristics on each read, with null keys replaced by neutral defaults. Some properties build
 * on others: type uses position and focalLength, and supportsExposureBias uses the bias range.
 * getSupportedResolutions feeds nearestResolution, supportsOutput and isSessionConfigSupported,
 * and outputs such as the depth output use it to size their readers. The companion maps Camera2
 * constants to the library's enums.
 */
package com.jalderix.nitro.camera

import android.graphics.ImageFormat
import android.hardware.camera2.*
import android.hardware.camera2.params.DynamicRangeProfiles
import android.media.MediaRecorder
import android.os.Build
import kotlin.math.hypot

class HybridCameraDevice(private val manager: CameraManager, override val id: String): HybridCameraDeviceSpec() {
  val characteristics: CameraCharacteristics = manager.getCameraCharacteristics(id)

  private fun <T> get(key: CameraCharacteristics.Key<T>): T? = characteristics.get(key)
  private fun has(key: CameraCharacteristics.Key<IntArray>, value: Int) = get(key)?.contains(value) == true
  private fun hasCapability(capability: Int) = has(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES, capability)
  /**
   * Null when the camera has no stream configuration map, and every resolution query then returns
   * no sizes.
   */
  private val streams get() = get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)

  override val modelID: String get() = Build.MODEL
  override val manufacturer: String get() = Build.MANUFACTURER
  override val localizedName: String
    get() = "${position.name.lowercase().replaceFirstChar { it.uppercase() }} camera $id"
  override val hasFlash: Boolean get() = get(CameraCharacteristics.FLASH_INFO_AVAILABLE) == true
  override val hasTorch: Boolean get() = hasFlash
  override val type: DeviceType
    get() {
      // Checked first, so a logical multi-camera is reported as MULTI_CAMERA even if it is
      // external or lacks other capabilities.
      if (hasCapability(CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_LOGICAL_MULTI_CAMERA)) return DeviceType.MULTI_CAMERA
      if (position == CameraPosition.EXTERNAL) return DeviceType.EXTERNAL
      // Any camera without the backward-compatible capability is reported as TRUE_DEPTH, whatever
      // its lens.
      if (!hasCapability(CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_BACKWARD_COMPATIBLE)) return DeviceType.TRUE_DEPTH
      val sensor = get(CameraCharacteristics.SENSOR_INFO_PHYSICAL_SIZE)
      val focal = focalLength
      if (sensor == null || focal == null) return DeviceType.UNKNOWN
      // Scales the focal length to a full-frame diagonal. Example: 4.38 mm on a 5.6 × 4.2 mm
      // sensor (diagonal 7.0) gives 4.38 × 43.27 / 7.0 ≈ 27.1, so WIDE_ANGLE.
      val equivalentFocalLength = focal * FULL_FRAME_DIAGONAL / hypot(sensor.width, sensor.height)
      return when {
        equivalentFocalLength < 20 -> DeviceType.ULTRA_WIDE_ANGLE
        equivalentFocalLength >= 50 -> DeviceType.TELEPHOTO
        else -> DeviceType.WIDE_ANGLE
      }
    }
  override val physicalDevices: Array<HybridCameraDeviceSpec>
    get() = characteristics.physicalCameraIds.map { HybridCameraDevice(manager, it) }.toTypedArray()
  override val focalLength: Double?
    get() = get(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS)?.firstOrNull()?.toDouble()
  override val lensAperture: Double
    get() = get(CameraCharacteristics.LENS_INFO_AVAILABLE_APERTURES)?.firstOrNull()?.toDouble() ?: 0.0
  /**
   * The zoom factors at which a logical camera moves on to its next longer lens.
   */
  override val zoomLensSwitchFactors: DoubleArray
    get() {
      val focalLengths = physicalDevices.mapNotNull { it.focalLength }.sorted()
      // Drops the shortest lens and divides each longer one by this camera's focal length.
      // Physical lenses of 2.2, 4.4 and 13.2 mm on a 4.4 mm logical camera give [1.0, 3.0]. The
      // non-null assertion is reached only when at least two physical lenses report a focal
      // length.
      return focalLengths.drop(1).map { it / focalLength!! }.toDoubleArray()
    }
  override val minZoom: Double get() = get(CameraCharacteristics.CONTROL_ZOOM_RATIO_RANGE)?.lower?.toDouble() ?: 1.0
  override val maxZoom: Double
    get() = get(CameraCharacteristics.CONTROL_ZOOM_RATIO_RANGE)?.upper?.toDouble()
      ?: get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM)?.toDouble() ?: 1.0
  private val exposureBiasStep: Double get() = get(CameraCharacteristics.CONTROL_AE_COMPENSATION_STEP)?.toDouble() ?: 0.0
  override val minExposureBias: Double
    get() = (get(CameraCharacteristics.CONTROL_AE_COMPENSATION_RANGE)?.lower ?: 0) * exposureBiasStep
  override val maxExposureBias: Double
    get() = (get(CameraCharacteristics.CONTROL_AE_COMPENSATION_RANGE)?.upper ?: 0) * exposureBiasStep
  override val minTorchStrength: Double get() = if (hasTorch) 1.0 else 0.0
  override val maxTorchStrength: Double
    get() = if (hasTorch) (get(CameraCharacteristics.FLASH_TORCH_STRENGTH_MAX_LEVEL) ?: 1).toDouble() else 0.0
  /**
   * Camera2 puts no upper limit on colour-correction gains.
   */
  override val maxWhiteBalanceGain: Double get() = Float.MAX_VALUE.toDouble()
  override val mediaTypes: Array<MediaType>
    get() = listOfNotNull(
      MediaType.VIDEO,
      MediaType.DEPTH.takeIf { hasCapability(CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_DEPTH_OUTPUT) },
      MediaType.METADATA.takeIf { (get(CameraCharacteristics.STATISTICS_INFO_MAX_FACE_COUNT) ?: 0) > 0 },
    ).toTypedArray()
  override val position: CameraPosition
    get() = when (get(CameraCharacteristics.LENS_FACING)) {
      CameraMetadata.LENS_FACING_FRONT -> CameraPosition.FRONT
      CameraMetadata.LENS_FACING_BACK -> CameraPosition.BACK
      CameraMetadata.LENS_FACING_EXTERNAL -> CameraPosition.EXTERNAL
      else -> CameraPosition.UNSPECIFIED
    }
  override val supportedFPSRanges: Array<Range>
    get() = get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES).orEmpty()
      .map { Range(it.lower.toDouble(), it.upper.toDouble()) }.toTypedArray()
  override val supportedVideoDynamicRanges: Array<DynamicRange>
    get() {
      val profiles = get(CameraCharacteristics.REQUEST_AVAILABLE_DYNAMIC_RANGE_PROFILES)?.supportedProfiles.orEmpty()
      return DynamicRange.entries.filter { range ->
        range == DynamicRange.SDR || profiles.any { dynamicRangeOf(it) == range }
      }.toTypedArray()
    }
  override val supportedPixelFormats: Array<PixelFormat>
    get() = (streams?.outputFormats ?: IntArray(0)).toList().mapNotNull { pixelFormatOf(it) }.distinct().toTypedArray()
  override val companionDeskViewCamera: HybridCameraDeviceSpec? get() = null
  override val supportsFocusMetering: Boolean get() = (get(CameraCharacteristics.CONTROL_MAX_REGIONS_AF) ?: 0) > 0
  override val supportsExposureMetering: Boolean get() = (get(CameraCharacteristics.CONTROL_MAX_REGIONS_AE) ?: 0) > 0
  override val supportsWhiteBalanceMetering: Boolean get() = (get(CameraCharacteristics.CONTROL_MAX_REGIONS_AWB) ?: 0) > 0
  override val supportsFocusLocking: Boolean
    get() = (get(CameraCharacteristics.LENS_INFO_MINIMUM_FOCUS_DISTANCE) ?: 0f) > 0f
  override val supportsExposureLocking: Boolean get() = get(CameraCharacteristics.CONTROL_AE_LOCK_AVAILABLE) == true
  override val supportsWhiteBalanceLocking: Boolean get() = get(CameraCharacteristics.CONTROL_AWB_LOCK_AVAILABLE) == true
  override val supportsExposureBias: Boolean get() = minExposureBias != maxExposureBias
  override val supportsTorchStrength: Boolean get() = maxTorchStrength > 1.0
  override val supportsSmoothAutoFocus: Boolean
    get() = has(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES, CameraMetadata.CONTROL_AF_MODE_CONTINUOUS_VIDEO)
  override val supportsDistortionCorrection: Boolean
    get() = has(CameraCharacteristics.DISTORTION_CORRECTION_AVAILABLE_MODES, CameraMetadata.DISTORTION_CORRECTION_MODE_FAST)
  override val supportsLowLightBoost: Boolean
    get() = has(CameraCharacteristics.CONTROL_AE_AVAILABLE_MODES, CameraMetadata.CONTROL_AE_MODE_ON_LOW_LIGHT_BOOST_BRIGHTNESS_PRIORITY)
  override val supportsPhotoHDR: Boolean
    get() = has(CameraCharacteristics.CONTROL_AVAILABLE_SCENE_MODES, CameraMetadata.CONTROL_SCENE_MODE_HDR)
  override val supportsPreviewImage: Boolean get() = true
  override val supportsSpeedQualityPrioritization: Boolean get() = false
  override val isContinuityCamera: Boolean get() = false
  override val isVirtualDevice: Boolean get() = type == DeviceType.MULTI_CAMERA

  override fun getSupportedResolutions(outputStreamType: OutputStreamType): Array<Size> {
    val map = streams ?: return emptyArray()
    val sizes = when (outputStreamType) {
      OutputStreamType.PHOTO -> map.getOutputSizes(ImageFormat.JPEG)
      OutputStreamType.VIDEO -> map.getOutputSizes(MediaRecorder::class.java)
      OutputStreamType.STREAM -> map.getOutputSizes(ImageFormat.YUV_420_888)
      OutputStreamType.DEPTH -> map.getOutputSizes(ImageFormat.DEPTH16)
    }
    return sizes.orEmpty().map { Size(it.width.toDouble(), it.height.toDouble()) }.toTypedArray()
  }

  /** The clockwise degrees that turn the image upright, by Android's rule for JPEG and video orientation. */
  fun rotationFor(orientation: CameraOrientation): Int = Math.floorMod((get(CameraCharacteristics.SENSOR_ORIENTATION) ?: 0) +
    (if (position == CameraPosition.FRONT) 90 else -90) * orientation.ordinal, 360)

  /** The fractions of the sensor's width and height that a stream of this size shows, cropped from its centre. */
  fun cropOf(size: Size): Pair<Double, Double> {
    // Requires the active array size; a camera that does not report it throws here.
    val area = get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE)!!
    // Compares the stream's aspect ratio to the sensor's. 1920 × 1080 on a 4000 × 3000 sensor
    // gives 1.333, so the result is (1.0, 0.75).
    val ratio = size.width * area.height() / (size.height * area.width())
    return minOf(ratio, 1.0) to minOf(1 / ratio, 1.0)
  }

  /**
   * Picks the size whose pixel count is closest, with ties going to the earlier size, and returns
   * the target itself when the stream has no sizes. For a 1280 × 720 target (921600), 640 × 480
   * differs by 614400 and 1920 × 1080 by 1152000, so 640 × 480 wins.
   */
  fun nearestResolution(outputStreamType: OutputStreamType, target: Size): Size =
    getSupportedResolutions(outputStreamType).minByOrNull { Math.abs(it.width * it.height - target.width * target.height) } ?: target

  /** An output needs sizes for its stream; faces need face detection. */
  override fun supportsOutput(output: HybridCameraOutputSpec): Boolean = getSupportedResolutions(when (output) {
    is HybridCameraPhotoOutput -> OutputStreamType.PHOTO
    is HybridCameraDepthFrameOutput -> OutputStreamType.DEPTH
    is HybridCameraFrameOutput, is HybridCameraObjectOutput -> OutputStreamType.STREAM
    else -> OutputStreamType.VIDEO
  }).isNotEmpty() && (output !is HybridCameraObjectOutput || !output.scansFaces || MediaType.METADATA in mediaTypes)

  override fun supportsVideoStabilizationMode(videoStabilizationMode: TargetStabilizationMode): Boolean =
    videoStabilizationMode == TargetStabilizationMode.OFF ||
      has(CameraCharacteristics.CONTROL_AVAILABLE_VIDEO_STABILIZATION_MODES, CameraMetadata.CONTROL_VIDEO_STABILIZATION_MODE_ON)

  override fun supportsPreviewStabilizationMode(previewStabilizationMode: TargetStabilizationMode): Boolean =
    previewStabilizationMode == TargetStabilizationMode.OFF ||
      has(CameraCharacteristics.CONTROL_AVAILABLE_VIDEO_STABILIZATION_MODES, CameraMetadata.CONTROL_VIDEO_STABILIZATION_MODE_PREVIEW_STABILIZATION)

  /**
   * Both ends of each range are inclusive.
   */
  override fun supportsFPS(fps: Double): Boolean = supportedFPSRanges.any { fps >= it.min && fps <= it.max }

  val supportsBinning: Boolean
    get() = hasCapability(CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_ULTRA_HIGH_RESOLUTION_SENSOR)

  override fun isSessionConfigSupported(config: HybridCameraSessionConfigSpec): Boolean =
    (config.selectedFPS?.let(::supportsFPS) ?: true) &&
      config.nativePixelFormat in supportedPixelFormats &&
      config.selectedVideoDynamicRange in supportedVideoDynamicRanges &&
      supportsVideoStabilizationMode(config.selectedVideoStabilizationMode) &&
      supportsPreviewStabilizationMode(config.selectedPreviewStabilizationMode) &&
      (config.selectedVideoStabilizationMode == TargetStabilizationMode.OFF ||
        config.selectedPreviewStabilizationMode == TargetStabilizationMode.OFF) &&
      (!config.isPhotoHDREnabled || supportsPhotoHDR) &&
      (!config.isBinned || supportsBinning)

  companion object {
    private const val FULL_FRAME_DIAGONAL = 43.27

    fun dynamicRangeOf(profile: Long): DynamicRange? = when (profile) {
      DynamicRangeProfiles.STANDARD -> DynamicRange.SDR
      DynamicRangeProfiles.HLG10 -> DynamicRange.HLG
      DynamicRangeProfiles.HDR10, DynamicRangeProfiles.HDR10_PLUS -> DynamicRange.HDR_10
      else -> if (profile >= DynamicRangeProfiles.DOLBY_VISION_10B_HDR_REF) DynamicRange.DOLBY_VISION else null
    }

    fun pixelFormatOf(format: Int): PixelFormat? = when (format) {
      ImageFormat.YUV_420_888 -> PixelFormat.YUV_420_8_BIT
      ImageFormat.PRIVATE -> PixelFormat.PRIVATE
      ImageFormat.FLEX_RGBA_8888, android.graphics.PixelFormat.RGBA_8888 -> PixelFormat.RGB_BGRA_32_BIT
      else -> null
    }
  }
}
