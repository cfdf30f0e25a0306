package com.jalderix.nitro.camera

import androidx.annotation.Keep


import t4.a_2

/**
 * Because this is a fun interface over Function1, a Kotlin lambda taking a drop reason can be
 * passed directly.
 */
@Keep
@a_2
fun interface Func_void_FrameDroppedReason: Function1<FrameDroppedReason, Unit> {
    @a_2
    @Keep
    override fun invoke(reason: FrameDroppedReason): Unit
}
