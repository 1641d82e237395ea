/*
 * Writes, lists and removes SlowRequest rows in slow_request through Room. insert and update each
 * run one adapter inside a transaction, and getPending reads rows whose state is 0 back into new
 * SlowRequest objects. update removes rows instead of rewriting them: it hands the entities to the
 * deletion adapter, which binds only the id.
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
public final class SlowRequestDaoImpl implements SlowRequestDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfSlowRequest;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfSlowRequest;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfSlowRequest;

  public SlowRequestDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSlowRequest = new EntityInsertionAdapter<SlowRequest>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) sends the default id 0 as NULL so SQLite picks the key; any other id is
        // inserted as given, and OR ABORT throws on a duplicate.
        return "INSERT OR ABORT INTO `slow_request`(`id`,`url`,`elapseTime`,`success`,`timestamp`,`state`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SlowRequest value) {
        stmt.bindLong(1, value.getId());
        if (value.getUrl() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUrl());
        }
        // elapseTime, the success flag, timestamp and state all go in as integers.
        stmt.bindLong(3, value.getElapseTime());
        stmt.bindLong(4, value.getSuccess());
        stmt.bindLong(5, value.getTimestamp());
        stmt.bindLong(6, value.getState());
      }
    };
    this.__deletionAdapterOfSlowRequest = new EntityDeletionOrUpdateAdapter<SlowRequest>(__db) {
      @Override
      public String createQuery() {
        // Only the id selects the row; an id that matches no row deletes nothing and raises no
        // error.
        return "DELETE FROM `slow_request` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SlowRequest value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfSlowRequest = new EntityDeletionOrUpdateAdapter<SlowRequest>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `slow_request` SET `id` = ?,`url` = ?,`elapseTime` = ?,`success` = ?,`timestamp` = ?,`state` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SlowRequest value) {
        stmt.bindLong(1, value.getId());
        if (value.getUrl() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUrl());
        }
        stmt.bindLong(3, value.getElapseTime());
        stmt.bindLong(4, value.getSuccess());
        stmt.bindLong(5, value.getTimestamp());
        stmt.bindLong(6, value.getState());
        stmt.bindLong(7, value.getId());
      }
    };
  }

  @Override
  public List<SlowRequest> getPending() {
    // Pending rows come back in ascending id order, not by timestamp.
    final String _sql = "SELECT * FROM slow_request WHERE state=0 ORDER BY id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indexes are resolved once; a missing column throws IllegalArgumentException.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
      final int _cursorIndexOfElapseTime = _cursor.getColumnIndexOrThrow("elapseTime");
      final int _cursorIndexOfSuccess = _cursor.getColumnIndexOrThrow("success");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfState = _cursor.getColumnIndexOrThrow("state");
      // With no pending rows an empty list is returned, never null.
      final List<SlowRequest> _result = new ArrayList<SlowRequest>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SlowRequest _item;
        _item = new com.gartera.chiease.sqlite.SlowRequest();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        _item.setUrl(_tmpUrl);
        final long _tmpElapseTime;
        _tmpElapseTime = _cursor.getLong(_cursorIndexOfElapseTime);
        _item.setElapseTime(_tmpElapseTime);
        final int _tmpSuccess;
        _tmpSuccess = _cursor.getInt(_cursorIndexOfSuccess);
        _item.setSuccess(_tmpSuccess);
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
      // Closes the cursor and releases the pooled statement even if mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insert(SlowRequest source) {
    __db.beginTransaction();
    try {
      // If the insert throws, the transaction is never marked successful, so endTransaction rolls
      // it back and the exception reaches the caller.
      __insertionAdapterOfSlowRequest.insert(source);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(SlowRequest... sources) {
    __db.beginTransaction();
    try {
      // Deletes the row for each given entity's id within one transaction; no field other than id
      // is read, so setting state before the call changes nothing. If any delete throws, none take
      // effect.
      __deletionAdapterOfSlowRequest.handleMultiple(sources);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
