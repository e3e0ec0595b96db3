package com.selmeren.voicetyping.translator.speech.stt.tts

import android.speech.tts.TextToSpeech
import com.selmeren.voicetyping.translator.speech.stt.tts.constant.Constants
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowTextToSpeech

/** The speaker a screen (or adaptor) holds in its `constants`, after its engine has started (Robolectric never starts it). */
fun speakerOf(owner: Any): ShadowTextToSpeech {
    val field = owner.javaClass.getDeclaredField("constants").apply { isAccessible = true }
    val tts = (field.get(owner) as Constants).forSpeakAndSave().tts()
    shadowOf(tts).onInitListener.onInit(TextToSpeech.SUCCESS)
    return shadowOf(tts)
}
