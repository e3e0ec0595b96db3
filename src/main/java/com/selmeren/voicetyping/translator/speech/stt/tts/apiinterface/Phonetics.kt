/*
 * Gson maps the JSON fields "text" and "audio" onto one phonetics record's two strings.
 */
package com.selmeren.voicetyping.translator.speech.stt.tts.apiinterface

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Keep stops code shrinking from removing or renaming the class that Gson fills by reflection.
 */
@Keep
data class Phonetics(
    @SerializedName("text")val text: String,

    @SerializedName("audio")val audio: String
)
