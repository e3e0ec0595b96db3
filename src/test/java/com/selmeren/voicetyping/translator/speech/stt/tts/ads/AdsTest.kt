/*
 * Checks where ads appear under Robolectric, where no ad ever loads. A menu screen without
 * purchases must carry a banner and a prepared interstitial, and a screen with the ad purchase
 * must carry neither. For the app-open ad, a hand-made LifecycleOwner stands in for the process
 * lifecycle that OpenApp observes. foreground() moves it to STARTED and back to CREATED.
 * appOpenAdsOver registers App.openApp and resets its counter, and an empty AppOpenAd subclass is
 * assigned as the loaded ad. Each test checks whether an AppOpenAdView is added to the screen's
 * content.
 */
package com.selmeren.voicetyping.translator.speech.stt.tts.ads

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.appopen.AppOpenAdView
import com.google.android.gms.internal.ads.zzrm
import com.google.android.gms.internal.ads.zzvx
import com.selmeren.voicetyping.translator.speech.stt.tts.R
import com.selmeren.voicetyping.translator.speech.stt.tts.activities.App
import com.selmeren.voicetyping.translator.speech.stt.tts.activities.MoreFeaturesMenu
import com.selmeren.voicetyping.translator.speech.stt.tts.appopenad.OpenApp
import com.selmeren.voicetyping.translator.speech.stt.tts.billingWith
import com.selmeren.voicetyping.translator.speech.stt.tts.constant.Constants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

/** Ads on the unpaid path (no network here, so none loads) and the app-open ad's rule. */
@RunWith(RobolectricTestRunner::class)
class AdsTest {
    /**
     * Cast to App so the tests can reach its openApp instance.
     */
    private val app = RuntimeEnvironment.getApplication() as App

    @Test
    fun unpaidScreensCarryAds() {
        val menu = Robolectric.buildActivity(MoreFeaturesMenu::class.java).setup().get()

        // The banner is the first child of the container and uses the banner unit id. The shared
        // interstitial is already prepared with its own unit id.
        val banner = menu.findViewById<FrameLayout>(R.id.ad_view_container).getChildAt(0) as AdView
        assertEquals(app.getString(R.string.admob_banner), banner.adUnitId)
        assertEquals(app.getString(R.string.admob_interistitial), SingletonAds.instance!!.ad!!.adUnitId)
    }

    @Test
    fun paidScreensCarryNone() {
        // Owning the ad purchase hides the ad area, and no banner is added to its container.
        billingWith(Constants.adPurchaseID)
        val menu = Robolectric.buildActivity(MoreFeaturesMenu::class.java).setup().get()

        assertEquals(View.GONE, menu.findViewById<View>(R.id.constraintAd).visibility)
        assertEquals(0, menu.findViewById<FrameLayout>(R.id.ad_view_container).childCount)
    }

    /** The process coming to the foreground and going again, as ProcessLifecycleOwner tells OpenApp. */
    private val process = object : LifecycleOwner {
        // Each change to currentState makes the registry send the matching events to its
        // observers.
        val registry = LifecycleRegistry(this)
        override fun getLifecycle(): Lifecycle = registry
    }

    private fun appOpenAdsOver(screen: Activity): OpenApp {
        // Registers OpenApp and sets foregroundCount to 1. The assert confirms OpenApp already
        // tracks the screen started just before.
        process.registry.addObserver(app.openApp)
        process.registry.currentState = Lifecycle.State.CREATED
        OpenApp.foregroundCount = 1
        assertEquals(screen, app.openApp.currentActivity)
        return app.openApp
    }

    private fun foreground() {
        // Moving from CREATED to STARTED and back sends one ON_START and one ON_STOP, so this
        // counts as one foreground.
        process.registry.currentState = Lifecycle.State.STARTED
        process.registry.currentState = Lifecycle.State.CREATED
    }

    /** An app-open ad as the SDK hands it over once loaded (its remote parts are not here). */
    private fun loadedAd() = object : AppOpenAd() {
        override fun zzdr(): zzvx? = null
        override fun zza(callback: zzrm?) {}
    }

    /**
     * True when any direct child of the content view is an AppOpenAdView.
     */
    private fun Activity.showsAppOpenAd() =
        findViewById<ViewGroup>(android.R.id.content).let { content ->
            (0 until content.childCount).any { content.getChildAt(it) is AppOpenAdView }
        }

    @Test
    fun premiumUsersGetNoAppOpenAd() {
        // With a subscription owned, two foregrounds show no ad, and the counter stays at 1.
        billingWith(Constants.monthlySubscriptionId)
        val screen = Robolectric.buildActivity(Activity::class.java).setup().get()
        val openApp = appOpenAdsOver(screen)
        openApp.appOpenAd = loadedAd()

        foreground()
        foreground()

        assertFalse(screen.showsAppOpenAd())
        assertEquals(1, OpenApp.foregroundCount)
    }

    @Test
    fun everySecondForegroundShowsTheLoadedAd() {
        val screen = Robolectric.buildActivity(Activity::class.java).setup().get()
        val openApp = appOpenAdsOver(screen)
        openApp.appOpenAd = loadedAd()

        // Starting from a count of 1, this foreground shows the ad together with a showing
        // LoadingDialog.
        foreground()
        assertTrue(screen.showsAppOpenAd())
        assertTrue(ShadowDialog.getLatestDialog() is LoadingDialog && ShadowDialog.getLatestDialog().isShowing)

        // Closing the ad removes its view, hides the dialog and clears appOpenAd, so the next ad
        // must be fetched again.
        openApp.fullScreenCallback.onAppOpenAdClosed()
        assertFalse(screen.showsAppOpenAd())
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertNull("shown once, then fetched anew", openApp.appOpenAd)

        // Even with a new ad loaded, the next foreground skips it and the one after shows it, so
        // ads show on alternate foregrounds.
        openApp.appOpenAd = loadedAd()
        foreground()
        assertFalse(screen.showsAppOpenAd())
        foreground()
        assertTrue(screen.showsAppOpenAd())
    }
}
