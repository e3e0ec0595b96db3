/*
 * Declares the blocking inserts, reads, updates and deletes that DataBase exposes through
 * getDatabaseDao. Room generates the code and checks each SQL string against the schema at build
 * time. Each call runs on the calling thread and returns plain lists.
 */
package com.selmeren.voicetyping.translator.speech.stt.tts.database

import android.annotation.SuppressLint
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.selmeren.voicetyping.translator.speech.stt.tts.model.OLDHistoryModel
import com.selmeren.voicetyping.translator.speech.stt.tts.model.database.ChatModel
import com.selmeren.voicetyping.translator.speech.stt.tts.model.database.FavoritesModel
import com.selmeren.voicetyping.translator.speech.stt.tts.model.database.HistoryModel
import com.selmeren.voicetyping.translator.speech.stt.tts.model.database.TranslationModel

@Dao
@SuppressLint("UseSharedPreference")
interface DataBaseDao {

    /**
     * Inserts use Room's default ABORT rule. A row whose primary key already exists throws, and
     * none of the rows passed in that call are kept.
     */
    @Insert
    fun insertFavorites(vararg model: FavoritesModel)

    @Insert
    fun insertTranslation(vararg model: TranslationModel)

    @Insert
    fun insertHistory(vararg model: HistoryModel)

    /**
     * Returns every row, highest id first.
     */
    @Query("SELECT * FROM history \n" +
                    "ORDER BY id DESC;")
    fun getAllNewHistory(): List<HistoryModel>

    @Insert
    fun insertChat(vararg model: ChatModel)

    @Query("select * from history where isFavorite = 1")
    fun getAllFavorites(): List<FavoritesModel>

    /**
     * A null id binds SQL NULL, and id = NULL matches no row, so the result is an empty list. The
     * same holds for the updates and deletes below, which then change nothing.
     */
    @Query("select * from translation where id = :id")
    fun getTranslationById(id: String?):  List<TranslationModel>
    @Query("select * from translation")
    fun getAllTranslation():  List<TranslationModel>
    @Query("select * from chat where chatId = :id")
    fun getAllChatByChatId(id: String?): List<ChatModel>
    @Query("select * from chat")
    fun getAllChat(): List<ChatModel>
    /**
     * SQLite ignores case in table names, so History and history name the same table.
     */
    @Query("select * from History")
    fun getAllOldHistory(): List<OLDHistoryModel>
    /**
     * Room binds the Boolean as 1 or 0.
     */
    @Query("UPDATE history SET isFavorite = :isFavorite WHERE id = :id")
    fun updateHistoryForFavorite(id: String?, isFavorite: Boolean)

    @Query("UPDATE history SET isFavorite = :isFavorite WHERE translationId = :translationId")
    fun updateHistoryForFavoriteByTranslationId(translationId: String?, isFavorite: Boolean)

    @Query("delete from history where id = :id")
    fun deleteHistory(id : String?)

    @Query("delete from history where translationId = :id")
    fun deleteFavorite(id : String?)

    /**
     * The text argument is compared with an INTEGER column, so SQLite converts it to a number
     * first. For example, "1" matches rows stored as 1.
     */
    @Query("select * from History where isfavorite = :id")
    fun getFavoriteFromOldDataBase(id: String?): List<OLDHistoryModel>

}
