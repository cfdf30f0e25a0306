/*
 * Wraps a no-argument Kotlin function as a Func_void: invoke runs the function and hands back its
 * Unit result, adding no behaviour of its own.
 */
package com.jalderix.nitro.camera

import androidx.annotation.Keep


import com.facebook.proguard.annotations.DoNotStrip

/**
 * This adapts any Kotlin function to the interface so native code can call it. Any exception the
 * function throws reaches the caller unchanged.
 */
@Keep
@DoNotStrip
class Func_void_java(private val function: Function0<Unit>): Func_void {
      @DoNotStrip
      @Keep
      override fun invoke(): Unit {
        val __result = function()
        return __result
      }
}
