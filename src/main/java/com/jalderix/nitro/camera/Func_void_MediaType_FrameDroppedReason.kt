package com.jalderix.nitro.camera

import androidx.annotation.Keep


import t4.a_2

/**
 * This is a fun interface over Function2, whose arguments arrive in order: the media type first,
 * then the drop reason.
 */
@Keep
@a_2
fun interface Func_void_MediaType_FrameDroppedReason: Function2<MediaType, FrameDroppedReason, Unit> {
    @a_2
    @Keep
    override fun invoke(frameType: MediaType, reason: FrameDroppedReason): Unit
}
