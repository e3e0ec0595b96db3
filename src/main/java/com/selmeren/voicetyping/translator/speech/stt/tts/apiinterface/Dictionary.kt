/*
 * Starts an asynchronous dictionary lookup and relays its outcome: ApiCall's callback reports to
 * this object, which forwards to the caller's ReturningResponse.
 */
package com.selmeren.voicetyping.translator.speech.stt.tts.apiinterface

import com.example.dictionary.interfaces.ApiResultInterface
import retrofit2.Call
import retrofit2.Response

object Dictionary: ApiResultInterface {
    private lateinit var returningResponse: ReturningResponse

    override fun onFail(message: String?) {
        returningResponse.onFail(message)

    }

    override fun onSuccess(response: Response<List<DictionaryMainModel>>) {
        returningResponse.onSuccess(response.body())
    }

    fun response(lang:String="en",word: String,returningResponse: ReturningResponse){
        // The host comes from the url.api.dictionaryapi.dev system property, else the default;
        // lang "en" and word "cat" give host + "/api/v2/entries/en/cat".
        val call: Call<List<DictionaryMainModel>>? = Api.getInstance().fetching(System.getProperty("url.api.dictionaryapi.dev", "https://api.dictionaryapi.dev") + "/api/v2/entries/$lang"+"/$word")
        if (call != null){
            call.enqueue(ApiCall.response(this))
        }
        this.returningResponse = returningResponse
    }
}
