/*
 * Room's implementation of HistoryDao over one RoomDatabase. init builds three reusable
 * statements: an INSERT OR REPLACE adapter, a delete-by-id adapter and a shared statement that
 * deletes all rows. Each suspend method runs its statement in a transaction through
 * CoroutinesRoom.execute. getAll returns LiveData bound to HistoryTable, so any committed insert
 * or delete makes it re-read the rows in descending id order.
 */
package dao

import android.database.Cursor
import androidx.lifecycle.LiveData
import androidx.room.CoroutinesRoom
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.RoomSQLiteQuery.Companion.acquire
import androidx.room.SharedSQLiteStatement
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteStatement
import com.ixnevio.tts.speechtotext.voicetyping.translator.models.HistoryModel
import java.util.ArrayList
import java.util.concurrent.Callable

@Suppress(names = arrayOf("UNCHECKED_CAST", "DEPRECATION"))
public class HistoryDaoImpl(
  __db: RoomDatabase,
) : HistoryDao {
  private val __db: RoomDatabase

  private val __insertionAdapterOfHistoryModel: EntityInsertionAdapter<HistoryModel>

  private val __deletionAdapterOfHistoryModel: EntityDeletionOrUpdateAdapter<HistoryModel>

  private val __preparedStmtOfDeleteAll: SharedSQLiteStatement
  init {
    this.__db = __db
    this.__insertionAdapterOfHistoryModel = object : EntityInsertionAdapter<HistoryModel>(__db) {
      // nullif(?, 0) sends NULL for an id of 0, so the database picks the key of the new row. A
      // nonzero id replaces the row that has that id.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `HistoryTable` (`id`,`inputText`,`outputText`,`inputLangCode`,`outputLangCode`) VALUES (nullif(?, 0),?,?,?,?)"

      protected override fun bind(statement: SupportSQLiteStatement, entity: HistoryModel) {
        // The binding order follows the column list: id, inputText, outputText, inputLangCode,
        // outputLangCode.
        statement.bindLong(1, entity.id.toLong())
        statement.bindString(2, entity.inputText)
        statement.bindString(3, entity.outputText)
        statement.bindString(4, entity.inputLangCode)
        statement.bindString(5, entity.outputLangCode)
      }
    }
    this.__deletionAdapterOfHistoryModel = object : EntityDeletionOrUpdateAdapter<HistoryModel>(__db) {
      // Only the id is matched, so the row with that key is removed whatever the other fields
      // hold. An id with no matching row removes nothing.
      protected override fun createQuery(): String = "DELETE FROM `HistoryTable` WHERE `id` = ?"

      protected override fun bind(statement: SupportSQLiteStatement, entity: HistoryModel) {
        statement.bindLong(1, entity.id.toLong())
      }
    }
    // Unlike the two adapters, this statement takes no arguments. Each call borrows it with
    // acquire and gives it back with release.
    this.__preparedStmtOfDeleteAll = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String {
        val _query: String = "DELETE FROM HistoryTable"
        return _query
      }
    }
  }

  /**
   * Runs in Room's transaction context. The inner begin and end commit the insert only if it
   * completes without throwing.
   */
  public override suspend fun insertHistory(item: HistoryModel): Unit = CoroutinesRoom.execute(__db,
      true, object : Callable<Unit> {
    public override fun call() {
      __db.beginTransaction()
      try {
        __insertionAdapterOfHistoryModel.insert(item)
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    }
  })

  public override suspend fun delete(item: HistoryModel): Unit = CoroutinesRoom.execute(__db, true,
      object : Callable<Unit> {
    public override fun call() {
      __db.beginTransaction()
      try {
        // handle binds the item's id into the DELETE and executes it.
        __deletionAdapterOfHistoryModel.handle(item)
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    }
  })

  public override fun getAll(): LiveData<List<HistoryModel>> {
    val _sql: String = "SELECT * FROM HistoryTable ORDER BY id DESC"
    // The query has no bind arguments, hence the 0.
    val _statement: RoomSQLiteQuery = acquire(_sql, 0)
    return __db.invalidationTracker.createLiveData(arrayOf("HistoryTable"), false, object :
        Callable<List<HistoryModel>?> {
      public override fun call(): List<HistoryModel> {
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
          val _cursorIndexOfInputText: Int = getColumnIndexOrThrow(_cursor, "inputText")
          val _cursorIndexOfOutputText: Int = getColumnIndexOrThrow(_cursor, "outputText")
          val _cursorIndexOfInputLangCode: Int = getColumnIndexOrThrow(_cursor, "inputLangCode")
          val _cursorIndexOfOutputLangCode: Int = getColumnIndexOrThrow(_cursor, "outputLangCode")
          // The list is pre-sized to the row count, and the SQL puts the highest id first.
          val _result: MutableList<HistoryModel> = ArrayList<HistoryModel>(_cursor.getCount())
          while (_cursor.moveToNext()) {
            val _item: HistoryModel
            _item = HistoryModel(_cursor.getInt(_cursorIndexOfId), _cursor.getString(_cursorIndexOfInputText),
                _cursor.getString(_cursorIndexOfOutputText), _cursor.getString(_cursorIndexOfInputLangCode),
                _cursor.getString(_cursorIndexOfOutputLangCode))
            _result.add(_item)
          }
          return _result
        } finally {
          _cursor.close()
        }
      }

      // Releases the pooled query once the Callable is garbage-collected, because until then it is
      // reused for every re-query.
      protected fun finalize() {
        _statement.release()
      }
    })
  }

  public override suspend fun deleteAll(): Unit = CoroutinesRoom.execute(__db, true, object :
      Callable<Unit> {
    public override fun call() {
      // The statement is acquired before the transaction begins and released in the outer finally,
      // so it goes back even if beginning the transaction or the delete throws.
      val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteAll.acquire()
      try {
        __db.beginTransaction()
        try {
          // The delete commits only if setTransactionSuccessful runs. A failure ends the
          // transaction uncommitted and the exception reaches the caller.
          _stmt.executeUpdateDelete()
          __db.setTransactionSuccessful()
        } finally {
          __db.endTransaction()
        }
      } finally {
        __preparedStmtOfDeleteAll.release(_stmt)
      }
    }
  })

  /**
   * No type converters are needed, since every column maps to an int or a string.
   */
  public companion object {
    @JvmStatic
    public fun getRequiredConverters(): List<Class<*>> = emptyList()
  }
}
