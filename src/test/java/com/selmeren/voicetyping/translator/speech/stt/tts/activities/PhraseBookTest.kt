/*
 * Walks the phrase book screens: a language picker, a category list, a phrase list and a
 * single-phrase view, each opened from the intent the previous screen started. Chosen languages
 * are kept in two places: static name and code fields on Constants, and spinner positions in the
 * "SelmeRen" preferences. The statics are cleared before each test, while preferences are seeded
 * per test to act as earlier choices. Positions follow the bundled order Arabic, Dutch, English,
 * French, German, Hindi, Spanish, as the expectations show: 1 Dutch, 2 English, 4 German, 5 Hindi,
 * 6 Spanish.
 */
package com.selmeren.voicetyping.translator.speech.stt.tts.activities

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.speech.tts.TextToSpeech
import android.view.View
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selmeren.voicetyping.translator.speech.stt.tts.R
import com.selmeren.voicetyping.translator.speech.stt.tts.constant.Constants
import com.selmeren.voicetyping.translator.speech.stt.tts.model.phraseBook.PhraseBookDetailedModel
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

/** The phrase book, from the bundled assets: Arabic, Dutch, English, French, German, Hindi, Spanish. */
@RunWith(RobolectricTestRunner::class)
class PhraseBookTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun freshProcess() {
        // These fields are static and are not reset between tests with the application, so each
        // test starts as a new process would.
        Constants.inputLanguageNamePhraseBook = ""
        Constants.outputLanguageNamePhraseBook = ""
        Constants.inputLanguageCodePhraseBook = ""
        Constants.outputLanguageCodePhraseBook = ""
    }

    private fun <T : Activity> open(intent: Intent): T {
        // Opens whatever activity the intent names, so a test can follow a started intent; the
        // caller's T must match that class, or the later use of the result fails.
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<T>
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    private fun <T : Activity> open(cls: Class<T>): T = open(Intent(app, cls))

    private fun next(from: Activity): Intent = shadowOf(from).nextStartedActivity

    /** Taps row i of a list and returns the screen it starts. */
    private fun tapRow(screen: Activity, listId: Int, i: Int): Intent {
        val list = screen.findViewById<RecyclerView>(listId)
        // RecyclerView creates view holders only after layout; without it
        // findViewHolderForAdapterPosition returns null and the !! throws.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        // The click goes to the row's mainBody view, not to the row itself.
        list.findViewHolderForAdapterPosition(i)!!.itemView.findViewById<View>(R.id.mainBody).performClick()
        return next(screen)
    }

    private fun choose(screen: Activity, spinnerId: Int, position: Int) {
        screen.findViewById<Spinner>(spinnerId).setSelection(position)
        // Spinner selection callbacks are posted to the main looper, so it is idled before the
        // next step reads the choice.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun firstChoiceThenCategoryThenPhraseIsSpokenInItsLanguage() {
        val picker = open(OneTimeSelectLanguagePhraseBook::class.java)
        // Position 6 is Spanish, so the phrase below shows "Hola".
        choose(picker, R.id.outputLanguageSpinner, 6)
        picker.findViewById<View>(R.id.continueButton).performClick()

        val book = open<PhraseBook>(next(picker))
        // Category row 1 is "Greetings", and row 0 of its phrases is "Hello".
        val phrases = open<PhraseBookDetailsView>(tapRow(book, R.id.phraseBookRecyclerView, 1))
        assertEquals("Greetings", phrases.findViewById<TextView>(R.id.titleText).text)
        val phrase = open<PhraseBookDetailedView>(tapRow(phrases, R.id.phraseBookDetailsRecyclerView, 0))
        assertEquals("Hello", phrase.findViewById<TextView>(R.id.inputText).text)
        assertEquals("Hola", phrase.findViewById<TextView>(R.id.outputText).text)

        phrase.findViewById<View>(R.id.speakOut).performClick()
        val tts = ShadowTextToSpeech.getLastTextToSpeechInstance()
        // The shadow engine reports a successful start before the spoken text is checked.
        shadowOf(tts).onInitListener.onInit(TextToSpeech.SUCCESS)
        assertEquals("Hola", shadowOf(tts).lastSpokenText)
        assertEquals("es", shadowOf(tts).currentLanguage.language)
    }

    @Test
    fun afterARestartTheStoredLanguagesComeBackWithTheirCodes() {
        // Seeds an earlier finished choice, input 1 (Dutch) and output 4 (German), while Constants
        // stay empty, so names and codes must be rebuilt from the stored positions.
        app.getSharedPreferences("SelmeRen", Context.MODE_PRIVATE).edit()
            .putBoolean("isLanguageSelectedPhraseBook", true)
            .putInt("lastInputLanguagePhraseBook", 1).putInt("lastOutputLanguagePhraseBook", 4).commit()

        val phrases = open<PhraseBookDetailsView>(tapRow(open(PhraseBook::class.java), R.id.phraseBookRecyclerView, 0))
        val detail = tapRow(phrases, R.id.phraseBookDetailsRecyclerView, 0)

        // The expected codes "nl" and "de" show both positions were mapped back to names and
        // codes.
        assertEquals(PhraseBookDetailedModel("Dutch", "nl", "Ja", "German", "de", "Ja"),
            detail.getParcelableExtra<PhraseBookDetailedModel>("phraseBookDetailsData"))
    }

    @Test
    fun languagesChangedLaterIncludingTheFirstOfTheList() {
        // Only positions are stored here; the picker must open on them, and input position 2 is
        // English.
        app.getSharedPreferences("SelmeRen", Context.MODE_PRIVATE).edit()
            .putInt("lastInputLanguagePhraseBook", 2).putInt("lastOutputLanguagePhraseBook", 3).commit()
        val picker = open(PhraseBookSelectLanguage::class.java)
        assertEquals("English", picker.findViewById<Spinner>(R.id.inputLanguageSpinner).selectedItem)

        // Position 0 is picked for input, the edge the test name covers.
        choose(picker, R.id.inputLanguageSpinner, 0)
        choose(picker, R.id.outputLanguageSpinner, 5)
        picker.findViewById<View>(R.id.continueButton).performClick()

        // Continue writes names and codes to Constants and positions to preferences, then
        // finishes.
        assertTrue(picker.isFinishing)
        assertEquals(listOf("Arabic", "ar", "Hindi", "hi"), listOf(Constants.inputLanguageNamePhraseBook,
            Constants.inputLanguageCodePhraseBook, Constants.outputLanguageNamePhraseBook, Constants.outputLanguageCodePhraseBook))
        val prefs = app.getSharedPreferences("SelmeRen", Context.MODE_PRIVATE)
        // The -1 defaults make a missing write fail the check.
        assertEquals(0 to 5, prefs.getInt("lastInputLanguagePhraseBook", -1) to prefs.getInt("lastOutputLanguagePhraseBook", -1))
    }

    @Test
    fun theFirstOutputLanguageCanBeChosenAgain() {
        // Output is stored as 3, so choosing 0 has to overwrite it instead of being skipped.
        app.getSharedPreferences("SelmeRen", Context.MODE_PRIVATE).edit().putInt("lastOutputLanguagePhraseBook", 3).commit()
        val picker = open(PhraseBookSelectLanguage::class.java)
        choose(picker, R.id.outputLanguageSpinner, 0)
        picker.findViewById<View>(R.id.continueButton).performClick()

        assertEquals("Arabic" to "ar", Constants.outputLanguageNamePhraseBook to Constants.outputLanguageCodePhraseBook)
        assertEquals(0, app.getSharedPreferences("SelmeRen", Context.MODE_PRIVATE).getInt("lastOutputLanguagePhraseBook", -1))
    }

    @Test
    fun aPhraseIsCopiedSharedAndSentWithWhatsApp() {
        // Opens the single-phrase view directly with a parcelled model, without going through the
        // lists.
        val phrase = open<PhraseBookDetailedView>(Intent(app, PhraseBookDetailedView::class.java).putExtra("phraseBookDetailsData",
            PhraseBookDetailedModel("English", "en", "Thank you", "French", "fr", "Merci")))

        // Copy takes the input text, "Thank you".
        phrase.findViewById<View>(R.id.copyIn).performClick()
        assertEquals("Thank you", (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text)
        // Share sends the output text, while the next button sends the input text to the package
        // checked below; both go through a chooser.
        phrase.findViewById<View>(R.id.shareOut).performClick()
        val share = next(phrase).getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("Merci", share.getStringExtra(Intent.EXTRA_TEXT))
        phrase.findViewById<View>(R.id.whatsappIn).performClick()
        val whatsApp = next(phrase).getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("com.whatsapp" to "Thank you", whatsApp.`package` to whatsApp.getStringExtra(Intent.EXTRA_TEXT))
    }
}
