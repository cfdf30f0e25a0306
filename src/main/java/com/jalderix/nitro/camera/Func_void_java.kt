package com.jalderix.nitro.camera

import androidx.annotation.Keep


import t4.a_2

/**
 * This adapts any Kotlin function to the interface so native code can call it. Any exception the
 * function throws reaches the caller unchanged.
 */
@Keep
@a_2
class Func_void_java(private val function: Function0<Unit>): Func_void {
      @a_2
      @Keep
      override fun invoke(): Unit {
        val __result = function()
        return __result
      }
}
