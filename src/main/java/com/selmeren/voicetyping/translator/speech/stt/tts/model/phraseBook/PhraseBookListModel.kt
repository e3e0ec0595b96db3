/*
 * Plain value pair of a drawable string and a category string.
 */
package com.selmeren.voicetyping.translator.speech.stt.tts.model.phraseBook

data class PhraseBookListModel (
        val drawable: String,
        val category: String
)
