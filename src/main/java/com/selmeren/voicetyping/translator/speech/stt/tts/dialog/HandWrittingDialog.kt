/*
 * Confirmation dialog for the handwriting layout. The cross button only closes it. The yes button
 * calls subscribe() on the OnSubscribe passed in and then closes it, so the caller decides what
 * confirming does.
 */
package com.selmeren.voicetyping.translator.speech.stt.tts.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import com.selmeren.voicetyping.translator.speech.stt.tts.R

class HandWrittingDialog(context: Context, private val subscribe: OnSubscribe) : Dialog(context) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.hand_writting_subscribe_dailog)
        findViewById<ImageView>(R.id.cross).setOnClickListener { dismiss() }
        findViewById<ImageView>(R.id.yes).setOnClickListener {
            subscribe.subscribe()
            dismiss()
        }
    }

    /**
     * The callback runs before dismiss().
     */
    interface OnSubscribe {
        fun subscribe()
    }
}
