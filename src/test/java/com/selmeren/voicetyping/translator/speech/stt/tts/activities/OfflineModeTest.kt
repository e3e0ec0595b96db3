/*
 * Tests OfflineMode, which translates the input box as it changes. Without a subscription it
 * starts SubscriptionMonthly with "openOffline" and finishes during setup; with the monthly plan
 * reported by billing it fills the output box, which the copy, speak and share buttons then use.
 * One test drives the screen through pause, stop and restart and checks speech still follows later
 * translations; another selects spinner position 0 and reads the chosen target back from the TTS
 * language. StandInServer is started before each test.
 */
package com.selmeren.voicetyping.translator.speech.stt.tts.activities

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.speech.tts.TextToSpeech
import android.view.View
import android.widget.Spinner
import android.widget.TextView
import com.selmeren.voicetyping.translator.speech.stt.tts.R
import com.selmeren.voicetyping.translator.speech.stt.tts.awaitOnMainLooper
import com.selmeren.voicetyping.translator.speech.stt.tts.billingWith
import com.selmeren.voicetyping.translator.speech.stt.tts.speakerOf
import com.selmeren.voicetyping.translator.speech.stt.tts.widget.InputText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowTextToSpeech
import standin.StandInServer

/** MoreFeaturesMenu "offline": on-device translation while typing, for subscribers only. */
@RunWith(RobolectricTestRunner::class)
class OfflineModeTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Runs before every test, including the one that is sent away before translating.
     */
    @Before
    fun server() {
        StandInServer.start()
    }

    /** Test code only: Play billing answers that the monthly plan is subscribed. */
    private fun subscribeMonthly() {
        // The one product id these tests use to unlock OfflineMode.
        billingWith("stu_sub_speakinno_packagemonthly")
    }

    @Test
    fun unpaidUserIsSentToTheMonthlyPlan() {
        // Billing is not set up here, so nothing is reported bought.
        val controller = Robolectric.buildActivity(OfflineMode::class.java).setup()

        // Read from the application, because OfflineMode starts the next screen and finishes
        // within setup.
        val next = shadowOf(app).nextStartedActivity
        assertEquals(SubscriptionMonthly::class.java.name, next.component!!.className)
        assertEquals("openOffline", next.getStringExtra("subscriptionView"))
        assertTrue(controller.get().isFinishing)
        // Drives the finished activity through the rest of its lifecycle, so its teardown runs
        // too.
        controller.pause().stop().destroy()
    }

    @Test
    fun subscriberTypesAndGetsTheTranslationToCopySpeakAndShare() {
        subscribeMonthly()
        val screen = Robolectric.buildActivity(OfflineMode::class.java).setup().get()
        val output = screen.findViewById<TextView>(R.id.outputText)

        screen.findViewById<InputText>(R.id.inputText).setText("good morning friend")

        // The translation arrives asynchronously; the wait ends when the expected text appears.
        awaitOnMainLooper { output.text.toString() == "bon matin ami" }
        screen.findViewById<View>(R.id.copy).performClick()
        assertEquals("bon matin ami", (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text)
        screen.findViewById<View>(R.id.speak).performClick()
        val tts = ShadowTextToSpeech.getLastTextToSpeechInstance()
        // Reports a successful engine start before the spoken text and language are read.
        shadowOf(tts).onInitListener.onInit(TextToSpeech.SUCCESS)
        assertEquals("bon matin ami", shadowOf(tts).lastSpokenText)
        // The voice uses the target's code, "fr".
        assertEquals("fr", shadowOf(tts).currentLanguage.language)
        screen.findViewById<View>(R.id.share).performClick()
        // Sharing goes through a chooser, so the text is inside the wrapped EXTRA_INTENT.
        assertEquals("bon matin ami", shadowOf(screen).nextStartedActivity
            .getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun theTranslationIsStillSpokenAfterTheScreenWasCoveredOrInTheBackground() {
        subscribeMonthly()
        val controller = Robolectric.buildActivity(OfflineMode::class.java).setup()
        val screen = controller.get()
        screen.findViewById<InputText>(R.id.inputText).setText("good morning friend")
        awaitOnMainLooper { screen.findViewById<TextView>(R.id.outputText).text.toString() == "bon matin ami" }

        // A pause and resume, and then a full stop and restart, must each leave the speak button
        // working.
        controller.pause().resume()
        screen.findViewById<View>(R.id.speak).performClick()
        assertEquals("bon matin ami", speakerOf(screen).lastSpokenText)
        controller.pause().stop().restart().start().resume()
        screen.findViewById<InputText>(R.id.inputText).setText("friend")
        // The new input replaces the old output entirely: "friend" gives "ami", not text appended
        // to "bon matin ami".
        awaitOnMainLooper { screen.findViewById<TextView>(R.id.outputText).text.toString() == "ami" }
        screen.findViewById<View>(R.id.speak).performClick()
        assertEquals("ami", speakerOf(screen).lastSpokenText)
    }

    @Test
    fun theFirstListedLanguageCanBeTheTarget() {
        subscribeMonthly()
        val screen = Robolectric.buildActivity(OfflineMode::class.java).setup().get()
        // Position 0 is chosen explicitly, the edge this test covers.
        screen.findViewById<Spinner>(R.id.outputLanguageSpinner).setSelection(0)
        screen.findViewById<InputText>(R.id.inputText).setText("water")
        // For this target the output equals the input, "water".
        awaitOnMainLooper { screen.findViewById<TextView>(R.id.outputText).text.toString() == "water" }

        screen.findViewById<View>(R.id.speak).performClick()
        val tts = ShadowTextToSpeech.getLastTextToSpeechInstance()
        shadowOf(tts).onInitListener.onInit(TextToSpeech.SUCCESS)
        // "af" is the code behind position 0 of the target list.
        assertEquals("af", shadowOf(tts).currentLanguage.language)
    }
}
