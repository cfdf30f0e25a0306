/*
 * Declares an output that delivers video frames from its thread to a Kotlin callback and reports
 * dropped frames with a FrameDroppedReason. It mirrors the depth output, extending
 * HybridCameraOutputSpec and its CxxPart. Nullable callback setters are reached from native code
 * through private kept _cxx bridges that forward the native function types unchanged.
 */
package com.jalderix.nitro.camera

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip
import com.facebook.jni.HybridData
import dalvik.annotation.optimization.FastNative

/**
 * Represents an Output that delivers video frames ([HybridFrameSpec]) on its [thread].
 */
@Suppress("ClassName")
@DoNotStrip
@Keep
abstract class HybridCameraFrameOutputSpec: HybridCameraOutputSpec() {

  // Properties
  @get:DoNotStrip
  @get:Keep
  abstract val thread: HybridNativeThreadSpec

  // Methods
  abstract fun setOnFrameCallback(onFrame: ((frame: HybridFrameSpec) -> Boolean)?)
  /**
   * This setter shares FrameDroppedReason and the nullable parameter with the depth output's
   * dropped-frame setter.
   */
  abstract fun setOnFrameDroppedCallback(onFrameDropped: ((reason: FrameDroppedReason) -> Unit)?)

  @DoNotStrip
  @Keep
  protected open class CxxPart(javaPart: HybridCameraFrameOutputSpec): HybridCameraOutputSpec.CxxPart(javaPart) {
    @FastNative
    protected external override fun initHybrid(): HybridData
  }

  companion object {

    protected const val TAG = "HybridCameraFrameOutputSpec"
  }

  override fun toString(): String {

    return "[HybridObject CameraFrameOutput]"
  }

  override fun createCxxPart(): CxxPart {

    return CxxPart(this)
  }

  /**
   * A null argument is forwarded as null, and Func_bool_std__shared_ptr_HybridFrameSpec_ is
   * accepted as the Kotlin frame callback type.
   */
  @DoNotStrip
  @Keep
  private fun setOnFrameCallback_cxx(onFrame: Func_bool_std__shared_ptr_HybridFrameSpec_?) {
    this.setOnFrameCallback(onFrame)
  }
  /**
   * The native Func_void_FrameDroppedReason is passed straight through to
   * setOnFrameDroppedCallback.
   */
  @DoNotStrip
  @Keep
  private fun setOnFrameDroppedCallback_cxx(onFrameDropped: Func_void_FrameDroppedReason?) {
    this.setOnFrameDroppedCallback(onFrameDropped)
  }
}
