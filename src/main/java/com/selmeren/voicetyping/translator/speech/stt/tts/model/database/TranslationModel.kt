/*
 * Mutable serializable record of one translation: the input and output languages, their codes and
 * both texts. A chatId and an isChat flag tie it to a chat.
 */
package com.selmeren.voicetyping.translator.speech.stt.tts.model.database

import java.io.Serializable

class TranslationModel : Serializable {
    var id: Int = 0
    var chatId: Int = -1
    var isChat = false
    var inputLanguage: String = ""
    var outputLanguage: String = ""
    /**
     * The codes are kept apart from the display names above, and all four start empty.
     */
    var inputLanguageCode: String = ""
    var outputLanguageCode: String = ""
    var inputText: String = ""
    var translatedText: String = ""

    override fun toString(): String {
        // Prints the full input and translated texts.
        return "TranslationModel(id=$id, chatId=$chatId, isChat=$isChat, inputLanguage='$inputLanguage', outputLanguage='$outputLanguage', inputLanguageCode='$inputLanguageCode', outputLanguageCode='$outputLanguageCode', inputText='$inputText', translatedText='$translatedText')"
    }
}
