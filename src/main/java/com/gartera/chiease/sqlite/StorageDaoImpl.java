/*
 * Persists ResourceRecord objects in the storage table through Room. insert runs the OR REPLACE
 * insertion adapter in a transaction, findById maps the matching row's five columns into a new
 * ResourceRecord, and deleteAll runs one shared DELETE statement. Each field is bound either as a
 * string or, when null, as SQL NULL.
 */
package com.gartera.chiease.sqlite;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

@SuppressWarnings("unchecked")
public final class StorageDaoImpl implements StorageDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfResourceRecord;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfResourceRecord;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfResourceRecord;

  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public StorageDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfResourceRecord = new EntityInsertionAdapter<ResourceRecord>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes an insert that collides with an existing row on a unique key delete
        // that row and write the new one instead of failing; if id is the key, inserting twice
        // with one id keeps only the second record.
        return "INSERT OR REPLACE INTO `storage`(`id`,`type`,`json`,`local`,`remote`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ResourceRecord value) {
        // A null id is bound as NULL; every other field follows the same null-to-NULL rule.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getType() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getType());
        }
        if (value.getJson() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getJson());
        }
        if (value.getLocal() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getLocal());
        }
        if (value.getRemote() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getRemote());
        }
      }
    };
    this.__deletionAdapterOfResourceRecord = new EntityDeletionOrUpdateAdapter<ResourceRecord>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `storage` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ResourceRecord value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfResourceRecord = new EntityDeletionOrUpdateAdapter<ResourceRecord>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `storage` SET `id` = ?,`type` = ?,`json` = ?,`local` = ?,`remote` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ResourceRecord value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getType() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getType());
        }
        if (value.getJson() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getJson());
        }
        if (value.getLocal() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getLocal());
        }
        if (value.getRemote() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getRemote());
        }
        if (value.getId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getId());
        }
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM storage WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so the statement removes every row of storage.
        final String _query = "DELETE FROM storage";
        return _query;
      }
    };
  }

  @Override
  public void insert(ResourceRecord data) {
    // A failing insert leaves the transaction unmarked, so endTransaction rolls it back and the
    // exception propagates.
    __db.beginTransaction();
    try {
      __insertionAdapterOfResourceRecord.insert(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public ResourceRecord findById(String id) {
    // The id is the only parameter; a null id binds NULL, which equals nothing in SQL, so the
    // lookup returns null.
    final String _sql = "SELECT * FROM storage WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // Columns are located once by name; a missing one throws IllegalArgumentException.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfJson = _cursor.getColumnIndexOrThrow("json");
      final int _cursorIndexOfLocal = _cursor.getColumnIndexOrThrow("local");
      final int _cursorIndexOfRemote = _cursor.getColumnIndexOrThrow("remote");
      final ResourceRecord _result;
      // Only the first matching row is mapped; with no match the result is null, not an empty
      // record.
      if(_cursor.moveToFirst()) {
        _result = new com.gartera.chiease.sqlite.ResourceRecord();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _result.setType(_tmpType);
        final String _tmpJson;
        _tmpJson = _cursor.getString(_cursorIndexOfJson);
        _result.setJson(_tmpJson);
        final String _tmpLocal;
        _tmpLocal = _cursor.getString(_cursorIndexOfLocal);
        _result.setLocal(_tmpLocal);
        final String _tmpRemote;
        _tmpRemote = _cursor.getString(_cursorIndexOfRemote);
        _result.setRemote(_tmpRemote);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Runs on every path so the cursor is closed and the pooled query is returned for reuse.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteAll() {
    // The shared statement is acquired before the transaction and released only after
    // endTransaction, so the compiled DELETE can be reused by the next call; if execution throws,
    // the delete is rolled back and the statement is still released.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // The count of removed rows is ignored; an already empty table is not an error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }
}
