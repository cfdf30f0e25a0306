/*
 * Declares the Kotlin half of a zoom gesture controller. It adds no members beyond its
 * gesture-controller parent, so it serves as a distinct type with its own native counterpart and
 * label.
 */
package com.jalderix.nitro.camera

import androidx.annotation.Keep
import com.facebook.jni.HybridData
import com.facebook.proguard.annotations.DoNotStrip
import dalvik.annotation.optimization.FastNative

/**
 * A gesture controller that can be used as input for a Camera,
 * zooming it.
 */
@Keep
@DoNotStrip
@Suppress("RedundantSuppression", "KotlinJniMissingFunction", "unused", "RedundantUnitReturnType", "SimplifyBooleanWithConstants", "PropertyName")
abstract class HybridZoomGestureControllerSpec: HybridGestureControllerSpec() {
  companion object {
    protected const val TAG = "HybridZoomGestureControllerSpec"
  }

  /**
   * Binds this controller to its own native half instead of the parent controller's.
   */
  protected override fun createCxxPart(): CxxPart {
    return CxxPart(this)
  }

  /**
   * Returns a fixed label that identifies only the controller kind.
   */
  override fun toString(): String {
    return "[HybridObject ZoomGestureController]"
  }

  /**
   * The C++ part of HybridZoomGestureControllerSpec.
   */
  @Suppress("KotlinJniMissingFunction")
  @DoNotStrip
  @Keep
  protected open class CxxPart(javaPart: HybridZoomGestureControllerSpec): HybridGestureControllerSpec.CxxPart(javaPart) {
    @FastNative
    protected override external fun initHybrid(): HybridData?
  }
}
