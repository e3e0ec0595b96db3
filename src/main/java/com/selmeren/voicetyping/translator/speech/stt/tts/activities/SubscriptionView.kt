/*
 * Offers monthly, six-month and yearly subscriptions. onCreate fetches the three listings in a
 * fixed order to fill in the prices, marks plans that are already active with a subscribed image,
 * and wires one button per plan plus a close button. Tapping a plan calls subscribe, which either
 * switches an active plan to the tapped one or starts a new purchase. PaymentSingleton reports the
 * outcome through onActivityResult, which checks the plans in month, six-month, year order,
 * refreshes the marks and finishes, opening OfflineMode first when the caller passed
 * "openOffline".
 */
package com.selmeren.voicetyping.translator.speech.stt.tts.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.anjlab.android.iab.v3.SkuDetails
import com.selmeren.voicetyping.translator.speech.stt.tts.R
import com.selmeren.voicetyping.translator.speech.stt.tts.util.isMonthlySubscribed
import com.selmeren.voicetyping.translator.speech.stt.tts.util.isSixMonthlySubscribed
import com.selmeren.voicetyping.translator.speech.stt.tts.util.isYearSubscribed
import com.selmeren.voicetyping.translator.speech.stt.tts.util.PaymentSingleton

import java.util.ArrayList

class SubscriptionView : AppCompatActivity() {

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Returns whether PaymentSingleton consumed this result; false only reaches the log
        // branch.
        val result = PaymentSingleton.getInstance(this)
            .handleActivityResult(requestCode, resultCode, data)

        if(result){
            // True only when the extra is exactly "openOffline"; null or any other value gives
            // false.
            val isFromOfflineMode =  intent?.getStringExtra("subscriptionView")?.isNotEmpty() == true && intent.getStringExtra("subscriptionView")=="openOffline"
            val isMonthly = PaymentSingleton.getInstance(this).isSubscribed("stu_sub_speakinno_packagemonthly")
            // Each branch runs only when its subscription is confirmed
            if (isMonthly) {
                checkCurrentSubscription()
                if (isFromOfflineMode) {
                    val intent =
                        Intent(this@SubscriptionView, OfflineMode::class.java)
                    startActivity(intent)
                }
                finish()
            }else{
                // Checked only when monthly is not active, so the first active plan in month,
                // six-month, year order decides the path.
                val isSixMonths = PaymentSingleton.getInstance(this).isSubscribed("stu_sub_speakinno_packagesixmonths")
                if (isSixMonths) {
                    checkCurrentSubscription()
                    if (isFromOfflineMode) {
                        val intent = Intent(this@SubscriptionView, OfflineMode::class.java)
                        startActivity(intent)
                    }
                    finish()
                } else {
                    val isYearly = PaymentSingleton.getInstance(this).isSubscribed("stu_sub_speakinno_packageyearly")
                    // When none of the three plans is active, nothing more happens and the screen
                    // stays open.
                    if (isYearly) {
                        checkCurrentSubscription()
                        if (isFromOfflineMode) {
                            val intent = Intent(this@SubscriptionView, OfflineMode::class.java)
                            startActivity(intent)
                        }
                        finish()
                    }
                }
            }
        }else{
            Log.e("this_","Subscribed")
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_subscription)

        // Order matters: listing indexes 0, 1 and 2 fill the month, six-month and year prices.
        // A price with no listing returned falls back to "No Internet", as on SubscriptionMonthly.
        val listProducts = ArrayList<String>()
        listProducts.add("stu_sub_speakinno_packagemonthly")
        listProducts.add("stu_sub_speakinno_packagesixmonths")
        listProducts.add("stu_sub_speakinno_packageyearly")

        val listingsList = PaymentSingleton.getInstance(this)
            .getSubscriptionListingDetails(listProducts)

        // getOrNull avoids an out-of-range error when fewer than three listings come back; two
        // listings leave index 2 null, so the year price shows the fallback.
        findViewById<TextView>(R.id.monthText).text =
            (listingsList.getOrNull(0) as SkuDetails?)?.priceText ?: "No Internet"

        findViewById<TextView>(R.id.sixMonthText).text =
            (listingsList.getOrNull(1) as SkuDetails?)?.priceText ?: "No Internet"

        findViewById<TextView>(R.id.yearText).text =
            (listingsList.getOrNull(2) as SkuDetails?)?.priceText ?: "No Internet"

        // Marks plans that are already active when the screen opens; onActivityResult runs it
        // again after a confirmed purchase.
        checkCurrentSubscription()


        findViewById<ImageView>(R.id.month).setOnClickListener {
            subscribe("stu_sub_speakinno_packagemonthly")
        }

        findViewById<ImageView>(R.id.sixMonth).setOnClickListener {
            subscribe("stu_sub_speakinno_packagesixmonths")
        }

        findViewById<ImageView>(R.id.year).setOnClickListener {
            subscribe("stu_sub_speakinno_packageyearly")
        }

        findViewById<ImageView>(R.id.close).setOnClickListener {
            // With a non-empty extra, the caller gets RESULT_OK and a "result" extra; otherwise
            // the screen finishes with the default result.
            val isFromOfflineMode = intent?.getStringExtra("subscriptionView")?.isNotEmpty() == true
            if (isFromOfflineMode) {
                val returnIntent = Intent()
                returnIntent.putExtra("result", "result")
                setResult(Activity.RESULT_OK, returnIntent)
                finish()
            } else {
                finish()
            }
        }
    }

    /**
     * Each check is independent, so more than one image can be marked; an image already set is
     * never switched back.
     */
    private fun checkCurrentSubscription() {
        if (isMonthlySubscribed(this)) {
            findViewById<ImageView>(R.id.month).setImageResource(R.drawable.subscribed_image)
        }
        if (isSixMonthlySubscribed(this)) {
            findViewById<ImageView>(R.id.sixMonth).setImageResource(R.drawable.subscribed_image)
        }
        if (isYearSubscribed(this)) {
            findViewById<ImageView>(R.id.year).setImageResource(R.drawable.subscribed_image)
        }
    }

    /**
     * The first active plan in month, six-month, year order is replaced by newId through
     * updateSubscription. For example, an active monthly plan plus a tap on year updates from the
     * monthly id to the yearly id. With no plan active, a plain purchase of newId starts.
     */
    private fun subscribe(newId:String) {
        if (isMonthlySubscribed(this)) {
            PaymentSingleton.getInstance(this).updateSubscription(this,
                "stu_sub_speakinno_packagemonthly",newId)
        } else if (isSixMonthlySubscribed(this)) {
            PaymentSingleton.getInstance(this).updateSubscription(this,
                "stu_sub_speakinno_packagesixmonths",newId)
        } else if (isYearSubscribed(this)) {
            PaymentSingleton.getInstance(this).updateSubscription(this,
                "stu_sub_speakinno_packageyearly",newId)
        } else {
            PaymentSingleton.getInstance(this).subscribe(this,newId)
        }
    }
}
