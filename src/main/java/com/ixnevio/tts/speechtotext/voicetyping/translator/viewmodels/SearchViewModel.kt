/*
 * Fetches dictionary entries for a word and exposes either the entries or an error through two
 * separate LiveData. Observers of dictionaryResult and errorResult both write the same result
 * view, so the latest posting wins. save reads the last successful result, which stays in
 * dictionaryResult even after a later error.
 */
package com.ixnevio.tts.speechtotext.voicetyping.translator.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.ixnevio.tts.speechtotext.voicetyping.translator.dictionarymodel.BaseModelDictionary
import com.ixnevio.tts.speechtotext.voicetyping.translator.dictionarymodel.ErrorResponseModel
import com.ixnevio.tts.speechtotext.voicetyping.translator.models.HistoryModel
import com.selmeren.voicetyping.translator.speech.stt.tts.apiinterface.Api
import dao.HistoryDao
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Dictionary look-ups in api.dictionaryapi.dev v2 through the program's dictionary client: the entries
 * of a word, or the service's error body (404 for an unknown word).
 */
class SearchViewModel(private val historyDao: HistoryDao) : ViewModel() {
    /**
     * Set only on a successful response with a body; save reads its current value.
     */
    val dictionaryResult = MutableLiveData<List<BaseModelDictionary>>()
    /**
     * Set for HTTP errors, unparsable error bodies and network failures.
     */
    val errorResult = MutableLiveData<ErrorResponseModel>()

    fun search(word: String) {
        val url = System.getProperty("url.api.dictionaryapi.dev", "https://api.dictionaryapi.dev") + "/api/v2/entries/en/$word"
        // The call runs asynchronously; on Android, Retrofit delivers these callbacks on the main
        // thread, which is why .value can be set directly.
        Api.getInstance().entries(url).enqueue(object : Callback<List<BaseModelDictionary>> {
            override fun onResponse(call: Call<List<BaseModelDictionary>>, response: Response<List<BaseModelDictionary>>) {
                val entries = response.body()
                // A successful code with a null body is treated as an error.
                if (response.isSuccessful && entries != null) {
                    dictionaryResult.value = entries
                } else {
                    // A missing error body throws inside runCatching, and Gson returns null for an
                    // empty stream; both fall back to the response message and code, such as "HTTP
                    // 500".
                    errorResult.value = runCatching {
                        Gson().fromJson(response.errorBody()!!.charStream(), ErrorResponseModel::class.java)
                    }.getOrNull() ?: ErrorResponseModel(response.message(), "HTTP ${response.code()}", "")
                }
            }

            override fun onFailure(call: Call<List<BaseModelDictionary>>, t: Throwable) {
                // Failures such as no network show the exception's class name as the title and its
                // message below it.
                errorResult.value = ErrorResponseModel(t.javaClass.simpleName, t.message.orEmpty(), "")
            }
        })
    }

    /** Stores the word shown and its first definition in the history; false when nothing is shown. */
    fun save(): Boolean {
        val entry = dictionaryResult.value?.firstOrNull() ?: return false
        // Takes the first definition of the first meaning that has one, skipping meanings with
        // none.
        val definition = entry.meanings?.firstNotNullOfOrNull { it?.definitions?.firstOrNull()?.definition } ?: return false
        // The insert is launched without waiting, so true is returned before the row is stored.
        viewModelScope.launch { historyDao.insertHistory(HistoryModel(0, entry.word.orEmpty(), definition, "en", "en")) }
        return true
    }
}
