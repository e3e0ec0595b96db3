/*
 * Shows a one-step spotlight tutorial over a single view, using MaterialIntroView and the context
 * given at construction. Each showIntro call builds and shows a new intro, with the caller
 * choosing the target, the text, the dot animation, the usage id and the listener.
 */
package com.selmeren.voicetyping.translator.speech.stt.tts.util;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import co.mobiwise.materialintro.animation.MaterialIntroListener;
import co.mobiwise.materialintro.shape.Focus;
import co.mobiwise.materialintro.shape.FocusGravity;
import co.mobiwise.materialintro.shape.ShapeType;
import co.mobiwise.materialintro.view.MaterialIntroView;

public class IntroView {

    /**
     * Kept for showIntro, which hands it to the intro builder.
     */
    private Context context;


    public IntroView(Context context) {
        this.context = context;

    }

    /**
     * The context must be an AppCompatActivity, or the cast throws ClassCastException.
     * usageId is the library's usage id for this intro.
     */
    public void showIntro(View view, String text, String usageId, boolean enableDots, MaterialIntroListener materialIntroListener) {
        // The settings not taken from the parameters are fixed: a rectangular focus centred on the
        // target, minimal focus, a 300 ms delay, a fade animation and no icon.
        new MaterialIntroView.Builder((AppCompatActivity) this.context)
                .enableDotAnimation(enableDots)
                .enableIcon(false)
                .setFocusGravity(FocusGravity.CENTER)
                .setFocusType(Focus.MINIMUM)
                .setDelayMillis(300)
                .enableFadeAnimation(true)
                .performClick(true)
                .setInfoText(text)
                .setShape(ShapeType.RECTANGLE)
                .setTarget(view)
                .performClick(true)
                .setListener(materialIntroListener)
                .setUsageId(usageId)
                .show();
    }

}
