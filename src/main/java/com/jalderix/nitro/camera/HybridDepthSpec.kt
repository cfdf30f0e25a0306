/*
 * Declares an abstract depth-data object: a depthData buffer described by width, height,
 * bytesPerRow and a DepthPixelFormat, plus timestamp, orientation, mirroring, filtering, accuracy,
 * quality and calibration metadata. toFrame, rotate and convert each come in pairs. One form
 * returns its result directly, and the Async form returns a Promise of the same type. Two point
 * methods map a Point between camera space and depth space.
 */
package com.jalderix.nitro.camera

import androidx.annotation.Keep

import com.facebook.proguard.annotations.DoNotStrip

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
@DoNotStrip
public abstract class HybridDepthSpec: HybridObject() {
  @Keep
  @DoNotStrip
  protected open class CxxPart: HybridObject.CxxPart {
    constructor(javaPart: HybridDepthSpec): super(javaPart)
    @FastNative
    protected external override fun initHybrid(): HybridData
  }
  /**
   * Sizes are typed as Double rather than Int, so callers using them as pixel counts must convert.
   */
  @get:DoNotStrip
  @get:Keep
  abstract val width: Double

  @get:DoNotStrip
  @get:Keep
  abstract val height: Double

  @get:DoNotStrip
  @get:Keep
  abstract val bytesPerRow: Double

  @get:DoNotStrip
  @get:Keep
  abstract val pixelFormat: DepthPixelFormat

  @get:DoNotStrip
  @get:Keep
  abstract val depthData: ArrayBuffer

  @get:DoNotStrip
  @get:Keep
  abstract val timestamp: Double

  @get:DoNotStrip
  @get:Keep
  abstract val orientation: CameraOrientation

  @get:DoNotStrip
  @get:Keep
  abstract val isMirrored: Boolean

  /**
   * Lists the formats this object reports; nothing in this type checks a convert argument against
   * it.
   */
  @get:DoNotStrip
  @get:Keep
  abstract val availableDepthPixelFormats: Array<DepthPixelFormat>

  @get:DoNotStrip
  @get:Keep
  abstract val isDepthDataFiltered: Boolean

  @get:DoNotStrip
  @get:Keep
  abstract val cameraCalibrationData: HybridCameraCalibrationDataSpec

  @get:DoNotStrip
  @get:Keep
  abstract val depthDataAccuracy: DepthDataAccuracy

  @get:DoNotStrip
  @get:Keep
  abstract val depthDataQuality: DepthDataQuality

  @get:DoNotStrip
  @get:Keep
  abstract val nativeBuffer: NativeBuffer
  /**
   * Supplied by the subclass; nothing declared here checks it before the other members are read.
   */
  @get:DoNotStrip
  @get:Keep
  abstract val isValid: Boolean

  /**
   * Blocking counterpart of toFrameAsync; both yield a HybridFrameSpec.
   */
  @Keep
  @DoNotStrip
  abstract fun toFrame(): HybridFrameSpec

  @Keep
  @DoNotStrip
  abstract fun toFrameAsync(): Promise<HybridFrameSpec>

  /**
   * Takes the same pair of values that the orientation and isMirrored properties report, and
   * yields a HybridDepthSpec.
   */
  @Keep
  @DoNotStrip
  abstract fun rotate(orientation: CameraOrientation, isMirrored: Boolean): HybridDepthSpec

  @Keep
  @DoNotStrip
  abstract fun rotateAsync(orientation: CameraOrientation, isMirrored: Boolean): Promise<HybridDepthSpec>

  /**
   * Yields a HybridDepthSpec in the requested DepthPixelFormat; convertAsync returns the same
   * result as a Promise.
   */
  @Keep
  @DoNotStrip
  abstract fun convert(pixelFormat: DepthPixelFormat): HybridDepthSpec

  @Keep
  @DoNotStrip
  abstract fun convertAsync(pixelFormat: DepthPixelFormat): Promise<HybridDepthSpec>

  /**
   * Maps a camera-space Point into depth-map space; convertDepthPointToCameraPoint takes the
   * opposite direction.
   */
  @Keep
  @DoNotStrip
  abstract fun convertCameraPointToDepthPoint(cameraPoint: Point): Point

  @Keep
  @DoNotStrip
  abstract fun convertDepthPointToCameraPoint(depthPoint: Point): Point

  override fun createCxxPart(): CxxPart = CxxPart(this)

  companion object {
    protected const val TAG = "HybridDepthSpec"
  }

  override fun toString(): String = "[HybridObject Depth]"
}
