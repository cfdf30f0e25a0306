/*
 * Makes a native callback usable as Func_void_CameraOrientation: invoke passes the orientation to
 * the external method and returns once that call finishes.
 */
package com.jalderix.nitro.camera

import androidx.annotation.Keep

import com.facebook.jni.HybridData

import com.facebook.proguard.annotations.DoNotStrip

/**
 * Only a private constructor exists, so Kotlin cannot create instances; mHybridData links each to
 * its native side.
 */
@DoNotStrip
@Keep
@Suppress("RedundantVisibilityModifier", "LocalVariableName", "RedundantSuppression", "unused", "FunctionName", "CascadeIf", "KotlinJniMissingFunction", "SimpleRedundantLet", "RedundantVisibilityModifier", "RedundantUnitReturnType", "RemoveRedundantQualifierName", "PrivatePropertyName", "LocalVariableName")
class Func_void_CameraOrientation_cxx @DoNotStrip @Keep private constructor(@field:DoNotStrip @field:Keep private val mHybridData: HybridData): Func_void_CameraOrientation {
    @DoNotStrip
    @Keep
    override fun invoke(orientation: CameraOrientation): Unit {
      return this.invoke_cxx(orientation)
    }
    /**
     * Resolved through JNI; if unregistered, the call throws UnsatisfiedLinkError.
     */
    private external fun invoke_cxx(orientation: CameraOrientation): Unit
}
