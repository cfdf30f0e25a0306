/*
 * Callback that takes an InterruptionReason and returns nothing; native-backed and lambda-backed
 * classes implement it.
 */
package com.jalderix.nitro.camera

import androidx.annotation.Keep


import com.facebook.proguard.annotations.DoNotStrip

@Keep
@DoNotStrip
fun interface Func_void_InterruptionReason: Function1<InterruptionReason, Unit> {
    @DoNotStrip
    @Keep
    override fun invoke(reason: InterruptionReason): Unit
}
