package com.jalderix.nitro.camera

import androidx.annotation.Keep

import annotations.NativeExport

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
/**
 * Extends the shared output base, so every photo output must also provide mediaType,
 * currentResolution and outputOrientation.
 */
@NativeExport
public abstract class HybridCameraPhotoOutputSpec: HybridCameraOutputSpec() {
  @Keep
  @NativeExport
  protected open class CxxPart: HybridCameraOutputSpec.CxxPart {
    /**
     * The parameter is typed to this spec, so this native half can only be built for a photo
     * output.
     */
    constructor(javaPart: HybridCameraPhotoOutputSpec): super(javaPart)
    @FastNative
    protected external override fun initHybrid(): HybridData
  }
  @get:NativeExport
  @get:Keep
  abstract val supportsDepthDataDelivery: Boolean

  @get:NativeExport
  @get:Keep
  abstract val supportsCameraCalibrationDataDelivery: Boolean

  /**
   * Prepares taking a photo with the given [CapturePhotoSettings].
   */
  @Keep
  @NativeExport
  abstract fun prepareSettings(settings: Array<CapturePhotoSettings>): Promise<Unit>

  /**
   * Takes a photo and invokes the given callbacks.
   */
  @Keep
  @NativeExport
  abstract fun capturePhoto(settings: CapturePhotoSettings, callbacks: CapturePhotoCallbacks): Promise<HybridPhotoSpec>

  /**
   * Takes a photo and saves it to the file system, then invokes the given callbacks.
   */
  @Keep
  @NativeExport
  abstract fun capturePhotoToFile(settings: CapturePhotoSettings, callbacks: CapturePhotoCallbacks): Promise<PhotoFile>

  /**
   * Overridden so the photo-specific CxxPart is the one created.
   */
  override fun createCxxPart(): CxxPart = CxxPart(this)

  companion object {
    protected const val TAG = "HybridCameraPhotoOutputSpec"
  }

  /**
   * This is a fixed label that shows none of the output's state.
   */
  override fun toString(): String = "[HybridObject CameraPhotoOutput]"
}
