package com.jalderix.nitro.camera

import androidx.annotation.Keep


import t4.a_2

/**
 * Takes the error as Any, so it fits listeners of Any as well as of Throwable.
 */
@Keep
@a_2
fun interface Func_void_std__exception_ptr: Function1<Any, Unit> {
    @a_2
    @Keep
    override fun invoke(error: Any): Unit
}
