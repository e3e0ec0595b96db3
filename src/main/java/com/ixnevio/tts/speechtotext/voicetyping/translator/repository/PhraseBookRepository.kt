package com.ixnevio.tts.speechtotext.voicetyping.translator.repository

import android.content.Context
import com.ixnevio.tts.speechtotext.voicetyping.translator.phrasebookutils.PhraseBookCategories
import com.ixnevio.tts.speechtotext.voicetyping.translator.phrasebookutils.PhraseBookData
import com.ixnevio.tts.speechtotext.voicetyping.translator.phrasebookutils.PhraseBookLanguages
import com.selmeren.voicetyping.translator.speech.stt.tts.helper.PhraseBookCategoryMapper
import com.selmeren.voicetyping.translator.speech.stt.tts.helper.PhraseBookDetailsMapper

/**
 * The phrase book in the program's assets, read through the program's mappers: its categories, its
 * languages (one list, in the order the phrase screens map their fields by) and each category's phrases.
 */
class PhraseBookRepository(private val context: Context) {
    private val book by lazy { PhraseBookCategoryMapper(context).loadAndParseCategoryAndLanguage()!! }

    val categories: List<PhraseBookCategories> get() = book.categories
    val languages: List<PhraseBookLanguages> by lazy { book.languages.map { PhraseBookLanguages(it.language, it.code) } }
    val spinnerItems: List<String> get() = languages.map { it.language }
    val languageList get() = languages
    val languageNames get() = spinnerItems

    /** category is the name of its asset file, the category's "Drawable". */
    fun getPhraseBookData(category: String): PhraseBookData? =
        PhraseBookDetailsMapper(context, category).loadAndParseCategoryDetails()
}
