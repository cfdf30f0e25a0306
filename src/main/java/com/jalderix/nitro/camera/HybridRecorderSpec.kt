/*
 * Declares the Kotlin half of a native video recorder. Subclasses implement the read-only
 * recording state and the Promise-returning control methods, which native code calls through the
 * JNI bridge. Starting a recording goes through startRecording_cxx, which hands the native
 * callback objects to the abstract startRecording as plain Kotlin function parameters.
 * createCxxPart binds the object to its native counterpart.
 */
package com.jalderix.nitro.camera

import androidx.annotation.Keep
import com.facebook.jni.HybridData
import com.facebook.proguard.annotations.DoNotStrip
import com.jalderix.nitro.core.HybridObject
import com.jalderix.nitro.core.Promise
import dalvik.annotation.optimization.FastNative

/**
 * A native video recorder.
 */
@Keep
@DoNotStrip
@Suppress("RedundantSuppression", "KotlinJniMissingFunction", "unused", "RedundantUnitReturnType", "SimplifyBooleanWithConstants", "PropertyName")
abstract class HybridRecorderSpec: HybridObject() {
  companion object {
    protected const val TAG = "HybridRecorderSpec"
  }

  /**
   * Pairs this recorder with its recorder-specific native half.
   */
  protected override fun createCxxPart(): CxxPart {
    return CxxPart(this)
  }

  @get:DoNotStrip
  @get:Keep
  abstract val filePath: String

  @get:DoNotStrip
  @get:Keep
  abstract val isRecording: Boolean

  @get:DoNotStrip
  @get:Keep
  abstract val isPaused: Boolean

  @get:DoNotStrip
  @get:Keep
  abstract val recordedDuration: Double

  @get:DoNotStrip
  @get:Keep
  abstract val recordedFileSize: Double

  /**
   * This method is not marked for keeping; native code reaches it only through startRecording_cxx.
   * The finished and error callbacks are required, while the pause and resume callbacks may be
   * null.
   */
  abstract fun startRecording(onRecordingFinished: (path: String, reason: RecordingFinishedReason) -> Unit, onRecordingError: (error: Throwable) -> Unit, onRecordingPaused: (() -> Unit)?, onRecordingResumed: (() -> Unit)?): Promise<Unit>

  /**
   * Bridge entry for native code. The Func objects are passed straight through as the lambda
   * parameters, and null pause or resume callbacks stay null.
   */
  @DoNotStrip
  @Keep
  private fun startRecording_cxx(onRecordingFinished: Func_void_std__string_RecordingFinishedReason, onRecordingError: Func_void_std__exception_ptr, onRecordingPaused: Func_void?, onRecordingResumed: Func_void?): Promise<Unit> {
    val __result = startRecording(onRecordingFinished, onRecordingError, if (onRecordingPaused != null) onRecordingPaused else null, if (onRecordingResumed != null) onRecordingResumed else null)
    return __result
  }

  @DoNotStrip
  @Keep
  abstract fun stopRecording(): Promise<Unit>

  @DoNotStrip
  @Keep
  abstract fun pauseRecording(): Promise<Unit>

  @DoNotStrip
  @Keep
  abstract fun resumeRecording(): Promise<Unit>

  @DoNotStrip
  @Keep
  abstract fun cancelRecording(): Promise<Unit>

  /**
   * Returns a fixed label that shows neither the file path nor the recording state.
   */
  override fun toString(): String {
    return "[HybridObject Recorder]"
  }

  /**
   * The C++ part of HybridRecorderSpec.
   */
  @Suppress("KotlinJniMissingFunction")
  @DoNotStrip
  @Keep
  protected open class CxxPart(javaPart: HybridRecorderSpec): HybridObject.CxxPart(javaPart) {
    @FastNative
    protected override external fun initHybrid(): HybridData?
  }
}
