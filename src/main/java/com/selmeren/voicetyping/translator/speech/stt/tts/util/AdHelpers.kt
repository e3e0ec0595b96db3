@file:JvmName("AdHelpers")

package com.selmeren.voicetyping.translator.speech.stt.tts.util

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.selmeren.voicetyping.translator.speech.stt.tts.R
import com.selmeren.voicetyping.translator.speech.stt.tts.ads.AdaptiveAds
import com.selmeren.voicetyping.translator.speech.stt.tts.ads.SingletonAds

/**
 * An adaptive AdMob banner in adContainer; once ads are bought off, the whole ad area (container)
 * is hidden instead.
 */
fun showBanner(activity: Activity, adContainer: FrameLayout, container: ConstraintLayout) {
    if (isAlreadyPurchased(activity)) {
        container.visibility = View.GONE
        return
    }
    val adView = AdView(activity)
    adView.adUnitId = activity.getString(R.string.admob_banner)
    adView.adSize = AdaptiveAds(activity).getAdSize()
    adContainer.removeAllViews()
    adContainer.addView(adView)
    adView.loadAd(AdRequest.Builder().build())
}

@JvmName("showBannerExt")
fun Activity.showBanner(adContainer: FrameLayout, container: ConstraintLayout) = showBanner(this, adContainer, container)

/** The interstitial of SingletonAds, when one is loaded and ads are not bought off. */
fun showInterstitial(activity: Activity) {
    if (isAlreadyPurchased(activity)) return
    SingletonAds.instance?.ad?.let { if (it.isLoaded) it.show() }
}

@JvmName("showInterstitialExt")
fun Activity.showInterstitial() = showInterstitial(this)
