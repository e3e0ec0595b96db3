/*
 * Serializable, mutable record of one chat entry holding two texts, two flag strings and a view
 * type number, built either empty or with every field at once.
 */
package com.selmeren.voicetyping.translator.speech.stt.tts.model

import java.io.Serializable

class ChatMessages : Serializable {

    var message: String = ""
    var inputMessage: String = ""
    var inputFlag: String = ""
    var outputFlag: String = ""
    var viewType: Int = 0

    /**
     * The empty constructor leaves every field at its default, so strings stay empty and the view
     * type stays 0 until set.
     */
    constructor() {}

    constructor(
        message: String,
        inputMessage: String,
        inputFlag: String,
        outputFlag: String,
        viewType: Int
    ) {
        this.message = message
        this.inputMessage = inputMessage
        this.inputFlag = inputFlag
        this.outputFlag = outputFlag
        this.viewType = viewType
    }

    override fun toString(): String {
        return "ChatMessages(message='$message', inputMessage='$inputMessage', inputFlag='$inputFlag', outputFlag='$outputFlag', viewType=$viewType)"
    }
}
