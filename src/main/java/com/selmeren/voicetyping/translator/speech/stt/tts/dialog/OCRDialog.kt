/*
 * Confirmation dialog for the OCR layout. Tapping the cross just dismisses it. Tapping yes first
 * invokes subscribe() on the supplied OnSubscribe and then dismisses, leaving the action itself to
 * the caller.
 */
package com.selmeren.voicetyping.translator.speech.stt.tts.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import com.selmeren.voicetyping.translator.speech.stt.tts.R

class OCRDialog(context: Context, private val subscribe: OnSubscribe) : Dialog(context) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ocr_subscribe_dailog)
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
