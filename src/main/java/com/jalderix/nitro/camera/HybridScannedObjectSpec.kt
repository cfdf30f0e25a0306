package com.jalderix.nitro.camera

import androidx.annotation.Keep
import com.facebook.jni.HybridData
import com.facebook.proguard.annotations.DoNotStrip
import com.jalderix.nitro.core.HybridObject
import dalvik.annotation.optimization.FastNative

/**
 * An object (code, face) that the Camera detected.
 */
@Keep
@DoNotStrip
@Suppress("RedundantSuppression", "KotlinJniMissingFunction", "unused", "RedundantUnitReturnType", "SimplifyBooleanWithConstants", "PropertyName")
abstract class HybridScannedObjectSpec: HybridObject() {
  companion object {
    protected const val TAG = "HybridScannedObjectSpec"
  }

  /**
   * Subclasses override this with a narrower CxxPart, so the native side gets the most specific
   * part.
   */
  protected override fun createCxxPart(): CxxPart {
    return CxxPart(this)
  }

  /**
   * Get the type of the scanned object.
   */
  @get:DoNotStrip
  @get:Keep
  abstract val type: ScannedObjectType

  /**
   * Get the bounding rectangle spanning the whole detected object.
   */
  @get:DoNotStrip
  @get:Keep
  abstract val boundingBox: BoundingBox

  /**
   * Subclasses replace this text with their own type name; it carries no type or bounding-box
   * data.
   */
  override fun toString(): String {
    return "[HybridObject ScannedObject]"
  }

  /**
   * The C++ part of HybridScannedObjectSpec.
   */
  @Suppress("KotlinJniMissingFunction")
  @DoNotStrip
  @Keep
  protected open class CxxPart(javaPart: HybridScannedObjectSpec): HybridObject.CxxPart(javaPart) {
    @FastNative
    protected override external fun initHybrid(): HybridData?
  }
}
