package com.gartera.chiease.sqlite;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

/**
 * Crash logs and slow requests kept until they are uploaded. Upload callbacks write to it on the
 * main thread, so main-thread queries are allowed.
 */
public abstract class CrashLogDatabase extends RoomDatabase {
    private static volatile CrashLogDatabase instance;

    public static CrashLogDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (CrashLogDatabase.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(context.getApplicationContext(), CrashLogDatabase.class, "crash_log.db")
                            .allowMainThreadQueries()
                            .build();
                }
            }
        }
        return instance;
    }

    public abstract CrashLogDao crashLogDao();

    public abstract SlowRequestDao slowRequestDao();
}
