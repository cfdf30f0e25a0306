/*
 * Wraps a Kotlin function from HybridFrameSpec to Boolean so it satisfies the frame callback
 * interface wherever one is required.
 */
package com.jalderix.nitro.camera

import androidx.annotation.Keep


import com.facebook.proguard.annotations.DoNotStrip

@Keep
@DoNotStrip
@Suppress("RedundantVisibilityModifier", "LocalVariableName", "RedundantSuppression", "unused", "FunctionName", "CascadeIf", "KotlinJniMissingFunction", "SimpleRedundantLet", "RedundantVisibilityModifier", "RedundantUnitReturnType", "RemoveRedundantQualifierName", "PrivatePropertyName", "LocalVariableName")
class Func_bool_std__shared_ptr_HybridFrameSpec__java(private val function: Function1<HybridFrameSpec, Boolean>): Func_bool_std__shared_ptr_HybridFrameSpec_ {
      @DoNotStrip
      @Keep
      override fun invoke(frame: HybridFrameSpec): Boolean {
        // No checks or conversion: the wrapped function's Boolean and any exception it throws pass
        // straight through.
        val __result = function(frame)
        return __result
      }
}
