/*
 * Drives the pitch dialog of the SpeechToText screen under Robolectric. The view with id pitch
 * opens a DialogBox whose two seek bars set Constants.pitch and Constants.speed and save them to
 * the screen's preferences. The next spoken text then uses those values, and the dialog opens
 * showing the values already in force. Both tests share the Constants fields, so the fields are
 * reset after each test.
 */
package com.selmeren.voicetyping.translator.speech.stt.tts.dialog

import android.content.Context
import android.os.Bundle
import android.speech.tts.TextToSpeech
import android.view.View
import android.widget.EditText
import android.widget.SeekBar
import com.selmeren.voicetyping.translator.speech.stt.tts.R
import com.selmeren.voicetyping.translator.speech.stt.tts.activities.SpeechToText
import com.selmeren.voicetyping.translator.speech.stt.tts.constant.Constants
import com.selmeren.voicetyping.translator.speech.stt.tts.speakerOf
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowTextToSpeech

/** Voice pitch and speed, set in the dialog of a screen's pitch button. */
@RunWith(RobolectricTestRunner::class)
class DialogBoxTest {
    @After
    fun defaults() {
        Constants.pitch = 1f
        Constants.speed = 0.7f
    }

    private fun SpeechToText.openDialog(): DialogBox {
        findViewById<View>(R.id.pitch).performClick()
        // The dialog is found as the latest one shown, so it must be opened right before this
        // call.
        return ShadowDialog.getLatestDialog() as DialogBox
    }

    private fun DialogBox.bars() = findViewById<SeekBar>(R.id.pitchSeekBar) to findViewById<SeekBar>(R.id.speechSeekbar)

    @Test
    fun chosenPitchAndSpeedAreStoredAndUsedByTheNextUtterance() {
        val screen = Robolectric.buildActivity(SpeechToText::class.java).setup().get()
        val (pitch, speed) = screen.openDialog().bars()
        // Progress is in tenths: 15 gives pitch 1.5 and 5 gives speed 0.5, as the stored floats
        // below confirm.
        pitch.progress = 15
        speed.progress = 5

        val prefs = screen.getSharedPreferences("SelmeRen", Context.MODE_PRIVATE)
        assertEquals(1.5f to 0.5f, prefs.getFloat("pitch", 0f) to prefs.getFloat("speech", 0f))
        screen.findViewById<EditText>(R.id.inputText).setText("hello")
        screen.findViewById<View>(R.id.speak).performClick()
        assertEquals("hello", speakerOf(screen).lastSpokenText)
        val engine = ShadowTextToSpeech.getLastTextToSpeechInstance()
        // TextToSpeech keeps setPitch and setSpeechRate values as hundredths in its private
        // mParams Bundle, under 'pitch' and 'rate', so 1.5 becomes 150 and 0.5 becomes 50.
        val params = TextToSpeech::class.java.getDeclaredField("mParams").apply { isAccessible = true }.get(engine) as Bundle
        assertEquals(150 to 50, params.getInt("pitch") to params.getInt("rate"))
    }

    @Test
    fun theDialogShowsTheValuesInForce() {
        // These are set before the screen is built, and the seek bars must show them ten times
        // larger: 1.5 → 15 and 0.7 → 7.
        Constants.pitch = 1.5f
        Constants.speed = 0.7f
        val screen = Robolectric.buildActivity(SpeechToText::class.java).setup().get()

        val (pitch, speed) = screen.openDialog().bars()

        assertEquals(15 to 7, pitch.progress to speed.progress)
    }
}
