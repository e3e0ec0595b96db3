/*
 * A language read from the name and code JSON keys, with a mutable selected flag that starts
 * false.
 */
package com.ixnevio.tts.speechtotext.voicetyping.translator.loadlanguages

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class LanguagesModel(
    @SerializedName("name")
    var languagename: String, @SerializedName("code")
    var languagecode: String, var selected: Boolean=false


)
