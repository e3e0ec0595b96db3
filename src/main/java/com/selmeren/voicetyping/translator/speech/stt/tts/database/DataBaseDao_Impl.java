/*
 * Stores and reads translation-app records through a Room database: history entries, favorites,
 * translations and chat messages, plus rows of an older `history` table that is only read. The
 * constructor builds one insertion adapter per writable table and four reusable update/delete
 * statements, all bound to the same database handle kept in __db. Each write method binds its
 * arguments, runs inside a transaction and commits only if the statement finished without
 * throwing. Each read method runs a pooled query, copies every cursor row into a fresh model
 * object, and always closes the cursor and returns the query to its pool, even when mapping fails.
 */
package com.selmeren.voicetyping.translator.speech.stt.tts.database;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.selmeren.voicetyping.translator.speech.stt.tts.model.OLDHistoryModel;
import com.selmeren.voicetyping.translator.speech.stt.tts.model.database.ChatModel;
import com.selmeren.voicetyping.translator.speech.stt.tts.model.database.FavoritesModel;
import com.selmeren.voicetyping.translator.speech.stt.tts.model.database.HistoryModel;
import com.selmeren.voicetyping.translator.speech.stt.tts.model.database.TranslationModel;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class DataBaseDao_Impl implements DataBaseDao {
  /**
   * Database handle passed to every adapter and statement built in the constructor; all
   * transactions and queries in this class begin and end on it.
   */
  private final RoomDatabase __db;

  /**
   * Reused for every insertHistory call, so the INSERT text is prepared by the adapter and not
   * rebuilt per call; the other three adapters follow the same pattern for their tables.
   */
  private final EntityInsertionAdapter<HistoryModel> __insertionAdapterOfHistoryModel;

  private final EntityInsertionAdapter<FavoritesModel> __insertionAdapterOfFavoritesModel;

  private final EntityInsertionAdapter<TranslationModel> __insertionAdapterOfTranslationModel;

  private final EntityInsertionAdapter<ChatModel> __insertionAdapterOfChatModel;

  /**
   * Each shared statement hands out one cached compiled statement from acquire() while it is free;
   * release() marks it free again, and until then further acquire() calls compile a new one, so
   * every method below releases in a finally block.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateHistoryForFavorite;

  private final SharedSQLiteStatement __preparedStmtOfDeleteHistory;

  private final SharedSQLiteStatement __preparedStmtOfUpdateHistoryForFavoriteByTranslationId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteFavorite;

  public DataBaseDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR REPLACE overwrites a row whose key already exists instead of failing. nullif(?, 0)
    // turns an id of 0 into NULL, and in an SQLite INTEGER PRIMARY KEY column a NULL makes SQLite
    // choose the next key. Example: a model with id 0 becomes a new row; a model with id 7
    // replaces row 7 if present, or creates it.
    this.__insertionAdapterOfHistoryModel = new EntityInsertionAdapter<HistoryModel>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `historyTable` (`id`,`translationId`,`isFavorite`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HistoryModel value) {
        // Parameter indices follow the column list in the query: 1 is id, 2 is translationId, 3 is
        // isFavorite. Reordering either side without the other would write values into the wrong
        // columns.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getTranslationId());
        // SQLite has no boolean type, so the flag is stored as 1 or 0; the read methods turn any
        // nonzero value back into true.
        final int _tmp = value.isFavorite() ? 1 : 0;
        stmt.bindLong(3, _tmp);
      }
    };
    // Same column layout, binding order and replace-on-conflict rules as the history adapter, but
    // writing to favoriteTable.
    this.__insertionAdapterOfFavoritesModel = new EntityInsertionAdapter<FavoritesModel>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `favoriteTable` (`id`,`translationId`,`isFavorite`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FavoritesModel value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getTranslationId());
        final int _tmp = value.isFavorite() ? 1 : 0;
        stmt.bindLong(3, _tmp);
      }
    };
    // Nine parameters bound in column order; the six string columns may hold SQL NULL, which reads
    // back as a null String in getAllTranslation and getTranslationById.
    this.__insertionAdapterOfTranslationModel = new EntityInsertionAdapter<TranslationModel>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `translationTable` (`id`,`chatId`,`isChat`,`inputLanguage`,`outputLanguage`,`inputLanguageCode`,`outputLanguageCode`,`inputText`,`translatedText`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TranslationModel value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getChatId());
        final int _tmp = value.isChat() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        // Android's SQLite statements reject a null argument to bindString, so each nullable
        // string field is checked and bound with bindNull instead.
        if (value.getInputLanguage() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getInputLanguage());
        }
        if (value.getOutputLanguage() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getOutputLanguage());
        }
        if (value.getInputLanguageCode() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getInputLanguageCode());
        }
        if (value.getOutputLanguageCode() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getOutputLanguageCode());
        }
        if (value.getInputText() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getInputText());
        }
        if (value.getTranslatedText() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getTranslatedText());
        }
      }
    };
    // Chat rows place the isRight flag last at index 5, after the two nullable text columns at 3
    // and 4; id 0 again lets SQLite pick the key.
    this.__insertionAdapterOfChatModel = new EntityInsertionAdapter<ChatModel>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `chatTable` (`id`,`chatId`,`inputText`,`translatedText`,`isRight`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChatModel value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getChatId());
        if (value.getInputText() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getInputText());
        }
        if (value.getTranslatedText() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTranslatedText());
        }
        final int _tmp = value.isRight() ? 1 : 0;
        stmt.bindLong(5, _tmp);
      }
    };
    // Sets isFavorite on the history row matched by its own id column; the prepared text is
    // compiled once and reused through acquire/release.
    this.__preparedStmtOfUpdateHistoryForFavorite = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update historyTable set isFavorite = ? where id = ?";
        return _query;
      }
    };
    // Removes the history row whose id matches; the extra spaces in the SQL text have no effect on
    // how SQLite parses it.
    this.__preparedStmtOfDeleteHistory = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "Delete from  historyTable  where id = ?";
        return _query;
      }
    };
    // Matches on translationId instead of id, so every history row pointing at the same
    // translation gets the new flag.
    this.__preparedStmtOfUpdateHistoryForFavoriteByTranslationId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update historyTable set isFavorite = ? where translationId = ?";
        return _query;
      }
    };
    // Deletes favorites by translationId, not by the favorite's own id, so all favorite rows
    // referring to that translation are removed together.
    this.__preparedStmtOfDeleteFavorite = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "Delete from favoriteTable  where translationId = ?";
        return _query;
      }
    };
  }

  /**
   * All given models are written in one transaction: if any insert throws,
   * setTransactionSuccessful is skipped and endTransaction rolls back the rows already inserted in
   * this call. With no arguments the adapter inserts nothing and an empty transaction commits.
   */
  @Override
  public void insertHistory(final HistoryModel... model) {
    // Room check that rejects this blocking call when a suspending (coroutine) transaction is open
    // from another context, which would otherwise risk a deadlock on the database connection.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfHistoryModel.insert(model);
      // Must run before endTransaction for the changes to be kept; endTransaction in finally both
      // commits on success and rolls back on an exception.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Same all-or-nothing transaction as insertHistory, writing each FavoritesModel through the
   * favorites adapter.
   */
  @Override
  public void insertFavorites(final FavoritesModel... model) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfFavoritesModel.insert(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Same all-or-nothing transaction, writing each TranslationModel; string fields that are null
   * are stored as SQL NULL.
   */
  @Override
  public void insertTranslation(final TranslationModel... translation) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfTranslationModel.insert(translation);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Same all-or-nothing transaction, writing each ChatModel through the chat adapter.
   */
  @Override
  public void insertChat(final ChatModel... model) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfChatModel.insert(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Arguments are bound before the transaction starts; the flag goes to parameter 1 and the id
   * text to parameter 2, matching the order of the ? marks in the UPDATE. Example: ("12", true)
   * sets isFavorite to 1 on the row whose id compares equal to 12. A null id binds NULL, and "id =
   * NULL" is never true in SQL, so no row changes.
   */
  @Override
  public void updateHistoryForFavorite(final String id, final boolean isFavorite) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateHistoryForFavorite.acquire();
    int _argIndex = 1;
    final int _tmp = isFavorite ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      // The count of changed rows that executeUpdateDelete returns is discarded, so the caller
      // cannot tell whether any row matched.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released in finally so the cached statement becomes free again even if the update threw.
      __preparedStmtOfUpdateHistoryForFavorite.release(_stmt);
    }
  }

  /**
   * Same flow as updateHistoryForFavorite, but the id argument is compared with translationId, so
   * zero, one or many history rows can be updated by one call.
   */
  @Override
  public void updateHistoryForFavoriteByTranslationId(final String id, final boolean isFavorite) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateHistoryForFavoriteByTranslationId.acquire();
    int _argIndex = 1;
    final int _tmp = isFavorite ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateHistoryForFavoriteByTranslationId.release(_stmt);
    }
  }

  /**
   * Deletes by id inside its own transaction; a null or non-matching id deletes nothing and raises
   * no error.
   */
  @Override
  public void deleteHistory(final String id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteHistory.acquire();
    int _argIndex = 1;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteHistory.release(_stmt);
    }
  }

  /**
   * The argument is compared with favoriteTable.translationId, not with its id column; a null
   * argument matches nothing.
   */
  @Override
  public void deleteFavorite(final String id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteFavorite.acquire();
    int _argIndex = 1;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteFavorite.release(_stmt);
    }
  }

  /**
   * Returns every history row with no ORDER BY, so the list order is whatever SQLite yields; an
   * empty table gives an empty list, never null.
   */
  @Override
  public List<HistoryModel> getAllNewHistory() {
    final String _sql = "select * from historyTable";
    // Takes a pooled query object sized for zero arguments; it must be released after the cursor
    // is done, which the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false asks DBUtil not to copy the cursor into memory first, and null passes no cancellation
    // signal, so the query runs until it finishes.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name because select * does not fix their order here; a missing
      // column throws IllegalArgumentException before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTranslationId = CursorUtil.getColumnIndexOrThrow(_cursor, "translationId");
      final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavorite");
      // Presizing with the cursor's row count avoids growing the list while rows are appended.
      final List<HistoryModel> _result = new ArrayList<HistoryModel>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final HistoryModel _item;
        _item = new HistoryModel();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpTranslationId;
        _tmpTranslationId = _cursor.getInt(_cursorIndexOfTranslationId);
        _item.setTranslationId(_tmpTranslationId);
        final boolean _tmpIsFavorite;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsFavorite);
        // Any nonzero stored value counts as true, e.g. 1 gives true and 0 gives false.
        _tmpIsFavorite = _tmp != 0;
        _item.setFavorite(_tmpIsFavorite);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor before releasing the query frees its window even when a getter or
      // setter above throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Reads every row of favoriteTable into FavoritesModel objects, with the same column lookup and
   * 1/0 flag conversion as getAllNewHistory; an empty table gives an empty list.
   */
  @Override
  public List<FavoritesModel> getAllFavorites() {
    final String _sql = "select * from favoriteTable";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTranslationId = CursorUtil.getColumnIndexOrThrow(_cursor, "translationId");
      final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavorite");
      final List<FavoritesModel> _result = new ArrayList<FavoritesModel>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final FavoritesModel _item;
        _item = new FavoritesModel();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpTranslationId;
        _tmpTranslationId = _cursor.getInt(_cursorIndexOfTranslationId);
        _item.setTranslationId(_tmpTranslationId);
        final boolean _tmpIsFavorite;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsFavorite);
        _tmpIsFavorite = _tmp != 0;
        _item.setFavorite(_tmpIsFavorite);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns chat messages for every chatId at once, in unspecified order; use getAllChatByChatId
   * to restrict to one conversation.
   */
  @Override
  public List<ChatModel> getAllChat() {
    final String _sql = "select * from chatTable";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chatId");
      final int _cursorIndexOfInputText = CursorUtil.getColumnIndexOrThrow(_cursor, "inputText");
      final int _cursorIndexOfTranslatedText = CursorUtil.getColumnIndexOrThrow(_cursor, "translatedText");
      final int _cursorIndexOfIsRight = CursorUtil.getColumnIndexOrThrow(_cursor, "isRight");
      final List<ChatModel> _result = new ArrayList<ChatModel>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ChatModel _item;
        _item = new ChatModel();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpChatId;
        _tmpChatId = _cursor.getInt(_cursorIndexOfChatId);
        _item.setChatId(_tmpChatId);
        final String _tmpInputText;
        // A NULL inputText column comes back as a null String, mirroring the bindNull done by the
        // chat adapter on insert.
        _tmpInputText = _cursor.getString(_cursorIndexOfInputText);
        _item.setInputText(_tmpInputText);
        final String _tmpTranslatedText;
        _tmpTranslatedText = _cursor.getString(_cursorIndexOfTranslatedText);
        _item.setTranslatedText(_tmpTranslatedText);
        final boolean _tmpIsRight;
        final int _tmp;
        // isRight is stored as 1 or 0 and converted back so that any nonzero value means true.
        _tmp = _cursor.getInt(_cursorIndexOfIsRight);
        _tmpIsRight = _tmp != 0;
        _item.setRight(_tmpIsRight);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * One argument is reserved in the pooled query and bound at index 1; a null chatId binds NULL,
   * and since "chatId = NULL" never holds, the result is then an empty list.
   */
  @Override
  public List<ChatModel> getAllChatByChatId(final String chatId) {
    final String _sql = "select * from chatTable where chatId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (chatId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, chatId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chatId");
      final int _cursorIndexOfInputText = CursorUtil.getColumnIndexOrThrow(_cursor, "inputText");
      final int _cursorIndexOfTranslatedText = CursorUtil.getColumnIndexOrThrow(_cursor, "translatedText");
      final int _cursorIndexOfIsRight = CursorUtil.getColumnIndexOrThrow(_cursor, "isRight");
      // Rows are mapped exactly as in getAllChat, so both methods must change together if the chat
      // columns change.
      final List<ChatModel> _result = new ArrayList<ChatModel>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ChatModel _item;
        _item = new ChatModel();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpChatId;
        _tmpChatId = _cursor.getInt(_cursorIndexOfChatId);
        _item.setChatId(_tmpChatId);
        final String _tmpInputText;
        _tmpInputText = _cursor.getString(_cursorIndexOfInputText);
        _item.setInputText(_tmpInputText);
        final String _tmpTranslatedText;
        _tmpTranslatedText = _cursor.getString(_cursorIndexOfTranslatedText);
        _item.setTranslatedText(_tmpTranslatedText);
        final boolean _tmpIsRight;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsRight);
        _tmpIsRight = _tmp != 0;
        _item.setRight(_tmpIsRight);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Loads every translation row; each of the nine columns must exist or getColumnIndexOrThrow
   * fails before any row is mapped.
   */
  @Override
  public List<TranslationModel> getAllTranslation() {
    final String _sql = "select * from translationTable";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chatId");
      final int _cursorIndexOfChat = CursorUtil.getColumnIndexOrThrow(_cursor, "isChat");
      final int _cursorIndexOfInputLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "inputLanguage");
      final int _cursorIndexOfOutputLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "outputLanguage");
      final int _cursorIndexOfInputLanguageCode = CursorUtil.getColumnIndexOrThrow(_cursor, "inputLanguageCode");
      final int _cursorIndexOfOutputLanguageCode = CursorUtil.getColumnIndexOrThrow(_cursor, "outputLanguageCode");
      final int _cursorIndexOfInputText = CursorUtil.getColumnIndexOrThrow(_cursor, "inputText");
      final int _cursorIndexOfTranslatedText = CursorUtil.getColumnIndexOrThrow(_cursor, "translatedText");
      final List<TranslationModel> _result = new ArrayList<TranslationModel>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final TranslationModel _item;
        _item = new TranslationModel();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpChatId;
        _tmpChatId = _cursor.getInt(_cursorIndexOfChatId);
        _item.setChatId(_tmpChatId);
        final boolean _tmpChat;
        final int _tmp;
        // isChat is stored as 1 or 0 by the translation adapter and read back here as a boolean,
        // nonzero meaning true.
        _tmp = _cursor.getInt(_cursorIndexOfChat);
        _tmpChat = _tmp != 0;
        _item.setChat(_tmpChat);
        final String _tmpInputLanguage;
        // String columns stored as NULL come back as null, so callers must handle null language
        // names, codes and texts.
        _tmpInputLanguage = _cursor.getString(_cursorIndexOfInputLanguage);
        _item.setInputLanguage(_tmpInputLanguage);
        final String _tmpOutputLanguage;
        _tmpOutputLanguage = _cursor.getString(_cursorIndexOfOutputLanguage);
        _item.setOutputLanguage(_tmpOutputLanguage);
        final String _tmpInputLanguageCode;
        _tmpInputLanguageCode = _cursor.getString(_cursorIndexOfInputLanguageCode);
        _item.setInputLanguageCode(_tmpInputLanguageCode);
        final String _tmpOutputLanguageCode;
        _tmpOutputLanguageCode = _cursor.getString(_cursorIndexOfOutputLanguageCode);
        _item.setOutputLanguageCode(_tmpOutputLanguageCode);
        final String _tmpInputText;
        _tmpInputText = _cursor.getString(_cursorIndexOfInputText);
        _item.setInputText(_tmpInputText);
        final String _tmpTranslatedText;
        _tmpTranslatedText = _cursor.getString(_cursorIndexOfTranslatedText);
        _item.setTranslatedText(_tmpTranslatedText);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns a list, not a single object: empty when no row has this id or when translationId is
   * null, and holding every matching row otherwise.
   */
  @Override
  public List<TranslationModel> getTranslationById(final String translationId) {
    final String _sql = "select * from translationTable where id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (translationId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, translationId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chatId");
      final int _cursorIndexOfChat = CursorUtil.getColumnIndexOrThrow(_cursor, "isChat");
      final int _cursorIndexOfInputLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "inputLanguage");
      final int _cursorIndexOfOutputLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "outputLanguage");
      final int _cursorIndexOfInputLanguageCode = CursorUtil.getColumnIndexOrThrow(_cursor, "inputLanguageCode");
      final int _cursorIndexOfOutputLanguageCode = CursorUtil.getColumnIndexOrThrow(_cursor, "outputLanguageCode");
      final int _cursorIndexOfInputText = CursorUtil.getColumnIndexOrThrow(_cursor, "inputText");
      final int _cursorIndexOfTranslatedText = CursorUtil.getColumnIndexOrThrow(_cursor, "translatedText");
      // Mapping is the same as in getAllTranslation; keep the two in step when translationTable
      // columns change.
      final List<TranslationModel> _result = new ArrayList<TranslationModel>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final TranslationModel _item;
        _item = new TranslationModel();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpChatId;
        _tmpChatId = _cursor.getInt(_cursorIndexOfChatId);
        _item.setChatId(_tmpChatId);
        final boolean _tmpChat;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfChat);
        _tmpChat = _tmp != 0;
        _item.setChat(_tmpChat);
        final String _tmpInputLanguage;
        _tmpInputLanguage = _cursor.getString(_cursorIndexOfInputLanguage);
        _item.setInputLanguage(_tmpInputLanguage);
        final String _tmpOutputLanguage;
        _tmpOutputLanguage = _cursor.getString(_cursorIndexOfOutputLanguage);
        _item.setOutputLanguage(_tmpOutputLanguage);
        final String _tmpInputLanguageCode;
        _tmpInputLanguageCode = _cursor.getString(_cursorIndexOfInputLanguageCode);
        _item.setInputLanguageCode(_tmpInputLanguageCode);
        final String _tmpOutputLanguageCode;
        _tmpOutputLanguageCode = _cursor.getString(_cursorIndexOfOutputLanguageCode);
        _item.setOutputLanguageCode(_tmpOutputLanguageCode);
        final String _tmpInputText;
        _tmpInputText = _cursor.getString(_cursorIndexOfInputText);
        _item.setInputText(_tmpInputText);
        final String _tmpTranslatedText;
        _tmpTranslatedText = _cursor.getString(_cursorIndexOfTranslatedText);
        _item.setTranslatedText(_tmpTranslatedText);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Reads the older history table, whose snake_case column names differ from the model's setters,
   * e.g. input_drawable feeds setInputDrawableResource and language_from feeds setLanguageFrom.
   * The query fails if that table is absent from the opened database.
   */
  @Override
  public List<OLDHistoryModel> getAllOldHistory() {
    final String _sql = "select * from history";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTranslationTo = CursorUtil.getColumnIndexOrThrow(_cursor, "translation_to");
      final int _cursorIndexOfTranslationFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "translation_from");
      final int _cursorIndexOfLanguageTo = CursorUtil.getColumnIndexOrThrow(_cursor, "language_to");
      final int _cursorIndexOfLanguageFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "language_from");
      // Both drawable columns are read as plain ints and copied into the model without further
      // checks.
      final int _cursorIndexOfInputDrawableResource = CursorUtil.getColumnIndexOrThrow(_cursor, "input_drawable");
      final int _cursorIndexOfOutputDrawableResource = CursorUtil.getColumnIndexOrThrow(_cursor, "output_drawable");
      final int _cursorIndexOfInputLangCode = CursorUtil.getColumnIndexOrThrow(_cursor, "inputLangCode");
      // favoriteID is read as an int and stored unchanged; it is only read here, not used for
      // matching.
      final int _cursorIndexOfFavoriteID = CursorUtil.getColumnIndexOrThrow(_cursor, "favoriteID");
      final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavorite");
      final int _cursorIndexOfOutputLangCode = CursorUtil.getColumnIndexOrThrow(_cursor, "outputLangCode");
      final List<OLDHistoryModel> _result = new ArrayList<OLDHistoryModel>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final OLDHistoryModel _item;
        _item = new OLDHistoryModel();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpTranslationTo;
        _tmpTranslationTo = _cursor.getString(_cursorIndexOfTranslationTo);
        _item.setTranslationTo(_tmpTranslationTo);
        final String _tmpTranslationFrom;
        _tmpTranslationFrom = _cursor.getString(_cursorIndexOfTranslationFrom);
        _item.setTranslationFrom(_tmpTranslationFrom);
        final String _tmpLanguageTo;
        _tmpLanguageTo = _cursor.getString(_cursorIndexOfLanguageTo);
        _item.setLanguageTo(_tmpLanguageTo);
        final String _tmpLanguageFrom;
        _tmpLanguageFrom = _cursor.getString(_cursorIndexOfLanguageFrom);
        _item.setLanguageFrom(_tmpLanguageFrom);
        final int _tmpInputDrawableResource;
        _tmpInputDrawableResource = _cursor.getInt(_cursorIndexOfInputDrawableResource);
        _item.setInputDrawableResource(_tmpInputDrawableResource);
        final int _tmpOutputDrawableResource;
        _tmpOutputDrawableResource = _cursor.getInt(_cursorIndexOfOutputDrawableResource);
        _item.setOutputDrawableResource(_tmpOutputDrawableResource);
        final String _tmpInputLangCode;
        _tmpInputLangCode = _cursor.getString(_cursorIndexOfInputLangCode);
        _item.setInputLangCode(_tmpInputLangCode);
        final int _tmpFavoriteID;
        _tmpFavoriteID = _cursor.getInt(_cursorIndexOfFavoriteID);
        _item.setFavoriteID(_tmpFavoriteID);
        final boolean _tmpIsFavorite;
        final int _tmp;
        // isFavorite in the older table is likewise treated as true for any nonzero value.
        _tmp = _cursor.getInt(_cursorIndexOfIsFavorite);
        _tmpIsFavorite = _tmp != 0;
        _item.setFavorite(_tmpIsFavorite);
        final String _tmpOutputLangCode;
        _tmpOutputLangCode = _cursor.getString(_cursorIndexOfOutputLangCode);
        _item.setOutputLangCode(_tmpOutputLangCode);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Despite the parameter name, the argument is matched against history.id, not the favoriteID
   * column; a null argument binds NULL and yields an empty list.
   */
  @Override
  public List<OLDHistoryModel> getFavoriteFromOldDataBase(final String favoriteId) {
    final String _sql = "select * from history where id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (favoriteId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, favoriteId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTranslationTo = CursorUtil.getColumnIndexOrThrow(_cursor, "translation_to");
      final int _cursorIndexOfTranslationFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "translation_from");
      final int _cursorIndexOfLanguageTo = CursorUtil.getColumnIndexOrThrow(_cursor, "language_to");
      final int _cursorIndexOfLanguageFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "language_from");
      final int _cursorIndexOfInputDrawableResource = CursorUtil.getColumnIndexOrThrow(_cursor, "input_drawable");
      final int _cursorIndexOfOutputDrawableResource = CursorUtil.getColumnIndexOrThrow(_cursor, "output_drawable");
      final int _cursorIndexOfInputLangCode = CursorUtil.getColumnIndexOrThrow(_cursor, "inputLangCode");
      final int _cursorIndexOfFavoriteID = CursorUtil.getColumnIndexOrThrow(_cursor, "favoriteID");
      final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavorite");
      final int _cursorIndexOfOutputLangCode = CursorUtil.getColumnIndexOrThrow(_cursor, "outputLangCode");
      // Each matching row is mapped with the same column-to-setter pairs as getAllOldHistory, so
      // changes to the older layout must be made in both places.
      final List<OLDHistoryModel> _result = new ArrayList<OLDHistoryModel>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final OLDHistoryModel _item;
        _item = new OLDHistoryModel();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpTranslationTo;
        _tmpTranslationTo = _cursor.getString(_cursorIndexOfTranslationTo);
        _item.setTranslationTo(_tmpTranslationTo);
        final String _tmpTranslationFrom;
        _tmpTranslationFrom = _cursor.getString(_cursorIndexOfTranslationFrom);
        _item.setTranslationFrom(_tmpTranslationFrom);
        final String _tmpLanguageTo;
        _tmpLanguageTo = _cursor.getString(_cursorIndexOfLanguageTo);
        _item.setLanguageTo(_tmpLanguageTo);
        final String _tmpLanguageFrom;
        _tmpLanguageFrom = _cursor.getString(_cursorIndexOfLanguageFrom);
        _item.setLanguageFrom(_tmpLanguageFrom);
        final int _tmpInputDrawableResource;
        _tmpInputDrawableResource = _cursor.getInt(_cursorIndexOfInputDrawableResource);
        _item.setInputDrawableResource(_tmpInputDrawableResource);
        final int _tmpOutputDrawableResource;
        _tmpOutputDrawableResource = _cursor.getInt(_cursorIndexOfOutputDrawableResource);
        _item.setOutputDrawableResource(_tmpOutputDrawableResource);
        final String _tmpInputLangCode;
        _tmpInputLangCode = _cursor.getString(_cursorIndexOfInputLangCode);
        _item.setInputLangCode(_tmpInputLangCode);
        final int _tmpFavoriteID;
        _tmpFavoriteID = _cursor.getInt(_cursorIndexOfFavoriteID);
        _item.setFavoriteID(_tmpFavoriteID);
        final boolean _tmpIsFavorite;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsFavorite);
        _tmpIsFavorite = _tmp != 0;
        _item.setFavorite(_tmpIsFavorite);
        final String _tmpOutputLangCode;
        _tmpOutputLangCode = _cursor.getString(_cursorIndexOfOutputLangCode);
        _item.setOutputLangCode(_tmpOutputLangCode);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
