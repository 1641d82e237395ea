/*
 * Finds one Lexicon by exact word: binds the word to a pooled query, maps the first row's word and
 * pinyin into a new Lexicon, and returns null when nothing matches.
 */
package com.gartera.chiease.sqlite;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

@SuppressWarnings("unchecked")
public final class LexiconDaoImpl implements LexiconDao {
  private final RoomDatabase __db;

  public LexiconDaoImpl(RoomDatabase __db) {
    this.__db = __db;
  }

  @Override
  public Lexicon findByWord(String word) {
    final String _sql = "SELECT * FROM lexicon WHERE word = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null word binds NULL, which matches no row, so the result is null.
    if (word == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, word);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfWord = _cursor.getColumnIndexOrThrow("word");
      final int _cursorIndexOfPinyin = _cursor.getColumnIndexOrThrow("pinyin");
      final Lexicon _result;
      // word is the primary key, so at most one row is found.
      if(_cursor.moveToFirst()) {
        _result = new com.gartera.chiease.sqlite.Lexicon();
        final String _tmpWord;
        _tmpWord = _cursor.getString(_cursorIndexOfWord);
        _result.setWord(_tmpWord);
        final String _tmpPinyin;
        _tmpPinyin = _cursor.getString(_cursorIndexOfPinyin);
        _result.setPinyin(_tmpPinyin);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Frees the cursor and pooled statement on every path, exceptions included.
      _cursor.close();
      _statement.release();
    }
  }
}
