/*
 * An EditText that passes every key event it sees before the input method to an optional listener,
 * such as a back press that closes the keyboard.
 */
package com.selmeren.voicetyping.translator.speech.stt.tts.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

public class InputText extends AppCompatEditText {

    /**
     * Null until set; onKeyPreIme then only returns false.
     */
    private KeyImeChange keyImeChangeListener;

    public InputText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyImeChangeListener != null) {
            keyImeChangeListener.onKeyIme(keyCode, event);
        }
        // Returning false leaves the event unconsumed, so the input method and default handling
        // still receive it.
        return false;
    }

    public void setKeyImeChangeListener(KeyImeChange listener) {
        keyImeChangeListener = listener;
    }

    public interface KeyImeChange {
        void onKeyIme(int keyCode, KeyEvent event);
    }
}
