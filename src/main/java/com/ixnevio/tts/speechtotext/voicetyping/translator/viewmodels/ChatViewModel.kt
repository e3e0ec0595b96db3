package com.ixnevio.tts.speechtotext.voicetyping.translator.viewmodels

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixnevio.tts.speechtotext.voicetyping.translator.baseadapter.ChatItemUi
import com.ixnevio.tts.speechtotext.voicetyping.translator.repository.ChatRepository
import com.selmeren.voicetyping.translator.speech.stt.tts.helper.Translation
import kotlinx.coroutines.launch

/** The two-sided conversation: its language pair, its stored bubbles and the translation in flight. */
class ChatViewModel(private val context: Context, val repository: ChatRepository) : ViewModel() {
    var inputLangCode = "en"
    var inputLangName = "English"
    var outputLangCode = "fr"
    var outputLangName = "French"

    val chatItems: LiveData<List<ChatItemUi>> = repository.chatDao.getAllChats()
    val isTranslating = MutableLiveData(false)

    /**
     * Translates what one side said through the program's Translation client. When it answers,
     * onDone stores the speaker's own bubble, then the translation is stored as the other side's
     * bubble, in the target language.
     */
    fun translate(text: String, from: String, to: String, isRight: Boolean, onDone: () -> Unit) {
        isTranslating.value = true
        val targetName = if (isRight) inputLangName else outputLangName
        val translation = Translation(context)
        translation.translationComplete = Translation.TranslationComplete { translated, _ ->
            isTranslating.value = false
            onDone()
            val bubble = ChatItemUi(0, text, translated, to, targetName, if (isRight) 0 else 1)
            viewModelScope.launch { repository.chatDao.insertChat(bubble) }
        }
        translation.runTranslation(text, to, from)
    }
}
