/*
 * Declares the factory that lists camera devices, picks a default device for a position, looks up
 * a device by id, and reports which devices can be combined for multi-camera use. Lookups return
 * nullable devices, and extension discovery is asynchronous through a Promise. Device-list changes
 * are delivered to a Kotlin listener, and the private kept bridge forwards the native callback
 * type to it and returns the ListenerSubscription as is.
 */
package com.jalderix.nitro.camera

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip
import com.facebook.jni.HybridData
import com.jalderix.nitro.core.HybridObject
import com.jalderix.nitro.core.Promise
import dalvik.annotation.optimization.FastNative

/**
 * Represents a factory for the list of available [HybridCameraDeviceSpec]s.
 *
 * Use this factory for getting the default camera for a position and
 * listening for changes to the available cameras.
 */
@Suppress("ClassName")
@DoNotStrip
@Keep
abstract class HybridCameraDeviceFactorySpec: HybridObject() {

  // Properties
  @get:DoNotStrip
  @get:Keep
  abstract val cameraDevices: Array<HybridCameraDeviceSpec>
  /**
   * Each inner array is one group of devices listed as a supported multi-camera combination.
   */
  @get:DoNotStrip
  @get:Keep
  abstract val supportedMultiCamDeviceCombinations: Array<Array<HybridCameraDeviceSpec>>
  /**
   * This is the only mutable property in the class, and it is nullable; getter and setter are both
   * annotated so neither accessor is stripped.
   */
  @get:DoNotStrip
  @get:Keep
  @set:DoNotStrip
  @set:Keep
  abstract var userPreferredCamera: HybridCameraDeviceSpec?

  // Methods
  @DoNotStrip
  @Keep
  abstract fun getSupportedExtensions(camera: HybridCameraDeviceSpec): Promise<Array<HybridCameraExtensionSpec>>
  /**
   * The return type is nullable, so callers must handle a position with no matching device;
   * getCameraForId below has the same contract for ids.
   */
  @DoNotStrip
  @Keep
  abstract fun getDefaultCamera(position: TargetCameraPosition): HybridCameraDeviceSpec?
  @DoNotStrip
  @Keep
  abstract fun getCameraForId(id: String): HybridCameraDeviceSpec?
  abstract fun addOnCameraDevicesChangedListener(listener: (cameras: Array<HybridCameraDeviceSpec>) -> Unit): ListenerSubscription

  /**
   * The class is protected and open for extension, and initHybrid is supplied natively.
   */
  @DoNotStrip
  @Keep
  protected open class CxxPart(javaPart: HybridCameraDeviceFactorySpec): HybridObject.CxxPart(javaPart) {
    @FastNative
    protected external override fun initHybrid(): HybridData
  }

  companion object {

    protected const val TAG = "HybridCameraDeviceFactorySpec"
  }

  override fun toString(): String {

    return "[HybridObject CameraDeviceFactory]"
  }

  override fun createCxxPart(): CxxPart {

    return CxxPart(this)
  }

  /**
   * The native vector-of-devices callback type is passed where the Kotlin listener is expected,
   * and the subscription is returned unchanged.
   */
  @DoNotStrip
  @Keep
  private fun addOnCameraDevicesChangedListener_cxx(listener: Func_void_std__vector_std__shared_ptr_HybridCameraDeviceSpec__): ListenerSubscription {
    return this.addOnCameraDevicesChangedListener(listener)
  }
}
