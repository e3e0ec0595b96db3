package gk

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.android.gms.tasks.Task
import com.google.firebase.ml.common.modeldownload.FirebaseModelManager
import com.google.firebase.ml.naturallanguage.FirebaseNaturalLanguage
import com.google.firebase.ml.naturallanguage.translate.FirebaseTranslateLanguage
import com.google.firebase.ml.naturallanguage.translate.FirebaseTranslatorOptions
import com.selmeren.voicetyping.translator.speech.stt.tts.model.TranslateViewModel.ResultOrError
import java.util.Locale

/**
 * On-device translation for OfflineTranslation: the languages the translator has, the translation
 * of the latest text (translationState), and the language models on the device (languageState, their
 * codes), which the user downloads and deletes.
 */
class OfflineTranslationViewModel(context: Context) : ViewModel() {
    private val models = FirebaseModelManager.getInstance(context)
    val languageItems: List<LanguageItem> = FirebaseTranslateLanguage.getAllLanguages()
        .map { LanguageItem(FirebaseTranslateLanguage.languageCodeForLanguage(it)) }
        .sortedBy { it.toString() }
    private val translation = MutableLiveData<ResultOrError>()
    val translationState: LiveData<ResultOrError> = translation
    private val downloaded = MutableLiveData<List<String>>()
    val languageState: LiveData<List<String>> = downloaded
    /** Told true when a model download or delete starts and false when it has ended. */
    var onUpdate: ((Boolean) -> Unit)? = null
    private var latestRequest = 0

    init {
        fetchDownloadedModels()
    }

    /** Only the answer to the latest request is shown, as answers may come back out of order. */
    fun translate(text: String, source: LanguageItem?, target: LanguageItem?) {
        if (source == null || target == null) return
        val request = ++latestRequest
        if (text.isEmpty()) {
            translation.value = ResultOrError("", null)
            return
        }
        val options = FirebaseTranslatorOptions.Builder()
            .setSourceLanguage(source.language)
            .setTargetLanguage(target.language)
            .build()
        FirebaseNaturalLanguage.getInstance().getTranslator(options).translate(text).addOnCompleteListener { task ->
            if (request == latestRequest) {
                translation.value = if (task.isSuccessful) ResultOrError(task.result, null) else ResultOrError(null, task.exception)
            }
        }
    }

    /** Downloads or deletes the language's model, when it isn't so already. */
    fun setDownloaded(item: LanguageItem, wanted: Boolean) {
        if ((item.code in downloaded.value.orEmpty()) == wanted) return
        update(if (wanted) models.download(item.language) else models.deleteDownloadedModel(item.language))
    }

    private fun update(change: Task<Void>) {
        onUpdate?.invoke(true)
        change.addOnCompleteListener {
            onUpdate?.invoke(false)
            fetchDownloadedModels()
        }
    }

    private fun fetchDownloadedModels() {
        models.getDownloadedModels().addOnSuccessListener { languages ->
            downloaded.value = languages.map { FirebaseTranslateLanguage.languageCodeForLanguage(it) }.sorted()
        }
    }

    /** A language by its code, shown by its name; two items with one code are the same language. */
    class LanguageItem(val code: String) {
        val language: Int get() = FirebaseTranslateLanguage.languageForLanguageCode(code)!!

        override fun equals(other: Any?) = other is LanguageItem && other.code == code

        override fun hashCode() = code.hashCode()

        override fun toString(): String = Locale(code).displayName
    }
}
