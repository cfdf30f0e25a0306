package com.jalderix.nitro.camera

import androidx.annotation.Keep


import t4.a_2

/**
 * Because this is a fun interface over Function1, a Kotlin lambda can be passed where it is
 * expected.
 */
@Keep
@a_2
fun interface Func_bool_std__shared_ptr_HybridDepthSpec_: Function1<HybridDepthSpec, Boolean> {
    @a_2
    @Keep
    override fun invoke(depth: HybridDepthSpec): Boolean
}
