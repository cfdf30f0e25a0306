/*
 * Callback that takes a FrameDroppedReason and returns nothing; native-backed and lambda-backed
 * classes implement it.
 */
package com.jalderix.nitro.camera

import androidx.annotation.Keep


import com.facebook.proguard.annotations.DoNotStrip

@Keep
@DoNotStrip
fun interface Func_void_FrameDroppedReason: Function1<FrameDroppedReason, Unit> {
    @DoNotStrip
    @Keep
    override fun invoke(reason: FrameDroppedReason): Unit
}
