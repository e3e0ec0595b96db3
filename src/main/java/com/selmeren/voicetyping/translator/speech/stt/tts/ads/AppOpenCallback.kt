package com.selmeren.voicetyping.translator.speech.stt.tts.ads

import android.view.ViewGroup
import com.google.android.gms.ads.appopen.AppOpenAdPresentationCallback
import com.google.android.gms.ads.appopen.AppOpenAdView
import com.selmeren.voicetyping.translator.speech.stt.tts.appopenad.OpenApp

/**
 * When the app-open ad is closed: its view leaves the screen, the loading dialog goes, and the next
 * ad is fetched (an ad is shown only once).
 */
class AppOpenCallback(private val openApp: OpenApp) : AppOpenAdPresentationCallback() {
    override fun onAppOpenAdClosed() {
        openApp.currentActivity?.findViewById<ViewGroup>(android.R.id.content)?.let { content ->
            (content.childCount - 1 downTo 0).map { content.getChildAt(it) }
                .filterIsInstance<AppOpenAdView>().forEach { content.removeView(it) }
        }
        openApp.appOpenAd = null
        openApp.isShowingAd = false
        openApp.dismissAd()
        openApp.fetchAd()
    }
}
