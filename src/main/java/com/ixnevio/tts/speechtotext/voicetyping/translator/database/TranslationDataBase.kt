/*
 * Declares a Room database exposing one DAO for translation history and one for chat messages.
 */
package com.ixnevio.tts.speechtotext.voicetyping.translator.database

import androidx.room.RoomDatabase

import dao.ChatDao
import dao.HistoryDao

abstract class TranslationDataBase : RoomDatabase() {
    abstract fun getHistoryDao(): HistoryDao
    abstract fun getChatDao(): ChatDao
}
