/*
 * Presents the monthly subscription offer. onCreate shows the listing price from PaymentSingleton,
 * may show an interstitial when started with comingfromintro, and wires the close and subscribe
 * buttons. The subscribe button starts the purchase flow, and its outcome comes back through
 * onActivityResult. There the singleton first says whether the result was its own, and then the
 * monthly check chooses between finishing (opening OfflineMode when the caller passed
 * "openOffline") and moving on to TextToSpeech.
 */
package com.selmeren.voicetyping.translator.speech.stt.tts.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.selmeren.voicetyping.translator.speech.stt.tts.R
import com.selmeren.voicetyping.translator.speech.stt.tts.util.isAlreadyPurchased
import com.selmeren.voicetyping.translator.speech.stt.tts.util.showInterstitial
import com.selmeren.voicetyping.translator.speech.stt.tts.util.showToast
import com.selmeren.voicetyping.translator.speech.stt.tts.util.PaymentSingleton

class SubscriptionMonthly : AppCompatActivity() {
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Returns whether PaymentSingleton consumed this result; false only reaches the log
        // branch.
        val result = PaymentSingleton.getInstance(this)
            .handleActivityResult(requestCode, resultCode, data)
        if(result){
            // True only when the "subscriptionView" extra is exactly "openOffline"; a null or any
            // other value gives false.
            val isFromOfflineMode = intent?.getStringExtra("subscriptionView")?.isNotEmpty() == true && intent.getStringExtra("subscriptionView")=="openOffline"
            val isSubscribed = PaymentSingleton.getInstance(this).isSubscribed("stu_sub_speakinno_packagemonthly")
            // The activated path runs only when the subscription is confirmed
            if(isSubscribed){
                showToast(this,"Monthly subscription activated")
                if(isFromOfflineMode){
                    val intent = Intent(this@SubscriptionMonthly, OfflineMode::class.java)
                    startActivity(intent)
                }
                finish()
            }else{
                // The result was handled, but no monthly subscription is active, so the user is
                // sent to the main screen with TextToSpeech.intro set.
                val intent = Intent(this@SubscriptionMonthly, TextToSpeech::class.java)
                TextToSpeech.intro = true
                startActivity(intent)
                finish()
            }
        }else{
            Log.e("this_","Subscribed")
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Companion state is shared by every instance for the life of the process; onCreate overwrites
     * comingfromintro from each launching intent.
     */
    companion object {
        var adCont: Int = 0
        private var counter = 1
        var intro: Boolean = false
        var comingfromintro: Boolean = false
        var comingfromsub: Boolean = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_subscription_monthly)

        val monthSkuDetails = PaymentSingleton.getInstance(this)
            .getSubscriptionListingDetails("stu_sub_speakinno_packagemonthly")

        // When the singleton returns no listing for the monthly id, the price text falls back to
        // "No Internet".
        findViewById<TextView>(R.id.monthText).text = monthSkuDetails?.priceText ?: "No Internet"


        comingfromintro =  getIntent().getBooleanExtra("comingfromintro", false)
        if (comingfromintro && !isAlreadyPurchased(this)) {
            showInterstitial(this)
            println("comming from intro screen///////")
        }

        findViewById<ImageView>(R.id.close).setOnClickListener {

            // Any non-empty extra counts here, unlike onActivityResult, which needs "openOffline".
            // Splash passes "yes", so a launch from Splash takes this branch.
            val isFromOfflineMode = intent?.getStringExtra("subscriptionView")?.isNotEmpty() == true
            if (isFromOfflineMode) {
                val returnIntent = Intent()
                returnIntent.putExtra("result", "result")
                // The caller receives RESULT_OK with a "result" extra and this screen finishes;
                // the else branch opens TextToSpeech but leaves this screen on the back stack.
                setResult(Activity.RESULT_OK, returnIntent)
                val intent = Intent(this@SubscriptionMonthly, TextToSpeech::class.java)
                TextToSpeech.intro = true
                TextToSpeech.comingfromsub = true
                startActivity(intent)
                finish()
            } else {

                val intent = Intent(this@SubscriptionMonthly, TextToSpeech::class.java)
                TextToSpeech.intro = true
                TextToSpeech.comingfromsub = true
                startActivity(intent)
            }
        }
        findViewById<ImageView>(R.id.subscribedButton).setOnClickListener {
            // Only starts the purchase flow; success or failure is reported later through
            // onActivityResult.
            PaymentSingleton.getInstance(this).subscribe(this,"stu_sub_speakinno_packagemonthly")
        }
    }
}
