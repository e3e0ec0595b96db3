/*
 * Exercises the subscription screens in Robolectric, with no product listings available. Each test
 * first calls billingWith, optionally with product ids the user already owns, and keeps the
 * returned object. Its `flows` list records every purchase flow the screen launches, as "subscribe
 * <id>" or "update <old> to <new>". The start helper then launches SubscriptionMonthly or
 * SubscriptionView, and the tests click price tiles and the close button. They check the shown
 * text, the recorded flows, the next started activity and whether the screen finishes.
 */
package com.selmeren.voicetyping.translator.speech.stt.tts.activities

import android.app.Activity
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import com.selmeren.voicetyping.translator.speech.stt.tts.R
import com.selmeren.voicetyping.translator.speech.stt.tts.billingWith
import com.selmeren.voicetyping.translator.speech.stt.tts.constant.Constants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The plan screens: prices from Play billing (none here), a plan's purchase flow, and close. */
@RunWith(RobolectricTestRunner::class)
class SubscriptionTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Builds the screen with an intent aimed at itself. The "subscriptionView" extra is added only
     * when extra is non-null; otherwise the key is absent. setup() runs the lifecycle through
     * resume, so the views and their click handlers exist before get() returns.
     */
    private inline fun <reified A : Activity> start(extra: String? = null) = Robolectric.buildActivity(
        A::class.java, Intent(app, A::class.java).apply { extra?.let { putExtra("subscriptionView", it) } }
    ).setup().get()

    @Test
    fun monthlyPlanStartsItsSubscriptionAndCloseGoesToTheMainScreen() {
        // Called with no ids, so no plan is owned; it runs before the screen starts so the screen
        // finds this billing state.
        val billing = billingWith()
        val monthly = start<SubscriptionMonthly>()
        // With no listing to read a price from, the price text falls back to "No Internet".
        assertEquals("No Internet", monthly.findViewById<TextView>(R.id.monthText).text.toString())

        monthly.findViewById<ImageView>(R.id.subscribedButton).performClick()
        assertEquals(listOf("subscribe ${Constants.monthlySubscriptionId}"), billing.flows)

        monthly.findViewById<ImageView>(R.id.close).performClick()
        // Without the extra, close only starts the main screen and leaves this one open.
        assertEquals(TextToSpeech::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertFalse(monthly.isFinishing)
    }

    @Test
    fun offeredAfterTheSplashCloseAnswersAndLeaves() {
        // The extra "yes" changes what close does: it also sets RESULT_OK and finishes, as the
        // asserts below check.
        val monthly = start<SubscriptionMonthly>(extra = "yes")

        monthly.findViewById<ImageView>(R.id.close).performClick()

        assertEquals(Activity.RESULT_OK, shadowOf(monthly).resultCode)
        assertEquals(TextToSpeech::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertTrue(monthly.isFinishing)
    }

    @Test
    fun threePlansWithoutListingsStartAPlan() {
        val billing = billingWith()
        val plans = start<SubscriptionView>()
        // All three price labels show the same fallback when no listing is available.
        for (id in listOf(R.id.monthText, R.id.sixMonthText, R.id.yearText)) {
            assertEquals("No Internet", plans.findViewById<TextView>(id).text.toString())
        }

        plans.findViewById<ImageView>(R.id.sixMonth).performClick()

        assertEquals(listOf("subscribe ${Constants.sixMonthlySubscriptionId}"), billing.flows)
    }

    @Test
    fun anOwnedPlanIsMarkedAndReplacedRatherThanAdded() {
        // Marks the monthly plan as owned. The month tile should show subscribed_image, and
        // picking the yearly plan should produce one "update monthly to year" flow rather than a
        // second "subscribe".
        val billing = billingWith(Constants.monthlySubscriptionId)
        val plans = start<SubscriptionView>()
        assertEquals(R.drawable.subscribed_image, shadowOf(plans.findViewById<ImageView>(R.id.month).drawable).createdFromResId)

        plans.findViewById<ImageView>(R.id.year).performClick()

        assertEquals(listOf("update ${Constants.monthlySubscriptionId} to ${Constants.yearSubscriptionId}"), billing.flows)
    }
}
