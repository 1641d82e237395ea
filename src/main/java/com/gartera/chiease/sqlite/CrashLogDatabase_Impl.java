/*
 * Room's generated implementation of CrashLogDatabase. createOpenHelper builds an open helper
 * whose delegate creates both tables and the master row on first open. On every open it keeps the
 * database, starts the invalidation tracker and then runs the builder callbacks. The DAOs are
 * built lazily, one per database object, and they share it. clearAllTables empties both tables in
 * one transaction, and the tracker watches the same two tables.
 */
package com.gartera.chiease.sqlite;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

/**
 * Room database over the crash_log and slow_request tables, in the form Room generates.
 */
public final class CrashLogDatabase_Impl extends CrashLogDatabase {
  /**
   * Created on first request by crashLogDao. It is volatile so that the unlocked check in that
   * method sees a fully built DAO published by another thread.
   */
  private volatile CrashLogDao _crashLogDao;

  private volatile SlowRequestDao _slowRequestDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 1. The same identity hash is passed as both the current and the legacy hash.
    // Room compares it with the hash stored in room_master_table on open, to detect a schema that
    // does not match this code.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // An id of 0 is inserted as NULL (see the DAOs), so SQLite picks the next id.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `crash_log` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `summary` TEXT, `stackTrace` TEXT, `timestamp` INTEGER NOT NULL, `state` INTEGER NOT NULL)");
        // AUTOINCREMENT means an id freed by a deleted row is never handed out again.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `slow_request` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `url` TEXT, `elapseTime` INTEGER NOT NULL, `success` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, `state` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the hash under the fixed row id Room uses for it, so later opens can compare
        // against it.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c996f6ad0e4b59c60db4cfae21992268')");
      }

      // Room calls this when it rebuilds the schema destructively. It removes only the two data
      // tables.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `crash_log`");
        _db.execSQL("DROP TABLE IF EXISTS `slow_request`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks holds callbacks registered on the builder and is null when none were added.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Kept as the database this object runs its queries on, before the invalidation tracker is
        // initialized on it and before the callbacks run.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }
    }, "c996f6ad0e4b59c60db4cfae21992268", "c996f6ad0e4b59c60db4cfae21992268");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Observers of queries on crash_log or slow_request are told when writes touch those tables.
    return new InvalidationTracker(this, "crash_log", "slow_request");
  }

  @Override
  public void clearAllTables() {
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // Both deletes run in one transaction. endTransaction in the finally block commits only if
    // setTransactionSuccessful was reached, so a failed delete leaves both tables as they were.
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `crash_log`");
      _db.execSQL("DELETE FROM `slow_request`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  public CrashLogDao crashLogDao() {
    // Double-checked lazy creation. The common path reads the volatile field without locking, and
    // the second check under the lock keeps two threads from building two DAOs.
    if (_crashLogDao != null) {
      return _crashLogDao;
    } else {
      synchronized(this) {
        if(_crashLogDao == null) {
          _crashLogDao = new CrashLogDaoImpl(this);
        }
        return _crashLogDao;
      }
    }
  }

  @Override
  public SlowRequestDao slowRequestDao() {
    // Same lazy pattern as crashLogDao, guarded by the same lock on this database object.
    if (_slowRequestDao != null) {
      return _slowRequestDao;
    } else {
      synchronized(this) {
        if(_slowRequestDao == null) {
          _slowRequestDao = new SlowRequestDaoImpl(this);
        }
        return _slowRequestDao;
      }
    }
  }
}
