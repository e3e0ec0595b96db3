/*
 * Shows the stored notification's title, details and image, and lets the user translate it, speak
 * it or open the pitch dialog, while handling ads. onCreate fills the views from
 * SharedPreferenceData, then shows a banner or hides the ad area depending on
 * Constants.shouldShowAd. Speech goes through one Constants instance: onCreate sets up its
 * speaker, the speak button toggles it, and shutDownTTS tears it down on back and in onStop.
 */
package com.selmeren.voicetyping.translator.speech.stt.tts.activities

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.selmeren.voicetyping.translator.speech.stt.tts.R
import com.selmeren.voicetyping.translator.speech.stt.tts.constant.Constants
import com.selmeren.voicetyping.translator.speech.stt.tts.database.SharedPreferenceData
import com.selmeren.voicetyping.translator.speech.stt.tts.dialog.DialogBox
import com.selmeren.voicetyping.translator.speech.stt.tts.util.showBanner
import com.selmeren.voicetyping.translator.speech.stt.tts.util.showInterstitial
import java.util.Locale

class Notification : AppCompatActivity() {
    private fun showAd() {
        showInterstitial(this)
    }

    companion object{
        /**
         * Kept in the companion, so the count lasts across instances for the life of the process.
         * The first opening sees 1, shows no interstitial and leaves 2; the second opening sees 2
         * and shows one.
         */
        private var adCont = 1
    }


    val constants: Constants = Constants()

    /**
     * Stops any speech in progress before destroying the speaker; when idle it only destroys it.
     */
    private fun shutDownTTS() {
        if (constants.forSpeakAndSave().tts().isSpeaking){
            constants.forSpeakAndSave().onStop()
            constants.forSpeakAndSave().destroy()
        }
        else
            constants.forSpeakAndSave().destroy()
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notification)
        constants.forSpeakSaveInitialization(Constants.outputLanguageCode, this)
        // Written by both the translate and speak listeners, so it is a var captured by both
        // closures.
        var data: String? = null
        if (Constants.shouldShowAd) {
            val adContainer = findViewById<FrameLayout>(R.id.ad_view_container)
            val constraintAd=findViewById<ConstraintLayout>(R.id.constraintAd)
            showBanner(this, adContainer, constraintAd)
        } else {

            val constraintAd=findViewById<ConstraintLayout>(R.id.constraintAd)
            constraintAd.visibility=View.GONE
        }
        // Interstitial is shown on every second opening of this screen
        if (adCont % 2 == 0)
            showAd()
        adCont++
        val title: TextView =findViewById(R.id.notificationTitle)
        title.text= SharedPreferenceData.getNotificationTitle(this)
        val details: TextView =findViewById(R.id.notificationDetails)
        details.text= SharedPreferenceData.getNotificationDetails(this)
        val titleText=findViewById<TextView>(R.id.notificationTitle).text
        // The no-notification panel stays visible unless the title text differs from the literal
        // string "null".
        if (titleText!="null") {
            val constraintView=findViewById<ConstraintLayout>(R.id.notificationViewer)
            constraintView.visibility=View.VISIBLE
            val constraintNo=findViewById<ConstraintLayout>(R.id.noNotification)
            constraintNo.visibility=View.GONE
        }
        val image=SharedPreferenceData.getNotificationImage(this)
        // Matching ignores case under a fixed English locale, so "Happy" and "HAPPY" both pick the
        // joke image; "sad" and every other value get the world image.
        when (image!!.lowercase(Locale.ENGLISH)) {
            "happy" -> {
                val image=findViewById<ImageView>(R.id.notificationImage)
                image.setImageResource(R.drawable.joke)
            }
            "sad" -> {
                val image=findViewById<ImageView>(R.id.notificationImage)
                image.setImageResource(R.drawable.notification_world)
            }
            else -> {
                val image=findViewById<ImageView>(R.id.notificationImage)
                image.setImageResource(R.drawable.notification_world)
            }
        }
        findViewById<ImageView>(R.id.translation).setOnClickListener{
            val translatorIntent=Intent(this, TextTranslator::class.java)
            // Title and details are joined with one space, so "Sale" and "Today only" become "Sale
            // Today only".
            data = findViewById<TextView>(R.id.notificationTitle).text.toString() + " " +findViewById<TextView>(R.id.notificationDetails).text.toString()
            translatorIntent.putExtra("type", "Notification")
            translatorIntent.putExtra("notificationData", data)
            startActivity(translatorIntent)
            // finishAffinity also closes the activities below this one in the task that share its
            // affinity, so going back from the translator does not return here.
            finishAffinity()
        }
        findViewById<ImageView>(R.id.pitch).setOnClickListener{
            val dialog= DialogBox(this)
            dialog
                .window!!
                .setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.show()
        }
        findViewById<ImageView>(R.id.speak).setOnClickListener{
            // A tap while speaking only stops the speech; the next tap speaks again from the
            // start.
            if(constants.forSpeakAndSave().tts().isSpeaking){
                constants.forSpeakAndSave().tts().stop()
            }
            else{
                data = findViewById<TextView>(R.id.notificationTitle).text.toString() + " " +findViewById<TextView>(R.id.notificationDetails).text.toString()
                // Repeats the setup from onCreate because shutDownTTS may have destroyed the
                // speaker when the screen was stopped.
                constants.forSpeakSaveInitialization(Constants.outputLanguageCode, this)
                constants.forSpeakAndSaveSpeak(data, "eng", false)
            }
        }
        findViewById<ImageView>(R.id.back).setOnClickListener{
            // Releases speech before leaving; onStop then calls shutDownTTS a second time.
            shutDownTTS()
            onBackPressed()
        }
    }
    override fun onStop() {
        shutDownTTS()
        super.onStop()
    }
}
