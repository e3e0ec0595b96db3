/*
 * Sets up the history screen. It decides whether to show an interstitial ad, requests a banner ad
 * into its container, and places FragmentTabViewPager in the frame layout. The back icon calls
 * onBackPressed, and the pitch icon opens a DialogBox on a transparent window background.
 */
package com.selmeren.voicetyping.translator.speech.stt.tts.activities

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.selmeren.voicetyping.translator.speech.stt.tts.R
import com.selmeren.voicetyping.translator.speech.stt.tts.dialog.DialogBox
import com.selmeren.voicetyping.translator.speech.stt.tts.fragments.FragmentTabViewPager
import com.selmeren.voicetyping.translator.speech.stt.tts.util.showBanner
import com.selmeren.voicetyping.translator.speech.stt.tts.util.showInterstitial

class History : AppCompatActivity() {


    companion object {
        /**
         * This counter lives in the companion, so it counts History creations across all instances
         * for the life of the process, not per screen.
         */
        var adCont = 1
    }


    @SuppressLint("MissingInflatedId")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_history)

        // The check runs before the increment. The first creation sees 1 and skips the ad, the
        // second sees 2 and shows it, the third skips, and so on.
        if (adCont % 2 == 0) {
            showInterstitial(this)
        }
        adCont += 1

        val bannerAd = findViewById<FrameLayout>(R.id.ad_view_container)
        val constraintAd = findViewById<ConstraintLayout>(R.id.constraintAd)
        showBanner(this, bannerAd, constraintAd)


        supportFragmentManager.beginTransaction().replace(R.id.frameLayout, FragmentTabViewPager())
            .commit()

        findViewById<ImageView>(R.id.back).setOnClickListener {
            onBackPressed()
        }
        findViewById<ImageView>(R.id.pitch).setOnClickListener {
            val dialogBox = DialogBox(this)
            dialogBox.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialogBox.show()
        }
    }
}
