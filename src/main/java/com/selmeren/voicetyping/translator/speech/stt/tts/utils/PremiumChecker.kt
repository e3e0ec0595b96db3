package com.selmeren.voicetyping.translator.speech.stt.tts.utils

import android.content.Context
import com.selmeren.voicetyping.translator.speech.stt.tts.util.isAlreadyPurchased

/** Premium users see no app-open ads: premium is the purchase state isAlreadyPurchased reads. */
class PremiumChecker private constructor() {
    fun isPremium(context: Context): Boolean = isAlreadyPurchased(context)

    companion object {
        @JvmField
        val instance = PremiumChecker()
    }
}
