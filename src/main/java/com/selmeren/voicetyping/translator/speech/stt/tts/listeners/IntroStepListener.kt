/*
 * Chains the conversation screen's coach marks. A click on a shown mark reaches onUserClicked with
 * that mark's id, and the matching branch shows the next mark. The second mark gets this same
 * listener, so its click comes back here. The mic mark gets null, so the chain stops after it.
 */
package com.selmeren.voicetyping.translator.speech.stt.tts.listeners

import android.app.Activity
import co.mobiwise.materialintro.animation.MaterialIntroListener
import com.selmeren.voicetyping.translator.speech.stt.tts.R
import com.selmeren.voicetyping.translator.speech.stt.tts.util.IntroView

/**
 * The conversation's coach marks, one after the other: left spinner, then right spinner, then the
 * left mic.
 */
class IntroStepListener(private val activity: Activity, private val introView: IntroView) : MaterialIntroListener {
    override fun onUserClicked(materialIntroViewId: String?) {
        // Any other id, null included, does nothing.
        when (materialIntroViewId) {
            "first_spinner_intro" -> introView.showIntro(
                activity.findViewById(R.id.rightInput), activity.getString(R.string.output_intro_text),
                "second_spinner_intro", true, this
            )
            "second_spinner_intro" -> introView.showIntro(
                activity.findViewById(R.id.micInputLeft), activity.getString(R.string.mic_intro_text),
                "Mic_intro", true, null
            )
        }
    }
}
