package com.selmeren.voicetyping.translator.speech.stt.tts.ads

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import com.selmeren.voicetyping.translator.speech.stt.tts.R

/** "Loading ad…" over the screen while the app-open ad comes up. */
class LoadingDialog(activity: Activity) : Dialog(activity) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_loading_ad)
        setCancelable(false)
    }
}
