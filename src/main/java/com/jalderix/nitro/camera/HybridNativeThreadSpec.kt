/*
 * Declares the delivery thread object passed to native code, exposing only its name.
 */
package com.jalderix.nitro.camera

import androidx.annotation.Keep
import com.facebook.jni.HybridData
import com.facebook.proguard.annotations.DoNotStrip
import com.jalderix.nitro.core.HybridObject
import dalvik.annotation.optimization.FastNative

/**
 * A thread that an output delivers its frames on.
 */
@Keep
@DoNotStrip
abstract class HybridNativeThreadSpec: HybridObject() {
  /**
   * The name is also given to the underlying HandlerThread.
   */
  @get:DoNotStrip
  @get:Keep
  abstract val name: String

  /**
   * The CxxPart binds this object to its C++ half through the native initHybrid.
   */
  override fun createCxxPart(): CxxPart = CxxPart(this)

  override fun toString(): String = "[HybridObject NativeThread]"

  @DoNotStrip
  @Keep
  protected open class CxxPart(javaPart: HybridNativeThreadSpec): HybridObject.CxxPart(javaPart) {
    @FastNative
    protected external override fun initHybrid(): HybridData
  }
}
