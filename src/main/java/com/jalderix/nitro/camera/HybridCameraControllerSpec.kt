/*
 * Declares the abstract contract a camera controller implements so native code can operate it
 * through a paired C++ object. Its readable properties report the current zoom, torch, focus,
 * exposure and white-balance state, along with the bounds for those values. Each adjusting method
 * returns a Promise<Unit>. Subclasses supply all the behaviour; this class only fixes the member
 * set, keeps members from being stripped, and builds its CxxPart, whose external initHybrid
 * creates the native HybridData. Listener registration takes a Kotlin lambda, and a private kept
 * bridge method receives the native callback type and passes it on unchanged.
 */
package com.jalderix.nitro.camera

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip
import com.facebook.jni.HybridData
import com.jalderix.nitro.core.HybridObject
import com.jalderix.nitro.core.Promise
import dalvik.annotation.optimization.FastNative

/**
 * Entry point for full camera controls (zoom, focus, exposure, etc.) for a specific
 * [HybridCameraDeviceSpec].
 *
 * Use [cancelZoomAnimation] and [startZoomAnimation] for animated zoom.
 */
@Suppress("ClassName")
@DoNotStrip
@Keep
abstract class HybridCameraControllerSpec: HybridObject() {

  // Properties
  @get:DoNotStrip
  @get:Keep
  abstract val device: HybridCameraDeviceSpec
  /**
   * The current zoom factor is read-only here; the methods that take a zoom value are setZoom and
   * startZoomAnimation.
   */
  @get:DoNotStrip
  @get:Keep
  abstract val zoom: Double
  @get:DoNotStrip
  @get:Keep
  abstract val torchMode: TorchMode
  @get:DoNotStrip
  @get:Keep
  abstract val torchStrength: Double
  @get:DoNotStrip
  @get:Keep
  abstract val focusMode: FocusMode
  @get:DoNotStrip
  @get:Keep
  abstract val exposureMode: ExposureMode
  @get:DoNotStrip
  @get:Keep
  abstract val whiteBalanceMode: WhiteBalanceMode
  @get:DoNotStrip
  @get:Keep
  abstract val whiteBalanceGains: WhiteBalanceGains
  @get:DoNotStrip
  @get:Keep
  abstract val iso: Double
  @get:DoNotStrip
  @get:Keep
  abstract val exposureBias: Double
  @get:DoNotStrip
  @get:Keep
  abstract val exposureDuration: Double
  @get:DoNotStrip
  @get:Keep
  abstract val lensPosition: Double
  @get:DoNotStrip
  @get:Keep
  abstract val isSuspended: Boolean
  @get:DoNotStrip
  @get:Keep
  abstract val isSmoothAutoFocusEnabled: Boolean
  @get:DoNotStrip
  @get:Keep
  abstract val isDistortionCorrectionEnabled: Boolean
  @get:DoNotStrip
  @get:Keep
  abstract val isLowLightBoostEnabled: Boolean

  @get:DoNotStrip
  @get:Keep
  abstract val isConnected: Boolean
  @get:DoNotStrip
  @get:Keep
  abstract val isUsedByAnotherApp: Boolean
  /**
   * These are the controller's own zoom bounds, separate from the minZoom and maxZoom that
   * HybridCameraDeviceSpec exposes for the device.
   */
  @get:DoNotStrip
  @get:Keep
  abstract val minZoom: Double
  @get:DoNotStrip
  @get:Keep
  abstract val maxZoom: Double
  @get:DoNotStrip
  @get:Keep
  abstract val displayableZoomFactor: Double
  /**
   * minISO/maxISO and minExposureDuration/maxExposureDuration pair with the two arguments of
   * setExposureLocked.
   */
  @get:DoNotStrip
  @get:Keep
  abstract val minISO: Double
  @get:DoNotStrip
  @get:Keep
  abstract val maxISO: Double
  @get:DoNotStrip
  @get:Keep
  abstract val minExposureDuration: Double
  @get:DoNotStrip
  @get:Keep
  abstract val maxExposureDuration: Double

  // Methods
  @DoNotStrip
  @Keep
  abstract fun configure(config: CameraControllerConfiguration): Promise<Unit>
  /**
   * Like every setter in this class, this only declares a Promise<Unit> result, so callers await
   * it rather than getting a plain return value.
   */
  @DoNotStrip
  @Keep
  abstract fun setZoom(zoom: Double): Promise<Unit>
  @DoNotStrip
  @Keep
  abstract fun setTorchMode(mode: TorchMode): Promise<Unit>
  @DoNotStrip
  @Keep
  abstract fun enableTorchWithStrength(strength: Double): Promise<Unit>
  /**
   * Explicit gains are taken here, while lockCurrentWhiteBalance takes no argument;
   * convertWhiteBalanceTemperatureAndTintValues can produce the WhiteBalanceGains this method
   * expects.
   */
  @DoNotStrip
  @Keep
  abstract fun setWhiteBalanceLocked(whiteBalanceGains: WhiteBalanceGains): Promise<Unit>
  @DoNotStrip
  @Keep
  abstract fun lockCurrentWhiteBalance(): Promise<Unit>
  @DoNotStrip
  @Keep
  abstract fun setExposureBias(exposure: Double): Promise<Unit>
  @DoNotStrip
  @Keep
  abstract fun setExposureLocked(duration: Double, iso: Double): Promise<Unit>
  @DoNotStrip
  @Keep
  abstract fun lockCurrentExposure(): Promise<Unit>
  @DoNotStrip
  @Keep
  abstract fun setFocusLocked(lensPosition: Double): Promise<Unit>
  @DoNotStrip
  @Keep
  abstract fun lockCurrentFocus(): Promise<Unit>
  /**
   * This method carries no keep annotations of its own; the kept addSubjectAreaChangedListener_cxx
   * is the annotated entry point that forwards to it. It returns a ListenerSubscription for the
   * registration.
   */
  abstract fun addSubjectAreaChangedListener(onSubjectAreaChanged: () -> Unit): ListenerSubscription
  /**
   * The point is a HybridMeteringPointSpec object, such as one made by
   * HybridCameraFactorySpec.createNormalizedMeteringPoint.
   */
  @DoNotStrip
  @Keep
  abstract fun focusTo(point: HybridMeteringPointSpec, options: FocusOptions): Promise<Unit>
  @DoNotStrip
  @Keep
  abstract fun resetFocus(): Promise<Unit>
  /**
   * This takes both a target zoom and a rate, unlike setZoom; cancelZoomAnimation is the matching
   * stop call.
   */
  @DoNotStrip
  @Keep
  abstract fun startZoomAnimation(zoom: Double, rate: Double): Promise<Unit>
  @DoNotStrip
  @Keep
  abstract fun cancelZoomAnimation(): Promise<Unit>
  /**
   * Unlike the setters, this conversion is synchronous and returns WhiteBalanceGains directly
   * rather than a Promise.
   */
  @DoNotStrip
  @Keep
  abstract fun convertWhiteBalanceTemperatureAndTintValues(whiteBalanceTemperatureAndTint: WhiteBalanceTemperatureAndTint): WhiteBalanceGains

  @DoNotStrip
  @Keep
  protected open class CxxPart(javaPart: HybridCameraControllerSpec): HybridObject.CxxPart(javaPart) {
    @FastNative
    protected external override fun initHybrid(): HybridData
  }

  companion object {

    /**
     * This is a protected companion constant, so subclasses can refer to it as TAG.
     */
    protected const val TAG = "HybridCameraControllerSpec"
  }

  /**
   * Returns the same fixed label for every instance, whatever its state.
   */
  override fun toString(): String {

    return "[HybridObject CameraController]"
  }

  /**
   * Narrows HybridObject's return type to this class's CxxPart and builds a new one, bound to this
   * object, on each call.
   */
  override fun createCxxPart(): CxxPart {

    return CxxPart(this)
  }

  /**
   * Func_void is accepted where () -> Unit is expected, so the native wrapper is handed on as is
   * and the subscription comes back untouched.
   */
  @DoNotStrip
  @Keep
  private fun addSubjectAreaChangedListener_cxx(onSubjectAreaChanged: Func_void): ListenerSubscription {
    return this.addSubjectAreaChangedListener(onSubjectAreaChanged)
  }
}
