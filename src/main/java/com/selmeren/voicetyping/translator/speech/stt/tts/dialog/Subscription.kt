/*
 * Yes/no dialog on the subscribe layout. The no button only dismisses it. The yes button calls
 * subscribe() on the OnSubscribe given at construction and then dismisses, so the caller supplies
 * the actual action.
 */
package com.selmeren.voicetyping.translator.speech.stt.tts.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import com.selmeren.voicetyping.translator.speech.stt.tts.R

class Subscription(context: Context, private val subscribe: OnSubscribe) : Dialog(context) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.subscribe_dialog)
        findViewById<ImageView>(R.id.no).setOnClickListener { dismiss() }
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
