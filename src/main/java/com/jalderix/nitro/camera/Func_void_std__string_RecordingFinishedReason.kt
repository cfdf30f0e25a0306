package com.jalderix.nitro.camera

import androidx.annotation.Keep


import t4.a_2

@Keep
@a_2
fun interface Func_void_std__string_RecordingFinishedReason: Function2<String, RecordingFinishedReason, Unit> {
    @a_2
    @Keep
    override fun invoke(path: String, reason: RecordingFinishedReason): Unit
}
