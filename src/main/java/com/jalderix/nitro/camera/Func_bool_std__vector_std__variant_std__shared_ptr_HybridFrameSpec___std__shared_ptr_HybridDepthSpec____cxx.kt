/*
 * Presents a native callback as the array-of-variants callback interface. invoke forwards the
 * whole array to the external method in one call and returns its Boolean, so the batch reaches
 * native code as a single argument rather than element by element.
 */
package com.jalderix.nitro.camera

import androidx.annotation.Keep

import com.facebook.jni.HybridData

import com.facebook.proguard.annotations.DoNotStrip

/**
 * The private constructor keeps Kotlin code from creating instances; mHybridData links each to its
 * native side.
 */
@DoNotStrip
@Keep
@Suppress("RedundantVisibilityModifier", "LocalVariableName", "RedundantSuppression", "unused", "FunctionName", "CascadeIf", "KotlinJniMissingFunction", "SimpleRedundantLet", "RedundantVisibilityModifier", "RedundantUnitReturnType", "RemoveRedundantQualifierName", "PrivatePropertyName", "LocalVariableName")
class Func_bool_std__vector_std__variant_std__shared_ptr_HybridFrameSpec___std__shared_ptr_HybridDepthSpec____cxx @DoNotStrip @Keep private constructor(@field:DoNotStrip @field:Keep private val mHybridData: HybridData): Func_bool_std__vector_std__variant_std__shared_ptr_HybridFrameSpec___std__shared_ptr_HybridDepthSpec___ {
    @DoNotStrip
    @Keep
    override fun invoke(frames: Array<Variant_HybridFrameSpec_HybridDepthSpec>): Boolean {
      return this.invoke_cxx(frames)
    }
    /**
     * Native implementation; UnsatisfiedLinkError is thrown if none is registered.
     */
    private external fun invoke_cxx(frames: Array<Variant_HybridFrameSpec_HybridDepthSpec>): Boolean
}
