/*
 * Room access to the chatHistory table. Inserting a chat item replaces any row with the same key,
 * and all chats come back as LiveData, ordered by id.
 */
package dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.ixnevio.tts.speechtotext.voicetyping.translator.baseadapter.ChatItemUi

@Dao
interface ChatDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertChat(item: ChatItemUi)

    @Query("SELECT * FROM chatHistory ORDER BY id")
    fun getAllChats(): LiveData<List<ChatItemUi>>
}
