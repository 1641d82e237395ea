/*
 * A single Room database for the dictionary, built on the first getInstance call and then shared.
 * Its two tables are emptied together by clearAllTables.
 */
package com.gartera.chiease.sqlite;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

/**
 * The pinyin dictionary (hanzi and lexicon tables). It is read from assets/dict.db, which Room
 * copies into the app's databases on first open.
 */
public abstract class DictDatabase extends RoomDatabase {
    /**
     * Volatile so that the unlocked first check in getInstance sees a fully built database.
     */
    private static volatile DictDatabase instance;

    public static DictDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (DictDatabase.class) {
                if (instance == null) {
                    // Uses the application context, so the shared instance does not hold on to an
                    // activity.
                    instance = Room.databaseBuilder(context.getApplicationContext(), DictDatabase.class, "dict.db")
                            .createFromAsset("dict.db")
                            .build();
                }
            }
        }
        return instance;
    }

    public abstract HanziDao getHanziDao();

    public abstract LexiconDao getLexiconDao();

    @Override
    public void clearAllTables() {
        // runInTransaction commits both deletes together, or neither of them if one throws.
        runInTransaction(() -> {
            getOpenHelper().getWritableDatabase().execSQL("DELETE FROM `hanzi`");
            getOpenHelper().getWritableDatabase().execSQL("DELETE FROM `lexicon`");
        });
    }
}
