/*
 * Checks DictionaryActivity opened with a DictionaryModel under "dictionaryData". The model comes
 * from CallingForDictionary's lookup against StandInServer, awaited on the main looper, so the
 * screen gets exactly what the lookup produces. Tests read the rendered fields, speak the example
 * through the shadowed TextToSpeech, and press back. With isFromActivity set, they also search
 * again by typed text, by a recognizer result, and for a word the server has no entry for.
 */
package com.selmeren.voicetyping.translator.speech.stt.tts.activities

import android.app.Activity
import android.content.Intent
import android.speech.RecognizerIntent
import android.speech.tts.TextToSpeech
import android.view.View
import android.widget.GridLayout
import android.widget.TextView
import com.selmeren.voicetyping.translator.speech.stt.tts.R
import com.selmeren.voicetyping.translator.speech.stt.tts.awaitOnMainLooper
import com.selmeren.voicetyping.translator.speech.stt.tts.model.dictionary.DictionaryModel
import com.selmeren.voicetyping.translator.speech.stt.tts.util.CallingForDictionary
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

/** The full entry of one word, opened with the "dictionaryData" that TextTranslator's dictionary card holds. */
@RunWith(RobolectricTestRunner::class)
class DictionaryActivityTest {
    @Before
    fun server() {
        // Started before each test; both cardEntry and the screen's own searches await answers
        // from it.
        StandInServer.start()
    }

    /** What TextTranslator keeps for its dictionary card: the v1 lookup of the translated word. */
    private fun cardEntry(word: String): DictionaryModel {
        // Written by the result callback and polled by awaitOnMainLooper; the not-found callback
        // leaves it null, so a word with no entry would never satisfy the wait.
        var found: DictionaryModel? = null
        CallingForDictionary().GetWords(word, RuntimeEnvironment.getApplication(), object : CallingForDictionary.ResultForDictionary {
            override fun dictionaryResult(dictionaryModel: DictionaryModel) {
                found = dictionaryModel
            }

            override fun dictionaryResultNotFound(msg: String, s: String) {}
        })
        awaitOnMainLooper { found != null }
        return found!!
    }

    private fun open(entry: DictionaryModel): DictionaryActivity = Robolectric.buildActivity(DictionaryActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), DictionaryActivity::class.java).putExtra("dictionaryData", entry)).setup().get()

    private fun DictionaryActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun entryIsShownAndADefinitionSpoken() {
        val screen = open(cardEntry("book"))

        assertEquals("book", screen.text(R.id.word))
        assertEquals("Old English bōc, of Germanic origin.", screen.text(R.id.origin))
        // The rendered type text doubles as the failure message, so a mismatch shows what was
        // displayed.
        assertTrue(screen.text(R.id.type), screen.text(R.id.type).contains("Noun"))
        assertTrue(screen.text(R.id.definition).contains("* A written or printed work of pages fastened together along one side."))
        assertTrue(screen.text(R.id.example).contains("a book of poems"))
        val chips = screen.findViewById<GridLayout>(R.id.dynamicSynonyms)
        // Synonym chips render with a leading "*", and the first one is "volume".
        assertEquals("*volume", (chips.getChildAt(0) as TextView).text)
        // A card entry, with isFromActivity left unset, opens without the search bar.
        assertEquals(View.GONE, screen.findViewById<View>(R.id.search_bar).visibility)

        screen.findViewById<View>(R.id.speakExample).performClick()
        val tts = ShadowTextToSpeech.getLastTextToSpeechInstance()
        // onInit is called by hand with SUCCESS, since the shadow's engine does not initialise
        // itself; only then is the spoken text checked.
        shadowOf(tts).onInitListener.onInit(TextToSpeech.SUCCESS)
        // The spoken text is the displayed example with every "*" marker removed.
        assertEquals(screen.text(R.id.example).replace("*", ""), shadowOf(tts).lastSpokenText)
    }

    @Test
    fun backClosesTheEntry() {
        val screen = open(cardEntry("book"))
        screen.onBackPressed()
        assertTrue(screen.isFinishing)
    }

    /** An entry from this screen's own search keeps the search bar; the next word replaces it. */
    private fun searchable(): DictionaryActivity {
        // isFromActivity is set on the model before the screen is built; the visible search bar
        // confirms the searchable mode.
        val screen = open(cardEntry("book").apply { isFromActivity = true })
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.search_bar).visibility)
        return screen
    }

    @Test
    fun typedWordReplacesTheEntry() {
        val screen = searchable()
        // The surrounding spaces must be dropped, since the entry then shown is "friend".
        screen.findViewById<InputText>(R.id.inputText).setText(" friend ")
        screen.findViewById<View>(R.id.search).performClick()

        awaitOnMainLooper { screen.text(R.id.word) == "friend" }
        assertTrue(screen.text(R.id.definition).startsWith("* A person one knows well"))
        // After the new entry arrives the progress bar is hidden again and the search bar remains.
        assertEquals(View.GONE, screen.findViewById<View>(R.id.progressBar).visibility)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.search_bar).visibility)
    }

    @Test
    fun spokenPhraseLooksUpItsFirstWord() {
        val screen = searchable()
        screen.findViewById<View>(R.id.micButton).performClick()
        val request = shadowOf(screen).nextStartedActivityForResult
        // The screen's recognizer request code; a result only reaches the lookup when it comes
        // back under this code.
        assertEquals(15, request.requestCode)

        // receiveResult hands the result to the screen as if the recognizer returned; with "water
        // please" only the first word is kept.
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, Intent()
            .putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, arrayListOf("water please")))

        assertEquals("water", screen.findViewById<InputText>(R.id.inputText).text.toString())
        awaitOnMainLooper { screen.text(R.id.word) == "water" }
    }

    @Test
    fun unknownWordShowsTheNotFoundState() {
        val screen = searchable()
        screen.findViewById<InputText>(R.id.inputText).setText("qwzx")
        screen.findViewById<View>(R.id.search).performClick()

        // "qwzx" has no entry on the server, so the wait is for the not-found text to become
        // visible.
        awaitOnMainLooper { screen.findViewById<View>(R.id.backgroundText).visibility == View.VISIBLE }
        assertEquals(screen.getString(R.string.no_result_found), screen.text(R.id.backgroundText))
        assertEquals(View.GONE, screen.findViewById<View>(R.id.definitionLayout).visibility)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.progressBar).visibility)
    }
}
