/*
 * Checks the speak-and-save path in Constants. It prepares the French speaker on an activity, then
 * passes a text with or without saving. Only after that does it fire the engine's init callback
 * with SUCCESS. It then checks what was spoken, in which language, and whether an audio file
 * appeared under "Speak And Translate".
 */
package com.selmeren.voicetyping.translator.speech.stt.tts.constant

import android.app.Activity
import android.speech.tts.TextToSpeech
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ConstantsSpeechTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    /**
     * The folder where saved speech is expected, inside the app's external files directory.
     */
    private val audioFolder = File(activity.getExternalFilesDir("/"), "Speak And Translate")

    /** What a screen does: the speaker for its language, then a text; the engine starts after. */
    private fun speak(text: String, save: Boolean): TextToSpeech {
        val constants = Constants()
        constants.forSpeakSaveInitialization("fr", activity)
        constants.forSpeakAndSaveSpeak(text, "fr", save)
        val tts = constants.forSpeakAndSave().tts()
        shadowOf(tts).onInitListener.onInit(TextToSpeech.SUCCESS)
        return tts
    }

    @Test
    fun textIsSpokenInItsLanguageWithoutAFile() {
        val tts = speak("bonjour monde", save = false)

        assertEquals("bonjour monde", shadowOf(tts).lastSpokenText)
        assertEquals("fr", shadowOf(tts).currentLanguage.language)
        // listFiles() returns null when the folder does not exist, so both a missing and an empty
        // folder count as "no file".
        assertTrue(audioFolder.listFiles().isNullOrEmpty())
    }

    @Test
    fun savedSpeechLeavesAnAudioFile() {
        val tts = speak("bonjour monde", save = true)

        assertEquals("bonjour monde", shadowOf(tts).lastSpokenText)
        val file = audioFolder.listFiles()!!.single()
        // The file name ends with the spoken text, spaces turned into underscores: "bonjour monde"
        // gives "_bonjour_monde.wav".
        assertTrue(file.name.endsWith("_bonjour_monde.wav"))
        assertTrue(file.length() > 0)
    }
}
