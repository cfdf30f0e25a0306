package com.jalderix.nitro.camera

import androidx.annotation.Keep


import t4.a_2

/**
 * This takes a whole array of frame or depth variants in one call, and is a fun interface so a
 * Kotlin lambda fits.
 */
@Keep
@a_2
fun interface Func_bool_std__vector_std__variant_std__shared_ptr_HybridFrameSpec___std__shared_ptr_HybridDepthSpec___: Function1<Array<Variant_HybridFrameSpec_HybridDepthSpec>, Boolean> {
    @a_2
    @Keep
    override fun invoke(frames: Array<Variant_HybridFrameSpec_HybridDepthSpec>): Boolean
}
