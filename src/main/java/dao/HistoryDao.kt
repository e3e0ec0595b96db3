/*
 * Room access to HistoryTable. Inserting replaces any row with the same key, getAll returns every
 * row as LiveData with the highest id first, delete removes one row by its key, and deleteAll
 * empties the table.
 */
package dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.ixnevio.tts.speechtotext.voicetyping.translator.models.HistoryModel

@Dao
interface HistoryDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertHistory(item: HistoryModel)

    @Query("SELECT * FROM HistoryTable ORDER BY id DESC")
    fun getAll(): LiveData<List<HistoryModel>>

    @Delete
    suspend fun delete(item: HistoryModel)

    @Query("DELETE FROM HistoryTable")
    suspend fun deleteAll()
}
