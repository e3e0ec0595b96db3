/*
 * Robolectric tests that drive MainActivity through its views: typing or speaking text, turning it
 * into cards in the list, the card actions, a language swap kept across restarts, and the weekly
 * reminder toggle. StandInServer.start() runs before each test, and each translation asserted here
 * is what the tests expect back from it. Translation runs on an AsyncTask worker and posts back to
 * the main looper, so the helpers either poll while idling the looper (waitFor, addsCard) or queue
 * a marker behind the requests (workersDone). Cards are read only after a forced 1080x1920 layout,
 * so that view holders exist.
 */
package com.example.speaktranslate

import android.app.Activity
import android.app.AlarmManager
import android.app.AlertDialog
import android.app.NotificationManager
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.AsyncTask
import android.os.Looper
import android.speech.RecognizerIntent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.example.speaktranslate.utils.WeeklyNotificationPrefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowTextToSpeech
import standin.StandInServer
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Before
    fun server() {
        StandInServer.start()
    }

    /**
     * setup() brings the activity up to resumed and visible. Idling afterwards runs whatever it
     * posted during start-up.
     */
    private fun start(): ActivityController<MainActivity> =
        Robolectric.buildActivity(MainActivity::class.java).setup().also { idle() }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Idles the main looper until [done] holds: the translation request runs on a worker thread. */
    private fun waitFor(done: () -> Boolean) {
        // Polls every 20 ms for up to 20 seconds; the assertion fails the test rather than letting
        // it hang when done never becomes true.
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            Thread.sleep(20)
            // Idling after each sleep lets results posted by the worker run on this thread;
            // without it done could never change.
            idle()
        }
    }

    /**
     * Measures and lays out the list on every call, so findViewHolderForAdapterPosition has bound
     * holders to return. An unlaid-out list has no children.
     */
    private fun cards(activity: Activity): RecyclerView = activity.requireViewById<RecyclerView>(R.id.recycleView).also {
        it.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        it.layout(0, 0, 1080, 1920)
    }

    private fun card(activity: Activity, position: Int): View =
        cards(activity).findViewHolderForAdapterPosition(position)!!.itemView

    private fun text(view: View, id: Int) = view.requireViewById<TextView>(id).text.toString()

    /** Runs [action] and waits until the list is told of a new card, which the activity posts from the worker. */
    private fun addsCard(activity: Activity, action: () -> Unit) {
        // The adapter notifies the observer during idle() on this same thread, so a plain var is
        // enough for the polling loop.
        var added = false
        val observer = object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                added = true
            }
        }
        val adapter = activity.requireViewById<RecyclerView>(R.id.recycleView).adapter!!
        // Registered before action runs, so an insert made synchronously inside action is still
        // seen.
        adapter.registerAdapterDataObserver(observer)
        action()
        waitFor { added }
        adapter.unregisterAdapterDataObserver(observer)
    }

    private fun translateTyped(activity: Activity, text: String) = addsCard(activity) { clickTranslate(activity, text) }

    /**
     * Sets the text and clicks, but does not wait; callers that need the card use translateTyped
     * or workersDone.
     */
    private fun clickTranslate(activity: Activity, text: String) {
        activity.requireViewById<EditText>(R.id.ContentText).setText(text)
        // The menu's action view shares the id of the translate button beside the text field.
        (activity.requireViewById<View>(R.id.ContentText).parent as View).requireViewById<View>(R.id.translate).performClick()
    }

    /** Waits until the translate button's requests so far have run on the worker: AsyncTask runs them one after another. */
    private fun workersDone() {
        // The latch task is queued behind the earlier requests. SERIAL_EXECUTOR runs them in
        // order, so when the latch opens their background work is done. Their posts to the main
        // thread still wait for idle().
        val done = CountDownLatch(1)
        AsyncTask.SERIAL_EXECUTOR.execute { done.countDown() }
        assertTrue("timed out", done.await(20, TimeUnit.SECONDS))
    }

    @Test
    fun translateButtonAddsTheTranslatedCardAndSpeaksIt() {
        val activity = start().get()
        translateTyped(activity, "hello world")

        val card = card(activity, 0)
        assertEquals("hello world", text(card, R.id.card_text_from))
        assertEquals("hola mundo", text(card, R.id.card_text_to))
        assertEquals("English", text(card, R.id.card_language_from))
        assertEquals("Spanish", text(card, R.id.card_language_to))
        assertEquals("", activity.requireViewById<EditText>(R.id.ContentText).text.toString())
        // The worker speaks the card just after it posts it to the list.
        waitFor { ShadowTextToSpeech.getLastTextToSpeechInstance()?.let { shadowOf(it).spokenTextList.contains("hola mundo") } == true }
    }

    @Test
    fun twoTranslationsInARowEachKeepTheirOwnText() {
        val activity = start().get()
        // The two clicks come back to back, so the field is overwritten before the first request
        // finishes; each card must still keep the text typed before its own click.
        clickTranslate(activity, "hello world")
        clickTranslate(activity, "good night")
        workersDone()
        // The cards are made on the main thread, so none is in the list before it runs.
        assertEquals(0, activity.requireViewById<RecyclerView>(R.id.recycleView).adapter!!.itemCount)
        // Only now do the posted results run, adding the cards in click order: hello world at 0,
        // good night at 1.
        idle()
        assertEquals("hello world", text(card(activity, 0), R.id.card_text_from))
        assertEquals("hola mundo", text(card(activity, 0), R.id.card_text_to))
        assertEquals("good night", text(card(activity, 1), R.id.card_text_from))
        assertEquals("bueno noche", text(card(activity, 1), R.id.card_text_to))
    }

    @Test
    fun aFailedRequestNeitherCrashesNorAddsACard() {
        val activity = start().get()
        // Records an exception from any thread without its own handler, such as the worker, where
        // a crash would not fail the test by itself.
        val crash = AtomicReference<Throwable>()
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { _, e -> crash.set(e) }
        try {
            // Nothing listens on port 1, so the request fails as it does offline: before any answer, then after one.
            System.setProperty(StandInServer.TRANSLATE, "http://127.0.0.1:1")
            clickTranslate(activity, "good night")
            workersDone()
            // The next translation is expected to succeed after this call, so the test relies on
            // start() resetting the translate address that the property had overridden.
            StandInServer.start()
            translateTyped(activity, "hello world")
            System.setProperty(StandInServer.TRANSLATE, "http://127.0.0.1:1")
            clickTranslate(activity, "good night")
            workersDone()
            idle()
        } finally {
            // Restored in finally, so the capturing handler does not carry over into later tests.
            Thread.setDefaultUncaughtExceptionHandler(handler)
        }
        assertEquals(null, crash.get())
        // Exactly one card, from the single success; neither failed request added one.
        assertEquals(1, cards(activity).adapter!!.itemCount)
        assertEquals("hola mundo", text(card(activity, 0), R.id.card_text_to))
    }

    @Test
    fun textWithAHashAndTheKeyboardsDoneTranslate() {
        val activity = start().get()
        // The hash must reach the card unchanged on both sides.
        translateTyped(activity, "hello #world")
        assertEquals("hola #mundo", text(card(activity, 0), R.id.card_text_to))

        val field = activity.requireViewById<EditText>(R.id.ContentText)
        addsCard(activity) {
            field.setText("good night")
            // IME_ACTION_DONE from the keyboard must add a card just as the button does.
            field.onEditorAction(EditorInfo.IME_ACTION_DONE)
        }
        assertEquals("good night", text(card(activity, 1), R.id.card_text_from))
        assertEquals("bueno noche", text(card(activity, 1), R.id.card_text_to))
    }

    @Test
    fun leftMicResultAddsACardFromTheInputLanguage() {
        val activity = start().get()
        activity.requireViewById<View>(R.id.iv_input_speaker).performClick()
        // The left mic starts speech recognition for a result rather than translating directly;
        // the request must carry the input language, en.
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, request.intent.action)
        assertEquals("en", request.intent.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE))

        val heard = Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, arrayListOf("good night"))
        addsCard(activity) { shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, heard) }

        val card = card(activity, 0)
        assertEquals("English", text(card, R.id.card_language_from))
        assertEquals("Spanish", text(card, R.id.card_language_to))
        assertEquals("bueno noche", text(card, R.id.card_text_to))
    }

    @Test
    fun swappedLanguagesStayAfterARestart() {
        val first = start()
        first.get().requireViewById<View>(R.id.languageswap).performClick()
        idle()
        // The first instance is destroyed before the second starts, so the swapped languages must
        // come back from storage, not memory.
        first.pause().stop().destroy()

        val activity = start().get()
        assertEquals("Spanish", activity.requireViewById<Spinner>(R.id.sp_input_language).selectedItem)
        assertEquals("English", activity.requireViewById<Spinner>(R.id.sp_output_language).selectedItem)
        // After the swap the input side is Spanish, so hola amigo must come back in English.
        translateTyped(activity, "hola amigo")
        assertEquals("hello friend", text(card(activity, 0), R.id.card_text_to))
    }

    @Test
    fun cardActionsCopyEditAndDelete() {
        val activity = start().get()
        translateTyped(activity, "good morning")
        val cards = cards(activity)

        card(activity, 0).requireViewById<View>(R.id.card_more).performClick()
        card(activity, 0).requireViewById<View>(R.id.card_copy).performClick()
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("bueno mañana", clipboard.primaryClip!!.getItemAt(0).text.toString())

        // Tapping the card opens a DialogFragment tagged edit_dialog; idle() lets that fragment
        // transaction run before the lookup.
        card(activity, 0).performClick()
        idle()
        val dialog = activity.supportFragmentManager.findFragmentByTag("edit_dialog") as DialogFragment
        dialog.requireView().requireViewById<EditText>(R.id.edit_text_to).setText("buenos días")
        dialog.requireView().requireViewById<View>(R.id.edit_save).performClick()
        idle()
        assertEquals("buenos días", text(card(activity, 0), R.id.card_text_to))

        card(activity, 0).requireViewById<View>(R.id.card_delete).performClick()
        idle()
        // cards was fetched before the delete; its adapter now reports no items.
        assertEquals(0, cards.adapter!!.itemCount)
    }

    @Test
    fun reminderToggleIsStoredAndTheReceiverPostsOnlyWhenOn() {
        val first = start()
        assertTrue(WeeklyNotificationPrefs(first.get()).getNotificationState())
        chooseReminder(first.get(), 0)
        first.pause().stop().destroy()

        val activity = start().get()
        assertFalse(WeeklyNotificationPrefs(activity).getNotificationState())
        val alarms = shadowOf(activity.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
        val notifications = shadowOf(activity.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        // The alarm stays scheduled while the reminder is off, but firing it must post nothing.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm()!!)
        idle()
        assertEquals(0, notifications.allNotifications.size)

        chooseReminder(activity, 1)
        assertTrue(WeeklyNotificationPrefs(activity).getNotificationState())
        // With the state back on, firing the same alarm posts exactly one notification.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm()!!)
        idle()
        assertEquals(1, notifications.allNotifications.size)
    }

    /**
     * Opens the reminder dialog from the menu item with id share, picks item which (0 turns it off
     * and 1 on, as the assertions show), then confirms with the positive button.
     */
    private fun chooseReminder(activity: MainActivity, which: Int) {
        shadowOf(activity).clickMenuItem(R.id.share)
        idle()
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        shadowOf(dialog).clickOnItem(which)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
    }
}
