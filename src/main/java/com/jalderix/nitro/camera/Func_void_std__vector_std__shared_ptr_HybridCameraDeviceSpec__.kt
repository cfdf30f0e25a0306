package com.jalderix.nitro.camera

import androidx.annotation.Keep


import t4.a_2

@Keep
@a_2
fun interface Func_void_std__vector_std__shared_ptr_HybridCameraDeviceSpec__: Function1<Array<HybridCameraDeviceSpec>, Unit> {
    @a_2
    @Keep
    override fun invoke(cameras: Array<HybridCameraDeviceSpec>): Unit
}
