package com.selmeren.voicetyping.translator.speech.stt.tts.activities

import android.app.Application
import com.google.android.gms.ads.MobileAds
import com.ixnevio.tts.speechtotext.voicetyping.translator.activities.IntroActivity
import com.ixnevio.tts.speechtotext.voicetyping.translator.activities.SelmeRenActivity
import com.ixnevio.tts.speechtotext.voicetyping.translator.di.appModules
import com.selmeren.voicetyping.translator.speech.stt.tts.ads.SingletonAds
import com.selmeren.voicetyping.translator.speech.stt.tts.appopenad.OpenApp
import com.zipoapps.premiumhelper.PremiumHelper
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin

/**
 * The application: starts the ads SDK, the interstitial holder and the app-open ads, the Koin
 * modules of the ixnevio screens and PremiumHelper with the screens its splash leads to.
 */
class App : Application() {
    lateinit var openApp: OpenApp

    override fun onCreate() {
        super.onCreate()
        MobileAds.initialize(this)
        SingletonAds.init(this)
        openApp = OpenApp(this)
        // One Koin per Application instance (a test host creates several in one process).
        stopKoin()
        startKoin {
            androidContext(this@App)
            modules(appModules)
        }
        PremiumHelper.initialize(this, SelmeRenActivity::class.java, IntroActivity::class.java)
    }
}
