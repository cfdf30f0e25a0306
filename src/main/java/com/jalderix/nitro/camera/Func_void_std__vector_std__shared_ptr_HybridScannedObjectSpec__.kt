/*
 * Callback that receives the array of objects found in one scan, such as the QR codes and faces
 * the scanning step prints.
 */
package com.jalderix.nitro.camera

import androidx.annotation.Keep


import com.facebook.proguard.annotations.DoNotStrip

@Keep
@DoNotStrip
fun interface Func_void_std__vector_std__shared_ptr_HybridScannedObjectSpec__: Function1<Array<HybridScannedObjectSpec>, Unit> {
    @DoNotStrip
    @Keep
    override fun invoke(objects: Array<HybridScannedObjectSpec>): Unit
}
