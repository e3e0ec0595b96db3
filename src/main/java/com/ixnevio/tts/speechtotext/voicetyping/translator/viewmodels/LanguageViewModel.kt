package com.ixnevio.tts.speechtotext.voicetyping.translator.viewmodels

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.ixnevio.tts.speechtotext.voicetyping.translator.R
import com.ixnevio.tts.speechtotext.voicetyping.translator.loadlanguages.LanguagesModel

/**
 * The languages the pickers and Translate's spinners offer, read from the app's language list
 * (R.raw.languages), and what the translate screen shares with the others.
 */
class LanguageViewModel(private val context: Context) : ViewModel() {
    var languages: List<LanguagesModel>? = null
        private set
    val languagesList get() = languages
    val languageNames: List<String> get() = languages.orEmpty().map { it.languagename }

    /** Whether the translate screen has been opened. */
    val translateScreenActive = MutableLiveData(false)
    /** Given a language code, the translate screen makes it its source language and translates again. */
    var callback: ((String) -> Unit)? = null

    fun load() {
        if (languages != null) return
        languages = context.resources.openRawResource(R.raw.languages).bufferedReader().use {
            Gson().fromJson(it, Array<LanguagesModel>::class.java).toList()
        }
    }
}
