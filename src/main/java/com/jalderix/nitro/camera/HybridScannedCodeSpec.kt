package com.jalderix.nitro.camera

import androidx.annotation.Keep
import com.facebook.jni.HybridData
import com.facebook.proguard.annotations.DoNotStrip
import dalvik.annotation.optimization.FastNative

/**
 * A detected code in a frame.
 */
@Keep
@DoNotStrip
@Suppress("RedundantSuppression", "KotlinJniMissingFunction", "unused", "RedundantUnitReturnType", "SimplifyBooleanWithConstants", "PropertyName")
abstract class HybridScannedCodeSpec: HybridScannedObjectSpec() {
  companion object {
    protected const val TAG = "HybridScannedCodeSpec"
  }

  /**
   * Narrows the return type so that the native side gets the code-specific C++ part, not the
   * generic scanned-object one.
   */
  protected override fun createCxxPart(): CxxPart {
    return CxxPart(this)
  }

  /**
   * The corner points of the detected code frame as 2D points.
   */
  @get:DoNotStrip
  @get:Keep
  abstract val cornerPoints: Array<Point>

  /**
   * The contents of the code as a `string`.
   */
  @get:DoNotStrip
  @get:Keep
  abstract val value: String

  /**
   * Fixed text; the decoded value is never included.
   */
  override fun toString(): String {
    return "[HybridObject ScannedCode]"
  }

  /**
   * The C++ part of HybridScannedCodeSpec.
   */
  @Suppress("KotlinJniMissingFunction")
  @DoNotStrip
  @Keep
  protected open class CxxPart(javaPart: HybridScannedCodeSpec): HybridScannedObjectSpec.CxxPart(javaPart) {
    /**
     * The CxxPart chain mirrors the Kotlin hierarchy: code, then scanned object, then
     * HybridObject.
     */
    @FastNative
    protected override external fun initHybrid(): HybridData?
  }
}
