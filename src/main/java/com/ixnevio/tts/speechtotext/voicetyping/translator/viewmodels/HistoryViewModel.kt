/*
 * Serves the history table to the history screens and copies entries into the conversation.
 * historyLiveData comes from the DAO, so the list updates when the table changes. Deletes run on
 * viewModelScope, and saveToChat writes through the shared ChatRepository.
 */
package com.ixnevio.tts.speechtotext.voicetyping.translator.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixnevio.tts.speechtotext.voicetyping.translator.baseadapter.ChatItemUi
import com.ixnevio.tts.speechtotext.voicetyping.translator.models.HistoryModel
import com.ixnevio.tts.speechtotext.voicetyping.translator.repository.ChatRepository
import dao.HistoryDao
import kotlinx.coroutines.launch
import java.util.Locale

/** The stored translations, newest first, for the history screens. */
class HistoryViewModel(private val historyDao: HistoryDao, private val chatRepository: ChatRepository) : ViewModel() {
    @JvmField
    val historyLiveData: LiveData<List<HistoryModel>> = historyDao.getAll()
    /**
     * Another read-only name for historyLiveData.
     */
    val historyResult: LiveData<List<HistoryModel>> get() = historyLiveData

    fun delete(item: HistoryModel) {
        // Launched on viewModelScope, so a delete still pending when the view model is cleared is
        // cancelled.
        viewModelScope.launch { historyDao.delete(item) }
    }

    /** Puts a translation into the conversation, as the translated bubble of the right side. */
    suspend fun saveToChat(item: HistoryModel) = chatRepository.chatDao.insertChat(
        ChatItemUi(0, item.inputText, item.outputText, item.outputLangCode,
            Locale(item.outputLangCode).displayLanguage, 1)
    )
}
