/*
 * Represents one camera extension through its CameraExtensionType and a flag saying whether it
 * supports frame streaming; instances come from
 * HybridCameraDeviceFactorySpec.getSupportedExtensions.
 */
package com.jalderix.nitro.camera

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip
import com.facebook.jni.HybridData
import com.jalderix.nitro.core.HybridObject
import dalvik.annotation.optimization.FastNative

/**
 * Represents a Camera Extension of a given [type].
 */
@Suppress("ClassName")
@DoNotStrip
@Keep
abstract class HybridCameraExtensionSpec: HybridObject() {

  // Properties
  @get:DoNotStrip
  @get:Keep
  abstract val type: CameraExtensionType
  /**
   * This flag is read-only and independent of type.
   */
  @get:DoNotStrip
  @get:Keep
  abstract val supportsFrameStreaming: Boolean

  @DoNotStrip
  @Keep
  protected open class CxxPart(javaPart: HybridCameraExtensionSpec): HybridObject.CxxPart(javaPart) {
    @FastNative
    protected external override fun initHybrid(): HybridData
  }

  companion object {

    protected const val TAG = "HybridCameraExtensionSpec"
  }

  override fun toString(): String {

    return "[HybridObject CameraExtension]"
  }

  /**
   * Like the other specs, this returns a new CxxPart wrapping this object on each call.
   */
  override fun createCxxPart(): CxxPart {

    return CxxPart(this)
  }
}
