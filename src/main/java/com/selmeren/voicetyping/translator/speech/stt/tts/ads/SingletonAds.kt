/*
 * Keeps one app-wide interstitial ad that starts loading as soon as init builds it, reloads after
 * each close and retries failed loads; other code reaches it through instance.
 */
package com.selmeren.voicetyping.translator.speech.stt.tts.ads

import android.content.Context
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.selmeren.voicetyping.translator.speech.stt.tts.R

class SingletonAds private constructor(private val context: Context) {

    var ad: InterstitialAd? = null
        private set

    init {
        setupAd()
    }

    private fun setupAd() {

        val adRequest = AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build()

        ad = InterstitialAd(context.applicationContext)
                .apply {
                    adUnitId = context.getString(R.string.admob_interistitial)
                    loadAd(adRequest)
                    adListener = object : AdListener(){
                        // Never reset, so across the ad's whole life at most two failed loads are
                        // retried, even if loads succeed in between.
                        var counter = 0

                        // Reloading here lets the next show find a freshly requested ad.
                        override fun onAdClosed() {
                            ad?.loadAd(adRequest)
                            super.onAdClosed()
                        }

                        override fun onAdFailedToLoad(errorCode: Int) {
                            // Retry loading at most twice
                            if (counter < 2) {
                                counter++
                                ad?.loadAd(adRequest)
                            }
                            super.onAdFailedToLoad(errorCode)
                        }
                    }
                }
    }


    companion object {

        var instance: SingletonAds? = null
            private set

        /**
         * Each call replaces instance with a new object and starts a new load; before the first
         * call instance is null.
         */
        fun init(context: Context) {
            instance = SingletonAds(context.applicationContext)
        }
    }



}
