/*
 * Backs CourseDatabase with a single storage table. createOpenHelper builds the SQLite open
 * helper, whose delegate creates, drops and opens that table at schema version 1 and stores the
 * schema hash in room_master_table. The invalidation tracker watches only the storage table.
 * clearAllTables deletes every row inside a transaction. storageDao creates one StorageDaoImpl on
 * first use and returns that same instance on every later call.
 */
package com.gartera.chiease.sqlite;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

/**
 * Room database over the storage table, in the form Room generates.
 */
public final class CourseDatabase_Impl extends CourseDatabase {
  private volatile StorageDao _storageDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 passed to Delegate is the schema version, and the two strings after the delegate are
    // the identity hash and the legacy hash that RoomOpenHelper compares with the stored one.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // id is the only non-null column and the primary key, so two rows can never share an id;
        // the other four columns may hold null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `storage` (`id` TEXT NOT NULL, `type` TEXT, `json` TEXT, `local` TEXT, `remote` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '3c4416ddb56a945ed27899d7534a1450')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `storage`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set before the tracker is set up and before the added callbacks run, so
        // they all see the open database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }
    }, "3c4416ddb56a945ed27899d7534a1450", "3c4416ddb56a945ed27899d7534a1450");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "storage");
  }

  @Override
  public void clearAllTables() {
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // setTransactionSuccessful is reached only if the delete does not throw, so a failed delete
      // is rolled back when endTransaction runs in finally.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `storage`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  public StorageDao storageDao() {
    // The volatile field allows a lock-free read once the DAO exists; the null check is repeated
    // inside the lock so that two threads never create two DAOs.
    if (_storageDao != null) {
      return _storageDao;
    } else {
      synchronized(this) {
        if(_storageDao == null) {
          _storageDao = new StorageDaoImpl(this);
        }
        return _storageDao;
      }
    }
  }
}
