/*
 * Walks a first-run user through tap-driven intro slides, then sends them to either the
 * text-to-speech screen or the monthly subscription screen. onCreate hides the views this intro
 * doesn't use, sets the first-run flag and wires the ok button. Each tap calls changeData, which
 * renders the slide chosen by slideCount and then increments it. The step after the last content
 * slide uses isAlreadyPurchased to pick the destination, clears the first-run flag and finishes
 * this activity.
 */
package com.selmeren.voicetyping.translator.speech.stt.tts.activities

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.airbnb.lottie.LottieAnimationView
import com.selmeren.voicetyping.translator.speech.stt.tts.R
import com.selmeren.voicetyping.translator.speech.stt.tts.database.SharedPreferenceData.Companion.setFirstTime
import com.selmeren.voicetyping.translator.speech.stt.tts.util.isAlreadyPurchased

class Intro : AppCompatActivity() {

    companion object {
        /**
         * Shared across instances through the companion. onCreate sets it false as soon as any
         * Intro is created, and nothing here sets it back to true.
         */
        var isIntro = true
    }

    /**
     * slideCount belongs to this Intro, so a recreated Intro starts again at the first slide, as
     * its layout does. It starts at 2, so the first tap renders case 2.
     */
    private var slideCount = 2

    @SuppressLint("SetTextI18n")
    private fun changeData() {
        // Each case only updates the views for its slide. Because slideCount starts at 2, taps one
        // to four show slides 2 to 5, and the fifth tap reaches case 6.
        when (slideCount) {
            1 -> {
                findViewById<LottieAnimationView>(R.id.lottieViewSkip).playAnimation()
                findViewById<TextView>(R.id.heading).text =
                    resources.getString(R.string.introHeading1);
                findViewById<TextView>(R.id.details).text =
                    resources.getString(R.string.introDetails1);
                findViewById<ImageView>(R.id.introImage).setImageResource(R.drawable.text_to_speech_into);
                // Each slide fills its own dote view, and earlier ones are never reset, so the
                // filled dots build up as the user advances.
                findViewById<ImageView>(R.id.dote1).setImageResource(R.drawable.blue_background);
            }

            2 -> {
                findViewById<LottieAnimationView>(R.id.lottieViewSkip).playAnimation()
                findViewById<TextView>(R.id.heading).text =
                    resources.getString(R.string.introHeading2);
                findViewById<TextView>(R.id.details).text =
                    resources.getString(R.string.introDetails2);
                findViewById<ImageView>(R.id.introImage).setImageResource(R.drawable.camera_translation_into);
                findViewById<ImageView>(R.id.dote2).setImageResource(R.drawable.blue_background);
            }

            3 -> {
                // A negative speed plays the skip animation backwards, so cases 3, 4 and 5 run
                // reverse, forward, reverse. The speed stays set on the view until the next case
                // changes it, and case 2 plays at whatever speed the view started with.
                findViewById<LottieAnimationView>(R.id.lottieViewSkip).speed = -1f
                findViewById<LottieAnimationView>(R.id.lottieViewSkip).playAnimation()
                findViewById<TextView>(R.id.heading).text =
                    resources.getString(R.string.introHeading3);
                findViewById<TextView>(R.id.details).text =
                    resources.getString(R.string.introDetails3);
                findViewById<ImageView>(R.id.introImage).setImageResource(R.drawable.speah_to_text);
                findViewById<ImageView>(R.id.dote3).setImageResource(R.drawable.blue_background);
            }

            4 -> {
                findViewById<LottieAnimationView>(R.id.lottieViewSkip).speed = 1f
                findViewById<LottieAnimationView>(R.id.lottieViewSkip).playAnimation()
                findViewById<TextView>(R.id.heading).text =
                    resources.getString(R.string.introHeading4);
                findViewById<TextView>(R.id.details).text =
                    resources.getString(R.string.introDetails4);
                findViewById<ImageView>(R.id.introImage).setImageResource(R.drawable.conversation_into);
                findViewById<ImageView>(R.id.dote4).setImageResource(R.drawable.blue_background);
            }

            5 -> {
                findViewById<LottieAnimationView>(R.id.lottieViewSkip).speed = -1f
                findViewById<LottieAnimationView>(R.id.lottieViewSkip).playAnimation()
                findViewById<TextView>(R.id.heading).text =
                    resources.getString(R.string.introHeading5);
                findViewById<TextView>(R.id.details).text =
                    resources.getString(R.string.introDetails5);
                findViewById<ImageView>(R.id.introImage).setImageResource(R.drawable.dictionary_into);
                findViewById<ImageView>(R.id.dote5).setImageResource(R.drawable.blue_background);
                // Only the last content slide relabels the button, right before the tap that
                // leaves the intro.
                findViewById<TextView>(R.id.okayButton).text = resources.getString(R.string.ok);
            }

            6 -> {
                // Both branches clear the first-run flag before leaving, so the flag stays true
                // only if the user quits the intro before this tap.
                var intent: Intent
                isAlreadyPurchased(this).let {
                    if (it) {
                        setFirstTime(this, false)
                        intent = Intent(this, TextToSpeech::class.java)
                        startActivity(intent)
                        finish()
                    }else{
                        setFirstTime(this, false)
                        intent = Intent(this, SubscriptionMonthly::class.java)
                        // These extras are added only on the not-purchased branch; the purchased
                        // branch starts TextToSpeech with no extras.
                        intent.putExtra("subscriptionView", "yes")
                        intent.putExtra("comingfromintro", true)
                        startActivityForResult(intent,20)
                        finish()
                    }
                }


            }
        }

        // The increment comes after rendering, so the value always names the next slide. The when
        // has no else branch, so a value past 6 renders nothing.
        slideCount++;
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_intro)
        // activity_intro also holds the ixnevio IntroActivity's tabs and buttons, which this intro doesn't use.
        for (id in intArrayOf(R.id.backButton, R.id.skipButton, R.id.tabLayout, R.id.startButton, R.id.allowButton)) {
            findViewById<View>(id).visibility = View.GONE
        }
        // This runs on every creation, including recreation, so the first-run flag is set true
        // again and stays true until case 6 clears it.
        isIntro = false;
        setFirstTime(this, true)
        // Every tap moves exactly one step through changeData; there is no way back to an earlier
        // slide.
        findViewById<ImageView>(R.id.okButton).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                changeData()
            }
        })

    }


}
