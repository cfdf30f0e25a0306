/*
 * Boolean-returning callback that receives an array of Variant_HybridFrameSpec_HybridDepthSpec
 * values, implemented by a native-backed class and a lambda wrapper.
 */
package com.jalderix.nitro.camera

import androidx.annotation.Keep


import com.facebook.proguard.annotations.DoNotStrip

@Keep
@DoNotStrip
fun interface Func_bool_std__vector_std__variant_std__shared_ptr_HybridFrameSpec___std__shared_ptr_HybridDepthSpec___: Function1<Array<Variant_HybridFrameSpec_HybridDepthSpec>, Boolean> {
    @DoNotStrip
    @Keep
    override fun invoke(frames: Array<Variant_HybridFrameSpec_HybridDepthSpec>): Boolean
}
