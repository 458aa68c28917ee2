/*
 * Room data access for the retryRecords table: the constructor builds one prepared statement for
 * each kind of write, each write method runs its whole batch in one transaction, and the two reads
 * map cursor rows back into RetryRecord objects. Every write follows the same order: begin, run,
 * mark successful, then end in finally, so an exception on any record rolls the batch back. Reads
 * acquire a pooled query and release it together with the cursor in finally.
 */
package retry;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class RetryDaoImpl implements RetryDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<RetryRecord> __insertionAdapterOfRetryRecord;

  public final EntityDeletionOrUpdateAdapter<RetryRecord> __deletionAdapterOfRetryRecord;

  public final EntityDeletionOrUpdateAdapter<RetryRecord> __updateAdapterOfRetryRecord;

  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public RetryDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // Upsert by key: nullif turns an id of 0 into NULL so SQLite assigns a new row id, while a
    // nonzero id replaces the row that already has it. The new id is not written back to the
    // object here, so a freshly inserted record keeps id 0 in memory.
    this.__insertionAdapterOfRetryRecord = new EntityInsertionAdapter<RetryRecord>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `retryRecords` (`id`,`actionId`,`count`,`token`,`retryCount`,`currentTimestamp`,`nextTimestamp`,`retryType`,`maxRetryCount`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RetryRecord value) {
        // Bind indexes 1 to 9 follow the column order in the query above; changing one without the
        // other stores values in the wrong columns.
        stmt.bindLong(1, value.id);
        // Null strings are bound as SQL NULL through bindNull rather than passed to bindString.
        if (value.actionId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.actionId);
        }
        stmt.bindLong(3, value.count);
        if (value.token == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.token);
        }
        stmt.bindLong(5, value.retryCount);
        stmt.bindLong(6, value.currentTimestamp);
        stmt.bindLong(7, value.nextTimestamp);
        stmt.bindLong(8, value.retryType);
        stmt.bindLong(9, value.maxRetryCount);
      }
    };
    // Deletes match on id alone; other fields are ignored, and a record whose id is not in the
    // table removes nothing.
    this.__deletionAdapterOfRetryRecord = new EntityDeletionOrUpdateAdapter<RetryRecord>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `retryRecords` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RetryRecord value) {
        stmt.bindLong(1, value.id);
      }
    };
    // UPDATE OR ABORT: a constraint failure aborts the statement and throws, which ends the
    // surrounding transaction without success and so rolls back the whole batch.
    this.__updateAdapterOfRetryRecord = new EntityDeletionOrUpdateAdapter<RetryRecord>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `retryRecords` SET `id` = ?,`actionId` = ?,`count` = ?,`token` = ?,`retryCount` = ?,`currentTimestamp` = ?,`nextTimestamp` = ?,`retryType` = ?,`maxRetryCount` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RetryRecord value) {
        stmt.bindLong(1, value.id);
        if (value.actionId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.actionId);
        }
        stmt.bindLong(3, value.count);
        if (value.token == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.token);
        }
        stmt.bindLong(5, value.retryCount);
        stmt.bindLong(6, value.currentTimestamp);
        stmt.bindLong(7, value.nextTimestamp);
        stmt.bindLong(8, value.retryType);
        stmt.bindLong(9, value.maxRetryCount);
        // The tenth placeholder is the WHERE id, so the row is found by its current id; a record
        // with id 0 or an unknown id updates nothing.
        stmt.bindLong(10, value.id);
      }
    };
    // One compiled statement shared across deleteAll calls; acquire and release hand it out and
    // take it back.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from retryRecords";
        return _query;
      }
    };
  }

  /**
   * Declares no dependencies; Collections.emptyList returns an immutable list.
   */
  public static List<Class<?>> getDependencies() {
    return Collections.emptyList();
  }

  @Override
  public void delete(RetryRecord... records) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple runs the delete once per record inside this transaction; if it throws,
      // success is never marked and endTransaction rolls back.
      __deletionAdapterOfRetryRecord.handleMultiple(records);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(RetryRecord... records) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each record is bound and executed in turn; if one throws, success is never marked and
      // endTransaction undoes the earlier inserts of this call.
      __insertionAdapterOfRetryRecord.insert(records);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(RetryRecord... records) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfRetryRecord.handleMultiple(records);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<RetryRecord> getAll() {
    // Highest id first: rows with ids 1, 2, 3 come back as 3, 2, 1.
    final String _sql = "SELECT * FROM retryRecords ORDER BY ID DESC";
    // Pooled query with zero bind arguments; it is released with the cursor in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once before the loop; a missing column throws here
      // instead of reading wrong data.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfActionId = CursorUtil.getColumnIndexOrThrow(_cursor, "actionId");
      final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
      final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
      final int _cursorIndexOfRetryCount = CursorUtil.getColumnIndexOrThrow(_cursor, "retryCount");
      final int _cursorIndexOfCurrentTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "currentTimestamp");
      final int _cursorIndexOfNextTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "nextTimestamp");
      final int _cursorIndexOfRetryType = CursorUtil.getColumnIndexOrThrow(_cursor, "retryType");
      final int _cursorIndexOfMaxRetryCount = CursorUtil.getColumnIndexOrThrow(_cursor, "maxRetryCount");
      // Sized by row count; an empty table yields an empty list, never null.
      final List<RetryRecord> _result = new ArrayList<RetryRecord>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final RetryRecord _item;
        final String _tmpActionId;
        if (_cursor.isNull(_cursorIndexOfActionId)) {
          _tmpActionId = null;
        } else {
          _tmpActionId = _cursor.getString(_cursorIndexOfActionId);
        }
        final int _tmpCount;
        _tmpCount = _cursor.getInt(_cursorIndexOfCount);
        final int _tmpRetryType;
        _tmpRetryType = _cursor.getInt(_cursorIndexOfRetryType);
        final int _tmpMaxRetryCount;
        _tmpMaxRetryCount = _cursor.getInt(_cursorIndexOfMaxRetryCount);
        // The constructor fills token from the current session and sets retryCount to 1, so the
        // stored id, token, retryCount and timestamps must be assigned after it to keep the
        // persisted values.
        _item = new RetryRecord(_tmpActionId,_tmpCount,_tmpRetryType,_tmpMaxRetryCount);
        _item.id = _cursor.getInt(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfToken)) {
          _item.token = null;
        } else {
          _item.token = _cursor.getString(_cursorIndexOfToken);
        }
        _item.retryCount = _cursor.getInt(_cursorIndexOfRetryCount);
        _item.currentTimestamp = _cursor.getLong(_cursorIndexOfCurrentTimestamp);
        _item.nextTimestamp = _cursor.getLong(_cursorIndexOfNextTimestamp);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    // The statement is acquired before the transaction and released only after endTransaction, so
    // it goes back to the shared slot even when the delete throws.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public RetryRecord findByActionId(String actionId) {
    // Passing null binds NULL, and actionId = NULL is never true in SQL, so a null argument always
    // returns null.
    final String _sql = "SELECT * FROM retryRecords WHERE actionId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (actionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, actionId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfActionId = CursorUtil.getColumnIndexOrThrow(_cursor, "actionId");
      final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
      final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
      final int _cursorIndexOfRetryCount = CursorUtil.getColumnIndexOrThrow(_cursor, "retryCount");
      final int _cursorIndexOfCurrentTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "currentTimestamp");
      final int _cursorIndexOfNextTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "nextTimestamp");
      final int _cursorIndexOfRetryType = CursorUtil.getColumnIndexOrThrow(_cursor, "retryType");
      final int _cursorIndexOfMaxRetryCount = CursorUtil.getColumnIndexOrThrow(_cursor, "maxRetryCount");
      final RetryRecord _result;
      // Only the first row is read; with no ORDER BY, which of several rows sharing an actionId
      // comes back is not fixed.
      if(_cursor.moveToFirst()) {
        final String _tmpActionId;
        if (_cursor.isNull(_cursorIndexOfActionId)) {
          _tmpActionId = null;
        } else {
          _tmpActionId = _cursor.getString(_cursorIndexOfActionId);
        }
        final int _tmpCount;
        _tmpCount = _cursor.getInt(_cursorIndexOfCount);
        final int _tmpRetryType;
        _tmpRetryType = _cursor.getInt(_cursorIndexOfRetryType);
        final int _tmpMaxRetryCount;
        _tmpMaxRetryCount = _cursor.getInt(_cursorIndexOfMaxRetryCount);
        // As in getAll, the fields the constructor sets on its own are reassigned from the row
        // afterwards.
        _result = new RetryRecord(_tmpActionId,_tmpCount,_tmpRetryType,_tmpMaxRetryCount);
        _result.id = _cursor.getInt(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfToken)) {
          _result.token = null;
        } else {
          _result.token = _cursor.getString(_cursorIndexOfToken);
        }
        _result.retryCount = _cursor.getInt(_cursorIndexOfRetryCount);
        _result.currentTimestamp = _cursor.getLong(_cursorIndexOfCurrentTimestamp);
        _result.nextTimestamp = _cursor.getLong(_cursorIndexOfNextTimestamp);
      } else {
        // No matching row gives null, not an exception.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
