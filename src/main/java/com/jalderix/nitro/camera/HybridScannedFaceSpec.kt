package com.jalderix.nitro.camera

import androidx.annotation.Keep
import com.facebook.jni.HybridData
import com.facebook.proguard.annotations.DoNotStrip
import dalvik.annotation.optimization.FastNative

/**
 * A detected face. rollAngle and yawAngle are plain Doubles and cannot be null, so read each one
 * only when hasRollAngle or hasYawAngle is true.
 */
@Keep
@DoNotStrip
@Suppress("RedundantSuppression", "KotlinJniMissingFunction", "unused", "RedundantUnitReturnType", "SimplifyBooleanWithConstants", "PropertyName")
abstract class HybridScannedFaceSpec: HybridScannedObjectSpec() {
  companion object {
    protected const val TAG = "HybridScannedFaceSpec"
  }

  /**
   * Returns the face-specific C++ part, so that native code sees the face properties as well as
   * those inherited from HybridScannedObjectSpec.
   */
  protected override fun createCxxPart(): CxxPart {
    return CxxPart(this)
  }

  /**
   * A numeric identifier for the face.
   */
  @get:DoNotStrip
  @get:Keep
  abstract val faceID: Double

  /**
   * The roll angle of the face (if available).
   */
  @get:DoNotStrip
  @get:Keep
  abstract val rollAngle: Double

  /**
   * The yaw angle of the face (if available).
   */
  @get:DoNotStrip
  @get:Keep
  abstract val yawAngle: Double

  /**
   * Whether the [rollAngle] property is available.
   */
  @get:DoNotStrip
  @get:Keep
  abstract val hasRollAngle: Boolean

  /**
   * Whether the [yawAngle] property is available.
   */
  @get:DoNotStrip
  @get:Keep
  abstract val hasYawAngle: Boolean

  override fun toString(): String {
    return "[HybridObject ScannedFace]"
  }

  /**
   * The C++ part of HybridScannedFaceSpec.
   */
  @Suppress("KotlinJniMissingFunction")
  @DoNotStrip
  @Keep
  protected open class CxxPart(javaPart: HybridScannedFaceSpec): HybridScannedObjectSpec.CxxPart(javaPart) {
    /**
     * Implemented natively; this links the Kotlin instance to its C++ counterpart.
     */
    @FastNative
    protected override external fun initHybrid(): HybridData?
  }
}
