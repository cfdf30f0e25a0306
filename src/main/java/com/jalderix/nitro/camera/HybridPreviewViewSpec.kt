/*
 * Declares the Kotlin half of a native camera preview view. Concrete subclasses supply its
 * behavior, and native code reaches it through the JNI bridge. Native callers read and write the
 * two preview callbacks through the private _cxx accessors, which convert between Kotlin lambdas
 * and Func_void. The remaining properties and methods are abstract and are exposed to native code
 * directly. createCxxPart pairs the object with a native counterpart whose initHybrid is
 * implemented in native code.
 */
package com.jalderix.nitro.camera

import androidx.annotation.Keep
import com.facebook.jni.HybridData
import com.facebook.proguard.annotations.DoNotStrip
import com.jalderix.nitro.core.HybridObject
import com.jalderix.nitro.core.HybridView
import com.jalderix.nitro.core.Promise
import com.jalderix.nitro.image.HybridImageSpec
import dalvik.annotation.optimization.FastNative

/**
 * A native preview view. Renders a Camera and can handle gestures.
 */
@Keep
@DoNotStrip
@Suppress("RedundantSuppression", "KotlinJniMissingFunction", "unused", "RedundantUnitReturnType", "SimplifyBooleanWithConstants", "PropertyName")
abstract class HybridPreviewViewSpec: HybridView() {
  companion object {
    protected const val TAG = "HybridPreviewViewSpec"
  }

  /**
   * Returns the PreviewView-specific native half, so its initHybrid binds to this spec's native
   * class rather than the parent CxxPart's.
   */
  protected override fun createCxxPart(): CxxPart {
    return CxxPart(this)
  }

  /**
   * Called from native code to read the callback. A set lambda is wrapped in Func_void_java so the
   * native side receives a Func_void, and an unset callback stays null.
   */
  @DoNotStrip
  @Keep
  private fun getOnPreviewStarted_cxx(): Func_void? {
    val __result = onPreviewStarted
    if (__result != null) {
      return Func_void_java(__result)
    } else {
      return null
    }
  }

  /**
   * Same conversion as the started getter, applied to the stopped callback.
   */
  @DoNotStrip
  @Keep
  private fun getOnPreviewStopped_cxx(): Func_void? {
    val __result = onPreviewStopped
    if (__result != null) {
      return Func_void_java(__result)
    } else {
      return null
    }
  }

  /**
   * Null means no callback is registered, and the _cxx getters then hand native code null.
   */
  abstract var onPreviewStarted: (() -> Unit)?

  abstract var onPreviewStopped: (() -> Unit)?

  @DoNotStrip
  @Keep
  private fun setOnPreviewStarted_cxx(value: Func_void?) {
    // A Func_void from native code is stored as is, because it is assignable to the () -> Unit
    // property; null clears the callback.
    this.onPreviewStarted = value
  }

  @DoNotStrip
  @Keep
  private fun setOnPreviewStopped_cxx(value: Func_void?) {
    this.onPreviewStopped = value
  }

  /**
   * The get and set annotations keep these accessors through shrinking so they can still be found
   * by name.
   */
  @get:DoNotStrip
  @get:Keep
  @set:DoNotStrip
  @set:Keep
  abstract var previewOutput: HybridCameraPreviewOutputSpec

  @get:DoNotStrip
  @get:Keep
  @set:DoNotStrip
  @set:Keep
  abstract var resizeMode: PreviewResizeMode

  @get:DoNotStrip
  @get:Keep
  @set:DoNotStrip
  @set:Keep
  abstract var implementationMode: PreviewImplementationMode

  @get:DoNotStrip
  @get:Keep
  @set:DoNotStrip
  @set:Keep
  abstract var gestureControllers: Array<HybridGestureControllerSpec>

  @DoNotStrip
  @Keep
  abstract fun createMeteringPoint(viewX: Double, viewY: Double, size: Double?): HybridMeteringPointSpec

  @DoNotStrip
  @Keep
  abstract fun convertCameraPointToViewPoint(cameraPoint: Point): Point

  @DoNotStrip
  @Keep
  abstract fun convertViewPointToCameraPoint(viewPoint: Point): Point

  @DoNotStrip
  @Keep
  abstract fun convertScannedObjectCoordinatesToViewCoordinates(scannedObject: HybridScannedObjectSpec): HybridScannedObjectSpec

  @DoNotStrip
  @Keep
  abstract fun takeSnapshot(): Promise<HybridImageSpec>

  /**
   * Returns a fixed label that never reflects the view's state.
   */
  override fun toString(): String {
    return "[HybridObject PreviewView]"
  }

  /**
   * The C++ part of HybridPreviewViewSpec.
   */
  @Suppress("KotlinJniMissingFunction")
  @DoNotStrip
  @Keep
  protected open class CxxPart(javaPart: HybridPreviewViewSpec): HybridObject.CxxPart(javaPart) {
    @FastNative
    protected override external fun initHybrid(): HybridData?
  }
}
