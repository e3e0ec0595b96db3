/*
 * Reads the phrase-book asset that lists categories and languages and parses it with Gson into one
 * PhraseBookModel. The result is null when no context is supplied.
 */
package com.selmeren.voicetyping.translator.speech.stt.tts.helper

import android.content.Context
import com.google.gson.Gson
import com.selmeren.voicetyping.translator.speech.stt.tts.model.phraseBook.PhraseBookModel

class PhraseBookCategoryMapper(private val context: Context?) {

    fun loadAndParseCategoryAndLanguage(): PhraseBookModel? {
        return context?.let {
            // The asset path contains spaces and must match the file name exactly, or open throws.
            it.assets.open("phraseBook/categories and languages.json").bufferedReader()
                .use { reader -> reader.readText() }
                .let { jsonString ->
                    Gson().fromJson(jsonString, PhraseBookModel::class.java)
                }

        }
    }
}
