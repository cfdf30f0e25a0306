/*
 * Lists the system's cameras and wraps each id in a new HybridCameraDevice whenever a device list
 * is read, so callers never share device objects. The factory also reports which cameras can run
 * together and which Camera2 extensions a camera offers, and it resolves a camera from a position
 * or an id. It forwards Camera2 availability changes as a fresh device list on the main thread
 * until the returned subscription is cancelled.
 */
package com.jalderix.nitro.camera

import android.graphics.ImageFormat
import android.hardware.camera2.*
import android.os.*
import com.jalderix.nitro.core.Promise

class HybridCameraDeviceFactory(private val manager: CameraManager): HybridCameraDeviceFactorySpec() {
  override val cameraDevices: Array<HybridCameraDeviceSpec>
    get() = manager.cameraIdList.map { HybridCameraDevice(manager, it) }.toTypedArray()
  override val supportedMultiCamDeviceCombinations: Array<Array<HybridCameraDeviceSpec>>
    get() = manager.concurrentCameraIds.map { ids ->
      ids.sorted().map<String, HybridCameraDeviceSpec> { HybridCameraDevice(manager, it) }.toTypedArray()
    }.toTypedArray()
  override var userPreferredCamera: HybridCameraDeviceSpec? = null

  override fun getSupportedExtensions(camera: HybridCameraDeviceSpec): Promise<Array<HybridCameraExtensionSpec>> {
    val extensions = manager.getCameraExtensionCharacteristics(camera.id)
    return Promise.resolved(extensions.supportedExtensions.mapNotNull { extension ->
      val type = EXTENSION_TYPES[extension] ?: return@mapNotNull null
      // The boolean is true only when the extension offers at least one YUV_420_888 output size.
      HybridCameraExtension(type, extensions.getExtensionSupportedSizes(extension, ImageFormat.YUV_420_888).isNotEmpty())
    }.toTypedArray())
  }

  override fun getDefaultCamera(position: TargetCameraPosition): HybridCameraDeviceSpec? =
    cameraDevices.firstOrNull { it.position.name == position.name }

  override fun getCameraForId(id: String): HybridCameraDeviceSpec? =
    if (id in manager.cameraIdList) HybridCameraDevice(manager, id) else null

  override fun addOnCameraDevicesChangedListener(listener: (cameras: Array<HybridCameraDeviceSpec>) -> Unit): ListenerSubscription {
    val callback = object: CameraManager.AvailabilityCallback() {
      // Each change rebuilds the whole list rather than reporting only the changed id.
      override fun onCameraAvailable(cameraId: String) = listener(cameraDevices)
      override fun onCameraUnavailable(cameraId: String) = listener(cameraDevices)
    }
    // Callbacks arrive on the main looper, whatever thread registered the listener.
    manager.registerAvailabilityCallback(callback, Handler(Looper.getMainLooper()))
    return ListenerSubscription { manager.unregisterAvailabilityCallback(callback) }
  }

  private companion object {
    val EXTENSION_TYPES = mapOf(
      CameraExtensionCharacteristics.EXTENSION_AUTOMATIC to CameraExtensionType.AUTO,
      CameraExtensionCharacteristics.EXTENSION_FACE_RETOUCH to CameraExtensionType.FACE_RETOUCH,
      CameraExtensionCharacteristics.EXTENSION_BOKEH to CameraExtensionType.BOKEH,
      CameraExtensionCharacteristics.EXTENSION_HDR to CameraExtensionType.HDR,
      CameraExtensionCharacteristics.EXTENSION_NIGHT to CameraExtensionType.NIGHT,
    )
  }
}
