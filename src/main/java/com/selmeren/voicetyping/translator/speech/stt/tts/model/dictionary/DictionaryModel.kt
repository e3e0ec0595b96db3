/*
 * Gson maps the word, phonetic, origin and meaning keys of a dictionary JSON object onto these
 * nullable fields. Meaning nests the senses for each part of speech.
 */
package com.selmeren.voicetyping.translator.speech.stt.tts.model.dictionary

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class DictionaryModel :Serializable {

    @SerializedName("word")
    @Expose
    var word:String? = null

    @SerializedName("phonetic")
    @Expose
    var phonetic:String? = null

    @SerializedName("origin")
    @Expose
    var origin:String? = null

    @SerializedName("meaning")
    @Expose
    var meaning: Meaning? = null

    var isFromActivity=false

    override fun toString(): String {
        return "DictionaryModel(word=$word, phonetic=$phonetic, origin=$origin, meaning=$meaning, isFromActivity=$isFromActivity)"
    }


}
