/*
 * Gson-mapped dictionary entry with a definition, an example and synonyms.
 */
package com.selmeren.voicetyping.translator.speech.stt.tts.model.dictionary

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Adjective : Serializable{

    /**
     * Nullable, because a key missing from the JSON leaves the field null.
     */
    @SerializedName("definition")
    @Expose
    var definition:String? = null

    @SerializedName("example")
    @Expose
    var example:String? = null

    @SerializedName("synonyms")
    @Expose
    var synonyms:List<String?>? = null
}
