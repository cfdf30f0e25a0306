/*
 * Callback taking no arguments and returning nothing, run only for its effects.
 */
package com.jalderix.nitro.camera

import androidx.annotation.Keep


import com.facebook.proguard.annotations.DoNotStrip

@Keep
@DoNotStrip
fun interface Func_void: Function0<Unit> {
    @DoNotStrip
    @Keep
    override fun invoke()
}
