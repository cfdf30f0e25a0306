/*
 * Adapts any Kotlin function from HybridDepthSpec to Boolean to the callback interface, so it can
 * be passed wherever that interface is expected.
 */
package com.jalderix.nitro.camera

import androidx.annotation.Keep


import com.facebook.proguard.annotations.DoNotStrip

@Keep
@DoNotStrip
@Suppress("RedundantVisibilityModifier", "LocalVariableName", "RedundantSuppression", "unused", "FunctionName", "CascadeIf", "KotlinJniMissingFunction", "SimpleRedundantLet", "RedundantVisibilityModifier", "RedundantUnitReturnType", "RemoveRedundantQualifierName", "PrivatePropertyName", "LocalVariableName")
class Func_bool_std__shared_ptr_HybridDepthSpec__java(private val function: Function1<HybridDepthSpec, Boolean>): Func_bool_std__shared_ptr_HybridDepthSpec_ {
      @DoNotStrip
      @Keep
      override fun invoke(depth: HybridDepthSpec): Boolean {
        // The function's result, and any exception it throws, reach the caller unchanged.
        val __result = function(depth)
        return __result
      }
}
