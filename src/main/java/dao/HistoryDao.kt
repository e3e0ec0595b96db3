package dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.ixnevio.tts.speechtotext.voicetyping.translator.models.HistoryModel

@Dao
interface HistoryDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertHistory(item: HistoryModel)

    @Query("DELETE FROM HistoryTable")
    suspend fun deleteAll()
}
