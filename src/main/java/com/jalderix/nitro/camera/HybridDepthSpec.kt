package com.jalderix.nitro.camera

import androidx.annotation.Keep

import annotations.NativeExport

import com.facebook.jni.HybridData
import com.jalderix.nitro.core.ArrayBuffer
import com.jalderix.nitro.core.HybridObject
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
@NativeExport
public abstract class HybridDepthSpec: HybridObject() {
  @Keep
  @NativeExport
  protected open class CxxPart: HybridObject.CxxPart {
    constructor(javaPart: HybridDepthSpec): super(javaPart)
    @FastNative
    protected external override fun initHybrid(): HybridData
  }
  /**
   * Width, height and bytesPerRow are Double, so convert them before using them as sizes or
   * indices.
   */
  @get:NativeExport
  @get:Keep
  abstract val width: Double

  @get:NativeExport
  @get:Keep
  abstract val height: Double

  @get:NativeExport
  @get:Keep
  abstract val bytesPerRow: Double

  @get:NativeExport
  @get:Keep
  abstract val pixelFormat: DepthPixelFormat

  @get:NativeExport
  @get:Keep
  abstract val depthData: ArrayBuffer

  /**
   * timestamp is a Double, like the size fields; this class sets no unit for it.
   */
  @get:NativeExport
  @get:Keep
  abstract val timestamp: Double

  @get:NativeExport
  @get:Keep
  abstract val orientation: CameraOrientation

  @get:NativeExport
  @get:Keep
  abstract val isMirrored: Boolean

  @get:NativeExport
  @get:Keep
  abstract val availableDepthPixelFormats: Array<DepthPixelFormat>

  @get:NativeExport
  @get:Keep
  abstract val isDepthDataFiltered: Boolean

  @get:NativeExport
  @get:Keep
  abstract val cameraCalibrationData: HybridCameraCalibrationDataSpec

  @get:NativeExport
  @get:Keep
  abstract val depthDataAccuracy: DepthDataAccuracy

  @get:NativeExport
  @get:Keep
  abstract val depthDataQuality: DepthDataQuality

  @get:NativeExport
  @get:Keep
  abstract val nativeBuffer: NativeBuffer
  /**
   * isValid is read-only, and nothing in this class sets or checks it before other members are
   * read.
   */
  @get:NativeExport
  @get:Keep
  abstract val isValid: Boolean

  /**
   * Each transform comes in a synchronous form and a Promise-returning Async form with the same
   * arguments.
   */
  @Keep
  @NativeExport
  abstract fun toFrame(): HybridFrameSpec

  @Keep
  @NativeExport
  abstract fun toFrameAsync(): Promise<HybridFrameSpec>

  /**
   * Both orientation and mirroring must be given; neither has a default.
   */
  @Keep
  @NativeExport
  abstract fun rotate(orientation: CameraOrientation, isMirrored: Boolean): HybridDepthSpec

  @Keep
  @NativeExport
  abstract fun rotateAsync(orientation: CameraOrientation, isMirrored: Boolean): Promise<HybridDepthSpec>

  /**
   * Returns a HybridDepthSpec, so the result has the same members as the source.
   */
  @Keep
  @NativeExport
  abstract fun convert(pixelFormat: DepthPixelFormat): HybridDepthSpec

  @Keep
  @NativeExport
  abstract fun convertAsync(pixelFormat: DepthPixelFormat): Promise<HybridDepthSpec>

  /**
   * This and the next method map points in opposite directions between camera and depth
   * coordinates.
   */
  @Keep
  @NativeExport
  abstract fun convertCameraPointToDepthPoint(cameraPoint: Point): Point

  @Keep
  @NativeExport
  abstract fun convertDepthPointToCameraPoint(depthPoint: Point): Point

  override fun createCxxPart(): CxxPart = CxxPart(this)

  companion object {
    protected const val TAG = "HybridDepthSpec"
  }

  /**
   * This is a fixed label that shows none of the depth values.
   */
  override fun toString(): String = "[HybridObject Depth]"
}
