/*
 * Lets any Kotlin function over an array of Variant_HybridFrameSpec_HybridDepthSpec values be used
 * as the array callback interface, returning that function's Boolean.
 */
package com.jalderix.nitro.camera

import androidx.annotation.Keep


import com.facebook.proguard.annotations.DoNotStrip

@Keep
@DoNotStrip
@Suppress("RedundantVisibilityModifier", "LocalVariableName", "RedundantSuppression", "unused", "FunctionName", "CascadeIf", "KotlinJniMissingFunction", "SimpleRedundantLet", "RedundantVisibilityModifier", "RedundantUnitReturnType", "RemoveRedundantQualifierName", "PrivatePropertyName", "LocalVariableName")
class Func_bool_std__vector_std__variant_std__shared_ptr_HybridFrameSpec___std__shared_ptr_HybridDepthSpec____java(private val function: Function1<Array<Variant_HybridFrameSpec_HybridDepthSpec>, Boolean>): Func_bool_std__vector_std__variant_std__shared_ptr_HybridFrameSpec___std__shared_ptr_HybridDepthSpec___ {
      @DoNotStrip
      @Keep
      override fun invoke(frames: Array<Variant_HybridFrameSpec_HybridDepthSpec>): Boolean {
        // The same array object is passed, not a copy, so any change the function makes to its
        // elements is visible to the caller, and an empty array arrives empty.
        val __result = function(frames)
        return __result
      }
}
