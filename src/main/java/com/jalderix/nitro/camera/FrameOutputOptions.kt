/*
 * Holds the frame output settings passed across the native boundary as one immutable value. Native
 * code builds it through the companion factory, while Kotlin compares and hashes all seven fields
 * in one fixed order, so equal settings can serve as map keys or in change checks.
 */
package com.jalderix.nitro.camera

import androidx.annotation.Keep

import java.util.Objects

import com.facebook.proguard.annotations.DoNotStrip

/**
 * The keep annotations stop shrinkers from removing or renaming the class, its fields and its
 * factory, so they keep their declared names.
 */
@Keep
@DoNotStrip
data class FrameOutputOptions (
    @field:Keep @field:DoNotStrip
    val targetResolution: Size,
    @field:Keep @field:DoNotStrip
    val enablePreviewSizedOutputBuffers: Boolean,
    @field:Keep @field:DoNotStrip
    val allowDeferredStart: Boolean,
    @field:Keep @field:DoNotStrip
    val pixelFormat: TargetVideoPixelFormat,
    @field:Keep @field:DoNotStrip
    val enablePhysicalBufferRotation: Boolean,
    @field:Keep @field:DoNotStrip
    val enableCameraMatrixDelivery: Boolean,
    @field:Keep @field:DoNotStrip
    val dropFramesWhileBusy: Boolean
) {
    /**
     * The identity check is a shortcut; null or any other type is unequal.
     */
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is FrameOutputOptions) return false
      // For these non-array values Objects.deepEquals falls back to equals, and && stops at the
      // first mismatch, so options differing only in dropFramesWhileBusy pass six checks before
      // returning false.
      return Objects.deepEquals(targetResolution, other.targetResolution) &&
        Objects.deepEquals(enablePreviewSizedOutputBuffers, other.enablePreviewSizedOutputBuffers) &&
        Objects.deepEquals(allowDeferredStart, other.allowDeferredStart) &&
        Objects.deepEquals(pixelFormat, other.pixelFormat) &&
        Objects.deepEquals(enablePhysicalBufferRotation, other.enablePhysicalBufferRotation) &&
        Objects.deepEquals(enableCameraMatrixDelivery, other.enableCameraMatrixDelivery) &&
        Objects.deepEquals(dropFramesWhileBusy, other.dropFramesWhileBusy)
    }

    override fun hashCode(): Int {
      // contentDeepHashCode folds each element's hash into 31 times the running result, so field
      // order changes the number, but options that are equal always hash alike.
      return arrayOf<Any?>(targetResolution,
                           enablePreviewSizedOutputBuffers,
                           allowDeferredStart,
                           pixelFormat,
                           enablePhysicalBufferRotation,
                           enableCameraMatrixDelivery,
                           dropFramesWhileBusy).contentDeepHashCode()
    }

    companion object {
      // Invoked from native code to construct instances.
      @JvmStatic
      @Keep
      @DoNotStrip
      private fun fromCpp(targetResolution: Size,
                          enablePreviewSizedOutputBuffers: Boolean,
                          allowDeferredStart: Boolean,
                          pixelFormat: TargetVideoPixelFormat,
                          enablePhysicalBufferRotation: Boolean,
                          enableCameraMatrixDelivery: Boolean,
                          dropFramesWhileBusy: Boolean): FrameOutputOptions {
        return FrameOutputOptions(targetResolution,
                                  enablePreviewSizedOutputBuffers,
                                  allowDeferredStart,
                                  pixelFormat,
                                  enablePhysicalBufferRotation,
                                  enableCameraMatrixDelivery,
                                  dropFramesWhileBusy)
      }
    }
}
