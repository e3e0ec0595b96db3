/*
 * Holds a language name and code with a selection flag, and every field can be reassigned.
 */
package com.ixnevio.tts.speechtotext.voicetyping.translator.models

import androidx.annotation.Keep

@Keep
data class LanguagesInfo(
    var languageName: String,
    var languageCode: String,
    var isSelected: Boolean = false
)
