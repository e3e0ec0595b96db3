/*
 * Holds one chat entry: the input text, its translated text and an isRight flag. It is
 * Serializable, so Java serialization can carry it whole.
 */
package com.selmeren.voicetyping.translator.speech.stt.tts.model.database

import java.io.Serializable

class ChatModel : Serializable {

    var id: Int = 0
    /**
     * Defaults to -1, while id defaults to 0.
     */
    var chatId: Int = -1
    var inputText: String = ""
    var translatedText: String = ""
    var isRight = false


    override fun toString(): String {
        return "ChatModel(id=$id, chatId=$chatId, inputText='$inputText', translatedText='$translatedText', isRight=$isRight)"
    }

}
