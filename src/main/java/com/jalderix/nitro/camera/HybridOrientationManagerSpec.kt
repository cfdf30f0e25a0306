/*
 * Declares the orientation manager for native code. Native code starts updates through a bridge
 * method and stops them directly.
 */
package com.jalderix.nitro.camera

import androidx.annotation.Keep
import com.facebook.jni.HybridData
import com.facebook.proguard.annotations.DoNotStrip
import com.jalderix.nitro.core.HybridObject
import dalvik.annotation.optimization.FastNative

/**
 * Reports the orientation of the device or the interface.
 */
@Keep
@DoNotStrip
abstract class HybridOrientationManagerSpec: HybridObject() {
  override fun createCxxPart(): CxxPart = CxxPart(this)

  override fun toString(): String = "[HybridObject OrientationManager]"

  @get:DoNotStrip
  @get:Keep
  abstract val currentOrientation: CameraOrientation

  /**
   * This method has no native-access annotations; native code calls startOrientationUpdates_cxx
   * instead.
   */
  abstract fun startOrientationUpdates(onChanged: (orientation: CameraOrientation) -> Unit)

  @DoNotStrip
  @Keep
  abstract fun stopOrientationUpdates()

  @DoNotStrip
  @Keep
  private fun startOrientationUpdates_cxx(onChanged: Func_void_CameraOrientation) {
    this.startOrientationUpdates(onChanged)
  }

  @DoNotStrip
  @Keep
  protected open class CxxPart(javaPart: HybridOrientationManagerSpec): HybridObject.CxxPart(javaPart) {
    @FastNative
    protected external override fun initHybrid(): HybridData
  }
}
