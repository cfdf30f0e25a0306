/*
 * Base type for the gesture controllers that a preview view takes; HybridPreviewView casts each
 * one to PreviewGesture and TouchHandler.
 */
package com.jalderix.nitro.camera

import androidx.annotation.Keep
import com.facebook.jni.HybridData
import com.facebook.proguard.annotations.DoNotStrip
import com.jalderix.nitro.core.HybridObject
import dalvik.annotation.optimization.FastNative

/**
 * A gesture controller that turns a preview view's touches into camera control.
 */
@Keep
@DoNotStrip
abstract class HybridGestureControllerSpec: HybridObject() {
  /**
   * The CxxPart links this controller to its native half.
   */
  override fun createCxxPart(): CxxPart = CxxPart(this)

  override fun toString(): String = "[HybridObject GestureController]"

  @DoNotStrip
  @Keep
  protected open class CxxPart(javaPart: HybridGestureControllerSpec): HybridObject.CxxPart(javaPart) {
    /**
     * Here initHybrid's HybridData may be null.
     */
    @FastNative
    protected external override fun initHybrid(): HybridData?
  }
}
