package fragments

import com.ixnevio.tts.speechtotext.voicetyping.translator.viewmodels.ChatViewModel
import com.ixnevio.tts.speechtotext.voicetyping.translator.viewmodels.LanguageViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/** Base of the fragments of SelmeRenActivity that translate; its view models live as long as the activity. */
abstract class BaseTranslateFragment : BaseFragment() {
    val chatViewModel: ChatViewModel by sharedViewModel()
    val languageViewModel: LanguageViewModel by sharedViewModel()

    fun chatViewModel() = chatViewModel

    fun languageViewModel() = languageViewModel

    /** The phrase book's languages for the phrase screens' spinners. */
    fun languageProvider() = phraseBookRepository

    /** What Home loads when it opens: the languages its picker offers. */
    fun homeViewModel() = languageViewModel
}
