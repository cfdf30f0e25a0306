/*
 * Adapts a Kotlin function taking a FrameDroppedReason to Func_void_FrameDroppedReason, so it can
 * be passed wherever that type is expected.
 */
package com.jalderix.nitro.camera

import androidx.annotation.Keep


import com.facebook.proguard.annotations.DoNotStrip

@Keep
@DoNotStrip
@Suppress("RedundantVisibilityModifier", "LocalVariableName", "RedundantSuppression", "unused", "FunctionName", "CascadeIf", "KotlinJniMissingFunction", "SimpleRedundantLet", "RedundantVisibilityModifier", "RedundantUnitReturnType", "RemoveRedundantQualifierName", "PrivatePropertyName", "LocalVariableName")
class Func_void_FrameDroppedReason_java(private val function: Function1<FrameDroppedReason, Unit>): Func_void_FrameDroppedReason {
      @DoNotStrip
      @Keep
      override fun invoke(reason: FrameDroppedReason): Unit {
        // Forwards the reason untouched; an exception thrown by the function propagates to the
        // caller.
        val __result = function(reason)
        return __result
      }
}
