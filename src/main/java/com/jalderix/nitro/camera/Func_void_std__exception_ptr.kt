/*
 * A fun interface, so a Kotlin lambda that takes one error argument converts to it directly.
 */
package com.jalderix.nitro.camera

import androidx.annotation.Keep


import com.facebook.proguard.annotations.DoNotStrip

/**
 * Takes the error as Any, so it fits listeners of Any as well as of Throwable.
 */
@Keep
@DoNotStrip
fun interface Func_void_std__exception_ptr: Function1<Any, Unit> {
    @DoNotStrip
    @Keep
    override fun invoke(error: Any): Unit
}
