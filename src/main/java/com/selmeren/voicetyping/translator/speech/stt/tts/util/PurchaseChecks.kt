@file:JvmName("PurchaseChecks")

package com.selmeren.voicetyping.translator.speech.stt.tts.util

import android.content.Context
import com.selmeren.voicetyping.translator.speech.stt.tts.constant.Constants

/** A premium plan: monthly, six-monthly or yearly. */
fun isSubscribe(context: Context): Boolean =
    isMonthlySubscribed(context) || isSixMonthlySubscribed(context) || isYearSubscribed(context)

fun isMonthlySubscribed(context: Context): Boolean =
    PaymentSingleton.getInstance(context).isSubscribed(Constants.monthlySubscriptionId)

fun isSixMonthlySubscribed(context: Context): Boolean =
    PaymentSingleton.getInstance(context).isSubscribed(Constants.sixMonthlySubscriptionId)

fun isYearSubscribed(context: Context): Boolean =
    PaymentSingleton.getInstance(context).isSubscribed(Constants.yearSubscriptionId)

/** Ads removed, bought once or with a premium plan: no ads and no subscription offers. */
fun isAlreadyPurchased(context: Context): Boolean =
    PaymentSingleton.getInstance(context).isPurchased(Constants.adPurchaseID) || isSubscribe(context)

@JvmName("isAlreadyPurchasedExt")
fun Context.isAlreadyPurchased(): Boolean = isAlreadyPurchased(this)

/** Camera text (OCR). The screens buy it with purchase(), so both kinds of ownership count. */
fun isOrcSubscribed(context: Context): Boolean = PaymentSingleton.getInstance(context).let {
    it.isPurchased(Constants.OCRSubscriptionId) || it.isSubscribed(Constants.OCRSubscriptionId)
}

@JvmName("isOrcSubscribedExt")
fun Context.isOrcSubscribed(): Boolean = isOrcSubscribed(this)
