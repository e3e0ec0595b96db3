/*
 * Runs Translation.runTranslation against the server started by StandInServer.start() before each
 * test. It checks what reaches the TranslationComplete callback: the translated text together with
 * the detected source language.
 */
package com.selmeren.voicetyping.translator.speech.stt.tts.helper

import com.selmeren.voicetyping.translator.speech.stt.tts.awaitOnMainLooper
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class TranslationTest {
    @Before
    fun server() {
        StandInServer.start()
    }

    @Test
    fun twoWordsComeBackTranslatedWithTheSourceLanguage() {
        var answer: Pair<String, String>? = null
        val translation = Translation(RuntimeEnvironment.getApplication())
        translation.translationComplete = object : Translation.TranslationComplete {
            override fun translationCompleted(translatedText: String, detectedLanguage: String) {
                answer = translatedText to detectedLanguage
            }
        }
        // Source 'auto' leaves the language to be detected; the callback names the detected
        // language, here 'en'.
        translation.runTranslation("Hello world", "fr", "auto")

        awaitOnMainLooper { answer != null }
        assertEquals("Bonjour monde" to "en", answer)
    }
}
