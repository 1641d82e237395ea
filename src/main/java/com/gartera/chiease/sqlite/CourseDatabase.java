package com.gartera.chiease.sqlite;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

/**
 * Records of downloaded lesson resources (the storage table), so a loaded zip is not fetched again.
 */
public abstract class CourseDatabase extends RoomDatabase {
    private static volatile CourseDatabase instance;

    public static CourseDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (CourseDatabase.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(context.getApplicationContext(), CourseDatabase.class, "course.db").build();
                }
            }
        }
        return instance;
    }

    public abstract StorageDao storageDao();
}
