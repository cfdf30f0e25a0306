/*
 * Callback given a recording's file path and the reason it finished; being a fun interface, it
 * accepts a two-argument lambda directly.
 */
package com.jalderix.nitro.camera

import androidx.annotation.Keep


import com.facebook.proguard.annotations.DoNotStrip

@Keep
@DoNotStrip
fun interface Func_void_std__string_RecordingFinishedReason: Function2<String, RecordingFinishedReason, Unit> {
    @DoNotStrip
    @Keep
    override fun invoke(path: String, reason: RecordingFinishedReason): Unit
}
