/*
 * Registers with Koin one Room database and one ChatRepository for the whole app, plus a factory
 * for each screen's view model. Every view model that needs a DAO takes it from the same
 * TranslationDataBase, so all history screens read and write one table. ChatViewModel and
 * HistoryViewModel both receive the single ChatRepository, so conversation entries added from
 * history appear in the chat. The viewModel definitions are resolved per owner, as the activities'
 * getViewModel calls do.
 */
package com.ixnevio.tts.speechtotext.voicetyping.translator.di

import androidx.room.Room
import com.ixnevio.tts.speechtotext.voicetyping.translator.database.TranslationDataBase
import com.ixnevio.tts.speechtotext.voicetyping.translator.repository.ChatRepository
import com.ixnevio.tts.speechtotext.voicetyping.translator.viewmodels.ChatViewModel
import com.ixnevio.tts.speechtotext.voicetyping.translator.viewmodels.HistoryViewModel
import com.ixnevio.tts.speechtotext.voicetyping.translator.viewmodels.LanguageViewModel
import com.ixnevio.tts.speechtotext.voicetyping.translator.viewmodels.MainViewModel
import com.ixnevio.tts.speechtotext.voicetyping.translator.viewmodels.SearchViewModel
import gk.PhraseBookViewModel
import com.ixnevio.tts.speechtotext.voicetyping.translator.viewmodels.WritingViewModel
import gk.OfflineTranslationViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import viewmodels.TranslateViewModel

/** Koin modules of the ixnevio screens; the program's Application starts them. */
val appModules = module {
    single {
        // The name is the database file; changing it makes the app open a new, empty database.
        Room.databaseBuilder(androidContext(), TranslationDataBase::class.java, "translation_database").build()
    }
    single { ChatRepository(get<TranslationDataBase>().getChatDao()) }
    viewModel { MainViewModel(get<TranslationDataBase>().getHistoryDao()) }
    // get() resolves by the parameter type, here the single ChatRepository.
    viewModel { ChatViewModel(androidContext(), get()) }
    viewModel { LanguageViewModel(androidContext()) }
    viewModel { HistoryViewModel(get<TranslationDataBase>().getHistoryDao(), get()) }
    viewModel { SearchViewModel(get<TranslationDataBase>().getHistoryDao()) }
    viewModel { PhraseBookViewModel() }
    viewModel { TranslateViewModel(androidContext(), get<TranslationDataBase>().getHistoryDao()) }
    viewModel { WritingViewModel(androidContext()) }
    viewModel { OfflineTranslationViewModel(androidContext()) }
}
