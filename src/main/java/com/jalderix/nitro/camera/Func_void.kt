package com.jalderix.nitro.camera

import androidx.annotation.Keep


import t4.a_2

/**
 * Because this is a fun interface over Function0, a Kotlin lambda with no arguments can be passed
 * directly.
 */
@Keep
@a_2
fun interface Func_void: Function0<Unit> {
    @a_2
    @Keep
    override fun invoke()
}
