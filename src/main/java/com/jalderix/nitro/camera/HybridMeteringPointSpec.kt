/*
 * Declares a metering point for native code: a position and size as fractions of the sensor.
 * HybridPreviewView builds one from a view touch.
 */
package com.jalderix.nitro.camera

import androidx.annotation.Keep
import com.facebook.jni.HybridData
import com.facebook.proguard.annotations.DoNotStrip
import com.jalderix.nitro.core.HybridObject
import dalvik.annotation.optimization.FastNative

/**
 * A point in the camera's normalized coordinates to focus and meter at.
 */
@Keep
@DoNotStrip
abstract class HybridMeteringPointSpec: HybridObject() {
  /**
   * The point and its size as fractions of the camera's sensor, 0 to 1.
   */
  @get:DoNotStrip
  @get:Keep
  abstract val normalizedX: Double
  /**
   * The same kind of 0 to 1 fraction as normalizedX, on the other axis.
   */
  @get:DoNotStrip
  @get:Keep
  abstract val normalizedY: Double
  @get:DoNotStrip
  @get:Keep
  abstract val normalizedSize: Double

  /**
   * The CxxPart binds this object to its C++ half through the native initHybrid.
   */
  override fun createCxxPart(): CxxPart = CxxPart(this)

  override fun toString(): String = "[HybridObject MeteringPoint]"

  @DoNotStrip
  @Keep
  protected open class CxxPart(javaPart: HybridMeteringPointSpec): HybridObject.CxxPart(javaPart) {
    @FastNative
    protected external override fun initHybrid(): HybridData
  }
}
