/*
 * Declares an abstract video output that lists its supported codecs. It takes VideoOutputSettings
 * through setOutputSettings and builds a HybridRecorderSpec from RecorderSettings through
 * createRecorder. Both calls return promises that the subclass resolves.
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
public abstract class HybridCameraVideoOutputSpec: HybridCameraOutputSpec() {
  @Keep
  @DoNotStrip
  protected open class CxxPart: HybridCameraOutputSpec.CxxPart {
    constructor(javaPart: HybridCameraVideoOutputSpec): super(javaPart)
    @FastNative
    protected external override fun initHybrid(): HybridData
  }
  /**
   * Only a getter is declared, so the codec list can be read but not assigned through this type.
   */
  @get:DoNotStrip
  @get:Keep
  abstract val supportedVideoCodecs: Array<VideoCodec>

  /**
   * Sets the [VideoOutputSettings] of this output.
   */
  @Keep
  @DoNotStrip
  abstract fun setOutputSettings(settings: VideoOutputSettings): Promise<Unit>

  /**
   * Creates a new Video Recorder for this output.
   */
  @Keep
  @DoNotStrip
  abstract fun createRecorder(settings: RecorderSettings): Promise<HybridRecorderSpec>

  /**
   * Returns a CxxPart whose constructor accepts only HybridCameraVideoOutputSpec, tying the native
   * side to this output type.
   */
  override fun createCxxPart(): CxxPart = CxxPart(this)

  companion object {
    protected const val TAG = "HybridCameraVideoOutputSpec"
  }

  override fun toString(): String = "[HybridObject CameraVideoOutput]"
}
