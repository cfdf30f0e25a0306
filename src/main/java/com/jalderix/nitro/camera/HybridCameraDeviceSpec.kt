/*
 * Describes one camera device: its identity, hardware traits, value ranges and feature flags,
 * exposed as read-only properties. Query methods check whether a resolution set, an output, a
 * stabilization mode, a frame rate or a whole session configuration can be used with this device.
 * There are no listener members, so unlike the controller and output specs there are no private
 * _cxx bridges. The CxxPart and toString follow the same pattern as the other specs.
 */
package com.jalderix.nitro.camera

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip
import com.facebook.jni.HybridData
import com.jalderix.nitro.core.HybridObject
import dalvik.annotation.optimization.FastNative

/**
 * Represents a Camera device and its capabilities.
 *
 * Use [supportsOutput], [supportsFPS] and [isSessionConfigSupported] to check
 * whether a given configuration can be used with this [HybridCameraDeviceSpec].
 */
@Suppress("ClassName")
@DoNotStrip
@Keep
abstract class HybridCameraDeviceSpec: HybridObject() {

  // Properties
  @get:DoNotStrip
  @get:Keep
  abstract val id: String
  @get:DoNotStrip
  @get:Keep
  abstract val modelID: String
  @get:DoNotStrip
  @get:Keep
  abstract val manufacturer: String
  @get:DoNotStrip
  @get:Keep
  abstract val localizedName: String
  @get:DoNotStrip
  @get:Keep
  abstract val hasFlash: Boolean
  @get:DoNotStrip
  @get:Keep
  abstract val hasTorch: Boolean
  @get:DoNotStrip
  @get:Keep
  abstract val type: DeviceType
  /**
   * A device can list other HybridCameraDeviceSpec objects here, so a device graph can nest.
   */
  @get:DoNotStrip
  @get:Keep
  abstract val physicalDevices: Array<HybridCameraDeviceSpec>
  /**
   * Only focalLength is nullable among the lens values, so callers must allow for a missing focal
   * length, while lensAperture always yields a Double.
   */
  @get:DoNotStrip
  @get:Keep
  abstract val focalLength: Double?
  @get:DoNotStrip
  @get:Keep
  abstract val lensAperture: Double
  /**
   * This is a primitive DoubleArray of factors rather than an Array<Double>.
   */
  @get:DoNotStrip
  @get:Keep
  abstract val zoomLensSwitchFactors: DoubleArray
  /**
   * These are the device-level zoom bounds; HybridCameraControllerSpec has its own minZoom and
   * maxZoom.
   */
  @get:DoNotStrip
  @get:Keep
  abstract val minZoom: Double
  @get:DoNotStrip
  @get:Keep
  abstract val maxZoom: Double
  /**
   * These are the exposure-bias bounds, relevant to HybridCameraControllerSpec.setExposureBias;
   * supportsExposureBias is the separate capability flag.
   */
  @get:DoNotStrip
  @get:Keep
  abstract val minExposureBias: Double
  @get:DoNotStrip
  @get:Keep
  abstract val maxExposureBias: Double
  /**
   * These are the torch-strength bounds, relevant to
   * HybridCameraControllerSpec.enableTorchWithStrength, alongside supportsTorchStrength and
   * hasTorch.
   */
  @get:DoNotStrip
  @get:Keep
  abstract val minTorchStrength: Double
  @get:DoNotStrip
  @get:Keep
  abstract val maxTorchStrength: Double
  @get:DoNotStrip
  @get:Keep
  abstract val maxWhiteBalanceGain: Double
  @get:DoNotStrip
  @get:Keep
  abstract val mediaTypes: Array<MediaType>
  @get:DoNotStrip
  @get:Keep
  abstract val position: CameraPosition
  /**
   * This lists ranges, while supportsFPS below checks a single Double value.
   */
  @get:DoNotStrip
  @get:Keep
  abstract val supportedFPSRanges: Array<Range>
  @get:DoNotStrip
  @get:Keep
  abstract val supportedVideoDynamicRanges: Array<DynamicRange>
  @get:DoNotStrip
  @get:Keep
  abstract val supportedPixelFormats: Array<PixelFormat>
  /**
   * The property is nullable, so many devices can report no companion camera.
   */
  @get:DoNotStrip
  @get:Keep
  abstract val companionDeskViewCamera: HybridCameraDeviceSpec?
  @get:DoNotStrip
  @get:Keep
  abstract val supportsFocusMetering: Boolean
  /**
   * The supports* flags are independent Booleans; none is derived from another in this class.
   */
  @get:DoNotStrip
  @get:Keep
  abstract val supportsExposureMetering: Boolean
  @get:DoNotStrip
  @get:Keep
  abstract val supportsWhiteBalanceMetering: Boolean
  @get:DoNotStrip
  @get:Keep
  abstract val supportsFocusLocking: Boolean
  @get:DoNotStrip
  @get:Keep
  abstract val supportsExposureLocking: Boolean
  @get:DoNotStrip
  @get:Keep
  abstract val supportsWhiteBalanceLocking: Boolean
  @get:DoNotStrip
  @get:Keep
  abstract val supportsExposureBias: Boolean
  @get:DoNotStrip
  @get:Keep
  abstract val supportsTorchStrength: Boolean
  @get:DoNotStrip
  @get:Keep
  abstract val supportsSmoothAutoFocus: Boolean
  @get:DoNotStrip
  @get:Keep
  abstract val supportsDistortionCorrection: Boolean
  @get:DoNotStrip
  @get:Keep
  abstract val supportsLowLightBoost: Boolean
  @get:DoNotStrip
  @get:Keep
  abstract val supportsPhotoHDR: Boolean
  @get:DoNotStrip
  @get:Keep
  abstract val supportsPreviewImage: Boolean
  @get:DoNotStrip
  @get:Keep
  abstract val supportsSpeedQualityPrioritization: Boolean
  /**
   * isContinuityCamera and isVirtualDevice are separate flags from type and physicalDevices.
   */
  @get:DoNotStrip
  @get:Keep
  abstract val isContinuityCamera: Boolean
  @get:DoNotStrip
  @get:Keep
  abstract val isVirtualDevice: Boolean

  // Methods
  @DoNotStrip
  @Keep
  abstract fun getSupportedResolutions(outputStreamType: OutputStreamType): Array<Size>
  /**
   * This takes an output object as built by HybridCameraFactorySpec, not its options.
   */
  @DoNotStrip
  @Keep
  abstract fun supportsOutput(output: HybridCameraOutputSpec): Boolean
  @DoNotStrip
  @Keep
  abstract fun supportsVideoStabilizationMode(videoStabilizationMode: TargetStabilizationMode): Boolean
  @DoNotStrip
  @Keep
  abstract fun supportsPreviewStabilizationMode(previewStabilizationMode: TargetStabilizationMode): Boolean
  @DoNotStrip
  @Keep
  abstract fun supportsFPS(fps: Double): Boolean
  /**
   * The argument is a HybridCameraSessionConfigSpec, the type that
   * HybridCameraFactorySpec.resolveConstraints resolves to.
   */
  @DoNotStrip
  @Keep
  abstract fun isSessionConfigSupported(config: HybridCameraSessionConfigSpec): Boolean

  @DoNotStrip
  @Keep
  protected open class CxxPart(javaPart: HybridCameraDeviceSpec): HybridObject.CxxPart(javaPart) {
    @FastNative
    protected external override fun initHybrid(): HybridData
  }

  companion object {

    protected const val TAG = "HybridCameraDeviceSpec"
  }

  override fun toString(): String {

    return "[HybridObject CameraDevice]"
  }

  /**
   * Each call builds a new CxxPart bound to this device.
   */
  override fun createCxxPart(): CxxPart {

    return CxxPart(this)
  }
}
