package com.jalderix.nitro.camera

import androidx.annotation.Keep

import com.facebook.proguard.annotations.DoNotStrip

import com.facebook.jni.HybridData
import com.jalderix.nitro.core.HybridObject

import dalvik.annotation.optimization.FastNative

@Keep
@Suppress(
  "KotlinJniMissingFunction", "unused",
  "RedundantSuppression", "RedundantUnitReturnType",
  "SimplifyBooleanWithConstants", "PropertyName",
  "RedundantVisibilityModifier", "RedundantUnitReturnType",
  "RemoveRedundantQualifierName", "UnnecessaryVariable"
)
@DoNotStrip
public abstract class HybridCameraOutputSynchronizerSpec: HybridObject() {
  @Keep
  @DoNotStrip
  protected open class CxxPart: HybridObject.CxxPart {
    constructor(javaPart: HybridCameraOutputSynchronizerSpec): super(javaPart)
    @FastNative
    protected external override fun initHybrid(): HybridData
  }
  /**
   * Read-only from here, so callers can't add or remove outputs through this property.
   */
  @get:DoNotStrip
  @get:Keep
  abstract val outputs: Array<HybridCameraOutputSpec>

  @get:DoNotStrip
  @get:Keep
  abstract val thread: HybridNativeThreadSpec

  /**
   * Sets a callback which gets called whenever a frame was dropped, with its [MediaType] and [FrameDroppedReason].
   */
  @Keep
  @DoNotStrip
  private fun setOnFrameDroppedCallback_cxx(onFrameDropped: Func_void_MediaType_FrameDroppedReason?) {
    // Null is passed to the Kotlin setter unchanged.
    this.setOnFrameDroppedCallback(onFrameDropped)
  }

  /**
   * Sets a callback which gets called whenever a frame was dropped, with its [MediaType] and [FrameDroppedReason].
   */
  abstract fun setOnFrameDroppedCallback(onFrameDropped: ((MediaType, FrameDroppedReason) -> Unit)?): Unit

  /**
   * Sets a callback which receives the frames and depth data of the outputs.
   */
  @Keep
  @DoNotStrip
  private fun setOnFramesCallback_cxx(onFrames: Func_bool_std__vector_std__variant_std__shared_ptr_HybridFrameSpec___std__shared_ptr_HybridDepthSpec___?) {
    // Frames arrive as Array<Any>, so the callback must check each element's type before using it.
    // It also returns a Boolean back to native code.
    this.setOnFramesCallback(onFrames)
  }

  /**
   * Sets a callback which receives the frames and depth data of the outputs.
   */
  abstract fun setOnFramesCallback(onFrames: ((Array<Any>) -> Boolean)?): Unit

  /**
   * Overridden so that this spec's CxxPart and its initHybrid are used, not the base
   * HybridObject's.
   */
  override fun createCxxPart(): CxxPart = CxxPart(this)

  companion object {
    protected const val TAG = "HybridCameraOutputSynchronizerSpec"
  }

  override fun toString(): String = "[HybridObject CameraOutputSynchronizer]"
}
