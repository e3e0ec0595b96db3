package com.selmeren.voicetyping.translator.speech.stt.tts.util

import android.app.Activity
import android.content.Context
import com.google.firebase.analytics.FirebaseAnalytics

/** The app's analytics, logged through Firebase Analytics. */
class AnalyticsHelper private constructor(context: Context) {
    private val firebaseAnalytics = FirebaseAnalytics.getInstance(context)

    /** A tap on a control; name is the event's name. */
    fun logTapEvent(name: String) {
        firebaseAnalytics.logEvent(name, null)
    }

    /** The screen now shown: its name and the class-like detail Firebase records with it (the activity's class without one). */
    @JvmOverloads
    fun logScreenEvent(name: String, activity: Activity, detail: String? = null) {
        firebaseAnalytics.setCurrentScreen(activity, name, detail)
    }

    companion object {
        @JvmStatic
        fun getAnalyticsHelper(context: Context) = AnalyticsHelper(context.applicationContext)
    }
}
