package com.ixnevio.tts.speechtotext.voicetyping.translator.activities

import adapters.HistoryAdapter
import androidx.lifecycle.lifecycleScope
import com.ixnevio.tts.speechtotext.voicetyping.translator.databinding.ActivityHistoryBinding
import com.ixnevio.tts.speechtotext.voicetyping.translator.models.HistoryModel
import com.ixnevio.tts.speechtotext.voicetyping.translator.viewmodels.HistoryViewModel
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.getViewModel

/** A tapped row goes into the conversation, and the history closes onto the main screen. */
class HistoryItemClickListener(private val activity: HistoryActivity) : (HistoryModel) -> Unit {
    override fun invoke(item: HistoryModel) {
        activity.lifecycleScope.launch {
            activity.getViewModel<HistoryViewModel>().saveToChat(item)
            activity.finish()
        }
    }
}

/** The stored translations, newest first, fill the list. */
class HistoryObserverHandler(private val binding: ActivityHistoryBinding, private val activity: HistoryActivity) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        @Suppress("UNCHECKED_CAST")
        (binding.historyList.adapter as HistoryAdapter).submitList(value as List<HistoryModel>)
    }
}

/** A row's delete button removes it from the history. */
class HistoryDeleteHandler(private val activity: HistoryActivity) : (HistoryModel) -> Unit {
    override fun invoke(item: HistoryModel) = activity.getViewModel<HistoryViewModel>().delete(item)
}
