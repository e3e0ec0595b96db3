/*
 * Receives lookup outcomes; onSuccess by default only logs, so overriding it is optional.
 */
package com.selmeren.voicetyping.translator.speech.stt.tts.apiinterface

import android.util.Log

interface ReturningResponse {
    fun onFail(message: String?)
    fun onSuccess(response: List<DictionaryMainModel?>?){
        Log.e("Respos","working")
    }
}
