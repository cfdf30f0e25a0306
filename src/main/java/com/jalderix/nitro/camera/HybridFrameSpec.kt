/*
 * Declares the frame properties that native code reads, each getter kept through shrinking so it
 * can be called by name.
 */
package com.jalderix.nitro.camera

import androidx.annotation.Keep
import com.facebook.jni.HybridData
import com.facebook.proguard.annotations.DoNotStrip
import com.jalderix.nitro.core.*
import dalvik.annotation.optimization.FastNative

/**
 * A video frame that a frame output delivers.
 */
@Keep
@DoNotStrip
abstract class HybridFrameSpec: HybridObject() {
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
  abstract val pixelFormat: PixelFormat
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
   * Reports whether the pixels may still be read; HybridFrame turns this false on invalidate,
   * after which data and nativeBuffer throw.
   */
  @get:DoNotStrip
  @get:Keep
  abstract val isValid: Boolean
  @get:DoNotStrip
  @get:Keep
  abstract val data: ArrayBuffer
  @get:DoNotStrip
  @get:Keep
  abstract val nativeBuffer: NativeBuffer

  /**
   * The CxxPart binds this object to its C++ counterpart through the native initHybrid.
   */
  override fun createCxxPart(): CxxPart = CxxPart(this)

  override fun toString(): String = "[HybridObject Frame]"

  @DoNotStrip
  @Keep
  protected open class CxxPart(javaPart: HybridFrameSpec): HybridObject.CxxPart(javaPart) {
    /**
     * Runs as a fast native call that creates the C++ half.
     */
    @FastNative
    protected external override fun initHybrid(): HybridData
  }
}
