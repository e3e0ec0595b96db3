/*
 * Hands each new history list to the History screen's adapter and shows exactly one of two views:
 * the historyPlaceHolder with its no-history text when the list is empty, or historyRv when it
 * holds at least one entry.
 */
package observers

import androidx.lifecycle.Observer
import com.ixnevio.tts.speechtotext.voicetyping.translator.R
import com.ixnevio.tts.speechtotext.voicetyping.translator.models.HistoryModel
import com.ixnevio.tts.speechtotext.voicetyping.translator.views.History
import databinding.HistoryBinding
import utils.setVisible

/** Fills the history list; with nothing stored the placeholder says so instead. */
class HistoryObserver(private val binding: HistoryBinding, private val history: History) : Observer<List<HistoryModel>> {
    override fun onChanged(value: List<HistoryModel>) {
        history.historyAdapter.submitList(value)
        binding.historyPlaceHolder.setText(R.string.ix_no_history)
        setVisible(binding.historyPlaceHolder, value.isEmpty())
        setVisible(binding.historyRv, value.isNotEmpty())
    }
}
