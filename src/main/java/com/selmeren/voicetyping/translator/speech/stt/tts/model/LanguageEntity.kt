/*
 * Immutable language name and code pair, equal when both match.
 */
package com.selmeren.voicetyping.translator.speech.stt.tts.model

data class LanguageEntity(
    val name:String,
    val code:String,
)
