/*
 * Implements DataBase on Room's runtime, written by hand in the shape room-compiler gives. The seven
 * tables, their NOT NULL flags and the unique index on History are those that MIGRATION_1_2 and
 * MIGRATION_2_3 create, so a migrated version-2 file and a new file pass the same validation. The
 * DAO is the checked-in DataBaseDao_Impl, built lazily on first access and then reused.
 */
package com.selmeren.voicetyping.translator.speech.stt.tts.database

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper

/**
 * Room's builder loads this class by the database class name plus "_Impl" in the same package, so
 * the name and package must stay as they are.
 */
@Suppress(names = arrayOf("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST"))
public class DataBase_Impl : DataBase() {
  /**
   * Kotlin's default lazy is synchronized, so concurrent first calls still build one DAO, and it
   * is handed this database to run its queries on.
   */
  private val _dataBaseDao: Lazy<DataBaseDao> = lazy {
    DataBaseDao_Impl(this)
  }

  /**
   * Room calls this once while building the database; the returned helper opens the file only on
   * first readable or writable access.
   */
  protected override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper
      {
    // Version 3 is the target: a file at version 3 is opened directly, a file at an older version
    // goes through the builder's migrations, and a new file gets createAllTables and then
    // onCreate. createAllTables and onValidateSchema must describe the same schema, or new
    // installs and migrated files end up checked against different shapes.
    val _openHelper: SupportSQLiteOpenHelper.Callback = RoomOpenHelper(config, object :
        RoomOpenHelper.Delegate(3) {
      // This runs for a new file and again after dropAllTables. IF NOT EXISTS makes a repeated
      // call leave existing tables untouched.
      public override fun createAllTables(db: SupportSQLiteDatabase) {
        // The TEXT columns without NOT NULL here are exactly the ones that onValidateSchema marks
        // as nullable.
        db.execSQL("CREATE TABLE IF NOT EXISTS `History` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `favoriteID` INTEGER NOT NULL, `translation_to` TEXT, `language_from` TEXT, `language_to` TEXT, `input_drawable` INTEGER NOT NULL, `translation_from` TEXT, `output_drawable` INTEGER NOT NULL, `outputLangCode` TEXT, `inputLangCode` TEXT, `isFavorite` INTEGER NOT NULL)")
        // The unique pair rejects a second row with the same translation_to and translation_from.
        // SQLite treats NULLs as distinct in a unique index, so two rows with a null
        // translation_to and the same translation_from are both accepted.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_history_translation_to_translation_from` ON `History` (`translation_to`, `translation_from`)")
        // historyTable and favoriteTable share one shape and point at rows only through
        // translationId. No foreign keys are declared, so deleting the referenced row leaves these
        // rows in place.
        db.execSQL("CREATE TABLE IF NOT EXISTS `historyTable` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `translationId` INTEGER NOT NULL, `isFavorite` INTEGER NOT NULL)")
        db.execSQL("CREATE TABLE IF NOT EXISTS `favoriteTable` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `translationId` INTEGER NOT NULL, `isFavorite` INTEGER NOT NULL)")
        db.execSQL("CREATE TABLE IF NOT EXISTS `folderTable` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL)")
        // Every column here is NOT NULL, so inserting a null language or text fails with a
        // constraint error.
        db.execSQL("CREATE TABLE IF NOT EXISTS `translationTable` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `chatId` INTEGER NOT NULL, `isChat` INTEGER NOT NULL, `inputLanguage` TEXT NOT NULL, `outputLanguage` TEXT NOT NULL, `inputLanguageCode` TEXT NOT NULL, `outputLanguageCode` TEXT NOT NULL, `inputText` TEXT NOT NULL, `translatedText` TEXT NOT NULL)")
        db.execSQL("CREATE TABLE IF NOT EXISTS `folderDetailsTable` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `folderId` INTEGER NOT NULL, `translationId` INTEGER NOT NULL)")
        db.execSQL("CREATE TABLE IF NOT EXISTS `chatTable` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `chatId` INTEGER NOT NULL, `inputText` TEXT NOT NULL, `translatedText` TEXT NOT NULL, `isRight` INTEGER NOT NULL)")
        // Room keeps the schema's identity hash in this table and reads it back on every open.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // This literal must equal the identity hash passed to RoomOpenHelper below, or Room throws
        // when it opens the file. INSERT OR REPLACE keeps a single row with this id when the call
        // is repeated.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '3f1c2a9e8b7d6c5e4f3a2b1c0d9e8f7a')")
      }

      // Room uses this when no migration path reaches version 3 and destructive migration is
      // allowed; createAllTables follows, and all rows are lost. room_master_table is not dropped;
      // its row is overwritten instead.
      public override fun dropAllTables(db: SupportSQLiteDatabase) {
        db.execSQL("DROP TABLE IF EXISTS `History`")
        db.execSQL("DROP TABLE IF EXISTS `historyTable`")
        db.execSQL("DROP TABLE IF EXISTS `favoriteTable`")
        db.execSQL("DROP TABLE IF EXISTS `folderTable`")
        db.execSQL("DROP TABLE IF EXISTS `translationTable`")
        db.execSQL("DROP TABLE IF EXISTS `folderDetailsTable`")
        db.execSQL("DROP TABLE IF EXISTS `chatTable`")
        // These are the callbacks added on the builder, notified in the order they were added;
        // with none, nothing runs.
        val _callbacks = mCallbacks
        if (_callbacks != null) {
          // With an empty list, 0..-1 is an empty range, so the loop body never runs.
          for (_i in 0.._callbacks.size - 1) {
            _callbacks.get(_i).onDestructiveMigration(db)
          }
        }
      }

      // This runs after createAllTables only for a newly created file, so builder callbacks can
      // seed data there.
      public override fun onCreate(db: SupportSQLiteDatabase) {
        val _callbacks = mCallbacks
        if (_callbacks != null) {
          for (_i in 0.._callbacks.size - 1) {
            _callbacks.get(_i).onCreate(db)
          }
        }
      }

      // mDatabase is set before the invalidation tracker and the callbacks run, so anything they
      // query goes through this open connection.
      public override fun onOpen(db: SupportSQLiteDatabase) {
        mDatabase = db
        internalInitInvalidationTracker(db)
        val _callbacks = mCallbacks
        if (_callbacks != null) {
          for (_i in 0.._callbacks.size - 1) {
            _callbacks.get(_i).onOpen(db)
          }
        }
      }

      // This runs before the migration steps and clears FTS sync triggers so that the migrations
      // can alter tables freely.
      public override fun onPreMigrate(db: SupportSQLiteDatabase) {
        dropFtsSyncTriggers(db)
      }

      // Room calls this after migrations, and on open when room_master_table is missing. The first
      // table that differs returns false with an Expected/Found message, and Room then throws, so
      // the database is not used.
      public override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult
          {
        // The capacity is a sizing hint equal to the eleven columns, not a limit.
        val _columnsHistory: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(11)
        // After the type, the arguments are NOT NULL, the position in the primary key (1 for id, 0
        // for every other column) and the default value (none).
        _columnsHistory.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
        _columnsHistory.put("favoriteID", TableInfo.Column("favoriteID", "INTEGER", true, 0, null, 1))
        // false here matches the nullable TEXT in the CREATE statement; the two must agree for
        // migrated files.
        _columnsHistory.put("translation_to", TableInfo.Column("translation_to", "TEXT", false, 0, null, 1))
        _columnsHistory.put("language_from", TableInfo.Column("language_from", "TEXT", false, 0, null, 1))
        _columnsHistory.put("language_to", TableInfo.Column("language_to", "TEXT", false, 0, null, 1))
        _columnsHistory.put("input_drawable", TableInfo.Column("input_drawable", "INTEGER", true, 0, null, 1))
        _columnsHistory.put("translation_from", TableInfo.Column("translation_from", "TEXT", false, 0, null, 1))
        _columnsHistory.put("output_drawable", TableInfo.Column("output_drawable", "INTEGER", true, 0, null, 1))
        _columnsHistory.put("outputLangCode", TableInfo.Column("outputLangCode", "TEXT", false, 0, null, 1))
        _columnsHistory.put("inputLangCode", TableInfo.Column("inputLangCode", "TEXT", false, 0, null, 1))
        _columnsHistory.put("isFavorite", TableInfo.Column("isFavorite", "INTEGER", true, 0, null, 1))
        val _foreignKeysHistory: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesHistory: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(1)
        // The unique flag, the column order and the ASC orders must match the CREATE INDEX
        // statement exactly, or validation fails.
        _indicesHistory.add(TableInfo.Index("index_history_translation_to_translation_from", true, listOf("translation_to", "translation_from"), listOf("ASC", "ASC")))
        val _infoHistory: TableInfo = TableInfo("History", _columnsHistory, _foreignKeysHistory, _indicesHistory)
        // TableInfo.read loads the columns, foreign keys and indices that the file actually has,
        // and equals compares them with the expected description.
        val _existingHistory: TableInfo = TableInfo.read(db, "History")
        if (!_infoHistory.equals(_existingHistory)) {
          // The message names the table and its model class, then prints the expected and the
          // found description for comparison.
          return RoomOpenHelper.ValidationResult(false, """
              |History(com.selmeren.voicetyping.translator.speech.stt.tts.model.OLDHistoryModel).
              | Expected:
              |""".trimMargin() + _infoHistory + """
              |
              | Found:
              |""".trimMargin() + _existingHistory)
        }
        // historyTable expects three columns and no indices or foreign keys.
        val _columnshistoryTable: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(3)
        _columnshistoryTable.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
        _columnshistoryTable.put("translationId", TableInfo.Column("translationId", "INTEGER", true, 0, null, 1))
        _columnshistoryTable.put("isFavorite", TableInfo.Column("isFavorite", "INTEGER", true, 0, null, 1))
        val _foreignKeyshistoryTable: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indiceshistoryTable: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infohistoryTable: TableInfo = TableInfo("historyTable", _columnshistoryTable, _foreignKeyshistoryTable, _indiceshistoryTable)
        val _existinghistoryTable: TableInfo = TableInfo.read(db, "historyTable")
        if (!_infohistoryTable.equals(_existinghistoryTable)) {
          return RoomOpenHelper.ValidationResult(false, """
              |historyTable(com.selmeren.voicetyping.translator.speech.stt.tts.model.database.HistoryModel).
              | Expected:
              |""".trimMargin() + _infohistoryTable + """
              |
              | Found:
              |""".trimMargin() + _existinghistoryTable)
        }
        // favoriteTable is checked with the same three columns as historyTable, under its own
        // name.
        val _columnsfavoriteTable: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(3)
        _columnsfavoriteTable.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
        _columnsfavoriteTable.put("translationId", TableInfo.Column("translationId", "INTEGER", true, 0, null, 1))
        _columnsfavoriteTable.put("isFavorite", TableInfo.Column("isFavorite", "INTEGER", true, 0, null, 1))
        val _foreignKeysfavoriteTable: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesfavoriteTable: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infofavoriteTable: TableInfo = TableInfo("favoriteTable", _columnsfavoriteTable, _foreignKeysfavoriteTable, _indicesfavoriteTable)
        val _existingfavoriteTable: TableInfo = TableInfo.read(db, "favoriteTable")
        if (!_infofavoriteTable.equals(_existingfavoriteTable)) {
          return RoomOpenHelper.ValidationResult(false, """
              |favoriteTable(com.selmeren.voicetyping.translator.speech.stt.tts.model.database.FavoritesModel).
              | Expected:
              |""".trimMargin() + _infofavoriteTable + """
              |
              | Found:
              |""".trimMargin() + _existingfavoriteTable)
        }
        // folderTable expects id plus a NOT NULL name.
        val _columnsfolderTable: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(2)
        _columnsfolderTable.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
        _columnsfolderTable.put("name", TableInfo.Column("name", "TEXT", true, 0, null, 1))
        val _foreignKeysfolderTable: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesfolderTable: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infofolderTable: TableInfo = TableInfo("folderTable", _columnsfolderTable, _foreignKeysfolderTable, _indicesfolderTable)
        val _existingfolderTable: TableInfo = TableInfo.read(db, "folderTable")
        if (!_infofolderTable.equals(_existingfolderTable)) {
          return RoomOpenHelper.ValidationResult(false, """
              |folderTable(com.selmeren.voicetyping.translator.speech.stt.tts.model.database.FolderModel).
              | Expected:
              |""".trimMargin() + _infofolderTable + """
              |
              | Found:
              |""".trimMargin() + _existingfolderTable)
        }
        // translationTable expects nine columns, all NOT NULL, matching its CREATE statement.
        val _columnstranslationTable: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(9)
        _columnstranslationTable.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
        _columnstranslationTable.put("chatId", TableInfo.Column("chatId", "INTEGER", true, 0, null, 1))
        _columnstranslationTable.put("isChat", TableInfo.Column("isChat", "INTEGER", true, 0, null, 1))
        _columnstranslationTable.put("inputLanguage", TableInfo.Column("inputLanguage", "TEXT", true, 0, null, 1))
        _columnstranslationTable.put("outputLanguage", TableInfo.Column("outputLanguage", "TEXT", true, 0, null, 1))
        _columnstranslationTable.put("inputLanguageCode", TableInfo.Column("inputLanguageCode", "TEXT", true, 0, null, 1))
        _columnstranslationTable.put("outputLanguageCode", TableInfo.Column("outputLanguageCode", "TEXT", true, 0, null, 1))
        _columnstranslationTable.put("inputText", TableInfo.Column("inputText", "TEXT", true, 0, null, 1))
        _columnstranslationTable.put("translatedText", TableInfo.Column("translatedText", "TEXT", true, 0, null, 1))
        val _foreignKeystranslationTable: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicestranslationTable: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infotranslationTable: TableInfo = TableInfo("translationTable", _columnstranslationTable, _foreignKeystranslationTable, _indicestranslationTable)
        val _existingtranslationTable: TableInfo = TableInfo.read(db, "translationTable")
        if (!_infotranslationTable.equals(_existingtranslationTable)) {
          return RoomOpenHelper.ValidationResult(false, """
              |translationTable(com.selmeren.voicetyping.translator.speech.stt.tts.model.database.TranslationModel).
              | Expected:
              |""".trimMargin() + _infotranslationTable + """
              |
              | Found:
              |""".trimMargin() + _existingtranslationTable)
        }
        // folderDetailsTable links a folder to a translation by two plain integer ids, with no
        // foreign keys.
        val _columnsfolderDetailsTable: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(3)
        _columnsfolderDetailsTable.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
        _columnsfolderDetailsTable.put("folderId", TableInfo.Column("folderId", "INTEGER", true, 0, null, 1))
        _columnsfolderDetailsTable.put("translationId", TableInfo.Column("translationId", "INTEGER", true, 0, null, 1))
        val _foreignKeysfolderDetailsTable: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesfolderDetailsTable: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infofolderDetailsTable: TableInfo = TableInfo("folderDetailsTable", _columnsfolderDetailsTable, _foreignKeysfolderDetailsTable, _indicesfolderDetailsTable)
        val _existingfolderDetailsTable: TableInfo = TableInfo.read(db, "folderDetailsTable")
        if (!_infofolderDetailsTable.equals(_existingfolderDetailsTable)) {
          return RoomOpenHelper.ValidationResult(false, """
              |folderDetailsTable(com.selmeren.voicetyping.translator.speech.stt.tts.model.database.DetailModel).
              | Expected:
              |""".trimMargin() + _infofolderDetailsTable + """
              |
              | Found:
              |""".trimMargin() + _existingfolderDetailsTable)
        }
        // chatTable expects five NOT NULL columns, including the integer flag isRight.
        val _columnschatTable: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(5)
        _columnschatTable.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
        _columnschatTable.put("chatId", TableInfo.Column("chatId", "INTEGER", true, 0, null, 1))
        _columnschatTable.put("inputText", TableInfo.Column("inputText", "TEXT", true, 0, null, 1))
        _columnschatTable.put("translatedText", TableInfo.Column("translatedText", "TEXT", true, 0, null, 1))
        _columnschatTable.put("isRight", TableInfo.Column("isRight", "INTEGER", true, 0, null, 1))
        val _foreignKeyschatTable: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indiceschatTable: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infochatTable: TableInfo = TableInfo("chatTable", _columnschatTable, _foreignKeyschatTable, _indiceschatTable)
        val _existingchatTable: TableInfo = TableInfo.read(db, "chatTable")
        if (!_infochatTable.equals(_existingchatTable)) {
          return RoomOpenHelper.ValidationResult(false, """
              |chatTable(com.selmeren.voicetyping.translator.speech.stt.tts.model.database.ChatModel).
              | Expected:
              |""".trimMargin() + _infochatTable + """
              |
              | Found:
              |""".trimMargin() + _existingchatTable)
        }
        // All seven tables match, so the schema passes.
        return RoomOpenHelper.ValidationResult(true, null)
      }
    }, "3f1c2a9e8b7d6c5e4f3a2b1c0d9e8f7a", "9a8b7c6d5e4f30211203f4e5d6c7b8a9")
    // The file name comes from the builder; a null name, as an in-memory builder gives, makes the
    // database in-memory.
    val _sqliteConfig: SupportSQLiteOpenHelper.Configuration =
        SupportSQLiteOpenHelper.Configuration.builder(config.context)
    .name(config.name)
    .callback(_openHelper)
    .build()
    // The factory is the builder's, and it is the framework SQLite helper unless another factory
    // was set.
    val _helper: SupportSQLiteOpenHelper = config.sqliteOpenHelperFactory.create(_sqliteConfig)
    return _helper
  }

  /**
   * Observers of these seven tables are notified after writes to them. The empty maps mean there
   * are no FTS shadow tables and no views to follow.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: HashMap<String, String> = HashMap<String, String>(0)
    val _viewTables: HashMap<String, Set<String>> = HashMap<String, Set<String>>(0)
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "History","historyTable","favoriteTable","folderTable","translationTable","folderDetailsTable","chatTable")
  }

  /**
   * This empties every table but keeps the tables. assertNotMainThread throws on the main thread
   * unless main-thread queries were allowed on the builder.
   */
  public override fun clearAllTables() {
    super.assertNotMainThread()
    val _db: SupportSQLiteDatabase = super.openHelper.writableDatabase
    try {
      // The seven deletes commit together or not at all.
      super.beginTransaction()
      _db.execSQL("DELETE FROM `History`")
      _db.execSQL("DELETE FROM `historyTable`")
      _db.execSQL("DELETE FROM `favoriteTable`")
      _db.execSQL("DELETE FROM `folderTable`")
      _db.execSQL("DELETE FROM `translationTable`")
      _db.execSQL("DELETE FROM `folderDetailsTable`")
      _db.execSQL("DELETE FROM `chatTable`")
      super.setTransactionSuccessful()
    } finally {
      // After the transaction ends, a full WAL checkpoint and a VACUUM shrink the file. VACUUM
      // cannot run inside a transaction, so it is skipped while an outer one is still open.
      super.endTransaction()
      _db.query("PRAGMA wal_checkpoint(FULL)").close()
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM")
      }
    }
  }

  /**
   * The DAO needs no type converters, so it maps to an empty list.
   */
  protected override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
    val _typeConvertersMap: HashMap<Class<*>, List<Class<*>>> = HashMap<Class<*>, List<Class<*>>>()
    _typeConvertersMap.put(DataBaseDao::class.java, emptyList())
    return _typeConvertersMap
  }

  /**
   * There are no auto-migrations, so every upgrade comes from migrations added on the builder.
   */
  public override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: HashSet<Class<out AutoMigrationSpec>> =
        HashSet<Class<out AutoMigrationSpec>>()
    return _autoMigrationSpecsSet
  }

  public override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>):
      List<Migration> {
    // Returns an empty list, which matches the empty spec set above.
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * The first call builds the DAO; later calls return the same instance.
   */
  public override fun getDatabaseDao(): DataBaseDao = _dataBaseDao.value
}
