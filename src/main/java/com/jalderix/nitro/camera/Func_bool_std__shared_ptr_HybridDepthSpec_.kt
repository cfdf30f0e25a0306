/*
 * Callback from a HybridDepthSpec to a Boolean, implemented by a native-backed class and a lambda
 * wrapper.
 */
package com.jalderix.nitro.camera

import androidx.annotation.Keep


import com.facebook.proguard.annotations.DoNotStrip

@Keep
@DoNotStrip
fun interface Func_bool_std__shared_ptr_HybridDepthSpec_: Function1<HybridDepthSpec, Boolean> {
    @DoNotStrip
    @Keep
    override fun invoke(depth: HybridDepthSpec): Boolean
}
