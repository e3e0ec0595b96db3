/*
 * Runs the History screen against the app database from DataBase.getDatabase. saved() inserts a
 * TranslationModel and a HistoryModel linked to it; any chatId other than -1 marks a chat whose
 * bubbles are inserted apart with insertChat. open() builds the activity and idles the main looper
 * so the pager's child fragments exist; page() finds one page inside FragmentTabViewPager and
 * shown() reads what frameLayout currently holds. Rows are bound by hand with row() and texts()
 * reads each inputTextHistoryChat. Tests cover newest-first order, opening and speaking entries,
 * favourites, deletion and recreation.
 */
package com.selmeren.voicetyping.translator.speech.stt.tts.activities

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.selmeren.voicetyping.translator.speech.stt.tts.R
import com.selmeren.voicetyping.translator.speech.stt.tts.adaptor.ChatAdaptor
import com.selmeren.voicetyping.translator.speech.stt.tts.database.DataBase
import com.selmeren.voicetyping.translator.speech.stt.tts.fragments.ChatViewFragment
import com.selmeren.voicetyping.translator.speech.stt.tts.fragments.FavoriteFragment
import com.selmeren.voicetyping.translator.speech.stt.tts.fragments.FragmentHistory
import com.selmeren.voicetyping.translator.speech.stt.tts.fragments.FragmentTabViewPager
import com.selmeren.voicetyping.translator.speech.stt.tts.fragments.TranslationViewFragment
import com.selmeren.voicetyping.translator.speech.stt.tts.model.database.ChatModel
import com.selmeren.voicetyping.translator.speech.stt.tts.model.database.HistoryModel
import com.selmeren.voicetyping.translator.speech.stt.tts.model.database.TranslationModel
import com.selmeren.voicetyping.translator.speech.stt.tts.speakerOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** History and favourites of what the translator and the conversation stored. */
@RunWith(RobolectricTestRunner::class)
class HistoryTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * One dao for the test's inserts and for checks after clicks, so each assertion reads what the
     * screen stored.
     */
    private val dao = DataBase.getDatabase(app).getDatabaseDao()

    /** A translation and its history row, as the translator and the conversation store them. */
    private fun saved(input: String, output: String, from: String = "en", to: String = "fr", chatId: Int = -1) {
        dao.insertTranslation(TranslationModel().apply {
            // isChat follows chatId: -1 is a plain translation, any other value a chat; language
            // names and codes are both set to the code.
            this.chatId = chatId; isChat = chatId != -1; inputLanguage = from; inputLanguageCode = from
            outputLanguage = to; outputLanguageCode = to; inputText = input; translatedText = output
        })
        // Links the history row to the translation just inserted, taken as the last row of
        // getAllTranslation().
        dao.insertHistory(HistoryModel().apply { translationId = dao.getAllTranslation().last().id })
    }

    /**
     * Idling after setup runs work posted to the main looper, so the pages are attached before
     * page() looks them up.
     */
    private fun open(): History = Robolectric.buildActivity(History::class.java).setup().get().also { idle() }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * single() throws when the child manager holds none or several fragments of T, so a page must
     * be attached exactly once.
     */
    private inline fun <reified T : Fragment> History.page(): View =
        (supportFragmentManager.findFragmentById(R.id.frameLayout) as FragmentTabViewPager)
            .childFragmentManager.fragments.filterIsInstance<T>().single().requireView()

    private fun RecyclerView.row(position: Int): View {
        val adapter = adapter!!
        @Suppress("UNCHECKED_CAST")
        val holder = (adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>).createViewHolder(this, adapter.getItemViewType(position))
        adapter.bindViewHolder(holder, position)
        return holder.itemView
    }

    private fun RecyclerView.texts() = (0 until adapter!!.itemCount).map {
        row(it).findViewById<TextView>(R.id.inputTextHistoryChat).text.toString()
    }

    /**
     * An unchecked cast; if the frame holds another fragment type the test fails, so shown() also
     * asserts which screen opened.
     */
    private inline fun <reified T : Fragment> History.shown(): T = supportFragmentManager.findFragmentById(R.id.frameLayout) as T

    @Test
    fun savedTranslationsListNewestFirstAndOpenToBeSpoken() {
        saved("good morning", "bon matin")
        saved("thank you", "merci vous")
        val history = open()
        val list = history.page<FragmentHistory>().findViewById<RecyclerView>(R.id.recyclerViewHistory)
        // "thank you" was saved second, so it is listed first.
        assertEquals(listOf("thank you", "good morning"), list.texts())

        list.row(0).findViewById<View>(R.id.layout).performClick()
        // Lets the fragment transaction started by the click commit before shown() reads the
        // frame.
        idle()

        val entry = history.shown<TranslationViewFragment>()
        assertEquals("merci vous", entry.requireView().findViewById<TextView>(R.id.outputText).text.toString())
        entry.requireView().findViewById<View>(R.id.speakOutput).performClick()
        val voice = speakerOf(entry)
        // Text and language are compared as one pair: output speaks in "fr", the target passed to
        // saved().
        assertEquals("merci vous" to "fr", voice.lastSpokenText to voice.currentLanguage.language)
        entry.requireView().findViewById<View>(R.id.speakInput).performClick()
        assertEquals("thank you" to "en", voice.lastSpokenText to voice.currentLanguage.language)
    }

    @Test
    fun aBookmarkedRowIsListedUnderFavouritesUntilTakenOff() {
        saved("water", "eau")
        val history = open()
        history.page<FragmentHistory>().findViewById<RecyclerView>(R.id.recyclerViewHistory)
            .row(0).findViewById<View>(R.id.favorite).performClick()
        // The flag is stored on the history row as soon as the bookmark is tapped.
        assertTrue(dao.getAllNewHistory().single().isFavorite)

        // Page 1 is favourites; the idle lets its fragment attach.
        history.findViewById<ViewPager>(R.id.viewpager).currentItem = 1
        idle()
        val favourites = history.page<FavoriteFragment>().findViewById<RecyclerView>(R.id.favoriteRecycler)
        assertEquals(listOf("water"), favourites.texts())

        favourites.row(0).findViewById<View>(R.id.favorite).performClick()
        assertEquals(0, favourites.adapter!!.itemCount)
        assertTrue(dao.getAllFavorites().isEmpty())
        // Taking the bookmark off empties the favourites list and clears the flag, but the history
        // row itself stays.
        assertFalse(dao.getAllNewHistory().single().isFavorite)
    }

    @Test
    fun selectedRowsOrAllRowsAreDeleted() {
        saved("one", "un")
        saved("two", "deux")
        saved("three", "trois")
        val page = open().page<FragmentHistory>()
        val list = page.findViewById<RecyclerView>(R.id.recyclerViewHistory)

        // Newest-first order is three, two, one, so row 1 is "two".
        list.row(1).findViewById<View>(R.id.audioItem).performClick()
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.longPressOptions).visibility)
        page.findViewById<View>(R.id.deleteItem).performClick()
        assertEquals(listOf("three", "one"), list.texts())
        assertEquals(2, dao.getAllNewHistory().size)
        // The options bar hides again after the single delete.
        assertEquals(View.GONE, page.findViewById<View>(R.id.longPressOptions).visibility)

        page.findViewById<View>(R.id.deleteAll).performClick()
        assertEquals(0, list.adapter!!.itemCount)
        assertTrue(dao.getAllNewHistory().isEmpty())
        // noAudio serves as the empty-state view here too.
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.noAudio).visibility)
    }

    @Test
    fun aSavedChatOpensWithEachBubbleSpokenInItsLanguage() {
        // Begun on the right mic: stored from French (spoken first) into English.
        saved("bonjour", "hello", from = "fr", to = "en", chatId = 1)
        // isRight true marks the first bubble, from the right mic, spoken in French and translated
        // to English.
        dao.insertChat(ChatModel().apply { chatId = 1; inputText = "bonjour"; translatedText = "hello"; isRight = true })
        dao.insertChat(ChatModel().apply { chatId = 1; inputText = "thank you"; translatedText = "merci vous"; isRight = false })
        val history = open()

        history.page<FragmentHistory>().findViewById<RecyclerView>(R.id.recyclerViewHistory)
            .row(0).findViewById<View>(R.id.layout).performClick()
        idle()

        val chat = history.shown<ChatViewFragment>().requireView().findViewById<RecyclerView>(R.id.recyclerView)
        val adaptor = chat.adapter as ChatAdaptor
        // Row 0, the right-mic bubble, speaks "hello" in en; row 1 speaks "merci vous" in fr, so
        // each bubble speaks its translation in the other side's language.
        chat.row(0).findViewById<View>(R.id.speak).performClick()
        // The speaker is taken from the adaptor, not the fragment.
        val voice = speakerOf(adaptor)
        assertEquals("hello" to "en", voice.lastSpokenText to voice.currentLanguage.language)
        chat.row(1).findViewById<View>(R.id.speak).performClick()
        assertEquals("merci vous" to "fr", voice.lastSpokenText to voice.currentLanguage.language)
    }

    @Test
    fun theScreenIsRebuiltOverItsPagesAnOpenTranslationOrAnOpenChat() {
        saved("water", "eau")
        saved("bonjour", "hello", from = "fr", to = "en", chatId = 1)
        dao.insertChat(ChatModel().apply { chatId = 1; inputText = "bonjour"; translatedText = "hello"; isRight = true })
        val screen = Robolectric.buildActivity(History::class.java).setup()
        // First over the two pages, then over the translation (row 1) and the chat (row 0) opened from them.
        for (row in listOf(null, 1, 0)) {
            // Fetched anew each pass because recreate() replaces the activity instance.
            val list = screen.get().page<FragmentHistory>().findViewById<RecyclerView>(R.id.recyclerViewHistory)
            if (row != null) list.row(row).findViewById<View>(R.id.layout).performClick()
            idle()
            // Rebuilds the activity from its saved state; the idle after it lets the fragments be
            // restored.
            screen.recreate()
            idle()
            // "bonjour" was saved later, so it leads; rows 1 and 0 are thus the translation and
            // the chat.
            assertEquals(listOf("bonjour", "water"), screen.get().page<FragmentHistory>()
                .findViewById<RecyclerView>(R.id.recyclerViewHistory).texts())
        }
    }
}
