package com.jalderix.nitro.camera

import androidx.annotation.Keep


import t4.a_2

/**
 * Because this is a fun interface over Function1, a Kotlin lambda taking an orientation can be
 * passed directly.
 */
@Keep
@a_2
fun interface Func_void_CameraOrientation: Function1<CameraOrientation, Unit> {
    @a_2
    @Keep
    override fun invoke(orientation: CameraOrientation): Unit
}
