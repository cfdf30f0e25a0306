/*
 * Lets a Kotlin function taking an InterruptionReason act as Func_void_InterruptionReason wherever
 * that interface is required.
 */
package com.jalderix.nitro.camera

import androidx.annotation.Keep


import com.facebook.proguard.annotations.DoNotStrip

@Keep
@DoNotStrip
@Suppress("RedundantVisibilityModifier", "LocalVariableName", "RedundantSuppression", "unused", "FunctionName", "CascadeIf", "KotlinJniMissingFunction", "SimpleRedundantLet", "RedundantVisibilityModifier", "RedundantUnitReturnType", "RemoveRedundantQualifierName", "PrivatePropertyName", "LocalVariableName")
class Func_void_InterruptionReason_java(private val function: Function1<InterruptionReason, Unit>): Func_void_InterruptionReason {
      @DoNotStrip
      @Keep
      override fun invoke(reason: InterruptionReason): Unit {
        // The reason reaches the function unchanged, and any exception it throws propagates to the
        // caller.
        val __result = function(reason)
        return __result
      }
}
