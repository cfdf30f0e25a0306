/*
 * Defines the abstract base that the object, photo, preview and video output specs extend. It
 * exposes a nullable current resolution, a media type and a writable orientation to native code
 * through kept accessors.
 */
package com.jalderix.nitro.camera

import androidx.annotation.Keep

import com.facebook.proguard.annotations.DoNotStrip

import com.facebook.jni.HybridData
import com.jalderix.nitro.core.HybridObject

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
public abstract class HybridCameraOutputSpec: HybridObject() {
  @Keep
  @DoNotStrip
  protected open class CxxPart: HybridObject.CxxPart {
    constructor(javaPart: HybridCameraOutputSpec): super(javaPart)
    @FastNative
    protected external override fun initHybrid(): HybridData
  }
  /**
   * Nullable, so callers must handle an output that reports no resolution.
   */
  @get:DoNotStrip
  @get:Keep
  abstract val currentResolution: Size?

  @get:DoNotStrip
  @get:Keep
  abstract val mediaType: MediaType

  /**
   * Native code calls the generated getter and setter methods, so both accessors carry the keep
   * annotations.
   */
  @get:DoNotStrip
  @get:Keep
  @set:DoNotStrip
  @set:Keep
  abstract var outputOrientation: CameraOrientation

  /**
   * The CxxPart constructor takes HybridCameraOutputSpec, so each subclass overrides this with its
   * own narrower CxxPart.
   */
  override fun createCxxPart(): CxxPart = CxxPart(this)

  companion object {
    protected const val TAG = "HybridCameraOutputSpec"
  }

  override fun toString(): String = "[HybridObject CameraOutput]"
}
