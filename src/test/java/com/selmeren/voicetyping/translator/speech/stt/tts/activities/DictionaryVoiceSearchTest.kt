/*
 * Exercises DictionaryVoiceSearch with StandInServer answering its lookups. A typed word lists
 * meanings in rvresultsd and a tap speaks one; speaking still works after a background round trip;
 * the search icon follows the input; a recognizer result searches by its first word; an unknown
 * word shows a toast. The list property finds the RecyclerView again on every read, so it follows
 * whichever screen instance is current. meaningRow forces a measure and layout first, because
 * findViewHolderForAdapterPosition only sees laid-out holders.
 */
package com.selmeren.voicetyping.translator.speech.stt.tts.activities

import android.app.Activity
import android.content.Intent
import android.speech.RecognizerIntent
import android.speech.tts.TextToSpeech
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selmeren.voicetyping.translator.speech.stt.tts.R
import com.selmeren.voicetyping.translator.speech.stt.tts.awaitOnMainLooper
import com.selmeren.voicetyping.translator.speech.stt.tts.speakerOf
import com.selmeren.voicetyping.translator.speech.stt.tts.widget.InputText
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowTextToSpeech
import org.robolectric.shadows.ShadowToast
import standin.StandInServer

/** MoreFeaturesMenu "dictionary": a word, typed or spoken, looked up in dictionaryapi.dev v2. */
@RunWith(RobolectricTestRunner::class)
class DictionaryVoiceSearchTest {
    private lateinit var screen: DictionaryVoiceSearch
    /**
     * A getter rather than a stored value, because one test replaces screen with a new instance.
     */
    private val list get() = screen.findViewById<RecyclerView>(R.id.rvresultsd)

    @Before
    fun open() {
        StandInServer.start()
        screen = Robolectric.buildActivity(DictionaryVoiceSearch::class.java).setup().get()
    }

    private fun meaningRow(i: Int): View {
        // measure(0, 0) passes unspecified specs; laying out into a 1080x1920 frame then gives
        // room to bind the rows, and without it the holder is null and !! throws.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        return list.findViewHolderForAdapterPosition(i)!!.itemView
    }

    @Test
    fun typedWordListsItsMeaningsAndATapSpeaksOne() {
        // The trailing space must not stop the lookup of "book".
        screen.findViewById<InputText>(R.id.inputTexts).setText("book ")
        screen.findViewById<ImageView>(R.id.searchs).performClick()

        // The server's entry for "book" yields two rows, the second being the verb.
        awaitOnMainLooper { list.adapter?.itemCount == 2 }
        assertEquals("verb", meaningRow(1).findViewById<TextView>(R.id.partOfSpeech).text)
        meaningRow(1).findViewById<ImageView>(R.id.speakMeaning).performClick()
        val tts = ShadowTextToSpeech.getLastTextToSpeechInstance()
        // onInit is delivered by hand; the spoken text is checked only after it.
        shadowOf(tts).onInitListener.onInit(TextToSpeech.SUCCESS)
        assertEquals("Reserve a place, ticket or seat in advance.", shadowOf(tts).lastSpokenText)
    }

    @Test
    fun aMeaningIsStillSpokenAfterTheAppWasInTheBackground() {
        // Builds its own controller, replacing the instance from open(), so the lifecycle can be
        // driven.
        val controller = Robolectric.buildActivity(DictionaryVoiceSearch::class.java).setup()
        screen = controller.get()
        screen.findViewById<InputText>(R.id.inputTexts).setText("book")
        screen.findViewById<ImageView>(R.id.searchs).performClick()
        awaitOnMainLooper { list.adapter?.itemCount == 2 }

        controller.pause().stop().restart().start().resume()
        meaningRow(1).findViewById<ImageView>(R.id.speakMeaning).performClick()
        // Read through speakerOf(screen), with no onInit given by hand, so the meaning is spoken
        // by the engine the screen holds after the cycle.
        assertEquals("Reserve a place, ticket or seat in advance.", speakerOf(screen).lastSpokenText)
    }

    @Test
    fun theSearchIconStaysWhileTextRemains() {
        val input = screen.findViewById<InputText>(R.id.inputTexts)
        input.setText("books")
        // Deleting the last character leaves "book"; the icon stays as long as any text remains.
        input.text!!.delete(4, 5)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.searchs).visibility)
        input.setText("")
        // Empty input hides the icon as INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, screen.findViewById<View>(R.id.searchs).visibility)
    }

    @Test
    fun spokenPhraseLooksUpItsFirstWord() {
        screen.findViewById<ImageView>(R.id.micButtons).performClick()
        val request = shadowOf(screen).nextStartedActivityForResult
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, request.intent.action)
        // Same request code 15 as DictionaryActivity's recognizer request.
        assertEquals(15, request.requestCode)

        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, Intent()
            .putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, arrayListOf("friend of mine")))

        assertEquals("friend", screen.findViewById<InputText>(R.id.inputTexts).text.toString())
        // "friend" yields a single row, a noun.
        awaitOnMainLooper { list.adapter?.itemCount == 1 }
        assertEquals("noun", meaningRow(0).findViewById<TextView>(R.id.partOfSpeech).text)
    }

    @Test
    fun unknownWordShowsNotFound() {
        screen.findViewById<InputText>(R.id.inputTexts).setText("qwzx")
        screen.findViewById<ImageView>(R.id.searchs).performClick()

        awaitOnMainLooper { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("No Word Found", ShadowToast.getTextOfLatestToast())
        // On not found the progress bar is INVISIBLE and no adapter was ever set on the list.
        assertEquals(View.INVISIBLE, screen.findViewById<View>(R.id.progressBars).visibility)
        assertEquals(null, list.adapter)
    }
}
