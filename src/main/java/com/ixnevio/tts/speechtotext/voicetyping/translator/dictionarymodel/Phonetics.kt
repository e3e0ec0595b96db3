/*
 * One pronunciation of a word: its phonetic text and an audio reference string, both nullable.
 */
package com.ixnevio.tts.speechtotext.voicetyping.translator.dictionarymodel

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Phonetics(

    @SerializedName("text")
    val text: String?,
    @SerializedName("audio")
    val audio: String?
)
