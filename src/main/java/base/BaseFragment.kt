package base

import com.ixnevio.tts.speechtotext.voicetyping.translator.viewmodels.HistoryViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/** Base of the history fragment: the stored translations. */
abstract class BaseFragment : fragments.BaseFragment() {
    val viewModel: HistoryViewModel by viewModel()
}
