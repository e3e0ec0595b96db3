/*
 * Drives MoreFeaturesMenu: each tile in recyclerMenu is bound by hand and clicked, and the class
 * of the activity it started is compared with the expected screen. Tile 7 starts nothing and shows
 * an OCRDialog instead. The handwriting pad's answer is set through its view model, returned to
 * the menu as an activity result and followed into TextTranslator. Drawer items are clicked and
 * their intents checked, and back on the menu and on the TextToSpeech screen must pass through an
 * AlertDialog with exitNo and exitYes.
 */
package com.selmeren.voicetyping.translator.speech.stt.tts.activities

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.ixnevio.tts.speechtotext.voicetyping.translator.activities.HandwritingActivity
import com.ixnevio.tts.speechtotext.voicetyping.translator.viewmodels.WritingViewModel
import com.selmeren.voicetyping.translator.speech.stt.tts.R
import com.selmeren.voicetyping.translator.speech.stt.tts.dialog.OCRDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The feature grid, the drawer of the screens built on BassActivity and the exit dialog. */
@RunWith(RobolectricTestRunner::class)
class MoreFeaturesMenuTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun open(): MoreFeaturesMenu = Robolectric.buildActivity(MoreFeaturesMenu::class.java).setup().get()

    /** Taps a tile and returns the screen it started (null when none). */
    private fun MoreFeaturesMenu.tap(position: Int): String? {
        val grid = findViewById<RecyclerView>(R.id.recyclerMenu)
        @Suppress("UNCHECKED_CAST")
        val adapter = grid.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        // Every tile uses view type 0 and gets a fresh holder per tap.
        val tile = adapter.createViewHolder(grid, 0).also { adapter.bindViewHolder(it, position) }.itemView
        tile.findViewById<View>(R.id.mainBody).performClick()
        // nextStartedActivity pops the intent from the shadow's queue, so each tap sees only what
        // its own click started.
        return shadowOf(this).nextStartedActivity?.component?.className
    }

    @Test
    fun eachTileOpensItsScreen() {
        val menu = open()
        // Keys are adapter positions; 7 is absent here and checked on its own below.
        val expected = mapOf(
            0 to OneTimeSelectLanguagePhraseBook::class.java, 1 to OfflineMode::class.java, 2 to DictionaryVoiceSearch::class.java,
            3 to History::class.java, 4 to HandwritingActivity::class.java, 5 to AudioFiles::class.java,
            6 to Notification::class.java, 8 to SpeechToText::class.java, 9 to RealTime::class.java,
            10 to TextToSpeech::class.java, 11 to TextTranslator::class.java
        )
        expected.forEach { (tile, screen) -> assertEquals("tile $tile", screen.name, menu.tap(tile)) }

        // The OCR tile starts no activity; it shows a purchase dialog.
        assertEquals(null, menu.tap(7))
        assertTrue("OCR is offered for purchase", ShadowDialog.getLatestDialog() is OCRDialog)
    }

    @Test
    fun textReadOnTheHandWritingPadOpensInTheTranslator() {
        val menu = open()
        menu.tap(4)
        // tap() already popped the plain started entry; the request with its code comes from the
        // for-result queue.
        val pad = shadowOf(menu).nextStartedActivityForResult
        val handwriting = Robolectric.buildActivity(HandwritingActivity::class.java, pad.intent).setup().get()
        // the host has no text recognizer: its answer is given as IxnevioTranslateTest gives it
        (handwriting.getViewModel<WritingViewModel>().writingResult as MutableLiveData<String>).value = "hello world"
        // Setting the result alone is what finishes the pad.
        assertTrue(handwriting.isFinishing)
        // The pad's result code and intent are replayed into the menu, which then starts
        // TextTranslator.
        shadowOf(menu).receiveResult(pad.intent, shadowOf(handwriting).resultCode, shadowOf(handwriting).resultIntent)

        val toTranslator = shadowOf(menu).nextStartedActivity
        assertEquals(TextTranslator::class.java.name, toTranslator.component!!.className)
        val translator = Robolectric.buildActivity(TextTranslator::class.java, toTranslator).setup().get()
        // The recognised text reaches the translator's input field through the intent.
        assertEquals("hello world", translator.findViewById<EditText>(R.id.inputText).text.toString())
    }

    @Test
    fun theDrawerRatesSharesShowsNotificationsAndOffersTheSubscription() {
        val menu = open()
        // Clicks a drawer entry and pops the intent it started.
        fun drawerItem(id: Int): Intent {
            menu.findViewById<TextView>(id).performClick()
            return shadowOf(menu).nextStartedActivity
        }

        val rate = drawerItem(R.id.rateUs)
        assertEquals(Intent.ACTION_VIEW, rate.action)
        // The store details page for this app's own package id.
        assertEquals("https://play.google.com/store/apps/details?id=${app.packageName}", rate.dataString)
        @Suppress("DEPRECATION")
        val share = drawerItem(R.id.shareApp).getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(app.getString(R.string.shareAppFull), share.getStringExtra(Intent.EXTRA_TEXT))
        assertEquals(Notification::class.java.name, drawerItem(R.id.notificationNav).component!!.className)
        assertEquals(SubscriptionMonthly::class.java.name, drawerItem(R.id.subscribe).component!!.className)
    }

    @Test
    fun backOnTheMainScreensAsksThroughTheExitDialog() {
        fun back(screen: Activity): AlertDialog {
            @Suppress("DEPRECATION")
            screen.onBackPressed()
            // The exit dialog is whatever dialog opened last after back.
            return ShadowDialog.getLatestDialog() as AlertDialog
        }
        val menu = open()
        // exitNo keeps the menu running; the next back opens a new dialog.
        back(menu).findViewById<Button>(R.id.exitNo)!!.performClick()
        assertFalse(menu.isFinishing)
        back(menu).findViewById<Button>(R.id.exitYes)!!.performClick()
        assertTrue(menu.isFinishing)

        // This TextToSpeech is the app's activity in this package, not
        // android.speech.tts.TextToSpeech.
        val main = Robolectric.buildActivity(TextToSpeech::class.java).setup().get()
        back(main).findViewById<Button>(R.id.exitYes)!!.performClick()
        assertTrue(main.isFinishing)
    }
}
