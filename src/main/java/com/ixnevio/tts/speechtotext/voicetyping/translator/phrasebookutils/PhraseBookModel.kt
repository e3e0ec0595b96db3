/*
 * Holds the phrase book's category list and language list together as one immutable value.
 */
package com.ixnevio.tts.speechtotext.voicetyping.translator.phrasebookutils

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName as b_2

@Keep
data class PhraseBookModel(
    @b_2("categories")
    val categories: List<PhraseBookCategories>,
    @b_2("languages")
    val languages: List<PhraseBookLanguages>
)
