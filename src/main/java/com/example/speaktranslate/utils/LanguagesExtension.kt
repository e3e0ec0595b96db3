package com.example.speaktranslate.utils

import com.selmeren.voicetyping.translator.speech.stt.tts.model.LanguageEntity

class LanguagesExtension {
    companion object {
        /** The language names, in the list's order, for the spinners. */
        fun getStringsArray(languages: List<LanguageEntity>): List<String> = languages.map { it.name }
    }
}
