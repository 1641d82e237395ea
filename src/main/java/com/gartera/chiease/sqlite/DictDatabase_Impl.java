/*
 * Implements the Room database holding the hanzi and lexicon dictionary tables at schema version
 * 1. createOpenHelper wires a RoomOpenHelper delegate that creates, drops and checks both tables
 * and forwards create and open events to registered callbacks. createInvalidationTracker watches
 * the same two tables. The two getters lazily build one HanziDaoImpl and one LexiconDaoImpl that
 * share this database instance.
 */
package com.gartera.chiease.sqlite;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings("unchecked")
public final class DictDatabase_Impl extends DictDatabase {
  private volatile HanziDao _hanziDao;

  private volatile LexiconDao _lexiconDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The first string after the delegate is the same identity hash that createAllTables writes
    // into room_master_table, so a schema change must update both together.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // name is the NOT NULL primary key, so each hanzi row has a distinct non-null name;
        // unicode, pinyin and py may be NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `hanzi` (`name` TEXT NOT NULL, `unicode` TEXT, `pinyin` TEXT, `py` TEXT, PRIMARY KEY(`name`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `lexicon` (`word` TEXT NOT NULL, `pinyin` TEXT, PRIMARY KEY(`word`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"6edfd485a3c6fa81720c1b166e13d4fa\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the two entity tables are dropped; room_master_table stays.
        _db.execSQL("DROP TABLE IF EXISTS `hanzi`");
        _db.execSQL("DROP TABLE IF EXISTS `lexicon`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks can be null when none were registered; otherwise callbacks run in list order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The open database is assigned and the invalidation tracker set up before user callbacks
        // run, so those callbacks see both already in place.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Builds the expected shape of each table and compares it with what TableInfo.read finds
        // in the file. Column arguments are name, type, NOT NULL flag and primary key position, so
        // name is required at key position 1.
        final HashMap<String, TableInfo.Column> _columnsHanzi = new HashMap<String, TableInfo.Column>(4);
        _columnsHanzi.put("name", new TableInfo.Column("name", "TEXT", true, 1));
        _columnsHanzi.put("unicode", new TableInfo.Column("unicode", "TEXT", false, 0));
        _columnsHanzi.put("pinyin", new TableInfo.Column("pinyin", "TEXT", false, 0));
        _columnsHanzi.put("py", new TableInfo.Column("py", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHanzi = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHanzi = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoHanzi = new TableInfo("hanzi", _columnsHanzi, _foreignKeysHanzi, _indicesHanzi);
        final TableInfo _existingHanzi = TableInfo.read(_db, "hanzi");
        // Any difference in columns, foreign keys or indices stops opening with an
        // IllegalStateException that prints both shapes.
        if (! _infoHanzi.equals(_existingHanzi)) {
          throw new IllegalStateException("Migration didn't properly handle hanzi(com.gartera.chiease.sqlite.Hanzi).\n"
                  + " Expected:\n" + _infoHanzi + "\n"
                  + " Found:\n" + _existingHanzi);
        }
        final HashMap<String, TableInfo.Column> _columnsLexicon = new HashMap<String, TableInfo.Column>(2);
        _columnsLexicon.put("word", new TableInfo.Column("word", "TEXT", true, 1));
        _columnsLexicon.put("pinyin", new TableInfo.Column("pinyin", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLexicon = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLexicon = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLexicon = new TableInfo("lexicon", _columnsLexicon, _foreignKeysLexicon, _indicesLexicon);
        final TableInfo _existingLexicon = TableInfo.read(_db, "lexicon");
        if (! _infoLexicon.equals(_existingLexicon)) {
          throw new IllegalStateException("Migration didn't properly handle lexicon(com.gartera.chiease.sqlite.Lexicon).\n"
                  + " Expected:\n" + _infoLexicon + "\n"
                  + " Found:\n" + _existingLexicon);
        }
      }
    }, "6edfd485a3c6fa81720c1b166e13d4fa", "af9fab10addc968a6d3d0620715b96c3");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // These names must match the tables created above for change notifications to cover them.
    return new InvalidationTracker(this, "hanzi", "lexicon");
  }

  @Override
  public HanziDao getHanziDao() {
    // Double-checked locking: the volatile read skips the lock once the DAO exists, and the second
    // check inside the lock keeps two threads that both saw null from building two instances.
    if (_hanziDao != null) {
      return _hanziDao;
    } else {
      synchronized(this) {
        if(_hanziDao == null) {
          _hanziDao = new HanziDaoImpl(this);
        }
        return _hanziDao;
      }
    }
  }

  @Override
  public LexiconDao getLexiconDao() {
    // Same once-only lazy construction as getHanziDao.
    if (_lexiconDao != null) {
      return _lexiconDao;
    } else {
      synchronized(this) {
        if(_lexiconDao == null) {
          _lexiconDao = new LexiconDaoImpl(this);
        }
        return _lexiconDao;
      }
    }
  }
}
