/*
 * Stores and reads CrashLog rows in crash_log through a Room database. The constructor prepares an
 * insertion adapter and an update adapter that bind every CrashLog field to statement parameters.
 * insert and update each run their adapter inside a transaction, and getPending maps cursor rows
 * into new CrashLog objects. A typical cycle is insert, later getPending, markResolved on each
 * result, then update so those rows stop being returned as pending.
 */
package com.gartera.chiease.sqlite;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class CrashLogDaoImpl implements CrashLogDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfCrashLog;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfCrashLog;

  public CrashLogDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCrashLog = new EntityInsertionAdapter<CrashLog>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns the default id 0 into NULL so SQLite can choose the key; a nonzero id
        // is inserted as given, and OR ABORT makes a duplicate key throw.
        return "INSERT OR ABORT INTO `crash_log`(`id`,`summary`,`stackTrace`,`timestamp`,`state`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CrashLog value) {
        stmt.bindLong(1, value.getId());
        // A null summary or stack trace is stored as SQL NULL through bindNull.
        if (value.getSummary() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSummary());
        }
        if (value.getStackTrace() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getStackTrace());
        }
        stmt.bindLong(4, value.getTimestamp());
        stmt.bindLong(5, value.getState());
      }
    };
    this.__updateAdapterOfCrashLog = new EntityDeletionOrUpdateAdapter<CrashLog>(__db) {
      @Override
      public String createQuery() {
        // The same id is bound to parameters 1 and 6, so the key never changes; an entity whose id
        // matches no row changes nothing and raises no error.
        return "UPDATE OR ABORT `crash_log` SET `id` = ?,`summary` = ?,`stackTrace` = ?,`timestamp` = ?,`state` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CrashLog value) {
        stmt.bindLong(1, value.getId());
        if (value.getSummary() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSummary());
        }
        if (value.getStackTrace() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getStackTrace());
        }
        stmt.bindLong(4, value.getTimestamp());
        stmt.bindLong(5, value.getState());
        stmt.bindLong(6, value.getId());
      }
    };
  }

  @Override
  public void insert(CrashLog entity) {
    // If the insert throws, setTransactionSuccessful is skipped, so endTransaction rolls back and
    // the exception reaches the caller.
    __db.beginTransaction();
    try {
      __insertionAdapterOfCrashLog.insert(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(CrashLog... entities) {
    __db.beginTransaction();
    try {
      // Runs the update once per entity inside one transaction, so either all rows are written or
      // none are; an empty argument list commits nothing.
      __updateAdapterOfCrashLog.handleMultiple(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<CrashLog> getPending() {
    // Only unhandled rows (state 0), oldest timestamp first.
    final String _sql = "SELECT * FROM crash_log WHERE state=0 ORDER BY timestamp";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are resolved once before the loop; a missing column throws
      // IllegalArgumentException.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfSummary = _cursor.getColumnIndexOrThrow("summary");
      final int _cursorIndexOfStackTrace = _cursor.getColumnIndexOrThrow("stackTrace");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfState = _cursor.getColumnIndexOrThrow("state");
      // With no pending rows the result is an empty list, never null.
      final List<CrashLog> _result = new ArrayList<CrashLog>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CrashLog _item;
        _item = new com.gartera.chiease.sqlite.CrashLog();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpSummary;
        _tmpSummary = _cursor.getString(_cursorIndexOfSummary);
        _item.setSummary(_tmpSummary);
        final String _tmpStackTrace;
        _tmpStackTrace = _cursor.getString(_cursorIndexOfStackTrace);
        _item.setStackTrace(_tmpStackTrace);
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _item.setTimestamp(_tmpTimestamp);
        final int _tmpState;
        _tmpState = _cursor.getInt(_cursorIndexOfState);
        _item.setState(_tmpState);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs even when mapping throws, closing the cursor and returning the pooled query; the
      // statement must not be used after release.
      _cursor.close();
      _statement.release();
    }
  }
}
