package com.selmeren.voicetyping.translator.speech.stt.tts.apiinterface

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Meanings {
    @SerializedName("partOfSpeech")
    @Expose
    var partOfSpeech: String? = null

    /**
     * The "definitions" key maps to definitionList; null when that key is missing.
     */
    @SerializedName("definitions")
    @Expose
    var definitionList: List<Definitions>? = null

    override  fun toString(): String {
        return "Meanings(partOfSpeech=$partOfSpeech, definitionList=$definitionList)"
    }
}
