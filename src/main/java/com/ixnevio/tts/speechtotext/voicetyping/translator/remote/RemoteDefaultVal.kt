/*
 * Wraps one integer read from the JSON field "value", which is 0 when absent.
 */
package com.ixnevio.tts.speechtotext.voicetyping.translator.remote

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class RemoteDefaultVal(
    @SerializedName("value")
    val value: Int = 0,
)
