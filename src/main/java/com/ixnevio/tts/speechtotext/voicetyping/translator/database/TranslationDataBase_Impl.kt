/*
 * Implements TranslationDataBase on Room's runtime. createOpenHelper builds a RoomOpenHelper
 * delegate that creates, drops, opens and validates the HistoryTable and chatHistory tables, then
 * hands it to the configured SQLite helper factory. Opening stores the connection in mDatabase and
 * starts the invalidation tracker, which watches both tables. Each DAO is built lazily on first
 * access and then reused, and each holds a reference to this database.
 */
package com.ixnevio.tts.speechtotext.voicetyping.translator.database

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper

import dao.ChatDao
import dao.ChatDaoImpl
import dao.HistoryDao
import dao.HistoryDaoImpl

@Suppress(names = arrayOf("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST"))
public class TranslationDataBase_Impl : TranslationDataBase() {
  /**
   * Kotlin's lazy is synchronized by default, so concurrent first calls to getHistoryDao still
   * yield a single HistoryDaoImpl.
   */
  private val _historyDao: Lazy<HistoryDao> = lazy {
    HistoryDaoImpl(this)
  }

  private val _chatDao: Lazy<ChatDao> = lazy {
    ChatDaoImpl(this)
  }

  protected override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper
      {
    val _openHelper: SupportSQLiteOpenHelper.Callback = RoomOpenHelper(config, object :
        RoomOpenHelper.Delegate(1) {
      public override fun createAllTables(db: SupportSQLiteDatabase) {
        // Column names, types and NOT NULL flags here must agree with onValidateSchema, or a
        // freshly created database would fail its own validation.
        db.execSQL("CREATE TABLE IF NOT EXISTS `HistoryTable` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `inputText` TEXT NOT NULL, `outputText` TEXT NOT NULL, `inputLangCode` TEXT NOT NULL, `outputLangCode` TEXT NOT NULL)")
        // The unique index means no two history rows can share an outputText; how an insert
        // resolves that conflict is left to the DAO.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_HistoryTable_outputText` ON `HistoryTable` (`outputText`)")
        db.execSQL("CREATE TABLE IF NOT EXISTS `chatHistory` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `inputText` TEXT NOT NULL, `outPutText` TEXT NOT NULL, `outputLangCode` TEXT NOT NULL, `langName` TEXT NOT NULL, `messageType` INTEGER NOT NULL)")
        // The same rule applies to chatHistory, on the outPutText column spelled with a capital P,
        // matching the ChatItemUi property.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_chatHistory_outPutText` ON `chatHistory` (`outPutText`)")
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // Row 42 stores the identity hash, which RoomOpenHelper compares on each open with the
        // hash passed below to detect a schema change.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0c59fc8b4242209abfe8d1d4d6af30ee')")
      }

      public override fun dropAllTables(db: SupportSQLiteDatabase) {
        db.execSQL("DROP TABLE IF EXISTS `HistoryTable`")
        db.execSQL("DROP TABLE IF EXISTS `chatHistory`")
        // mCallbacks holds callbacks registered on the database builder and is null when none were
        // added.
        val _callbacks = mCallbacks
        if (_callbacks != null) {
          for (_i in 0.._callbacks.size - 1) {
            _callbacks.get(_i).onDestructiveMigration(db)
          }
        }
      }

      public override fun onCreate(db: SupportSQLiteDatabase) {
        val _callbacks = mCallbacks
        if (_callbacks != null) {
          for (_i in 0.._callbacks.size - 1) {
            _callbacks.get(_i).onCreate(db)
          }
        }
      }

      public override fun onOpen(db: SupportSQLiteDatabase) {
        // Assigned first so the open connection is available to the invalidation tracker and to
        // the callbacks that follow.
        mDatabase = db
        internalInitInvalidationTracker(db)
        val _callbacks = mCallbacks
        if (_callbacks != null) {
          for (_i in 0.._callbacks.size - 1) {
            _callbacks.get(_i).onOpen(db)
          }
        }
      }

      public override fun onPreMigrate(db: SupportSQLiteDatabase) {
        // Removes full-text-search sync triggers before migrating; this schema declares no FTS
        // tables, and the shadow table map below is empty too.
        dropFtsSyncTriggers(db)
      }

      public override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult
          {
        // Builds the expected shape of each table and compares it with TableInfo.read on the live
        // file. For example, id is not-null with primary key position 1, while every other column
        // uses 0 because it is not part of the key.
        val _columnsHistoryTable: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(5)
        _columnsHistoryTable.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
        _columnsHistoryTable.put("inputText", TableInfo.Column("inputText", "TEXT", true, 0, null, 1))
        _columnsHistoryTable.put("outputText", TableInfo.Column("outputText", "TEXT", true, 0, null, 1))
        _columnsHistoryTable.put("inputLangCode", TableInfo.Column("inputLangCode", "TEXT", true, 0, null, 1))
        _columnsHistoryTable.put("outputLangCode", TableInfo.Column("outputLangCode", "TEXT", true, 0, null, 1))
        val _foreignKeysHistoryTable: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesHistoryTable: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(1)
        // true marks the index unique, matching the CREATE UNIQUE INDEX statement.
        _indicesHistoryTable.add(TableInfo.Index("index_HistoryTable_outputText", true, listOf("outputText"), listOf("ASC")))
        val _infoHistoryTable: TableInfo = TableInfo("HistoryTable", _columnsHistoryTable, _foreignKeysHistoryTable, _indicesHistoryTable)
        val _existingHistoryTable: TableInfo = TableInfo.read(db, "HistoryTable")
        // The first mismatching table returns a failed result whose message prints both the
        // expected and the found shape, so later tables are not checked.
        if (!_infoHistoryTable.equals(_existingHistoryTable)) {
          return RoomOpenHelper.ValidationResult(false, """
              |HistoryTable(com.ixnevio.tts.speechtotext.voicetyping.translator.models.HistoryModel).
              | Expected:
              |""".trimMargin() + _infoHistoryTable + """
              |
              | Found:
              |""".trimMargin() + _existingHistoryTable)
        }
        val _columnschatHistory: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(6)
        _columnschatHistory.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
        _columnschatHistory.put("inputText", TableInfo.Column("inputText", "TEXT", true, 0, null, 1))
        _columnschatHistory.put("outPutText", TableInfo.Column("outPutText", "TEXT", true, 0, null, 1))
        _columnschatHistory.put("outputLangCode", TableInfo.Column("outputLangCode", "TEXT", true, 0, null, 1))
        _columnschatHistory.put("langName", TableInfo.Column("langName", "TEXT", true, 0, null, 1))
        _columnschatHistory.put("messageType", TableInfo.Column("messageType", "INTEGER", true, 0, null, 1))
        val _foreignKeyschatHistory: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indiceschatHistory: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(1)
        _indiceschatHistory.add(TableInfo.Index("index_chatHistory_outPutText", true, listOf("outPutText"), listOf("ASC")))
        val _infochatHistory: TableInfo = TableInfo("chatHistory", _columnschatHistory, _foreignKeyschatHistory, _indiceschatHistory)
        val _existingchatHistory: TableInfo = TableInfo.read(db, "chatHistory")
        if (!_infochatHistory.equals(_existingchatHistory)) {
          return RoomOpenHelper.ValidationResult(false, """
              |chatHistory(com.ixnevio.tts.speechtotext.voicetyping.translator.baseadapter.ChatItemUi).
              | Expected:
              |""".trimMargin() + _infochatHistory + """
              |
              | Found:
              |""".trimMargin() + _existingchatHistory)
        }
        // Both tables matched, so validation passes with no message.
        return RoomOpenHelper.ValidationResult(true, null)
      }
    }, "0c59fc8b4242209abfe8d1d4d6af30ee", "b5eda1f8af26aff8e974e87605c430db")
    val _sqliteConfig: SupportSQLiteOpenHelper.Configuration =
        SupportSQLiteOpenHelper.Configuration.builder(config.context)
    .name(config.name)
    .callback(_openHelper)
    .build()
    // The factory comes from the builder configuration, so the backing SQLite implementation is
    // chosen outside this class.
    val _helper: SupportSQLiteOpenHelper = config.sqliteOpenHelperFactory.create(_sqliteConfig)
    return _helper
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: HashMap<String, String> = HashMap<String, String>(0)
    val _viewTables: HashMap<String, Set<String>> = HashMap<String, Set<String>>(0)
    // Writes to either listed table notify the tracker's observers; no views or shadow tables are
    // mapped.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "HistoryTable","chatHistory")
  }

  public override fun clearAllTables() {
    super.assertNotMainThread()
    val _db: SupportSQLiteDatabase = super.openHelper.writableDatabase
    try {
      super.beginTransaction()
      _db.execSQL("DELETE FROM `HistoryTable`")
      _db.execSQL("DELETE FROM `chatHistory`")
      super.setTransactionSuccessful()
    } finally {
      super.endTransaction()
      _db.query("PRAGMA wal_checkpoint(FULL)").close()
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM")
      }
    }
  }

  protected override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
    val _typeConvertersMap: HashMap<Class<*>, List<Class<*>>> = HashMap<Class<*>, List<Class<*>>>()
    // Neither DAO needs a type converter, hence the empty lists.
    _typeConvertersMap.put(HistoryDao::class.java, emptyList())
    _typeConvertersMap.put(ChatDao::class.java, emptyList())
    return _typeConvertersMap
  }

  /**
   * No auto-migration specs are declared, so this set is empty.
   */
  public override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: HashSet<Class<out AutoMigrationSpec>> =
        HashSet<Class<out AutoMigrationSpec>>()
    return _autoMigrationSpecsSet
  }

  /**
   * No auto-migrations exist; any migration must come from the builder configuration.
   */
  public override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>):
      List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * The first call creates the DAO, and later calls return the same instance.
   */
  public override fun getHistoryDao(): HistoryDao = _historyDao.value

  public override fun getChatDao(): ChatDao = _chatDao.value
}
