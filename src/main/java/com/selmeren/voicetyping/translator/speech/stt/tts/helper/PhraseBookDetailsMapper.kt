/*
 * Reads the phrase-book asset named after category and parses it into PhraseBookData. A null
 * context yields null.
 */
package com.selmeren.voicetyping.translator.speech.stt.tts.helper

import android.content.Context
import com.google.gson.Gson
import com.ixnevio.tts.speechtotext.voicetyping.translator.phrasebookutils.PhraseBookData

class PhraseBookDetailsMapper(private val context: Context?,private val category :String) {

    fun loadAndParseCategoryDetails(): PhraseBookData? {
        return context?.let {
            // category is inserted unchanged, so "Greetings" opens phraseBook/Greetings.json. A
            // name with no matching asset makes open throw.
            it.assets.open("phraseBook/$category.json").bufferedReader()
                .use { reader -> reader.readText() }
                .let { jsonString ->
                    Gson().fromJson(jsonString, PhraseBookData::class.java)
                }

        }
    }
}
