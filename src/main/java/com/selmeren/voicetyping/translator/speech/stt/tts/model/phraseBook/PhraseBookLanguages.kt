/*
 * Holds one phrase-book language that Gson fills from the JSON keys "Language" and "Code", with a
 * readable string form.
 */
package com.selmeren.voicetyping.translator.speech.stt.tts.model.phraseBook

import com.google.gson.annotations.SerializedName

data class PhraseBookLanguages (
        @SerializedName("Language")
        val language: String,
        @SerializedName("Code")
        val code: String
) {
    override fun toString(): String {
        return "PhraseBookLanguages(language='$language', code='$code')"
    }
}
