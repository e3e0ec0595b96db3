/*
 * Declares the success and failure callbacks for a request returning a list of
 * DictionaryMainModel.
 */
package com.example.dictionary.interfaces

import com.selmeren.voicetyping.translator.speech.stt.tts.apiinterface.DictionaryMainModel
import retrofit2.Response

interface ApiResultInterface {
    fun onSuccess(response: Response<List<DictionaryMainModel>>)
    fun onFail(message: String?)
}
