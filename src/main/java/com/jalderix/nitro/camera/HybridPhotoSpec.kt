/*
 * Declares the photo properties that native code reads, each getter kept through shrinking so it
 * can be called by name.
 */
package com.jalderix.nitro.camera

import androidx.annotation.Keep
import com.facebook.jni.HybridData
import com.facebook.proguard.annotations.DoNotStrip
import com.jalderix.nitro.core.*
import dalvik.annotation.optimization.FastNative

/**
 * Kept through shrinking so native code can find the class by name.
 */
@Keep
@DoNotStrip
abstract class HybridPhotoSpec: HybridObject() {
  @get:DoNotStrip
  @get:Keep
  abstract val width: Double
  @get:DoNotStrip
  @get:Keep
  abstract val height: Double
  @get:DoNotStrip
  @get:Keep
  abstract val orientation: CameraOrientation
  @get:DoNotStrip
  @get:Keep
  abstract val isMirrored: Boolean
  /**
   * The sensor timestamp in nanoseconds.
   */
  @get:DoNotStrip
  @get:Keep
  abstract val timestamp: Double
  /**
   * The JPEG file's bytes.
   */
  @get:DoNotStrip
  @get:Keep
  abstract val data: ArrayBuffer

  /**
   * The CxxPart binds this photo to its C++ half through the native initHybrid.
   */
  override fun createCxxPart(): CxxPart = CxxPart(this)

  override fun toString(): String = "[HybridObject Photo]"

  @DoNotStrip
  @Keep
  protected open class CxxPart(javaPart: HybridPhotoSpec): HybridObject.CxxPart(javaPart) {
    @FastNative
    protected external override fun initHybrid(): HybridData
  }
}
