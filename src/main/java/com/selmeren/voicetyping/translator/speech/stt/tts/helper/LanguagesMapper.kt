/*
 * Reads the raw languages JSON resource and parses it with Gson into a list of LanguageEntity. A
 * null context yields an empty list instead.
 */
package com.selmeren.voicetyping.translator.speech.stt.tts.helper

import android.content.Context
import com.google.gson.Gson
import com.selmeren.voicetyping.translator.speech.stt.tts.R
import com.selmeren.voicetyping.translator.speech.stt.tts.model.LanguageEntity

class LanguagesMapper(private val context: Context?) {

    fun loadAndParseLanguages(): List<LanguageEntity> {
        return context?.let {
            // use closes the reader even if readText throws.
            it.resources.openRawResource(R.raw.languages).bufferedReader()
                .use { reader -> reader.readText() }
                .let { jsonString ->
                    println("languages////" + jsonString)
                    // The JSON must be a top-level array. It is parsed into an array first, then
                    // copied into a List.
                    Gson().fromJson(jsonString, Array<LanguageEntity>::class.java).toList()
                }

        } ?: emptyList()
    }
}
