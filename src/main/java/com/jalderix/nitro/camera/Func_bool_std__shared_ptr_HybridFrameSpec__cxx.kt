/*
 * Exposes a native callback as Func_bool_std__shared_ptr_HybridFrameSpec_: each invoke passes the
 * frame to the external method and returns whatever Boolean it gives back.
 */
package com.jalderix.nitro.camera

import androidx.annotation.Keep

import com.facebook.jni.HybridData

import com.facebook.proguard.annotations.DoNotStrip

/**
 * With only a private constructor, instances cannot be built from Kotlin; mHybridData links each
 * to its native side.
 */
@DoNotStrip
@Keep
@Suppress("RedundantVisibilityModifier", "LocalVariableName", "RedundantSuppression", "unused", "FunctionName", "CascadeIf", "KotlinJniMissingFunction", "SimpleRedundantLet", "RedundantVisibilityModifier", "RedundantUnitReturnType", "RemoveRedundantQualifierName", "PrivatePropertyName", "LocalVariableName")
class Func_bool_std__shared_ptr_HybridFrameSpec__cxx @DoNotStrip @Keep private constructor(@field:DoNotStrip @field:Keep private val mHybridData: HybridData): Func_bool_std__shared_ptr_HybridFrameSpec_ {
    @DoNotStrip
    @Keep
    override fun invoke(frame: HybridFrameSpec): Boolean {
      return this.invoke_cxx(frame)
    }
    /**
     * Bound through JNI; calling it with no native implementation registered throws
     * UnsatisfiedLinkError.
     */
    private external fun invoke_cxx(frame: HybridFrameSpec): Boolean
}
