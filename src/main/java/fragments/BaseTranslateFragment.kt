package fragments

import android.speech.tts.TextToSpeech
import com.ixnevio.tts.speechtotext.voicetyping.translator.viewmodels.ChatViewModel
import com.ixnevio.tts.speechtotext.voicetyping.translator.viewmodels.LanguageViewModel
import kotlinx.coroutines.DisposableHandle
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import viewmodels.TranslateViewModel
import wj.TextRecognizerWrapper

/** Base of the fragments of SelmeRenActivity that translate; its view models live as long as the activity. */
abstract class BaseTranslateFragment : BaseFragment() {
    val chatViewModel: ChatViewModel by sharedViewModel()
    val languageViewModel: LanguageViewModel by sharedViewModel()
    /** Text translation and the text the camera reads, shared by Translate and the camera. */
    val translateViewModel: TranslateViewModel by sharedViewModel()

    /** The screen's speech output; the controller makes it and lets it go. */
    var tts: TextToSpeech? = null
    val controller by lazy { SpeechController(this) }
    var textRecognizer: TextRecognizerWrapper? = null

    /** The languages of Translate's spinners. */
    val languageLoader: LanguageViewModel get() = languageViewModel.also { it.load() }

    fun chatViewModel() = chatViewModel

    fun languageViewModel() = languageViewModel

    /** The phrase book's languages for the phrase screens' spinners. */
    fun languageProvider() = phraseBookRepository

    /** What the fragment lets go of with its view: its text recognizer. */
    fun disposable() = DisposableHandle {
        textRecognizer?.close()
        textRecognizer = null
    }
}
