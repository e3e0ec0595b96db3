package com.ixnevio.tts.speechtotext.voicetyping.translator.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dao.HistoryDao
import kotlinx.coroutines.launch

/** State of the main screen, shared by its fragments: whether the history is shown. */
class MainViewModel(private val historyDao: HistoryDao) : ViewModel() {
    val isHistoryMode = MutableLiveData(false)

    /** The toolbar's delete-all button: clears the history that history mode shows. */
    fun deleteAll() {
        viewModelScope.launch { historyDao.deleteAll() }
    }
}
