/*
 * Declares the Kotlin half of a tap-to-focus gesture controller. It adds no members beyond its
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
 * focusing it on tap.
 */
@Keep
@DoNotStrip
@Suppress("RedundantSuppression", "KotlinJniMissingFunction", "unused", "RedundantUnitReturnType", "SimplifyBooleanWithConstants", "PropertyName")
abstract class HybridTapToFocusGestureControllerSpec: HybridGestureControllerSpec() {
  companion object {
    protected const val TAG = "HybridTapToFocusGestureControllerSpec"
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
    return "[HybridObject TapToFocusGestureController]"
  }

  /**
   * The C++ part of HybridTapToFocusGestureControllerSpec.
   */
  @Suppress("KotlinJniMissingFunction")
  @DoNotStrip
  @Keep
  protected open class CxxPart(javaPart: HybridTapToFocusGestureControllerSpec): HybridGestureControllerSpec.CxxPart(javaPart) {
    @FastNative
    protected override external fun initHybrid(): HybridData?
  }
}
