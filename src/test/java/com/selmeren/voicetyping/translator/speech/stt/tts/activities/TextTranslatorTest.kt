/*
 * Checks the text translation screen, which translates from English (the stored default) into
 * French. Before each test StandInServer is started. start returns the ActivityController so that
 * one test can pause and resume the screen between launching speech input and receiving its
 * result. translate types into the input, taps translate and waits until the output field fills.
 * The tests then check the output, the spoken language, the stored rows, the dictionary card and
 * the OCR tile.
 */
package com.selmeren.voicetyping.translator.speech.stt.tts.activities

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.speech.RecognizerIntent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.selmeren.voicetyping.translator.speech.stt.tts.R
import com.selmeren.voicetyping.translator.speech.stt.tts.awaitOnMainLooper
import com.selmeren.voicetyping.translator.speech.stt.tts.billingWith
import com.selmeren.voicetyping.translator.speech.stt.tts.constant.Constants
import com.selmeren.voicetyping.translator.speech.stt.tts.database.DataBase
import com.selmeren.voicetyping.translator.speech.stt.tts.model.dictionary.DictionaryModel
import com.selmeren.voicetyping.translator.speech.stt.tts.speakerOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import standin.StandInServer

/** Text translation from English (the stored default) into French. */
@RunWith(RobolectricTestRunner::class)
class TextTranslatorTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun server() {
        StandInServer.start()
    }

    /**
     * Launches the screen with a "type" extra and keeps the controller, not just the activity, for
     * lifecycle steps.
     */
    private fun start(): ActivityController<TextTranslator> =
        Robolectric.buildActivity(TextTranslator::class.java, Intent(app, TextTranslator::class.java).putExtra("type", "")).setup()

    private fun TextTranslator.translate(text: String) {
        findViewById<EditText>(R.id.inputText).setText(text)
        findViewById<View>(R.id.translateButton).performClick()
        // Translation is asynchronous, so this blocks until the output field is non-empty.
        awaitOnMainLooper { findViewById<TextView>(R.id.outputText).text.isNotEmpty() }
    }

    @Test
    fun typedTextIsTranslatedSpokenAndKeptInHistory() {
        val screen = start().get()

        screen.translate("good morning")

        assertEquals("bon matin", screen.findViewById<TextView>(R.id.outputText).text.toString())
        val voice = speakerOf(screen)
        // The output is spoken in the target language, French.
        assertEquals("bon matin" to "fr", voice.lastSpokenText to voice.currentLanguage.language)
        val dao = DataBase.getDatabase(app).getDatabaseDao()
        val saved = dao.getAllTranslation().single()
        assertEquals("good morning" to "bon matin", saved.inputText to saved.translatedText)
        // A typed translation is stored with isChat false, unlike those from the conversation
        // screens. It still gets a history row that points at it.
        assertFalse(saved.isChat)
        assertEquals(saved.id, dao.getAllNewHistory().single().translationId)
    }

    @Test
    fun spokenTextIsTranslatedAndSpokenAfterTheScreenWasPaused() {
        val controller = start()
        val screen = controller.get()
        screen.findViewById<View>(R.id.micInput).performClick()
        val request = shadowOf(screen).nextStartedActivityForResult
        // The mic launches the recognizer with request code 15, in the input language.
        assertEquals(15, request.requestCode)
        assertEquals("en", request.intent.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE))
        // The result arrives after a pause/resume cycle, and it must still be handled.
        controller.pause().resume()

        shadowOf(screen).receiveResult(
            request.intent, Activity.RESULT_OK,
            Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, arrayListOf("thank you"))
        )
        awaitOnMainLooper { screen.findViewById<TextView>(R.id.outputText).text.isNotEmpty() }

        // The recognized text is copied into the input field, then translated and spoken.
        assertEquals("thank you", screen.findViewById<EditText>(R.id.inputText).text.toString())
        assertEquals("merci vous", speakerOf(screen).lastSpokenText)
    }

    @Test
    fun theDictionaryCardOpensTheFullEntry() {
        val screen = start().get()
        screen.translate("book")
        // The dictionary card fills separately from the translation, so the test also waits for
        // its word.
        awaitOnMainLooper { screen.findViewById<TextView>(R.id.dictionaryWord).text == "book" }

        screen.findViewById<View>(R.id.dictionaryView).performClick()

        val entry = shadowOf(screen).nextStartedActivity
        assertEquals(DictionaryActivity::class.java.name, entry.component!!.className)
        // The full entry receives the looked-up DictionaryModel as the serializable
        // "dictionaryData" extra.
        assertEquals("book", (entry.getSerializableExtra("dictionaryData") as DictionaryModel).word)
    }

    @Test
    fun afterTheOcrScreenItsTileAndTheChatTileTakeTapsAgain() {
        // Owning the OCR product and granting permissions lets the OCR tile open the OCR screen
        // for a result.
        billingWith(Constants.OCRSubscriptionId)
        shadowOf(app).grantPermissions(
            Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
        )
        val screen = start().get()

        screen.findViewById<View>(R.id.orcLayout).performClick()
        val ocr = shadowOf(screen).nextStartedActivityForResult
        assertEquals(OCR::class.java.name, ocr.intent.component!!.className)
        // A cancelled result with no data intent must leave both the OCR and chat tiles clickable
        // again.
        shadowOf(screen).receiveResult(ocr.intent, Activity.RESULT_CANCELED, null)

        assertTrue(screen.findViewById<View>(R.id.orcLayout).isClickable)
        assertTrue(screen.findViewById<View>(R.id.chatLayout).isClickable)
    }
}
