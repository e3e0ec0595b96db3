/*
 * Holds one definition from a dictionary lookup, filled by Gson inside each Meanings entry's
 * definitionList, and prints all four fields through toString.
 */
package com.selmeren.voicetyping.translator.speech.stt.tts.apiinterface

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Gson model for one definition; each field stays null when its key is missing.
 */
class Definitions {
        @SerializedName("definition")
        @Expose
        var definition: String? = null
        /**
         * The JSON key is the singular "example" and holds one string, though the property is
         * named examples.
         */
        @SerializedName("example")
        @Expose
        var examples: String? = null
        @SerializedName("synonyms")
        @Expose
        var synonyms: List<String>? = null
        @SerializedName("antonyms")
        @Expose
        var antonyms: List<String>? = null
        override fun toString(): String {
            return "Definitions(definition=$definition, examples=$examples, synonyms=$synonyms, antonyms=$antonyms)"
        }
}
