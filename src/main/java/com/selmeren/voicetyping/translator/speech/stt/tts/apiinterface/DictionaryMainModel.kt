/*
 * Holds one word entry parsed by Gson from a dictionary lookup, with its meanings nested as
 * Meanings objects.
 */
package com.selmeren.voicetyping.translator.speech.stt.tts.apiinterface

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class DictionaryMainModel {
        @SerializedName("word")
        @Expose
        var word: String? = null
        @SerializedName("origin")
        @Expose
        var origin: String? = null
        @SerializedName("meanings")
        @Expose
        var meanings: List<Meanings>? = null
        /**
         * Has no JSON annotation and is left out of toString.
         */
        var isFromActivity = false
    override  fun toString(): String {
            return "DictionaryMainModel(word=$word, origin=$origin, meanings=$meanings)"
        }
}
