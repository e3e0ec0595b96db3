/*
 * Gson target for an error body with a title, a message and a resolution, declared non-null unlike
 * the dictionary models.
 */
package com.ixnevio.tts.speechtotext.voicetyping.translator.dictionarymodel

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ErrorResponseModel(

    @SerializedName("title")
    val title: String,
    @SerializedName("message")
    val message: String,
    @SerializedName("resolution")
    val resolution: String
)
