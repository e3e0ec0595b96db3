package dao

import androidx.room.Dao
import androidx.room.Query

@Dao
interface HistoryDao {
    @Query("DELETE FROM HistoryTable")
    suspend fun deleteAll()
}
