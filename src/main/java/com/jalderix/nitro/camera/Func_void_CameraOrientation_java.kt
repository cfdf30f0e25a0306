/*
 * Wraps a Kotlin function taking a CameraOrientation so it can be used wherever
 * Func_void_CameraOrientation is expected.
 */
package com.jalderix.nitro.camera

import androidx.annotation.Keep


import com.facebook.proguard.annotations.DoNotStrip

@Keep
@DoNotStrip
@Suppress("RedundantVisibilityModifier", "LocalVariableName", "RedundantSuppression", "unused", "FunctionName", "CascadeIf", "KotlinJniMissingFunction", "SimpleRedundantLet", "RedundantVisibilityModifier", "RedundantUnitReturnType", "RemoveRedundantQualifierName", "PrivatePropertyName", "LocalVariableName")
class Func_void_CameraOrientation_java(private val function: Function1<CameraOrientation, Unit>): Func_void_CameraOrientation {
      @DoNotStrip
      @Keep
      override fun invoke(orientation: CameraOrientation): Unit {
        // The orientation goes to the function as is, and any exception it throws reaches the
        // caller.
        val __result = function(orientation)
        return __result
      }
}
