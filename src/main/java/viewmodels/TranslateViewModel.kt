package viewmodels

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixnevio.tts.speechtotext.voicetyping.translator.R
import com.ixnevio.tts.speechtotext.voicetyping.translator.models.HistoryModel
import com.selmeren.voicetyping.translator.speech.stt.tts.helper.Translation
import dao.HistoryDao
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import utils.showToast
import wj.TextRecognizerWrapper

/**
 * Text translation for Translate, and the text the camera reads for it. Each translation goes
 * through the program's Translation client; its states come as translationState, and a success is
 * stored in the history. A failed request only toasts (Translation's way), so it ends no state.
 */
class TranslateViewModel(private val context: Context, private val historyDao: HistoryDao) : ViewModel() {
    sealed class UiState {
        data class Success(val text: String) : UiState()
        data class Error(val message: String) : UiState()
        object Loading : UiState()
    }

    private val states = MutableSharedFlow<UiState>(extraBufferCapacity = 8)
    val translationState: Flow<UiState> = states
    var userInputLanguage = "en"
    var translationLanguage = "fr"

    /** True while a picture is being read; the camera screen holds its controls back meanwhile. */
    val cameraState = MutableLiveData<Boolean>()
    /** Text read in a picture, for the camera screen to hand on to Translate; it sets it back to null. */
    val recognizedText = MutableLiveData<String?>()
    val recognizer = TextRecognizerWrapper(context, object : TextRecognizerWrapper.StringRecognizedCallback {
        override fun onRecognitionStarted() {
            cameraState.value = true
        }
    })

    fun translate(text: String, from: String, to: String) {
        states.tryEmit(UiState.Loading)
        val translation = Translation(context)
        translation.translationComplete = Translation.TranslationComplete { translated, _ ->
            if (translated.isBlank()) {
                states.tryEmit(UiState.Error(context.getString(R.string.translation_failed_please_try_again)))
            } else {
                states.tryEmit(UiState.Success(translated))
                viewModelScope.launch { historyDao.insertHistory(HistoryModel(0, text, translated, from, to)) }
            }
        }
        translation.runTranslation(text, to, from)
    }

    fun onTextRecognized(text: String) {
        cameraState.value = false
        if (text.isBlank()) showToast(context, context.getString(R.string.ix_no_text_found)) else recognizedText.value = text
    }

    fun onTextRecognitionFailed(e: Exception) {
        cameraState.value = false
        showToast(context, context.getString(R.string.ix_no_text_found))
    }

    override fun onCleared() = recognizer.close()
}
