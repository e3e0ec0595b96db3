/*
 * Tests the launch route. Splash waits about 4.5 s, then opens Intro on a first run or
 * SubscriptionMonthly for a returning user, with the flags kept in the "SelmeRen" preferences. The
 * Intro tests cover its single visible button, a restart at the first slide after recreation, and
 * leaving for the TextToSpeech screen after five taps when billing reports the ad purchase. The
 * last test seeds two History rows and checks that launching copies them once, keeping which row
 * was a favourite.
 */
package com.selmeren.voicetyping.translator.speech.stt.tts.activities

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import com.selmeren.voicetyping.translator.speech.stt.tts.R
import com.selmeren.voicetyping.translator.speech.stt.tts.billingWith
import com.selmeren.voicetyping.translator.speech.stt.tts.constant.Constants
import com.selmeren.voicetyping.translator.speech.stt.tts.database.DataBase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The program's start: Splash routes after its 4.5 s pause (nothing is bought under Robolectric). */
@RunWith(RobolectricTestRunner::class)
class SplashTest {
    private val app = RuntimeEnvironment.getApplication()
    private val prefs = app.getSharedPreferences("SelmeRen", Context.MODE_PRIVATE)

    private fun screenAfterSplash(): Intent? {
        val splash = Robolectric.buildActivity(Splash::class.java).setup().get()
        // 4400 ms is still short of the 4.5 s pause, so nothing may be started yet; 200 ms more
        // passes it, and routing must have happened.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4400))
        assertNull("routes only after the pause", shadowOf(app).peekNextStartedActivity())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        // Splash either finishes or starts a screen for result; either counts as having routed.
        assertTrue(splash.isFinishing || shadowOf(splash).nextStartedActivityForResult != null)
        // Read from the application, where the routed intent is recorded.
        return shadowOf(app).nextStartedActivity
    }

    @Test
    fun firstRunOpensTheIntro() {
        val toIntro = screenAfterSplash()
        assertEquals(Intro::class.java.name, toIntro?.component?.className)

        // activity_intro also holds the ixnevio intro's controls: none is shown here without a listener
        val intro = Robolectric.buildActivity(Intro::class.java, toIntro).setup().get()
        // Flattens the view tree to its leaves, so groups themselves are never counted.
        fun View.controls(): List<View> = if (this is ViewGroup) children.flatMap { it.controls() }.toList() else listOf(this)
        // Of the visible, clickable leaves, only okButton may be left, and it must have a
        // listener.
        val shown = intro.window.decorView.controls().filter { it.isShown && it.isClickable }
        assertEquals(listOf(R.id.okButton), shown.map { it.id })
        assertTrue(shown.single().hasOnClickListeners())
    }

    @Test
    fun aRecreatedIntroStartsAgainAtItsFirstSlide() {
        val controller = Robolectric.buildActivity(Intro::class.java).setup()
        // Two taps move past the first slide before recreating; afterwards one tap must show
        // heading 2, which holds only if the intro went back to slide 1.
        repeat(2) { controller.get().findViewById<View>(R.id.okButton).performClick() }
        controller.recreate()
        controller.get().findViewById<View>(R.id.okButton).performClick()
        assertEquals(app.getString(R.string.introHeading2), controller.get().findViewById<TextView>(R.id.heading).text)
    }

    @Test
    fun aBuyerLeavesTheIntroForTheMainScreen() {
        billingWith(Constants.adPurchaseID)
        val intro = Robolectric.buildActivity(Intro::class.java).setup().get()
        // Five taps go past the last slide.
        repeat(5) { intro.findViewById<View>(R.id.okButton).performClick() }
        assertEquals(TextToSpeech::class.java.name, shadowOf(intro).nextStartedActivity.component?.className)
        assertTrue(intro.isFinishing)
    }

    @Test
    fun returningUnpaidUserGetsTheSubscriptionOfferOnce() {
        // isFirstTime false skips the intro; showAd is not stored, so this run gets the offer with
        // its extras.
        prefs.edit().putBoolean("isFirstTime", false).commit()

        val next = screenAfterSplash()!!
        assertEquals(SubscriptionMonthly::class.java.name, next.component?.className)
        assertEquals("yes", next.getStringExtra("subscriptionView"))
        assertTrue(next.getBooleanExtra("comingfromintro", false))
        // getBoolean defaults to true here, so only a stored false passes.
        assertFalse("the offer is not repeated", prefs.getBoolean("showAd", true))
    }

    @Test
    fun afterTheOfferTheSubscriptionScreenOpensPlain() {
        prefs.edit().putBoolean("isFirstTime", false).putBoolean("showAd", false).commit()

        val next = screenAfterSplash()!!
        assertEquals(SubscriptionMonthly::class.java.name, next.component?.className)
        // With showAd already false, no subscriptionView extra is sent.
        assertFalse(next.hasExtra("subscriptionView"))
    }

    @Test
    fun oldHistoryIsCopiedOnceWithEachRowsFavourite() {
        val database = DataBase.getDatabase(app)
        database.openHelper.writableDatabase.apply {
            // Rows go straight into History with positional values, bypassing the DAO; they differ
            // in their last value, 0 and 1, and only the second is expected to come out as a
            // favourite.
            execSQL("INSERT INTO History VALUES (4, -1, 'hola', 'English', 'Spanish', 0, 'hello', 0, 'es', 'en', 0)")
            execSQL("INSERT INTO History VALUES (9, -1, 'merci', 'English', 'French', 0, 'thanks', 0, 'fr', 'en', 1)")
        }

        // the intro is left before its end, so the next launch is a first one again
        repeat(2) { Robolectric.buildActivity(Splash::class.java).setup() }

        // Splash ran twice, and the checks below show each old row copied exactly once.
        val dao = database.getDatabaseDao()
        val copied = dao.getAllTranslation()
        // Exactly two copies, with input texts "hello" and "thanks".
        assertEquals(listOf("hello", "thanks"), copied.map { it.inputText })
        val history = dao.getAllNewHistory().sortedBy { it.translationId }
        // Each new history row points at its copy by id, and only the "thanks" copy is a
        // favourite.
        assertEquals(copied.map { it.id to (it.inputText == "thanks") }, history.map { it.translationId to it.isFavorite })
    }
}
