/*
 * Declares the root factory: from it, callers obtain device factories and camera sessions, create
 * each kind of output, and build helpers such as orientation managers, metering points and gesture
 * controllers. It also resolves constraints into a session configuration and reports or requests
 * camera and microphone permissions. Device-factory creation, session creation, constraint
 * resolution and permission requests return Promises. Every other creator returns its object
 * directly. The class holds no state of its own beyond its CxxPart.
 */
package com.jalderix.nitro.camera

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip
import com.facebook.jni.HybridData
import com.jalderix.nitro.core.HybridObject
import com.jalderix.nitro.core.Promise
import dalvik.annotation.optimization.FastNative

/**
 * Represents the main entry-point for initializing a new Camera Session, creating new Outputs,
 * and performing device discovery to e.g. obtain or listen to the available Camera Devices
 * on the system.
 */
@Suppress("ClassName")
@DoNotStrip
@Keep
abstract class HybridCameraFactorySpec: HybridObject() {

  // Properties
  @get:DoNotStrip
  @get:Keep
  abstract val supportsMultiCamSessions: Boolean
  /**
   * These are read-only status values; the request methods below return only a Promise<Boolean>
   * and do not themselves update these properties.
   */
  @get:DoNotStrip
  @get:Keep
  abstract val cameraPermissionStatus: PermissionStatus
  @get:DoNotStrip
  @get:Keep
  abstract val microphonePermissionStatus: PermissionStatus

  // Methods
  @DoNotStrip
  @Keep
  abstract fun resolveConstraints(device: HybridCameraDeviceSpec, outputConfigurations: Array<CameraOutputConfiguration>, constraints: Array<Constraint>, requiresMultiCam: Boolean?): Promise<HybridCameraSessionConfigSpec>
  /**
   * This is asynchronous, unlike the output creators below, which return their objects
   * synchronously.
   */
  @DoNotStrip
  @Keep
  abstract fun createDeviceFactory(): Promise<HybridCameraDeviceFactorySpec>
  /**
   * The enableMultiCam argument relates to supportsMultiCamSessions above.
   */
  @DoNotStrip
  @Keep
  abstract fun createCameraSession(enableMultiCam: Boolean): Promise<HybridCameraSessionSpec>
  @DoNotStrip
  @Keep
  abstract fun createOrientationManager(orientationSource: OrientationSource): HybridOrientationManagerSpec
  @DoNotStrip
  @Keep
  abstract fun createDepthFrameOutput(options: DepthFrameOutputOptions): HybridCameraDepthFrameOutputSpec
  @DoNotStrip
  @Keep
  abstract fun createFrameOutput(options: FrameOutputOptions): HybridCameraFrameOutputSpec
  @DoNotStrip
  @Keep
  abstract fun createFrameRenderer(): HybridFrameRendererSpec
  @DoNotStrip
  @Keep
  abstract fun createObjectOutput(options: ObjectOutputOptions): HybridCameraObjectOutputSpec
  /**
   * This takes outputs that were already created, such as those from the create*Output methods, as
   * one array.
   */
  @DoNotStrip
  @Keep
  abstract fun createOutputSynchronizer(outputs: Array<HybridCameraOutputSpec>): HybridCameraOutputSynchronizerSpec
  @DoNotStrip
  @Keep
  abstract fun createPhotoOutput(options: PhotoOutputOptions): HybridCameraPhotoOutputSpec
  @DoNotStrip
  @Keep
  abstract fun createPreviewOutput(): HybridCameraPreviewOutputSpec
  @DoNotStrip
  @Keep
  abstract fun createVideoOutput(options: VideoOutputOptions): HybridCameraVideoOutputSpec
  /**
   * The size parameter is nullable and may be omitted; the result is the HybridMeteringPointSpec
   * type that HybridCameraControllerSpec.focusTo accepts.
   */
  @DoNotStrip
  @Keep
  abstract fun createNormalizedMeteringPoint(x: Double, y: Double, size: Double?): HybridMeteringPointSpec
  @DoNotStrip
  @Keep
  abstract fun createZoomGestureController(): HybridZoomGestureControllerSpec
  @DoNotStrip
  @Keep
  abstract fun createTapToFocusGestureController(): HybridTapToFocusGestureControllerSpec
  /**
   * The Promise resolves to a Boolean rather than a PermissionStatus value.
   */
  @DoNotStrip
  @Keep
  abstract fun requestCameraPermission(): Promise<Boolean>
  @DoNotStrip
  @Keep
  abstract fun requestMicrophonePermission(): Promise<Boolean>

  @DoNotStrip
  @Keep
  protected open class CxxPart(javaPart: HybridCameraFactorySpec): HybridObject.CxxPart(javaPart) {
    @FastNative
    protected external override fun initHybrid(): HybridData
  }

  companion object {

    protected const val TAG = "HybridCameraFactorySpec"
  }

  override fun toString(): String {

    return "[HybridObject CameraFactory]"
  }

  /**
   * Each call returns a new CxxPart bound to this factory.
   */
  override fun createCxxPart(): CxxPart {

    return CxxPart(this)
  }
}
