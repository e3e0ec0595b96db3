/*
 * Checks the push-notification path in order: a broadcast with the receive action carries title,
 * body, show and image extras, then the main looper is idled so the receiver stores them, and only
 * then is the Notification screen built, so it shows what was stored. The screen joins title and
 * body for speech and hands the same text to TextTranslator through the intent it starts. The
 * second test builds the screen with nothing stored and expects the empty-state view in place of
 * the viewer.
 */
package com.selmeren.voicetyping.translator.speech.stt.tts.activities

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.selmeren.voicetyping.translator.speech.stt.tts.R
import com.selmeren.voicetyping.translator.speech.stt.tts.speakerOf
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A push message: stored by the receiver, shown and spoken by the notification screen. */
@RunWith(RobolectricTestRunner::class)
class NotificationTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Runs the full create/start/resume lifecycle, so the views are bound before any findViewById.
     */
    private fun open(): Notification = Robolectric.buildActivity(Notification::class.java).setup().get()

    @Test
    fun aPushIsStoredShownSpokenAndSentToTheTranslator() {
        app.sendBroadcast(
            Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("title", "Hello").putExtra("body", "good morning").putExtra("show", "yes").putExtra("image", "sad")
        )
        // sendBroadcast only queues delivery; idling the main looper runs the receiver before the
        // screen below is opened.
        shadowOf(Looper.getMainLooper()).idle()

        val screen = open()
        assertEquals("Hello", screen.findViewById<TextView>(R.id.notificationTitle).text.toString())
        assertEquals("good morning", screen.findViewById<TextView>(R.id.notificationDetails).text.toString())
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.notificationViewer).visibility)

        screen.findViewById<View>(R.id.speak).performClick()
        // Title and body are joined by one space: "Hello" + " " + "good morning".
        assertEquals("Hello good morning", speakerOf(screen).lastSpokenText)

        screen.findViewById<View>(R.id.translation).performClick()
        // The translation button starts TextTranslator with type "Notification", and this same
        // intent is fed into a new TextTranslator so its input box must be filled from it.
        val toTranslator = shadowOf(screen).nextStartedActivity
        assertEquals("Notification", toTranslator.getStringExtra("type"))
        val translator = Robolectric.buildActivity(TextTranslator::class.java, toTranslator).setup().get()
        assertEquals("Hello good morning", translator.findViewById<EditText>(R.id.inputText).text.toString())
    }

    @Test
    fun withoutAPushTheScreenSaysThereIsNone() {
        val screen = open()

        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.noNotification).visibility)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.notificationViewer).visibility)
    }
}
