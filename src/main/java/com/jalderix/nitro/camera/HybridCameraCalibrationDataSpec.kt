/*
 * Declares the four calibration values a subclass must supply and links each instance to a native
 * counterpart: the getters are kept through shrinking, and createCxxPart builds the part whose
 * initHybrid is implemented in native code.
 */
package com.jalderix.nitro.camera

import androidx.annotation.Keep
import com.facebook.jni.HybridData
import com.facebook.proguard.annotations.DoNotStrip
import com.jalderix.nitro.core.HybridObject
import dalvik.annotation.optimization.FastNative

/**
 * The calibration data of the camera that produced depth data.
 */
@Keep
@DoNotStrip
abstract class HybridCameraCalibrationDataSpec: HybridObject() {
  @get:DoNotStrip
  @get:Keep
  abstract val intrinsicMatrix: DoubleArray
  @get:DoNotStrip
  @get:Keep
  abstract val extrinsicMatrix: DoubleArray
  @get:DoNotStrip
  @get:Keep
  abstract val lensDistortionCoefficients: DoubleArray
  @get:DoNotStrip
  @get:Keep
  abstract val referenceDimensions: Size

  /**
   * Returns a CxxPart bound to this object; the class is open, so a subclass can return an
   * extended part.
   */
  override fun createCxxPart(): CxxPart = CxxPart(this)

  override fun toString(): String = "[HybridObject CameraCalibrationData]"

  @DoNotStrip
  @Keep
  protected open class CxxPart(javaPart: HybridCameraCalibrationDataSpec): HybridObject.CxxPart(javaPart) {
    @FastNative
    protected external override fun initHybrid(): HybridData
  }
}
