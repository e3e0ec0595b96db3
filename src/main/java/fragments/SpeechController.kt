package fragments

import android.speech.tts.TextToSpeech
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * The speech output (tts) of a translating fragment: start makes it if the fragment has none and
 * ties it to the fragment, which shuts it down when destroyed; reset and stop silence it.
 */
class SpeechController(private val fragment: BaseTranslateFragment) : LifecycleEventObserver {
    fun start() {
        if (fragment.tts == null) fragment.tts = TextToSpeech(fragment.requireContext()) {}
        fragment.lifecycle.addObserver(this)
    }

    fun reset() {
        fragment.tts?.stop()
    }

    fun stop() = reset()

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            fragment.tts?.shutdown()
            fragment.tts = null
        }
    }
}
