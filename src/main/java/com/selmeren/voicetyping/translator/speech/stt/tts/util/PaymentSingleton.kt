/*
 * Wraps one BillingProcessor per application context. It forwards purchase, subscribe and query
 * calls to the processor and receives the processor's callbacks as its IBillingHandler. Once
 * billing is initialized, owned purchases are reloaded from Google, so that isPurchased and
 * isSubscribed, which the purchase checks call, reflect the account. getInstance keeps handing out
 * the cached instance while the application context stays the same.
 */
package com.selmeren.voicetyping.translator.speech.stt.tts.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import com.anjlab.android.iab.v3.BillingProcessor
import com.anjlab.android.iab.v3.SkuDetails
import com.anjlab.android.iab.v3.TransactionDetails
import com.selmeren.voicetyping.translator.speech.stt.tts.constant.Constants

/**
 * The one billing client of the app, over Google Play's in-app billing (anjlab BillingProcessor,
 * licence key Constants.billingKey). Purchases and subscriptions come back through the activity's
 * onActivityResult, which hands them to handleActivityResult.
 */
class PaymentSingleton private constructor(private val application: Context) : BillingProcessor.IBillingHandler {
    /**
     * Passing this as the handler makes the callbacks below fire on this object. The processor is
     * created together with the singleton.
     */
    private val billingProcessor = BillingProcessor(application, Constants.billingKey, this)

    override fun onProductPurchased(productId: String, details: TransactionDetails?) {
        Log.d("billing", "purchased $productId")
    }

    override fun onPurchaseHistoryRestored() {}

    override fun onBillingError(errorCode: Int, error: Throwable?) {
        Log.e("billing", "billing error $errorCode", error)
    }

    /**
     * Refreshes the processor's record of owned items from Google as soon as the billing
     * connection is ready.
     */
    override fun onBillingInitialized() {
        billingProcessor.loadOwnedPurchasesFromGoogle()
    }

    fun purchase(activity: Activity, productId: String) = billingProcessor.purchase(activity, productId)

    fun subscribe(activity: Activity, productId: String) = billingProcessor.subscribe(activity, productId)

    fun updateSubscription(activity: Activity, oldProductId: String, productId: String) =
        billingProcessor.updateSubscription(activity, oldProductId, productId)

    /**
     * The hosting activity's onActivityResult must call this, or purchase results never reach the
     * processor. The Boolean tells whether the result was a billing result that the processor
     * consumed.
     */
    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean =
        billingProcessor.handleActivityResult(requestCode, resultCode, data)

    fun isPurchased(productId: String): Boolean = billingProcessor.isPurchased(productId)

    fun isSubscribed(productId: String): Boolean = billingProcessor.isSubscribed(productId)

    fun listOwnedSubscriptions(): List<String> = billingProcessor.listOwnedSubscriptions()

    fun getSubscriptionListingDetails(productId: String): SkuDetails? =
        billingProcessor.getSubscriptionListingDetails(productId)

    /**
     * A null list from the library becomes an empty list, so callers can iterate without a null
     * check.
     */
    fun getSubscriptionListingDetails(productIds: ArrayList<String>): List<SkuDetails> =
        billingProcessor.getSubscriptionListingDetails(productIds) ?: emptyList()

    companion object {
        // The cached instance. getInstance replaces it when it is called with a different
        // application context.
        private var instance: PaymentSingleton? = null

        /** One per application. */
        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): PaymentSingleton = instance
            ?.takeIf { it.application === context.applicationContext }
            ?: PaymentSingleton(context.applicationContext).also { instance = it }
    }
}
