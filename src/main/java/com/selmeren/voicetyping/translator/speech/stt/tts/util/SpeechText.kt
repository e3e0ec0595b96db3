package com.selmeren.voicetyping.translator.speech.stt.tts.util

import android.app.Activity
import android.os.Bundle
import android.speech.tts.TextToSpeech
import java.io.File
import java.util.Locale

/**
 * The program's voice: Android's TextToSpeech in the language of [code]. A text asked for before the
 * engine has started is spoken once it has. With save, the utterance is also written as a WAV file
 * into getExternalFilesDir("/")/Speak And Translate, the folder the audio files screen lists.
 */
class SpeechText(private val activity: Activity, private val code: String) : TextToSpeech.OnInitListener {
    private val tts = TextToSpeech(activity, this)
    private var ready = false
    private var pending: (() -> Unit)? = null

    override fun onInit(status: Int) {
        if (status != TextToSpeech.SUCCESS) return
        ready = true
        tts.language = locale(code)
        pending?.invoke()
        pending = null
    }

    fun tts(): TextToSpeech = tts

    fun onStart(text: String, speed: Float, pitch: Float, code: String, save: Boolean) {
        val utterance = {
            tts.language = locale(code)
            tts.setSpeechRate(speed)
            tts.setPitch(pitch)
            val id = System.currentTimeMillis().toString()
            tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, id)
            if (save) {
                val folder = File(activity.getExternalFilesDir("/"), "Speak And Translate")
                folder.mkdirs()
                val name = text.take(24).replace(Regex("[^\\p{L}\\p{N}]+"), "_").trim('_')
                tts.synthesizeToFile(text, Bundle(), File(folder, "${id}_$name.wav"), id)
            }
        }
        if (ready) utterance() else pending = utterance
    }

    fun onStop() {
        tts.stop()
    }

    fun stop() {
        tts.stop()
    }

    fun destroy() {
        tts.stop()
        tts.shutdown()
    }

    fun shutdown() {
        tts.shutdown()
    }

    /** "en", "en-US", "en_US" and three-letter codes such as "eng" all give a locale. */
    private fun locale(code: String): Locale = Locale.forLanguageTag(code.replace('_', '-'))
}
