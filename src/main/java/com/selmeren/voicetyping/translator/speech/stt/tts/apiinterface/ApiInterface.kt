package com.selmeren.voicetyping.translator.speech.stt.tts.apiinterface

import com.ixnevio.tts.speechtotext.voicetyping.translator.dictionarymodel.BaseModelDictionary
import com.selmeren.voicetyping.translator.speech.stt.tts.model.dictionary.DictionaryModel
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url

interface ApiInterface {

    /**
     * The caller supplies the full URL per request.
     */
    @GET
    fun fetching(@Url url: String): Call<List<DictionaryMainModel>>

    /**
     * The same v2 entries, in the ixnevio dictionary models (with phonetics); the caller supplies the URL.
     */
    @GET
    fun entries(@Url url: String): Call<List<BaseModelDictionary>>

    /**
     * The root of the client's base URL, the v1 dictionary's host.
     */
    @GET("/")
    fun getDictation(@Query("define") query: String?): Call<List<DictionaryModel>>

}
