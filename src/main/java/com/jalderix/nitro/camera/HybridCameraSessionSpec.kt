package com.jalderix.nitro.camera

import androidx.annotation.Keep

import com.facebook.proguard.annotations.DoNotStrip

import com.facebook.jni.HybridData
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
/**
 * configure, start and stop return promises, but isRunning is a plain synchronous getter.
 */
@DoNotStrip
public abstract class HybridCameraSessionSpec: HybridObject() {
  @Keep
  @DoNotStrip
  protected open class CxxPart: HybridObject.CxxPart {
    constructor(javaPart: HybridCameraSessionSpec): super(javaPart)
    @FastNative
    protected external override fun initHybrid(): HybridData
  }
  /** Whether the Camera Session is currently running or not. */
  @get:DoNotStrip
  @get:Keep
  abstract val isRunning: Boolean

  /**
   * Configures the Camera Session with the given connections and configuration.
   */
  @Keep
  @DoNotStrip
  abstract fun configure(connections: Array<CameraSessionConnection>, config: CameraSessionConfiguration): Promise<Array<HybridCameraControllerSpec>>

  /**
   * Starts the Camera Session.
   */
  @Keep
  @DoNotStrip
  abstract fun start(): Promise<Unit>

  /**
   * Stops the Camera Session.
   */
  @Keep
  @DoNotStrip
  abstract fun stop(): Promise<Unit>

  /**
   * Adds an event listener for when the camera session has started.
   */
  @Keep
  @DoNotStrip
  private fun addOnStartedListener_cxx(onStarted: Func_void): ListenerSubscription {
    // The subscription from the Kotlin listener goes back to native code as is. Func_void is
    // passed where () -> Unit is expected, so it must stay assignable to it.
    return this.addOnStartedListener(onStarted)
  }

  /**
   * Adds an event listener for when the camera session has started.
   */
  abstract fun addOnStartedListener(onStarted: () -> Unit): ListenerSubscription

  /**
   * Adds an event listener for when the camera session has stopped.
   */
  @Keep
  @DoNotStrip
  private fun addOnStoppedListener_cxx(onStopped: Func_void): ListenerSubscription {
    // The same bridging applies as for the started listener; each call adds a listener and returns
    // its own subscription.
    return this.addOnStoppedListener(onStopped)
  }

  /**
   * Adds an event listener for when the camera session has stopped.
   */
  abstract fun addOnStoppedListener(onStopped: () -> Unit): ListenerSubscription

  /**
   * Adds an event listener for when the camera session has been interrupted.
   */
  @Keep
  @DoNotStrip
  private fun addOnInterruptionStartedListener_cxx(onInterruptionStarted: Func_void_InterruptionReason): ListenerSubscription {
    // The interruption reason is passed through to the Kotlin listener as the one argument.
    return this.addOnInterruptionStartedListener(onInterruptionStarted)
  }

  /**
   * Adds an event listener for when the camera session has been interrupted.
   */
  abstract fun addOnInterruptionStartedListener(onInterruptionStarted: (InterruptionReason) -> Unit): ListenerSubscription

  /**
   * Adds an event listener for when a previous camera session interruption has ended.
   */
  @Keep
  @DoNotStrip
  private fun addOnInterruptionEndedListener_cxx(onInterruptionEnded: Func_void): ListenerSubscription {
    // There is no reason argument here, unlike the interruption-started listener.
    return this.addOnInterruptionEndedListener(onInterruptionEnded)
  }

  /**
   * Adds an event listener for when a previous camera session interruption has ended.
   */
  abstract fun addOnInterruptionEndedListener(onInterruptionEnded: () -> Unit): ListenerSubscription

  /**
   * Adds an event listener for when the camera session encounters an error.
   */
  @Keep
  @DoNotStrip
  private fun addOnErrorListener_cxx(onError: Func_void_std__exception_ptr): ListenerSubscription {
    // The Kotlin listener takes Any, so it must check what kind of error it receives before using
    // it.
    return this.addOnErrorListener(onError)
  }

  /**
   * Adds an event listener for when the camera session encounters an error.
   */
  abstract fun addOnErrorListener(onError: (Any) -> Unit): ListenerSubscription

  /**
   * Overridden so the session's own CxxPart and initHybrid are used.
   */
  override fun createCxxPart(): CxxPart = CxxPart(this)

  companion object {
    protected const val TAG = "HybridCameraSessionSpec"
  }

  override fun toString(): String = "[HybridObject CameraSession]"
}
