/*
 * Pairs a language name with its code, both non-null Strings tagged with b_2 labels.
 */
package com.ixnevio.tts.speechtotext.voicetyping.translator.phrasebookutils

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName as b_2

@Keep
data class PhraseBookLanguages(
    @b_2("Language"  ) val language   : String,
    @b_2("Code") val code  : String
){
    /**
     * Quotes both values, so language A and code b give PhraseBookLanguages(language='A',
     * code='b').
     */
    override fun toString(): String {
        return "PhraseBookLanguages(language='$language', code='$code')"
    }
}
