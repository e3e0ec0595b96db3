/*
 * Robolectric tests for the app's frame. They cover the first-run path from splash through intro
 * to the main activity and its bottom bar, home's voice input and translation, the language picker
 * returning its choice to home, and the theme dialog in the navigation drawer. Each activity is
 * started with setup(); the intent it sends is read from its shadow and handed to the next
 * activity by hand. Results from other threads are awaited with waitFor. The night mode chosen in
 * the theme test is process-wide, so every test ends by putting it back to follow-system.
 */
package com.ixnevio.tts.speechtotext.voicetyping.translator

import android.app.Activity
import android.content.Intent
import android.os.Looper.getMainLooper
import android.speech.RecognizerIntent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.SearchView
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.ixnevio.tts.speechtotext.voicetyping.translator.activities.IntroActivity
import com.ixnevio.tts.speechtotext.voicetyping.translator.activities.SelmeRenActivity
import com.ixnevio.tts.speechtotext.voicetyping.translator.activities.SplashActivity
import com.ixnevio.tts.speechtotext.voicetyping.translator.views.Home
import com.ixnevio.tts.speechtotext.voicetyping.translator.views.LanguageSelectorFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.StandInServer
import utils.appPreferences

@RunWith(RobolectricTestRunner::class)
class IxnevioShellTest {
    @Before
    fun startStandInServer() {
        StandInServer.start()
    }

    /**
     * AppCompatDelegate's default night mode is static state, so without this reset a changed
     * theme would carry into the next test.
     */
    @After
    fun resetTheme() = AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)

    /**
     * A null intent lets Robolectric supply a default launch intent.
     */
    private fun startMain(intent: Intent? = null): SelmeRenActivity =
        Robolectric.buildActivity(SelmeRenActivity::class.java, intent).setup().get()

    /**
     * The fragment the main nav host is showing; either !! throws if nothing is shown yet.
     */
    private fun SelmeRenActivity.screen(): Fragment =
        supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.primaryNavigationFragment!!

    /** Runs the main looper until the condition holds, for work that other threads hand back to it. */
    private fun waitFor(condition: () -> Boolean) {
        // The condition is checked before each sleep, so one that already holds costs nothing;
        // otherwise it polls every 20 ms, running the looper each time, and fails after 10
        // seconds.
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            Thread.sleep(20)
            shadowOf(getMainLooper()).idle()
        }
    }

    @Test
    fun firstRunGoesFromSplashThroughIntroToHome() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // The splash's next activity is read from its shadow straight after setup, with no further
        // looper time.
        val toIntro = shadowOf(splash).nextStartedActivity
        assertEquals(IntroActivity::class.java.name, toIntro.component!!.className)

        // The intro is built from the exact intent the splash sent, so any extras carry over.
        val intro = Robolectric.buildActivity(IntroActivity::class.java, toIntro).setup().get()
        // Three taps on the allow button walk through the intro, after which it is expected to
        // start the main activity and finish.
        repeat(3) { intro.requireViewById<View>(R.id.allowButton).performClick() }
        val toMain = shadowOf(intro).nextStartedActivity
        assertEquals(SelmeRenActivity::class.java.name, toMain.component!!.className)
        assertTrue(intro.isFinishing)

        val main = startMain(toMain)
        assertTrue(main.screen() is Home)
        // each of the bar's five tabs shows its word
        val bar = main.binding.bottomNavLayout.bottomNavigationView
        // Each menu item's view is found by the item's id, and its labels sit one level down
        // inside child groups. One of them must be shown with the item's title; that title is also
        // the failure message.
        for (item in bar.menu.children) {
            val labels = bar.findViewById<ViewGroup>(item.itemId).children.filterIsInstance<ViewGroup>().flatMap { it.children }
            assertTrue(item.title.toString(), labels.any { it is TextView && it.isShown && it.text == item.title })
        }
    }

    @Test
    fun leftMicResultIsTranslatedIntoStoredBubble() {
        val main = startMain()
        val home = main.screen() as Home
        // The left mic is expected to request speech recognition for a result, in English.
        main.requireViewById<View>(R.id.leftMicBtn).performClick()
        val request = shadowOf(main).nextStartedActivityForResult
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, request.intent.action)
        assertEquals("en", request.intent.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE))

        // Robolectric has no recogniser, so the result comes back by hand: one match, 'good
        // morning', with RESULT_OK.
        val spoken = Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, arrayListOf("good morning"))
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, spoken)

        val chat = home.chatViewModel()
        // The translation is produced off the main thread, hence the wait for two items.
        waitFor { chat.chatItems.value.orEmpty().size == 2 }
        // Two items: the spoken text (messageType 0, the words in outPutText) followed by its
        // translation (messageType 1, into French).
        val (said, translated) = chat.chatItems.value!!
        assertEquals("good morning", said.outPutText)
        assertEquals(0, said.messageType)
        assertEquals("good morning", translated.inputText)
        assertEquals("bon matin", translated.outPutText)
        assertEquals("fr", translated.outputLangCode)
        assertEquals(1, translated.messageType)
    }

    @Test
    fun languageChosenInPickerBecomesHomesRightLanguage() {
        val main = startMain()
        // a swap first: it is kept when Home comes back from the picker
        main.requireViewById<View>(R.id.swapLangIv).performClick()
        // Tapping the right label opens the picker; idle runs that navigation.
        main.requireViewById<View>(R.id.langRighttv).performClick()
        shadowOf(getMainLooper()).idle()
        val picker = main.screen() as LanguageSelectorFragment
        // The partial query 'spani' is expected to narrow the list to one language; filtering ends
        // asynchronously, so the single row is awaited.
        picker.requireView().requireViewById<SearchView>(R.id.searchView).setQuery("spani", false)
        val list = picker.requireView().requireViewById<RecyclerView>(R.id.languageRv)
        waitFor { list.adapter!!.itemCount == 1 }
        // A layout pass creates row 0 so it can be clicked.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 800)
        list.getChildAt(0).performClick()
        shadowOf(getMainLooper()).idle()

        // The click returns to Home: the right side becomes es/SPANISH while the left keeps the
        // swapped fr/FRENCH.
        val home = main.screen() as Home
        assertEquals("es", home.chatViewModel().outputLangCode)
        assertEquals("fr", home.chatViewModel().inputLangCode)
        assertEquals("SPANISH", main.requireViewById<android.widget.TextView>(R.id.langRighttv).text.toString())
        assertEquals("FRENCH", main.requireViewById<android.widget.TextView>(R.id.langLeftTv).text.toString())
    }

    @Test
    fun themeChoiceIsStoredAndApplied() {
        val main = startMain()
        // The theme row lives in drawer header 0; tapping it opens an AlertDialog.
        main.binding.navigationView.getHeaderView(0).requireViewById<View>(R.id.themeContainer).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Clicks list position 2 (id 2): the stored themeMode becomes 2, the night mode becomes
        // MODE_NIGHT_YES and the dialog closes.
        dialog.listView.performItemClick(null, 2, 2)

        // The default of -1 makes a missing value fail instead of matching by chance.
        assertEquals(2, appPreferences(main).getInt("themeMode", -1))
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        assertTrue(!dialog.isShowing)
    }
}
