/*
 * Declares an abstract photo output whose capture work is exposed as promises. prepareSettings
 * takes an array of CapturePhotoSettings, while capturePhoto and capturePhotoToFile each take one
 * settings object plus CapturePhotoCallbacks and resolve to a HybridPhotoSpec or a PhotoFile. Two
 * read-only flags report depth and calibration data support.
 */
package com.jalderix.nitro.camera

import androidx.annotation.Keep

import com.facebook.proguard.annotations.DoNotStrip

import com.facebook.jni.HybridData
import com.jalderix.nitro.core.Promise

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
public abstract class HybridCameraPhotoOutputSpec: HybridCameraOutputSpec() {
  @Keep
  @DoNotStrip
  protected open class CxxPart: HybridCameraOutputSpec.CxxPart {
    constructor(javaPart: HybridCameraPhotoOutputSpec): super(javaPart)
    @FastNative
    protected external override fun initHybrid(): HybridData
  }
  /**
   * Read-only here, so only the subclass decides whether depth data delivery is reported as
   * supported.
   */
  @get:DoNotStrip
  @get:Keep
  abstract val supportsDepthDataDelivery: Boolean

  @get:DoNotStrip
  @get:Keep
  abstract val supportsCameraCalibrationDataDelivery: Boolean

  /**
   * Prepares taking a photo with the given [CapturePhotoSettings].
   */
  @Keep
  @DoNotStrip
  abstract fun prepareSettings(settings: Array<CapturePhotoSettings>): Promise<Unit>

  /**
   * Takes a photo and invokes the given callbacks.
   */
  @Keep
  @DoNotStrip
  abstract fun capturePhoto(settings: CapturePhotoSettings, callbacks: CapturePhotoCallbacks): Promise<HybridPhotoSpec>

  /**
   * Takes a photo and saves it to the file system, then invokes the given callbacks.
   */
  @Keep
  @DoNotStrip
  abstract fun capturePhotoToFile(settings: CapturePhotoSettings, callbacks: CapturePhotoCallbacks): Promise<PhotoFile>

  /**
   * Pairs this output with the CxxPart whose constructor accepts only a
   * HybridCameraPhotoOutputSpec.
   */
  override fun createCxxPart(): CxxPart = CxxPart(this)

  companion object {
    protected const val TAG = "HybridCameraPhotoOutputSpec"
  }

  override fun toString(): String = "[HybridObject CameraPhotoOutput]"
}
