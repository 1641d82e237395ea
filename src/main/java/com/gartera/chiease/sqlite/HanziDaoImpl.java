/*
 * Looks up one Hanzi by name with a one-parameter query on hanzi, copying the matching row's four
 * columns into a new Hanzi, or returning null when nothing matches.
 */
package com.gartera.chiease.sqlite;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

@SuppressWarnings("unchecked")
public final class HanziDaoImpl implements HanziDao {
  private final RoomDatabase __db;

  public HanziDaoImpl(RoomDatabase __db) {
    this.__db = __db;
  }

  @Override
  public Hanzi findByName(String name) {
    final String _sql = "SELECT * FROM hanzi WHERE name = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null name binds SQL NULL, and since name = NULL is never true, the method then returns
    // null.
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfUnicode = _cursor.getColumnIndexOrThrow("unicode");
      final int _cursorIndexOfPinyin = _cursor.getColumnIndexOrThrow("pinyin");
      final int _cursorIndexOfPy = _cursor.getColumnIndexOrThrow("py");
      final Hanzi _result;
      // Only the first row is read; name is the primary key, so at most one row can match.
      if(_cursor.moveToFirst()) {
        _result = new com.gartera.chiease.sqlite.Hanzi();
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final String _tmpUnicode;
        _tmpUnicode = _cursor.getString(_cursorIndexOfUnicode);
        _result.setUnicode(_tmpUnicode);
        final String _tmpPinyin;
        _tmpPinyin = _cursor.getString(_cursorIndexOfPinyin);
        _result.setPinyin(_tmpPinyin);
        final String _tmpPy;
        _tmpPy = _cursor.getString(_cursorIndexOfPy);
        _result.setPy(_tmpPy);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Runs on every path, freeing the cursor and the pooled query even if mapping throws.
      _cursor.close();
      _statement.release();
    }
  }
}
