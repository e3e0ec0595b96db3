/*
 * Mutable history row for a translation or chat exchange; translationId and chatId start at -1, id
 * at 0.
 */
package com.selmeren.voicetyping.translator.speech.stt.tts.model

class HistoryEntity {

    var id = 0
    var translationId: Int = -1
    var chatId: Int = -1
    var inputLanguage: String = ""
    var outputLanguage: String = ""
    var inputLanguageCode: String = ""
    var outputLanguageCode: String = ""
    var inputText: String = ""
    var translatedText: String = ""
    var isSelected: Boolean = false
    var isFavorite: Boolean = false
    var isChat: Boolean = false
}
