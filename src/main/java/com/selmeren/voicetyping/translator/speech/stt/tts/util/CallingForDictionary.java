/*
 * Looks up one word from a phrase through the dictionary API and reports the first returned entry
 * through a callback interface. GetWords picks the word, stores it in a field and enqueues an
 * asynchronous Retrofit call. The anonymous Callback reads that same field when the response
 * arrives, so a second call made before the first responds changes the word the first one reports.
 * A usable entry goes to dictionaryResult; each not-found case shows a toast and calls
 * dictionaryResultNotFound.
 */
package com.selmeren.voicetyping.translator.speech.stt.tts.util;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.selmeren.voicetyping.translator.speech.stt.tts.R;
import com.selmeren.voicetyping.translator.speech.stt.tts.apiinterface.Api;
import com.selmeren.voicetyping.translator.speech.stt.tts.model.dictionary.DictionaryModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CallingForDictionary {
    /**
     * Word sent in the latest request, read again by the response callback to fill the not-found
     * report.
     */
    private String firstWord;

    public void GetWords(String value, Context context, final ResultForDictionary resultForDictionary) {
        String[] strings = value.split(" ");
        firstWord = strings[0];
        // A single short token such as "a" has no second word to fall back on, so it is sent as it
        // is.
        if (firstWord.length() < 2) {
            if (strings.length > 1)
                firstWord = strings[1];
        } else if (firstWord.isEmpty()) {
            firstWord = value;
        }
        // The request runs in the background, so GetWords returns before either callback method
        // runs.
        Api.getClient().getDictation(firstWord).enqueue(new Callback<List<DictionaryModel>>() {
            @Override
            public void onResponse(Call<List<DictionaryModel>> call, Response<List<DictionaryModel>> response) {
                // Non-2xx responses skip the body checks and go straight to the not-found branch
                // below.
                if (response.isSuccessful()) {
                    if (response.body() != null && !response.body().isEmpty())
                        Log.d("dic_ up",response.body().get(0).toString());

                    // A null or empty body and a first entry with no origin are all reported as not
                    // found, passing the word that was looked up.
                    if(response.body() == null || response.body().isEmpty()){
                        Toast.makeText(context, context.getResources().getText(R.string.no_result_word), Toast.LENGTH_SHORT).show();
                        resultForDictionary.dictionaryResultNotFound(firstWord, context.getResources().getString(R.string.resultNotFound));
                    }else if (response.body().get(0).getOrigin() == null){
                        Toast.makeText(context, context.getResources().getText(R.string.no_result_word), Toast.LENGTH_SHORT).show();
                        resultForDictionary.dictionaryResultNotFound(firstWord, context.getResources().getString(R.string.resultNotFound));
                    }else {
                        resultForDictionary.dictionaryResult(response.body().get(0));
                    }
                } else {
                    Toast.makeText(context, context.getResources().getText(R.string.no_result_word), Toast.LENGTH_SHORT).show();
                    resultForDictionary.dictionaryResultNotFound(firstWord, context.getResources().getString(R.string.resultNotFound));
                }
            }

            @Override
            public void onFailure(Call<List<DictionaryModel>> call, Throwable t) {
                // On a network or parsing failure only a log line and a toast appear, and neither
                // method of resultForDictionary runs.
                Log.d("dic_",t.toString());
                Toast.makeText(context, "" + t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     * For each response that reaches onResponse, exactly one of these methods is called.
     */
    public interface ResultForDictionary {
        void dictionaryResult(DictionaryModel dictionaryModel);

        /**
         * word receives the looked-up word, and message receives the not-found text.
         */
        void dictionaryResultNotFound(String word, String message);
    }
}
