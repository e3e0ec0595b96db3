/*
 * One definition inside a Meanings entry, with optional synonyms and an example sentence, all
 * nullable as parsed by Gson.
 */
package com.ixnevio.tts.speechtotext.voicetyping.translator.dictionarymodel

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Definitions(

    @SerializedName("definition")
    val definition: String?,
    @SerializedName("synonyms")
    val synonyms: List<String?>?,
    @SerializedName("example")
    val example: String?
)
