/*
 * Callback that receives the whole array of camera devices, as the devices-changed listener in the
 * discovery step does on each change.
 */
package com.jalderix.nitro.camera

import androidx.annotation.Keep


import com.facebook.proguard.annotations.DoNotStrip

@Keep
@DoNotStrip
fun interface Func_void_std__vector_std__shared_ptr_HybridCameraDeviceSpec__: Function1<Array<HybridCameraDeviceSpec>, Unit> {
    @DoNotStrip
    @Keep
    override fun invoke(cameras: Array<HybridCameraDeviceSpec>): Unit
}
