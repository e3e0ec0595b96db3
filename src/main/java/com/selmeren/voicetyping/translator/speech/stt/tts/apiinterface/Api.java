package com.selmeren.voicetyping.translator.speech.stt.tts.apiinterface;

import android.os.Handler;
import android.os.Looper;

import com.selmeren.voicetyping.translator.speech.stt.tts.constant.Constants;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The Retrofit client of the dictionaries. Its base URL is the v1 dictionary's host, which the system
 * property "url.googledictionaryapi.eu-gb.mybluemix.net" can replace (the stand-in server sets it);
 * the v2 calls pass their whole URL. Answers come on the main thread.
 */
public class Api {
    private static ApiInterface client;
    private static String clientBase;

    public static synchronized ApiInterface getClient() {
        String base = System.getProperty("url.googledictionaryapi.eu-gb.mybluemix.net", Constants.dictionaryLink);
        if (client == null || !base.equals(clientBase)) {
            client = new Retrofit.Builder()
                    .baseUrl(base)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build()
                    .create(ApiInterface.class);
            clientBase = base;
        }
        return client;
    }

    public static ApiInterface getInstance() {
        return getClient();
    }
}
