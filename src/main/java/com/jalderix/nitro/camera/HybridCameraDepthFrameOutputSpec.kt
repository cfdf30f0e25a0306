/*
 * Declares an output that delivers depth frames from its thread to a Kotlin callback and reports
 * dropped frames with a FrameDroppedReason. It extends HybridCameraOutputSpec, and its CxxPart
 * extends HybridCameraOutputSpec.CxxPart, so both layers follow the parent's hierarchy. Both
 * callback setters take nullable lambdas, and private kept _cxx bridges accept the native function
 * types and forward them.
 */
package com.jalderix.nitro.camera

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip
import com.facebook.jni.HybridData
import dalvik.annotation.optimization.FastNative

/**
 * Represents an Output that delivers depth frames ([HybridDepthSpec]) on its [thread].
 *
 * @see [HybridDepthSpec]
 */
@Suppress("ClassName")
@DoNotStrip
@Keep
abstract class HybridCameraDepthFrameOutputSpec: HybridCameraOutputSpec() {

  // Properties
  @get:DoNotStrip
  @get:Keep
  abstract val thread: HybridNativeThreadSpec

  // Methods
  abstract fun setOnDepthFrameCallback(onDepthFrame: ((depth: HybridDepthSpec) -> Boolean)?)
  /**
   * As with the frame callback, the parameter is nullable, so null is a legal argument.
   */
  abstract fun setOnDepthFrameDroppedCallback(onDepthFrameDropped: ((reason: FrameDroppedReason) -> Unit)?)

  @DoNotStrip
  @Keep
  protected open class CxxPart(javaPart: HybridCameraDepthFrameOutputSpec): HybridCameraOutputSpec.CxxPart(javaPart) {
    @FastNative
    protected external override fun initHybrid(): HybridData
  }

  companion object {

    protected const val TAG = "HybridCameraDepthFrameOutputSpec"
  }

  override fun toString(): String {

    return "[HybridObject CameraDepthFrameOutput]"
  }

  /**
   * Returns this class's CxxPart, which extends the output base's CxxPart rather than
   * HybridObject's.
   */
  override fun createCxxPart(): CxxPart {

    return CxxPart(this)
  }

  /**
   * A null argument reaches setOnDepthFrameCallback as null, because the value is forwarded
   * without any check.
   */
  @DoNotStrip
  @Keep
  private fun setOnDepthFrameCallback_cxx(onDepthFrame: Func_bool_std__shared_ptr_HybridDepthSpec_?) {
    this.setOnDepthFrameCallback(onDepthFrame)
  }
  /**
   * This is the same pass-through for the dropped-frame callback, typed with the native
   * Func_void_FrameDroppedReason.
   */
  @DoNotStrip
  @Keep
  private fun setOnDepthFrameDroppedCallback_cxx(onDepthFrameDropped: Func_void_FrameDroppedReason?) {
    this.setOnDepthFrameDroppedCallback(onDepthFrameDropped)
  }
}
