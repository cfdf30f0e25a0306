/*
 * Declares a camera output that adds no members of its own to HybridCameraOutputSpec. It only
 * pairs itself with a CxxPart, whose native initHybrid returns the HybridData, and gives itself a
 * fixed toString.
 */
package com.jalderix.nitro.camera

import androidx.annotation.Keep

import com.facebook.proguard.annotations.DoNotStrip

import com.facebook.jni.HybridData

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
public abstract class HybridCameraPreviewOutputSpec: HybridCameraOutputSpec() {
  @Keep
  @DoNotStrip
  protected open class CxxPart: HybridCameraOutputSpec.CxxPart {
    constructor(javaPart: HybridCameraPreviewOutputSpec): super(javaPart)
    @FastNative
    protected external override fun initHybrid(): HybridData
  }
  override fun createCxxPart(): CxxPart = CxxPart(this)

  companion object {
    protected const val TAG = "HybridCameraPreviewOutputSpec"
  }

  /**
   * The string holds no state, so every instance prints the same text.
   */
  override fun toString(): String = "[HybridObject CameraPreviewOutput]"
}
