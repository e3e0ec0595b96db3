package base

import com.google.android.gms.ads.AdListener
import com.ixnevio.tts.speechtotext.voicetyping.translator.R
import com.ixnevio.tts.speechtotext.voicetyping.translator.activities.SelmeRenActivity
import com.ixnevio.tts.speechtotext.voicetyping.translator.models.HistoryModel
import com.ixnevio.tts.speechtotext.voicetyping.translator.views.History
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** A tapped history row: its translation goes into the conversation, and the conversation shows. */
class HistoryChatSaveBlock(
    private val history: History,
    private val item: HistoryModel,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        history.viewModel.saveToChat(item)
        val main = history.activity as? SelmeRenActivity ?: return
        main.viewModel.isHistoryMode.value = false
        main.navController.navigate(R.id.spaceItem)
    }
}

/** The history's ad slot: once the ad has come or failed, its placeholder goes. */
class HistoryAdListener(private val history: History) : AdListener() {
    override fun onAdLoaded() = hidePlaceholder()

    override fun onAdFailedToLoad(errorCode: Int) = hidePlaceholder()

    private fun hidePlaceholder() {
        history.historyBinding?.let { utils.setVisible(it.placeHolderSmallAd.placeholderAd, false) }
    }
}
