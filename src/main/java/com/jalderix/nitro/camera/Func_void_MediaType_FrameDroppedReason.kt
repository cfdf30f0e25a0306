/*
 * Callback that takes a MediaType as frameType and a FrameDroppedReason, in that order, and
 * returns nothing.
 */
package com.jalderix.nitro.camera

import androidx.annotation.Keep


import com.facebook.proguard.annotations.DoNotStrip

@Keep
@DoNotStrip
fun interface Func_void_MediaType_FrameDroppedReason: Function2<MediaType, FrameDroppedReason, Unit> {
    @DoNotStrip
    @Keep
    override fun invoke(frameType: MediaType, reason: FrameDroppedReason): Unit
}
