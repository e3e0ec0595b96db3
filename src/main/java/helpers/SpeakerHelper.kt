package helpers

import android.app.Activity
import com.selmeren.voicetyping.translator.speech.stt.tts.database.SharedPreferenceData
import com.selmeren.voicetyping.translator.speech.stt.tts.util.SpeechText

/** Speaks a text in a language through the program's voice, at the speed and pitch the user chose. */
class SpeakerHelper(private val activity: Activity) {
    private var speech: SpeechText? = null

    fun speak(text: String, code: String) {
        val voice = speech ?: SpeechText(activity, code).also { speech = it }
        voice.onStart(text, SharedPreferenceData.getSpeed(activity)!!, SharedPreferenceData.getPitch(activity)!!, code, false)
    }

    fun stop() {
        speech?.stop()
    }

    fun shutdown() {
        speech?.destroy()
        speech = null
    }
}
