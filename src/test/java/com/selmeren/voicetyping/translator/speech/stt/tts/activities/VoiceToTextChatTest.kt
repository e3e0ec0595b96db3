/*
 * Tests the second conversation screen, VoiceToTextChat. Before each test, StandInServer is
 * started, permissions are granted, the screen is built and the main looper is idled. The says
 * helper taps a mic and checks the recognizer request's code (17) and language. It returns the
 * sentence and waits until the list holds one bubble. The tests then read the translation back
 * from the speaker, the Room DAO and the bubble views, and they cover deleting the only bubble and
 * running with permissions denied.
 */
package com.selmeren.voicetyping.translator.speech.stt.tts.activities

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.speech.RecognizerIntent
import android.speech.tts.TextToSpeech
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.selmeren.voicetyping.translator.speech.stt.tts.R
import com.selmeren.voicetyping.translator.speech.stt.tts.awaitOnMainLooper
import com.selmeren.voicetyping.translator.speech.stt.tts.constant.Constants
import com.selmeren.voicetyping.translator.speech.stt.tts.database.DataBase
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
import org.robolectric.util.ReflectionHelpers
import standin.StandInServer

/** The second conversation screen: a spoken sentence comes back translated, stored, shown and spoken. */
@RunWith(RobolectricTestRunner::class)
class VoiceToTextChatTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var chat: VoiceToTextChat

    @Before
    fun start() {
        StandInServer.start()
        shadowOf(app).grantPermissions(
            Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
        )
        chat = Robolectric.buildActivity(VoiceToTextChat::class.java).setup().get()
        // Runs work the screen posted during setup before any test taps a mic.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The speaker at [mic] (the left one listens in English by default) says [sentence]; the reply is awaited. */
    private fun says(sentence: String, mic: Int = R.id.micInputLeft, language: String = "en") {
        chat.findViewById<View>(mic).performClick()
        val speech = shadowOf(chat).nextStartedActivityForResult
        assertEquals(17, speech.requestCode)
        assertEquals(language, speech.intent.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE))
        shadowOf(chat).receiveResult(
            speech.intent, Activity.RESULT_OK,
            Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, arrayListOf(sentence))
        )
        awaitOnMainLooper { chat.findViewById<RecyclerView>(R.id.recyclerView).adapter?.itemCount == 1 }
    }

    @Test
    fun spokenSentenceBecomesATranslatedSpokenStoredBubble() {
        says("hello world")

        // the screen's own speaker (each bubble list has another)
        val tts = ReflectionHelpers.getField<Constants>(chat, "constants").forSpeakAndSave().tts()
        // The engine's init callback is fired by hand with SUCCESS, and the text queued before the
        // engine was ready is then spoken.
        shadowOf(tts).onInitListener.onInit(TextToSpeech.SUCCESS)
        assertEquals("bonjour monde", shadowOf(tts).lastSpokenText)
        val dao = DataBase.getDatabase(app).getDatabaseDao()
        val stored = dao.getAllChat().single()
        assertEquals("hello world" to "bonjour monde", stored.inputText to stored.translatedText)
        // The left speaker's chat row has isRight false. Its chatId matches the translation's, and
        // the history row points at the translation's id.
        assertFalse(stored.isRight)
        val translation = dao.getAllTranslation().single()
        assertTrue(translation.isChat)
        assertEquals(stored.chatId, translation.chatId)
        assertEquals(translation.id, dao.getAllNewHistory().single().translationId)
        // Once a bubble exists, the background image is hidden.
        assertEquals(View.GONE, chat.findViewById<View>(R.id.backgroundImage).visibility)
    }

    @Test
    fun rightSpeakerIsAnsweredAndFlaggedInEachTextsLanguage() {
        says("bonjour ami", R.id.micInputRight, "fr")

        val reply = speakerOf(chat)
        assertEquals("hello friend" to "en", reply.lastSpokenText to reply.currentLanguage.language)
        val bubble = chat.findViewById<RecyclerView>(R.id.recyclerView).getChildAt(0)
        // Reads the flag as the first child of the parent of the given text view, so it relies on
        // that layout. The drawable's source resource id is then compared.
        fun flagBeside(text: Int) =
            shadowOf(((bubble.findViewById<View>(text).parent as ViewGroup).getChildAt(0) as ImageView).drawable).createdFromResId
        // The French input carries the French flag, and the English translation carries the
        // English one.
        assertEquals(R.drawable.french, flagBeside(R.id.inputMessageTextView))
        assertEquals(R.drawable.english, flagBeside(R.id.messageTextView))
    }

    @Test
    fun deletingTheLastBubbleBringsBackTheAdPlaceholder() {
        says("hello world")
        val bubble = chat.findViewById<RecyclerView>(R.id.recyclerView).getChildAt(0)

        // The arrow is tapped first and then delete. With the only bubble gone, the list is empty
        // and the background and shimmer views return.
        bubble.findViewById<View>(R.id.arrow).performClick()
        bubble.findViewById<View>(R.id.delete).performClick()

        assertEquals(0, chat.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount)
        assertEquals(View.VISIBLE, chat.findViewById<View>(R.id.backgroundImage).visibility)
        assertEquals(View.VISIBLE, chat.findViewById<View>(R.id.shimmer_view_container).visibility)
    }

    @Test
    fun theMicsListenWithoutCameraOrStoragePermission() {
        // Denying all three permissions must not stop the mic from listening or close the screen.
        shadowOf(app).denyPermissions(
            Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
        )

        says("hello world")
        assertFalse(chat.isFinishing)
    }
}
