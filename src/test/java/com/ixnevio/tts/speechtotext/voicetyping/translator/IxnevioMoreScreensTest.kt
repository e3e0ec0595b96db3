/*
 * Robolectric tests that drive the app's secondary screens end to end: the history tab, the
 * dictionary, the phrase book and its detail screen, push-message handling and the
 * saved-notification screen. Each test builds a real activity, service or receiver, acts on views
 * by id, and then runs the main looper. It uses idle once for work already queued, or
 * awaitOnMainLooper repeatedly when answers come back from other threads. RecyclerView rows exist
 * only after a layout pass, so text(row, id) is only meaningful after laidOut. StandInServer is
 * started before every test.
 */
package com.ixnevio.tts.speechtotext.voicetyping.translator

import adapters.HistoryAdapter
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.os.Looper.getMainLooper
import android.speech.tts.TextToSpeech
import android.view.View
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.messaging.RemoteMessage
import com.ixnevio.tts.speechtotext.voicetyping.translator.activities.DictionaryActivity
import com.ixnevio.tts.speechtotext.voicetyping.translator.activities.PhrasesActivity
import com.ixnevio.tts.speechtotext.voicetyping.translator.activities.SelmeRenActivity
import com.ixnevio.tts.speechtotext.voicetyping.translator.database.TranslationDataBase
import com.ixnevio.tts.speechtotext.voicetyping.translator.models.HistoryModel
import com.ixnevio.tts.speechtotext.voicetyping.translator.notification.FireBaseNotificationSaver
import com.ixnevio.tts.speechtotext.voicetyping.translator.views.PhraseBook
import com.ixnevio.tts.speechtotext.voicetyping.translator.views.PhraseDetailFragment
import com.selmeren.voicetyping.translator.speech.stt.tts.awaitOnMainLooper
import com.zipoapps.premiumhelper.ui.premium.PremiumOfferingActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowTextToSpeech
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class IxnevioMoreScreensTest {
    /**
     * Runs before each test, so the server is already up before any screen below is built.
     */
    @Before
    fun startStandInServer() {
        StandInServer.start()
    }

    /**
     * Runs the tasks already due on the main looper; work handed back later from other threads
     * needs awaitOnMainLooper instead.
     */
    private fun idle() = shadowOf(getMainLooper()).idle()

    /**
     * Reaches the fragment a navigation host is showing: the host fragment found by the id host,
     * then its child manager's primary navigation fragment. Either !! throws if the host is absent
     * or nothing is shown yet.
     */
    private fun FragmentActivity.screen(host: Int): Fragment =
        supportFragmentManager.findFragmentById(host)!!.childFragmentManager.primaryNavigationFragment!!

    /**
     * RecyclerView creates its child rows only on layout, so this forces a 480 by 1600 pixel
     * measure and layout pass and returns the same list for chaining.
     */
    private fun RecyclerView.laidOut(): RecyclerView = apply {
        measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY))
        layout(0, 0, 480, 1600)
    }

    /**
     * getChildAt counts attached rows, which match adapter positions only while the list sits at
     * its top, as after a fresh laidOut; past the attached rows getChildAt returns null and the
     * call fails.
     */
    private fun RecyclerView.text(row: Int, id: Int) = getChildAt(row).requireViewById<TextView>(id).text.toString()

    @Test
    fun historyListsTranslationsNewestFirstAndDeletesOne() {
        // Rows are written straight through the DAO taken from the Koin container before the
        // activity exists, so the history screen finds them on its first load.
        val historyDao = GlobalContext.get().get<TranslationDataBase>().getHistoryDao()
        runBlocking {
            // Inserted in this order: 'water' comes second, so newest-first puts its output 'agua'
            // at row 0.
            historyDao.insertHistory(HistoryModel(0, "good morning", "bon matin", "en", "fr"))
            historyDao.insertHistory(HistoryModel(0, "water", "agua", "en", "es"))
        }
        val main = Robolectric.buildActivity(SelmeRenActivity::class.java).setup().get()
        // Selecting the bottom-bar item navigates to history; idle runs that navigation before the
        // toolbar's delete-all button is checked.
        main.binding.bottomNavLayout.bottomNavigationView.selectedItemId = R.id.historyItem
        idle()
        assertEquals(View.VISIBLE, main.binding.toolbarLayout.deleteAllBtn.visibility)

        val list = main.requireViewById<RecyclerView>(R.id.historyRv)
        // The list is filled asynchronously, so both rows are awaited before it is laid out and
        // read.
        awaitOnMainLooper { list.adapter!!.itemCount == 2 }
        assertEquals(listOf("agua", "bon matin"), listOf(0, 1).map { list.laidOut().text(it, R.id.historyOutputTv) })

        // Deletes the row at position 0 ('agua') through its own button, so only the older entry
        // should remain.
        list.getChildAt(0).requireViewById<View>(R.id.historyDeleteBtn).performClick()
        awaitOnMainLooper { list.adapter!!.itemCount == 1 }
        // Reads the adapter's currentList rather than the row views, so no further layout pass is
        // needed.
        assertEquals(listOf("bon matin"), (list.adapter as HistoryAdapter).currentList.map { it.outputText })
    }

    @Test
    fun dictionaryShowsMeaningsOfKnownWordAndErrorOfUnknownOne() {
        val dictionary = Robolectric.buildActivity(DictionaryActivity::class.java).setup().get()
        val field = dictionary.requireViewById<TextInputLayout>(R.id.searchLayout).editText!!
        val result = dictionary.requireViewById<TextView>(R.id.dictionaryResultTv)

        // A known word: the result fills in asynchronously, so the test waits for any text, then
        // checks the headword with its pronunciation (two spaces between) and the first numbered
        // meaning under its part of speech.
        field.setText("hello")
        dictionary.requireViewById<View>(R.id.searchButton).performClick()
        awaitOnMainLooper { result.text.isNotEmpty() }
        assertTrue(result.text.startsWith("hello  /həˈləʊ/"))
        assertTrue(result.text.contains("exclamation\n1. Used as a greeting or to begin a phone call."))

        // The result view still holds the previous answer, so the wait is on the error prefix
        // rather than on non-empty text.
        field.setText("qwzx")
        dictionary.requireViewById<View>(R.id.searchButton).performClick()
        awaitOnMainLooper { result.text.startsWith("No Definitions Found") }
    }

    @Test
    fun phraseDetailListsCategoryInChosenLanguage() {
        val phrases = Robolectric.buildActivity(PhrasesActivity::class.java).setup().get()
        val book = phrases.screen(R.id.phrasesNavHost) as PhraseBook
        // Position 6 of the phrase book's language spinner is chosen before a category is opened;
        // the detail screen is expected to carry it over as Spanish.
        book.requireView().requireViewById<Spinner>(R.id.targetLangSelector).setSelection(6)
        val categories = book.requireView().requireViewById<RecyclerView>(R.id.phraseBookRv).laidOut()
        // Row 1 of the category list is Greetings; clicking it navigates to the detail screen,
        // which idle brings up.
        assertEquals("Greetings", categories.text(1, R.id.phraseCategoryTv))
        categories.getChildAt(1).performClick()
        idle()

        val detail = phrases.screen(R.id.phrasesNavHost) as PhraseDetailFragment
        val rows = detail.requireView().requireViewById<RecyclerView>(R.id.rvPhraseDetail)
        // The detail rows load asynchronously, so at least one is awaited before laying out.
        awaitOnMainLooper { rows.adapter!!.itemCount > 0 }
        assertEquals("Hello", rows.laidOut().text(0, R.id.phraseInputTv))
        assertEquals("Hola", rows.text(0, R.id.phraseOutputTv))
        assertEquals("Spanish", detail.requireView().requireViewById<Spinner>(R.id.targetLangSelector).selectedItem)

        // another target language: its phrases are shown and spoken in it
        detail.requireView().requireViewById<Spinner>(R.id.targetLangSelector).setSelection(3)
        // Choosing position 3 reloads the rows; each pass of the wait lays the list out again
        // until row 0 reads Bonjour.
        awaitOnMainLooper { rows.laidOut().text(0, R.id.phraseOutputTv) == "Bonjour" }
        rows.getChildAt(0).requireViewById<View>(R.id.phraseSpeakBtn).performClick()
        // Takes the latest TextToSpeech that Robolectric recorded; its engine never starts here,
        // so the test reports SUCCESS to its init listener itself before checking the spoken text
        // and language.
        val voice = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance())
        voice.onInitListener.onInit(TextToSpeech.SUCCESS)
        assertEquals("Bonjour" to "fr", voice.lastSpokenText to voice.currentLanguage.language)
    }

    @Test
    fun pushPostsNotificationOpeningTheNamedActivity() {
        // The service is built through Robolectric and given a message directly, with no
        // connection to Firebase.
        val service = Robolectric.setupService(SelmeRenFirebaseMessagingService::class.java)
        // The gcm.n.* entries give the message a notification title and body; activityName is the
        // data entry the test expects the service to turn into a target screen, here
        // 'subscription' to the premium offering activity.
        service.onMessageReceived(
            RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("gcm.n.e", "1").addData("gcm.n.title", "Go premium").addData("gcm.n.body", "No ads")
                .addData("activityName", "subscription").build()
        )

        // single() also checks that exactly one notification was posted.
        val notification = shadowOf(service.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("Go premium", notification.extras.getString(Notification.EXTRA_TITLE))
        // savedIntent is the Intent that the PendingIntent wraps, so its target class and the
        // isFromNotification extra can be checked without sending it.
        val opened = shadowOf(notification.contentIntent).savedIntent
        assertEquals(PremiumOfferingActivity::class.java.name, opened.component!!.className)
        assertTrue(opened.getBooleanExtra("isFromNotification", false))
    }

    @Test
    fun savedPushShowsInNotificationDetail() {
        // The receiver is called directly with a RECEIVE intent that carries title and body
        // extras. The notification screen opened afterwards is expected to read back what it
        // stored.
        val push = Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("title", "New phrases").putExtra("body", "Shopping phrases are in.")
        FireBaseNotificationSaver().onReceive(RuntimeEnvironment.getApplication(), push)

        val main = Robolectric.buildActivity(SelmeRenActivity::class.java).setup().get()
        // Navigates straight to the detail destination instead of through a tap.
        main.navController.navigate(R.id.notificationDetail)
        idle()
        // With a saved notification, the container is shown and the placeholder is gone.
        assertEquals(View.VISIBLE, main.requireViewById<View>(R.id.notificationContainer).visibility)
        assertEquals(View.GONE, main.requireViewById<View>(R.id.notificationPlaceHolder).visibility)
        assertEquals("New phrases", main.requireViewById<TextView>(R.id.notificationTitleTv).text.toString())
        assertEquals("Shopping phrases are in.", main.requireViewById<TextView>(R.id.notificationTv).text.toString())
    }
}
