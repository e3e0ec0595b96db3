package events

import android.app.Activity
import com.selmeren.voicetyping.translator.speech.stt.tts.util.AnalyticsHelper

/** What the app records of the translations made: an event in the program's analytics. */
object TranslationEvents {
    fun onTranslated(activity: Activity) = AnalyticsHelper.getAnalyticsHelper(activity).logTapEvent("text_translated")
}
