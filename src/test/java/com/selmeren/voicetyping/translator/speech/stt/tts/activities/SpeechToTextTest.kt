/*
 * Tests SpeechToText with stored input position 24, which its recognizer request must carry as
 * "it". The dictate extension taps the mic, answers the started request with a single result and
 * returns the language that request asked for. Each result is appended to the box with a trailing
 * space, so "ciao" then "grazie" gives "ciao grazie ". The speak, copy, share and delete buttons
 * then act on that box, and speech must still work after the activity was stopped and restarted.
 */
package com.selmeren.voicetyping.translator.speech.stt.tts.activities

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.speech.RecognizerIntent
import android.view.View
import android.widget.EditText
import com.selmeren.voicetyping.translator.speech.stt.tts.R
import com.selmeren.voicetyping.translator.speech.stt.tts.speakerOf
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Dictation in Italian. */
@RunWith(RobolectricTestRunner::class)
class SpeechToTextTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun italian() {
        // commit writes synchronously, so the value is stored before the screen reads it during
        // setup.
        app.getSharedPreferences("SelmeRen", Context.MODE_PRIVATE).edit().putInt("lastInputLanguageSpeakTranslation", 24).commit()
    }

    private fun start(): ActivityController<SpeechToText> = Robolectric.buildActivity(SpeechToText::class.java).setup()

    private fun SpeechToText.dictate(said: String): String {
        findViewById<View>(R.id.micButton).performClick()
        val request = shadowOf(this).nextStartedActivityForResult
        // Delivers the result under the same intent, as the framework does for the matching
        // request.
        shadowOf(this).receiveResult(
            request.intent, Activity.RESULT_OK,
            Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, arrayListOf(said))
        )
        return request.intent.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE)!!
    }

    @Test
    fun dictatedTextIsAppendedSpokenCopiedSharedAndCleared() {
        val screen = start().get()
        val box = screen.findViewById<EditText>(R.id.inputText)

        assertEquals("it", screen.dictate("ciao"))
        screen.dictate("grazie")
        // Two dictations, each followed by one space: "ciao " + "grazie ".
        assertEquals("ciao grazie ", box.text.toString())

        screen.findViewById<View>(R.id.speak).performClick()
        val voice = speakerOf(screen)
        assertEquals("ciao grazie " to "it", voice.lastSpokenText to voice.currentLanguage.language)

        screen.findViewById<View>(R.id.copy).performClick()
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("ciao grazie ", clipboard.primaryClip!!.getItemAt(0).text.toString())

        screen.findViewById<View>(R.id.share).performClick()
        val chooser = shadowOf(screen).nextStartedActivity
        // The single-argument getParcelableExtra is deprecated on newer API levels.
        @Suppress("DEPRECATION")
        val shared = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("ciao grazie ", shared.getStringExtra(Intent.EXTRA_TEXT))

        screen.findViewById<View>(R.id.delete).performClick()
        // Delete empties the box completely.
        assertEquals("", box.text.toString())
    }

    @Test
    fun textIsSpokenAfterTheScreenWasStopped() {
        val controller = start()
        val screen = controller.get()
        screen.dictate("ciao")
        // A full stop and restart cycle; speaking afterwards must still reach the voice that
        // speakerOf reads.
        controller.pause().stop().restart().start().resume()

        screen.findViewById<View>(R.id.speak).performClick()

        assertEquals("ciao ", speakerOf(screen).lastSpokenText)
    }
}
