/*
 * Single-method callback contract: implementers receive a text string through speaknow.
 */
package com.selmeren.voicetyping.translator.speech.stt.tts.adaptor

interface Speak {
    fun speaknow(text:String)
}
