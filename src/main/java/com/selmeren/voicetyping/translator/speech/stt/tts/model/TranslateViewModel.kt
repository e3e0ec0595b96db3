package com.selmeren.voicetyping.translator.speech.stt.tts.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.firebase.ml.naturallanguage.FirebaseNaturalLanguage
import com.google.firebase.ml.naturallanguage.translate.FirebaseTranslateLanguage
import com.google.firebase.ml.naturallanguage.translate.FirebaseTranslatorOptions
import java.util.Locale

/**
 * On-device translation for the offline and camera screens: whenever the source text or either
 * language changes, sourceText is translated from sourceLang into targetLang and the outcome lands in
 * translatedText (on the main thread).
 */
class TranslateViewModel : ViewModel() {
    val sourceLang = MutableLiveData(Language("en"))
    val targetLang = MutableLiveData(Language("fr"))
    val sourceText = MutableLiveData<String>()
    private val translation = MediatorLiveData<ResultOrError>()
    val translatedText: LiveData<ResultOrError> = translation

    /** Every language the on-device translator has, by display name. */
    val availableLanguages: List<Language> = FirebaseTranslateLanguage.getAllLanguages()
        .map { Language(FirebaseTranslateLanguage.languageCodeForLanguage(it)) }
        .sortedBy { it.toString() }

    init {
        translation.addSource(sourceText) { translate() }
        translation.addSource(sourceLang) { translate() }
        translation.addSource(targetLang) { translate() }
    }

    private fun translate() {
        val text = sourceText.value
        if (text.isNullOrEmpty()) {
            translation.value = ResultOrError("", null)
            return
        }
        val options = FirebaseTranslatorOptions.Builder()
            .setSourceLanguage(FirebaseTranslateLanguage.languageForLanguageCode(sourceLang.value!!.code)!!)
            .setTargetLanguage(FirebaseTranslateLanguage.languageForLanguageCode(targetLang.value!!.code)!!)
            .build()
        FirebaseNaturalLanguage.getInstance().getTranslator(options).translate(text).addOnCompleteListener { task ->
            // a later text may already be on its way; only the answer for the current one counts
            if (text == sourceText.value) {
                translation.value =
                    if (task.isSuccessful) ResultOrError(task.result, null) else ResultOrError(null, task.exception)
            }
        }
    }

    /** The translation, or what went wrong. */
    class ResultOrError(val result: String?, val error: Exception?)

    /** A language by its code; the spinners show its name. */
    class Language(val code: String) {
        override fun equals(other: Any?) = other is Language && other.code == code

        override fun hashCode() = code.hashCode()

        override fun toString(): String = Locale(code).displayName
    }
}
