package com.selmeren.voicetyping.translator.speech.stt.tts.activities

import android.app.Application
import com.google.android.gms.ads.MobileAds
import com.selmeren.voicetyping.translator.speech.stt.tts.ads.SingletonAds
import com.selmeren.voicetyping.translator.speech.stt.tts.appopenad.OpenApp

/** The application: starts the ads SDK, the interstitial holder and the app-open ads. */
class App : Application() {
    lateinit var openApp: OpenApp

    override fun onCreate() {
        super.onCreate()
        MobileAds.initialize(this)
        SingletonAds.init(this)
        openApp = OpenApp(this)
    }
}
