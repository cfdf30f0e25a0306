/*
 * Acts as the entry point that builds camera sessions, outputs, gesture controllers and metering
 * points, and answers camera and microphone permission queries. Every camera query goes through a
 * CameraManager fetched from the host context each time it is read. A permission request registers
 * lifecycle callbacks on the current Activity and then asks the system, and the promise resolves
 * when that Activity resumes. The permission is then recorded in a shared set, so a later refusal
 * reads as DENIED rather than NOT_DETERMINED. Constraint resolution checks multi-cam eligibility
 * here before handing off to HybridCameraSessionConfig.resolve.
 */
package com.jalderix.nitro.camera

import android.Manifest
import android.app.*
import android.content.pm.PackageManager
import android.hardware.camera2.CameraManager
import android.os.Bundle
import com.jalderix.nitro.core.*

internal const val DEFAULT_METERING_SIZE = 0.1

class HybridCameraFactory: HybridCameraFactorySpec() {
  /**
   * Looked up on every access, so a host context must exist at that moment; the !! throws if the
   * system service is unavailable.
   */
  private val cameraManager: CameraManager
    get() = HostContext.requireContext.getSystemService(CameraManager::class.java)!!

  /**
   * concurrentCameraIds lists the camera id combinations that can stream at once; an empty set
   * means no combination is possible.
   */
  override val supportsMultiCamSessions: Boolean
    get() = cameraManager.concurrentCameraIds.isNotEmpty()
  override val cameraPermissionStatus: PermissionStatus
    get() = permissionStatus(Manifest.permission.CAMERA)
  override val microphonePermissionStatus: PermissionStatus
    get() = permissionStatus(Manifest.permission.RECORD_AUDIO)

  override fun resolveConstraints(device: HybridCameraDeviceSpec, outputConfigurations: Array<CameraOutputConfiguration>, constraints: Array<Constraint>, requiresMultiCam: Boolean?): Promise<HybridCameraSessionConfigSpec> {
    // Only checked when requiresMultiCam is true; null counts as false. The device qualifies if
    // its id appears in at least one concurrent combination.
    if (requiresMultiCam == true && cameraManager.concurrentCameraIds.none { device.id in it }) {
      return Promise.rejected(UnsupportedOperationException("Camera ${device.id} cannot run in a multi-cam session"))
    }
    return try {
      // Only an IllegalArgumentException, which resolve raises through require for an unsupported
      // output, is turned into a rejected promise.
      Promise.resolved(HybridCameraSessionConfig.resolve(device as HybridCameraDevice, outputConfigurations.map { it.output }, constraints))
    } catch (e: IllegalArgumentException) {
      Promise.rejected(e)
    }
  }
  override fun createDeviceFactory(): Promise<HybridCameraDeviceFactorySpec> =
    Promise.resolved(HybridCameraDeviceFactory(cameraManager))
  override fun createCameraSession(enableMultiCam: Boolean): Promise<HybridCameraSessionSpec> =
    if (enableMultiCam && !supportsMultiCamSessions) {
      Promise.rejected(UnsupportedOperationException("This device cannot run several cameras at once"))
    } else {
      Promise.resolved(HybridCameraSession(cameraManager, enableMultiCam))
    }
  override fun createOrientationManager(orientationSource: OrientationSource): HybridOrientationManagerSpec =
    HybridOrientationManager(orientationSource)
  override fun createDepthFrameOutput(options: DepthFrameOutputOptions): HybridCameraDepthFrameOutputSpec = HybridCameraDepthFrameOutput(options)
  override fun createFrameOutput(options: FrameOutputOptions): HybridCameraFrameOutputSpec = HybridCameraFrameOutput(options)
  override fun createFrameRenderer(): HybridFrameRendererSpec = HybridFrameRenderer()
  override fun createObjectOutput(options: ObjectOutputOptions): HybridCameraObjectOutputSpec = HybridCameraObjectOutput(options)
  override fun createOutputSynchronizer(outputs: Array<HybridCameraOutputSpec>): HybridCameraOutputSynchronizerSpec =
    HybridCameraOutputSynchronizer(outputs)
  override fun createPhotoOutput(options: PhotoOutputOptions): HybridCameraPhotoOutputSpec = HybridCameraPhotoOutput(options)
  override fun createPreviewOutput(): HybridCameraPreviewOutputSpec = HybridCameraPreviewOutput()
  override fun createVideoOutput(options: VideoOutputOptions): HybridCameraVideoOutputSpec = HybridCameraVideoOutput(options)
  override fun createNormalizedMeteringPoint(x: Double, y: Double, size: Double?): HybridMeteringPointSpec =
    HybridMeteringPoint(x, y, size ?: DEFAULT_METERING_SIZE)
  override fun createZoomGestureController(): HybridZoomGestureControllerSpec = HybridZoomGestureController()
  override fun createTapToFocusGestureController(): HybridTapToFocusGestureControllerSpec = HybridTapToFocusGestureController()

  override fun requestCameraPermission(): Promise<Boolean> = requestPermission(Manifest.permission.CAMERA)

  override fun requestMicrophonePermission(): Promise<Boolean> = requestPermission(Manifest.permission.RECORD_AUDIO)

  private fun isGranted(permission: String): Boolean =
    HostContext.requireContext.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED

  /**
   * Granted gives AUTHORIZED. A permission asked for earlier in this process and not granted gives
   * DENIED. One never asked for gives NOT_DETERMINED.
   */
  private fun permissionStatus(permission: String): PermissionStatus = when {
    isGranted(permission) -> PermissionStatus.AUTHORIZED
    permission in requestedPermissions -> PermissionStatus.DENIED
    else -> PermissionStatus.NOT_DETERMINED
  }

  /**
   * The system's permission dialog pauses the Activity; it resumes once the user has answered.
   */
  private fun requestPermission(permission: String): Promise<Boolean> {
    // An already granted permission resolves true at once without showing a dialog.
    if (isGranted(permission)) return Promise.resolved(true)
    val activity = HostContext.currentActivity
      ?: return Promise.rejected(IllegalStateException("No Activity to ask for $permission"))
    val promise = Promise<Boolean>()
    // The callback is registered before the request, so the resume that follows the dialog cannot
    // be missed.
    activity.registerActivityLifecycleCallbacks(object: Application.ActivityLifecycleCallbacks {
      override fun onActivityResumed(activity: Activity) {
        // Unregistering on the first resume makes the callback fire once per request.
        activity.unregisterActivityLifecycleCallbacks(this)
        // Recorded only after the user has answered, so permissionStatus can tell a refusal apart
        // from a permission that was never asked for.
        requestedPermissions.add(permission)
        // A refusal resolves false rather than rejecting the promise.
        promise.resolve(isGranted(permission))
      }
      override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
      override fun onActivityStarted(activity: Activity) {}
      override fun onActivityPaused(activity: Activity) {}
      override fun onActivityStopped(activity: Activity) {}
      override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
      override fun onActivityDestroyed(activity: Activity) {}
    })
    activity.requestPermissions(arrayOf(permission), PERMISSION_REQUEST_CODE)
    return promise
  }

  private companion object {
    const val PERMISSION_REQUEST_CODE = 0x4e43
    /**
     * Shared by every factory instance and held only in memory, so it starts empty in each new
     * process.
     */
    val requestedPermissions = mutableSetOf<String>()
  }
}
