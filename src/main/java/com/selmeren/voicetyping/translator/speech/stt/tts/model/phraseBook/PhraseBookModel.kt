/*
 * Top-level phrase-book data that Gson fills from the JSON arrays "categories" and "languages",
 * each turned into a typed list.
 */
package com.selmeren.voicetyping.translator.speech.stt.tts.model.phraseBook

import com.google.gson.annotations.SerializedName
import com.ixnevio.tts.speechtotext.voicetyping.translator.phrasebookutils.PhraseBookCategories

data class PhraseBookModel (
        @SerializedName("categories")
        val categories: List<PhraseBookCategories>,
        @SerializedName("languages")
        val languages: List<PhraseBookLanguages>
)
