/*
 * Room's implementation of ChatDao over one RoomDatabase. insertChat binds the six fields of a
 * ChatItemUi to a prepared INSERT OR REPLACE and runs it in a transaction through CoroutinesRoom.
 * getAllChats maps every chatHistory row back to a ChatItemUi. Its LiveData is tied to the
 * chatHistory table, so a committed insert makes it run its query again.
 */
package dao

import android.database.Cursor
import androidx.lifecycle.LiveData
import androidx.room.CoroutinesRoom
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.RoomSQLiteQuery.Companion.acquire
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteStatement
import com.ixnevio.tts.speechtotext.voicetyping.translator.baseadapter.ChatItemUi
import java.util.ArrayList
import java.util.concurrent.Callable

@Suppress(names = arrayOf("UNCHECKED_CAST", "DEPRECATION"))
public class ChatDaoImpl(
  __db: RoomDatabase,
) : ChatDao {
  private val __db: RoomDatabase

  private val __insertionAdapterOfChatItemUi: EntityInsertionAdapter<ChatItemUi>
  init {
    this.__db = __db
    this.__insertionAdapterOfChatItemUi = object : EntityInsertionAdapter<ChatItemUi>(__db) {
      // nullif(?, 0) turns an id of 0 into NULL, so an item with id 0 gets its key from the
      // database. Any other id, for example 5, replaces the row that has that id.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `chatHistory` (`id`,`inputText`,`outPutText`,`outputLangCode`,`langName`,`messageType`) VALUES (nullif(?, 0),?,?,?,?,?)"

      protected override fun bind(statement: SupportSQLiteStatement, entity: ChatItemUi) {
        // Placeholder indexes are 1-based and must match the column order in createQuery above.
        statement.bindLong(1, entity.id.toLong())
        statement.bindString(2, entity.inputText)
        statement.bindString(3, entity.outPutText)
        statement.bindString(4, entity.outputLangCode)
        statement.bindString(5, entity.langName)
        statement.bindLong(6, entity.messageType.toLong())
      }
    }
  }

  /**
   * The true flag makes Room run the block in its transaction context. The explicit begin and end
   * commit the insert only when setTransactionSuccessful is reached. If insert throws, the
   * transaction ends uncommitted and the exception goes to the caller.
   */
  public override suspend fun insertChat(item: ChatItemUi): Unit = CoroutinesRoom.execute(__db,
      true, object : Callable<Unit> {
    public override fun call() {
      __db.beginTransaction()
      try {
        __insertionAdapterOfChatItemUi.insert(item)
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    }
  })

  public override fun getAllChats(): LiveData<List<ChatItemUi>> {
    val _sql: String = "SELECT * FROM chatHistory ORDER BY id"
    // The query has no bind arguments, hence the 0.
    val _statement: RoomSQLiteQuery = acquire(_sql, 0)
    // false means the query does not run inside a transaction. The Callable runs again whenever
    // the LiveData is active and chatHistory has changed.
    return __db.invalidationTracker.createLiveData(arrayOf("chatHistory"), false, object :
        Callable<List<ChatItemUi>?> {
      public override fun call(): List<ChatItemUi> {
        val _cursor: Cursor = query(__db, _statement, false, null)
        // The finally block closes the cursor even when a column lookup throws, for example when a
        // column named here is missing from the table.
        try {
          val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
          val _cursorIndexOfInputText: Int = getColumnIndexOrThrow(_cursor, "inputText")
          val _cursorIndexOfOutPutText: Int = getColumnIndexOrThrow(_cursor, "outPutText")
          val _cursorIndexOfOutputLangCode: Int = getColumnIndexOrThrow(_cursor, "outputLangCode")
          val _cursorIndexOfLangName: Int = getColumnIndexOrThrow(_cursor, "langName")
          val _cursorIndexOfMessageType: Int = getColumnIndexOrThrow(_cursor, "messageType")
          // The list is pre-sized to the row count, and rows arrive in ascending id order from the
          // SQL.
          val _result: MutableList<ChatItemUi> = ArrayList<ChatItemUi>(_cursor.getCount())
          while (_cursor.moveToNext()) {
            val _item: ChatItemUi
            _item = ChatItemUi(_cursor.getInt(_cursorIndexOfId), _cursor.getString(_cursorIndexOfInputText),
                _cursor.getString(_cursorIndexOfOutPutText), _cursor.getString(_cursorIndexOfOutputLangCode),
                _cursor.getString(_cursorIndexOfLangName), _cursor.getInt(_cursorIndexOfMessageType))
            _result.add(_item)
          }
          return _result
        } finally {
          _cursor.close()
        }
      }

      // Returns the pooled RoomSQLiteQuery once the Callable is garbage-collected, because the
      // same statement is reused for every re-query until then.
      protected fun finalize() {
        _statement.release()
      }
    })
  }

  /**
   * Room reads this list for type converters. It is empty because every column maps to a plain int
   * or string.
   */
  public companion object {
    @JvmStatic
    public fun getRequiredConverters(): List<Class<*>> = emptyList()
  }
}
