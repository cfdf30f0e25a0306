/*
 * Declares an abstract camera output that reports scanned objects, on top of the resolution, media
 * type and orientation members it inherits from HybridCameraOutputSpec. A subclass supplies
 * setOnObjectsScannedCallback, and native code reaches it through the private _cxx bridge, which
 * hands its function argument straight to that setter.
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
public abstract class HybridCameraObjectOutputSpec: HybridCameraOutputSpec() {
  @Keep
  @DoNotStrip
  protected open class CxxPart: HybridCameraOutputSpec.CxxPart {
    constructor(javaPart: HybridCameraObjectOutputSpec): super(javaPart)
    @FastNative
    protected external override fun initHybrid(): HybridData
  }
  /**
   * Sets a callback which gets called when objects were scanned.
   */
  @Keep
  @DoNotStrip
  private fun setOnObjectsScannedCallback_cxx(onObjectsScanned: Func_void_std__vector_std__shared_ptr_HybridScannedObjectSpec__?) {
    // Func_void_std__vector_std__shared_ptr_HybridScannedObjectSpec__ is passed where
    // ((Array<HybridScannedObjectSpec>) -> Unit)? is expected, so the compiler accepts it only as
    // a subtype of that function type; a null argument passes through unchanged.
    this.setOnObjectsScannedCallback(onObjectsScanned)
  }

  /**
   * Sets a callback which gets called when objects were scanned.
   */
  abstract fun setOnObjectsScannedCallback(onObjectsScanned: ((Array<HybridScannedObjectSpec>) -> Unit)?): Unit

  override fun createCxxPart(): CxxPart = CxxPart(this)

  companion object {
    protected const val TAG = "HybridCameraObjectOutputSpec"
  }

  override fun toString(): String = "[HybridObject CameraObjectOutput]"
}
