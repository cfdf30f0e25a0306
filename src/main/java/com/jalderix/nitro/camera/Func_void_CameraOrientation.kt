/*
 * Callback that takes a CameraOrientation and returns nothing; native-backed and lambda-backed
 * classes implement it.
 */
package com.jalderix.nitro.camera

import androidx.annotation.Keep


import com.facebook.proguard.annotations.DoNotStrip

@Keep
@DoNotStrip
fun interface Func_void_CameraOrientation: Function1<CameraOrientation, Unit> {
    @DoNotStrip
    @Keep
    override fun invoke(orientation: CameraOrientation): Unit
}
