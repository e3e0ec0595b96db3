/*
 * Groups dictionary senses by part of speech. Each JSON key, such as "noun" or "transitive verb",
 * maps to a nullable list of Adjective entries. A part of speech absent from the JSON stays null
 * rather than empty, so callers must check each list before reading it.
 */
package com.selmeren.voicetyping.translator.speech.stt.tts.model.dictionary

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Meaning:Serializable {


    @SerializedName("noun")
    @Expose
    var noun:List<Adjective>? = null

    @SerializedName("verb")
    @Expose
    var verb:List<Adjective>? = null

    @SerializedName("adjective")
    @Expose
    var adjective:List<Adjective>? = null

    @SerializedName("transitive verb")
    @Expose
    var transitiveVerb:List<Adjective>? = null

    @SerializedName("auxiliary verb")
    @Expose
    var auxiliaryVerb:List<Adjective>? = null

    /**
     * This key contains spaces and an ampersand, and is matched only through the annotation.
     */
    @SerializedName("interrogative pronoun & determiner")
    @Expose
    var interrogativePronounDeterminer:List<Adjective>? = null

    @SerializedName("conjunction")
    @Expose
    var conjunction:List<Adjective>? = null

    @SerializedName("pronoun")
    @Expose
    var pronoun:List<Adjective>? = null

    @SerializedName("relative pronoun & determiner")
    @Expose
    var relativePronounDeterminer:List<Adjective>? = null

    @SerializedName("preposition")
    @Expose
    var preposition:List<Adjective>? = null

    @SerializedName("adverb")
    @Expose
    var adverb:List<Adjective>? = null

    @SerializedName("determiner")
    @Expose
    var determiner:List<Adjective>? = null

    @SerializedName("exclamation")
    @Expose
    var exclamation:List<Adjective>? = null

    @SerializedName("abbreviation")
    @Expose
    var abbreviation:List<Adjective>? = null


}
