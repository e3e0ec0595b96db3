package com.ixnevio.tts.speechtotext.voicetyping.translator.viewmodels

import android.content.Context
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.ixnevio.tts.speechtotext.voicetyping.translator.R
import com.ixnevio.tts.speechtotext.voicetyping.translator.loadlanguages.LanguagesModel

/** The languages the pickers offer, read from the app's language list (R.raw.languages). */
class LanguageViewModel(private val context: Context) : ViewModel() {
    var languages: List<LanguagesModel>? = null
        private set

    fun load() {
        if (languages != null) return
        languages = context.resources.openRawResource(R.raw.languages).bufferedReader().use {
            Gson().fromJson(it, Array<LanguagesModel>::class.java).toList()
        }
    }
}
