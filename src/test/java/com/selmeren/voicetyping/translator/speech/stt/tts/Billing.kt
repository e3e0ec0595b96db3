package com.selmeren.voicetyping.translator.speech.stt.tts

import android.app.Activity
import android.content.Context
import com.anjlab.android.iab.v3.BillingProcessor
import com.selmeren.voicetyping.translator.speech.stt.tts.util.PaymentSingleton
import org.robolectric.RuntimeEnvironment
import org.robolectric.util.ReflectionHelpers

/**
 * TEST CODE ONLY: Play billing as if [owned] had been bought (on this host nothing is), recording
 * the purchase flows the app starts.
 */
class TestBilling(context: Context, private val owned: Set<String>) : BillingProcessor(context, "test", null) {
    val flows = mutableListOf<String>()

    override fun isPurchased(productId: String) = productId in owned

    override fun isSubscribed(productId: String) = productId in owned

    override fun purchase(activity: Activity, productId: String) = flows.add("purchase $productId")

    override fun subscribe(activity: Activity, productId: String) = flows.add("subscribe $productId")

    override fun updateSubscription(activity: Activity, oldProductId: String, productId: String) =
        flows.add("update $oldProductId to $productId")
}

/** Puts [TestBilling] behind the app's PaymentSingleton. */
fun billingWith(vararg owned: String): TestBilling {
    val app = RuntimeEnvironment.getApplication()
    return TestBilling(app, owned.toSet()).also {
        ReflectionHelpers.setField(PaymentSingleton.getInstance(app), "billingProcessor", it)
    }
}
