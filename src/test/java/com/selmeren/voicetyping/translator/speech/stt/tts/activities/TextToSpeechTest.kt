/*
 * Drives the main conversation screen from end to end in Robolectric. Before each test,
 * StandInServer is started, and it answers the translation requests seen below. Camera and storage
 * permissions are also granted. A test opens the screen, and `say` taps a mic and returns a
 * recognizer result for the request it launched. `awaitOnMainLooper` then waits for the chat
 * bubbles to appear. After that the tests check the spoken text and language, the saved audio file
 * and the rows the Room DAO holds for translations, history and chats. Later tests cover language
 * changes, a flagged notification popup, the three-step intro and denied permissions.
 */
package com.selmeren.voicetyping.translator.speech.stt.tts.activities

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.speech.RecognizerIntent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.mobiwise.materialintro.view.MaterialIntroView
import com.selmeren.voicetyping.translator.speech.stt.tts.R
import com.selmeren.voicetyping.translator.speech.stt.tts.adaptor.ChatAdaptor
import com.selmeren.voicetyping.translator.speech.stt.tts.awaitOnMainLooper
import com.selmeren.voicetyping.translator.speech.stt.tts.database.DataBase
import com.selmeren.voicetyping.translator.speech.stt.tts.notification.NotificationDialog
import com.selmeren.voicetyping.translator.speech.stt.tts.speakerOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.StandInServer
import java.io.File
import java.time.Duration

/** The main screen: a voice conversation between the left (English) and the right (French) speaker. */
@RunWith(RobolectricTestRunner::class)
class TextToSpeechTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Uses the same database the screen writes to, so the rows the screen stores can be read back
     * here.
     */
    private val dao = DataBase.getDatabase(app).getDatabaseDao()

    @Before
    fun setUp() {
        StandInServer.start()
        // Granted by default so the normal path runs; the last test denies the same three
        // permissions.
        shadowOf(app).grantPermissions(
            Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
        )
    }

    private fun open(): TextToSpeech = Robolectric.buildActivity(TextToSpeech::class.java).setup().get()

    /** Taps a mic and answers the recognizer with [said]; returns the language it listened in. */
    private fun TextToSpeech.say(mic: Int, said: String): String {
        // The tap must start an activity for result; nextStartedActivityForResult fails if none
        // was started.
        findViewById<View>(mic).performClick()
        val request = shadowOf(this).nextStartedActivityForResult
        shadowOf(this).receiveResult(
            request.intent, Activity.RESULT_OK,
            Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, arrayListOf(said))
        )
        // The listening language is read back from the request itself; `!!` throws if the screen
        // set no EXTRA_LANGUAGE.
        return request.intent.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE)!!
    }

    /**
     * Gives 0 until an adapter is attached, so the waits below can poll safely before the first
     * result arrives.
     */
    private fun TextToSpeech.bubbles() = findViewById<RecyclerView>(R.id.recyclerView).adapter?.itemCount ?: 0

    @Test
    fun leftSpeechIsTranslatedShownSpokenSavedAndStored() {
        val screen = open()

        assertEquals("en", screen.say(R.id.micInputLeft, "good morning"))
        // The translation arrives asynchronously, so the test loops until exactly one bubble is
        // present.
        awaitOnMainLooper { screen.bubbles() == 1 }

        // The left speaker's English is translated and spoken in the right-hand language, French.
        val voice = speakerOf(screen)
        assertEquals("bon matin", voice.lastSpokenText)
        assertEquals("fr", voice.currentLanguage.language)
        // Exactly one non-empty audio file is written under the external files folder "Speak And
        // Translate".
        assertTrue(File(screen.getExternalFilesDir("/"), "Speak And Translate").listFiles()!!.single().length() > 0)
        // One exchange leaves three linked rows: a translation flagged as chat, a history row
        // whose translationId points at it, and a chat row under the translation's chatId.
        val translation = dao.getAllTranslation().single()
        assertEquals("good morning" to "bon matin", translation.inputText to translation.translatedText)
        assertTrue(translation.isChat)
        assertEquals(translation.id, dao.getAllNewHistory().single().translationId)
        assertEquals("bon matin", dao.getAllChatByChatId(translation.chatId.toString()).single().translatedText)
    }

    @Test
    fun rightSpeechAndItsBubbleAreSpokenInTheInputLanguage() {
        val screen = open()

        // The right mic listens in French and its reply is spoken in English. This mirrors the
        // left side.
        assertEquals("fr", screen.say(R.id.micInputRight, "bonjour"))
        awaitOnMainLooper { screen.bubbles() == 1 }

        val reply = speakerOf(screen)
        assertEquals("hello" to "en", reply.lastSpokenText to reply.currentLanguage.language)
        val stored = dao.getAllTranslation().single()
        assertEquals("fr" to "en", stored.inputLanguageCode to stored.outputLanguageCode)
        // The stored languages are swapped (fr to en), and the chat row is marked as the right
        // speaker's.
        assertTrue(dao.getAllChat().single().isRight)

        val list = screen.findViewById<RecyclerView>(R.id.recyclerView)
        val adaptor = list.adapter as ChatAdaptor
        // The bubble's holder is created and bound directly from the adapter for position 0, so
        // its speak button can be clicked without a layout pass.
        val bubble = adaptor.createViewHolder(list, adaptor.getItemViewType(0)).also { adaptor.bindViewHolder(it, 0) }
        bubble.itemView.findViewById<View>(R.id.speak).performClick()
        // The adapter has its own speaker, separate from the screen's, and it repeats the English
        // translation.
        val again = speakerOf(adaptor)
        assertEquals("hello" to "en", again.lastSpokenText to again.currentLanguage.language)
    }

    @Test
    fun aChangedLanguageStartsANewConversation() {
        val screen = open()
        screen.say(R.id.micInputLeft, "good morning")
        awaitOnMainLooper { screen.bubbles() == 1 }
        screen.say(R.id.micInputLeft, "thank you")
        awaitOnMainLooper { screen.bubbles() == 2 }
        // Both sentences so far belong to one conversation, so they share a single chatId with two
        // chat rows.
        val first = dao.getAllTranslation().single().chatId
        assertEquals(2, dao.getAllChatByChatId(first.toString()).size)

        screen.findViewById<Spinner>(R.id.spinnerRightLanguage).setSelection(31) // Spanish
        // Gives the spinner's selection callback time to run before the next mic tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        screen.say(R.id.micInputLeft, "good night")
        // The list shows one bubble again because the new conversation starts empty.
        awaitOnMainLooper { screen.bubbles() == 1 }

        val second = dao.getAllTranslation().last()
        assertNotEquals(first, second.chatId)
        assertEquals("bueno noche", second.translatedText)
        // Three translations exist at this point, but only two history rows: one per conversation,
        // not one per sentence.
        assertEquals(2, dao.getAllNewHistory().size)
    }

    @Test
    fun aFlaggedPushIsOfferedOnceAndOpensTheNotificationScreen() {
        val prefs = app.getSharedPreferences("SelmeRen", Context.MODE_PRIVATE)
        // commit() writes synchronously, so the flag is already set when the screen reads it
        // during creation.
        prefs.edit().putString("notificationShow", "yes").putString("notificationTitle", "Word of the day").commit()

        val screen = open()
        val popup = ShadowDialog.getLatestDialog() as NotificationDialog
        assertTrue(popup.isShowing)
        assertEquals("Word of the day", popup.findViewById<TextView>(R.id.notificationTitle).text)
        // The screen turns the flag to "no" once it shows the popup, so a later launch does not
        // offer the same push again.
        assertEquals("no", prefs.getString("notificationShow", null))
        popup.findViewById<View>(R.id.viewNotification).performClick()
        assertEquals(Notification::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
    }

    @Test
    fun coachMarksShowTheirThreeStepsOnce() {
        fun shownIntro(screen: Activity): MaterialIntroView? {
            // Waits 400 ms for the delayed intro, then looks for an intro view among the decor
            // view's direct children. The result is null when there is none, or more than one.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
            val root = screen.window.decorView as ViewGroup
            return (0 until root.childCount).map { root.getChildAt(it) }.filterIsInstance<MaterialIntroView>().singleOrNull()
        }
        fun MaterialIntroView.text() = (getChildAt(0) as TextView).text.toString()
        // An ACTION_UP at (-1, -1) lands outside any target, which dismisses the current step.
        fun MaterialIntroView.tap() = onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, -1f, -1f, 0))

        val screen = open()
        // For each expected string, the step is awaited and tapped, then its text is read from
        // that same view. The comparisons run only after all three steps have been taken.
        val steps = listOf(R.string.input_intro_text, R.string.output_intro_text, R.string.mic_intro_text).map {
            val intro = shownIntro(screen)!!
            intro.tap()
            intro.text() to screen.getString(it)
        }
        steps.forEach { (shown, expected) -> assertEquals(expected, shown) }
        // No fourth step follows. A freshly opened screen shows none either, so the intro is
        // remembered across launches.
        assertNull(shownIntro(screen))
        assertNull(shownIntro(open()))
    }

    @Test
    fun theMicsListenWithoutCameraOrStoragePermission() {
        // With all three permissions denied, both mics must still launch the recognizer in their
        // own language without closing the screen.
        shadowOf(app).denyPermissions(
            Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
        )
        val screen = open()

        assertEquals("en", screen.say(R.id.micInputLeft, "good morning"))
        assertEquals("fr", screen.say(R.id.micInputRight, "bonjour"))
        assertFalse(screen.isFinishing)
    }
}
