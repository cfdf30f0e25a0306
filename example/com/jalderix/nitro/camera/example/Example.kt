package com.jalderix.nitro.camera.example

import android.Manifest
import android.app.Activity
import android.graphics.ImageFormat
import android.hardware.camera2.CameraExtensionCharacteristics
import android.hardware.camera2.CameraMetadata
import android.hardware.camera2.params.DynamicRangeProfiles
import android.util.Size
import android.util.SizeF
import com.jalderix.nitro.camera.HybridCameraDeviceFactorySpec
import com.jalderix.nitro.camera.HybridCameraDeviceSpec
import com.jalderix.nitro.camera.HybridCameraFactory
import com.jalderix.nitro.camera.OutputStreamType
import com.jalderix.nitro.camera.TargetCameraPosition
import com.jalderix.nitro.camera.TargetStabilizationMode
import com.jalderix.nitro.core.HostContext
import com.jalderix.nitro.core.Promise
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import standin.camera.StandInCamera
import standin.camera.StandInCameras

/**
 * The start: does the host's part (context, Activity, a user who answers the permission dialog),
 * creates the factory as the host's registry does and calls each job as the bridge does for JS.
 */
@RunWith(RobolectricTestRunner::class)
class Example {
  private val app = RuntimeEnvironment.getApplication()
  private val activity = Robolectric.buildActivity(Activity::class.java).setup()

  private fun <T> await(promise: Promise<T>): Any? {
    var outcome: Any? = "pending"
    promise.then { outcome = it }.catch { outcome = "rejected: ${it.message}" }
    ShadowLooper.idleMainLooper()
    return outcome
  }

  /** The user answers the system dialog: it pauses the Activity and resumes it when closed. */
  private fun answer(permission: String, allow: Boolean) {
    println("  dialog asks for ${shadowOf(activity.get()).lastRequestedPermission?.requestedPermissions?.toList()}; user taps ${if (allow) "allow" else "deny"}")
    if (allow) shadowOf(app).grantPermissions(permission) else shadowOf(app).denyPermissions(permission)
    activity.pause().resume()
  }

  private fun describe(device: HybridCameraDeviceSpec) = with(device) {
    println("[$id] $localizedName: $manufacturer $modelID, $type at $position, physical ${physicalDevices.map { it.id }}")
    println("  flash $hasFlash, torch $hasTorch ($minTorchStrength..$maxTorchStrength, strength ${supportsTorchStrength}), " +
      "focal $focalLength mm, f/$lensAperture, zoom $minZoom..$maxZoom, lens switches ${zoomLensSwitchFactors.toList()}")
    println("  exposure bias $minExposureBias..$maxExposureBias (${supportsExposureBias}), max WB gain $maxWhiteBalanceGain, " +
      "media ${mediaTypes.toList()}, FPS ${supportedFPSRanges.map { "${it.min}-${it.max}" }}, " +
      "dynamic ranges ${supportedVideoDynamicRanges.toList()}, pixel formats ${supportedPixelFormats.toList()}")
    println("  metering focus/exposure/WB $supportsFocusMetering/$supportsExposureMetering/$supportsWhiteBalanceMetering, " +
      "locking $supportsFocusLocking/$supportsExposureLocking/$supportsWhiteBalanceLocking, smooth AF $supportsSmoothAutoFocus, " +
      "distortion correction $supportsDistortionCorrection, low light $supportsLowLightBoost, photo HDR $supportsPhotoHDR, " +
      "preview image $supportsPreviewImage, speed priority $supportsSpeedQualityPrioritization, continuity $isContinuityCamera, " +
      "virtual $isVirtualDevice, desk view ${companionDeskViewCamera?.id}")
    println("  resolutions " + OutputStreamType.entries.joinToString { type ->
      "$type ${getSupportedResolutions(type).map { "${it.width.toInt()}x${it.height.toInt()}" }}" })
    println("  stabilization video/preview STANDARD ${supportsVideoStabilizationMode(TargetStabilizationMode.STANDARD)}/" +
      "${supportsPreviewStabilizationMode(TargetStabilizationMode.STANDARD)}, 60 FPS ${supportsFPS(60.0)}, 24 FPS ${supportsFPS(24.0)}")
  }

  private fun discovery(factory: HybridCameraFactory) {
    println("== Device discovery and capabilities")
    val wide = StandInCamera("2", focalLengths = floatArrayOf(4.3f), zoomRange = android.util.Range(1f, 4f))
    val tele = StandInCamera("3", focalLengths = floatArrayOf(12.9f), zoomRange = android.util.Range(1f, 2f))
    StandInCameras.install(
      StandInCamera("0", hasFlash = true, torchStrengthLevels = 5, zoomRange = android.util.Range(1f, 10f),
        capabilities = intArrayOf(CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_BACKWARD_COMPATIBLE,
          CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_LOGICAL_MULTI_CAMERA, CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_DEPTH_OUTPUT),
        outputSizes = mapOf(ImageFormat.JPEG to listOf(Size(4032, 3024)), ImageFormat.YUV_420_888 to listOf(Size(1920, 1080)),
          ImageFormat.PRIVATE to listOf(Size(3840, 2160), Size(1920, 1080)), ImageFormat.DEPTH16 to listOf(Size(320, 240))),
        fpsRanges = listOf(android.util.Range(15, 30), android.util.Range(60, 60)), physicalCameras = listOf(wide, tele),
        stabilizationModes = intArrayOf(0, 1, 2), sceneModes = intArrayOf(CameraMetadata.CONTROL_SCENE_MODE_HDR),
        dynamicRangeProfiles = longArrayOf(DynamicRangeProfiles.HLG10),
        extensions = mapOf(CameraExtensionCharacteristics.EXTENSION_HDR to true, CameraExtensionCharacteristics.EXTENSION_NIGHT to false)),
      StandInCamera("1", facing = CameraMetadata.LENS_FACING_FRONT, focalLengths = floatArrayOf(3.6f), sensorSize = SizeF(4.8f, 3.6f),
        minimumFocusDistance = 0f, maxFaceCount = 5, exposureBiasRange = android.util.Range(-6, 6), exposureBiasStep = android.util.Rational(1, 3)),
    )
    StandInCameras.concurrentCameraIds = setOf(setOf("0", "1"))
    val devices = await(factory.createDeviceFactory()) as HybridCameraDeviceFactorySpec
    devices.cameraDevices.forEach(::describe)
    println("multi-cam combinations ${devices.supportedMultiCamDeviceCombinations.map { c -> c.map { it.id } }}, factory supports multi-cam ${factory.supportsMultiCamSessions}")
    println("default back ${devices.getDefaultCamera(TargetCameraPosition.BACK)?.id}, front ${devices.getDefaultCamera(TargetCameraPosition.FRONT)?.id}, " +
      "external ${devices.getDefaultCamera(TargetCameraPosition.EXTERNAL)?.id}; id 1 -> ${devices.getCameraForId("1")?.localizedName}, id 42 -> ${devices.getCameraForId("42")}")
    devices.userPreferredCamera = devices.getCameraForId("1")
    println("user-preferred camera ${devices.userPreferredCamera?.id}")
    val subscription = devices.addOnCameraDevicesChangedListener { cameras -> println("  devices changed: ${cameras.map { it.id }}") }
    println("plugging in USB camera 4, then unplugging it")
    StandInCameras.install(StandInCamera("4", facing = CameraMetadata.LENS_FACING_EXTERNAL))
    ShadowLooper.idleMainLooper()
    StandInCameras.remove("4")
    ShadowLooper.idleMainLooper()
    subscription.remove()
    println("listener removed; plugging in camera 5")
    StandInCameras.install(StandInCamera("5", facing = CameraMetadata.LENS_FACING_EXTERNAL))
    ShadowLooper.idleMainLooper()
    StandInCameras.remove("5")
    val extensions = await(devices.getSupportedExtensions(devices.getCameraForId("0")!!)) as Array<*>
    println("extensions of 0: ${extensions.map { (it as com.jalderix.nitro.camera.HybridCameraExtensionSpec).let { e -> "${e.type} (frame streaming ${e.supportsFrameStreaming})" } }}")
  }

  @Test
  fun run() {
    HostContext.applicationContext = app
    HostContext.currentActivity = activity.get()
    val factory = HybridCameraFactory()

    println("== Permissions")
    println("camera: ${factory.cameraPermissionStatus}, microphone: ${factory.microphonePermissionStatus}")
    var request = factory.requestCameraPermission()
    answer(Manifest.permission.CAMERA, allow = false)
    println("requestCameraPermission -> ${await(request)}; camera: ${factory.cameraPermissionStatus}")
    request = factory.requestCameraPermission()
    answer(Manifest.permission.CAMERA, allow = true)
    println("requestCameraPermission -> ${await(request)}; camera: ${factory.cameraPermissionStatus}")
    println("requestMicrophonePermission, denied before -> ${await(factory.requestMicrophonePermission().also { answer(Manifest.permission.RECORD_AUDIO, allow = false) })}")
    discovery(factory)
  }
}
