package com.jalderix.nitro.camera

import androidx.annotation.Keep

import com.facebook.jni.HybridData

import t4.a_2

/**
 * This wraps a callable owned by native code and held through mHybridData. The private constructor
 * leaves creation to native code.
 */
@a_2
@Keep
@Suppress("RedundantVisibilityModifier", "LocalVariableName", "RedundantSuppression", "unused", "FunctionName", "CascadeIf", "KotlinJniMissingFunction", "SimpleRedundantLet", "RedundantVisibilityModifier", "RedundantUnitReturnType", "RemoveRedundantQualifierName", "PrivatePropertyName", "LocalVariableName")
class Func_void_CameraOrientation_cxx @a_2 @Keep private constructor(@field:a_2 @field:Keep private val mHybridData: HybridData): Func_void_CameraOrientation {
    @a_2
    @Keep
    override fun invoke(orientation: CameraOrientation): Unit {
      // The orientation is forwarded to native code, and nothing is returned.
      return this.invoke_cxx(orientation)
    }
    private external fun invoke_cxx(orientation: CameraOrientation): Unit
}
