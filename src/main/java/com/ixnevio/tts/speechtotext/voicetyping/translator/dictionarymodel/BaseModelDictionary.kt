/*
 * Holds one Gson-parsed dictionary entry: the word, its Phonetics list and its Meanings list.
 */
package com.ixnevio.tts.speechtotext.voicetyping.translator.dictionarymodel

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Kept through code shrinking so Gson's reflection still finds the class.
 */
@Keep
data class BaseModelDictionary(

    @SerializedName("word")
    val word: String?,
    @SerializedName("phonetics")
    val phonetics: List<Phonetics?>?,
    @SerializedName("meanings")
    val meanings: List<Meanings?>?,

)
