/*
 * Declares the frame renderer's Kotlin half, which CxxPart pairs with its native half.
 */
package com.jalderix.nitro.camera

import androidx.annotation.Keep
import com.facebook.jni.HybridData
import com.facebook.proguard.annotations.DoNotStrip
import com.jalderix.nitro.core.HybridObject
import dalvik.annotation.optimization.FastNative

/**
 * Renders frames to a view.
 */
@Keep
@DoNotStrip
abstract class HybridFrameRendererSpec: HybridObject() {
  /**
   * Each instance gets a CxxPart, whose native initHybrid creates the C++ side.
   */
  override fun createCxxPart(): CxxPart = CxxPart(this)

  override fun toString(): String = "[HybridObject FrameRenderer]"

  @DoNotStrip
  @Keep
  protected open class CxxPart(javaPart: HybridFrameRendererSpec): HybridObject.CxxPart(javaPart) {
    @FastNative
    protected external override fun initHybrid(): HybridData
  }
}
