/*
 * Groups a part of speech with its Definitions list inside one dictionary entry.
 */
package com.ixnevio.tts.speechtotext.voicetyping.translator.dictionarymodel

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Meanings(

    @SerializedName("partOfSpeech")
    val partOfSpeech: String?,
    @SerializedName("definitions")
    val definitions: List<Definitions?>?
)
