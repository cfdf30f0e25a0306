package com.jalderix.nitro.camera

import androidx.annotation.Keep

import com.facebook.proguard.annotations.DoNotStrip

import com.facebook.jni.HybridData
import com.jalderix.nitro.core.HybridObject

import dalvik.annotation.optimization.FastNative

/**
 * The keep annotations stop shrinkers from removing or renaming members that native code looks up
 * by name.
 */
@Keep
@Suppress(
  "KotlinJniMissingFunction", "unused",
  "RedundantSuppression", "RedundantUnitReturnType",
  "SimplifyBooleanWithConstants", "PropertyName",
  "RedundantVisibilityModifier", "RedundantUnitReturnType",
  "RemoveRedundantQualifierName", "UnnecessaryVariable"
)
/**
 * Every property is abstract and read-only, so no value can be changed through this object.
 */
@DoNotStrip
public abstract class HybridCameraSessionConfigSpec: HybridObject() {
  @Keep
  @DoNotStrip
  protected open class CxxPart: HybridObject.CxxPart {
    constructor(javaPart: HybridCameraSessionConfigSpec): super(javaPart)
    @FastNative
    protected external override fun initHybrid(): HybridData
  }
  /**
   * Gets the [PixelFormat] that was configured as the native pixel format.
   */
  @get:DoNotStrip
  @get:Keep
  abstract val nativePixelFormat: PixelFormat

  /**
   * Gets the [AutoFocusSystem] that is used.
   */
  @get:DoNotStrip
  @get:Keep
  abstract val autoFocusSystem: AutoFocusSystem

  /**
   * Selected target FPS value, or `null` if none is selected.
   */
  @get:DoNotStrip
  @get:Keep
  abstract val selectedFPS: Double?

  /**
   * Selected [TargetDynamicRange] for video outputs.
   */
  @get:DoNotStrip
  @get:Keep
  abstract val selectedVideoDynamicRange: TargetDynamicRange

  /**
   * Selected [TargetStabilizationMode] for video outputs.
   */
  @get:DoNotStrip
  @get:Keep
  abstract val selectedVideoStabilizationMode: TargetStabilizationMode

  /**
   * Selected [TargetStabilizationMode] for preview outputs.
   */
  @get:DoNotStrip
  @get:Keep
  abstract val selectedPreviewStabilizationMode: TargetStabilizationMode

  /** Whether the outputs are binned. */
  @get:DoNotStrip
  @get:Keep
  abstract val isBinned: Boolean

  /** Whether HDR photo capture is enabled. */
  @get:DoNotStrip
  @get:Keep
  abstract val isPhotoHDREnabled: Boolean

  /**
   * Returns this spec's CxxPart so that its own initHybrid is the one used.
   */
  override fun createCxxPart(): CxxPart = CxxPart(this)

  companion object {
    protected const val TAG = "HybridCameraSessionConfigSpec"
  }

  /**
   * This is a fixed label; none of the selected values appear in it.
   */
  override fun toString(): String = "[HybridObject CameraSessionConfig]"
}
