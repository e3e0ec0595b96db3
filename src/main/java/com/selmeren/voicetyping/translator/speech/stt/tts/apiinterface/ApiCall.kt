/*
 * Builds Retrofit callbacks that turn a dictionary lookup's result into ApiResultInterface calls.
 */
package com.selmeren.voicetyping.translator.speech.stt.tts.apiinterface

import com.example.dictionary.interfaces.ApiResultInterface
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object ApiCall {
    fun response(result:ApiResultInterface):Callback<List<DictionaryMainModel>>{
        return  object : Callback<List<DictionaryMainModel>> {
            override fun onFailure(call: Call<List<DictionaryMainModel>>, t: Throwable) {
                result.onFail(t.message)
            }

            override fun onResponse(call: Call<List<DictionaryMainModel>>, response: Response<List<DictionaryMainModel>>) {
                // A 2xx status passes the whole Response on, whose body may still be null; any
                // other status reports the fixed message, while network failures pass the
                // throwable's message, which may be null.
                if (response.isSuccessful) {
                    result.onSuccess(response)
                } else
                    result.onFail("No Word Found")
            }
        }
    }
}
