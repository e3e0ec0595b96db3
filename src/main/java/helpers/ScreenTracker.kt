package helpers

import android.app.Activity
import com.selmeren.voicetyping.translator.speech.stt.tts.util.AnalyticsHelper

/** Tells the app's analytics which screen an activity shows: when it opens, what is chosen on it, when it closes. */
class ScreenTracker(private val activity: Activity) {
    private val analytics by lazy { AnalyticsHelper.getAnalyticsHelper(activity) }
    private val screen = activity.javaClass.simpleName

    fun start() = analytics.logScreenEvent(screen, activity, screen)

    fun track(activity: Activity, event: String, detail: String) =
        analytics.logScreenEvent(event.ifEmpty { screen }, activity, detail)

    fun stop() = analytics.logTapEvent("${screen}_closed")
}
