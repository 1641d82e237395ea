/*
 * Exercises the log and course databases through their DAOs on the Robolectric application. Crash
 * logs and slow requests come from the CrashLogDatabase singleton and are queried straight on the
 * test thread. The CourseDatabase storage DAO is only called from a worker thread. Each test
 * writes rows, reads the pending ones, writes one back and reads again to see which remain.
 */
package com.gartera.chiease.sqlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.Executors;

@RunWith(RobolectricTestRunner.class)
public class LogDatabasesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void crashLogsStayPendingUntilResolved() {
        CrashLogDao dao = CrashLogDatabase.getInstance(context).crashLogDao();
        CrashLog older = new CrashLog(new IllegalStateException("first"));
        older.setTimestamp(1000);
        CrashLog newer = new CrashLog(new RuntimeException("second"));
        newer.setTimestamp(2000);
        // Inserted newest first, yet getPending returns the timestamp-1000 log first, so pending
        // logs come back by timestamp and not by insertion.
        dao.insert(newer);
        dao.insert(older);

        List<CrashLog> pending = dao.getPending();
        assertEquals(2, pending.size());
        assertEquals("java.lang.IllegalStateException: first", pending.get(0).getSummary());
        // markResolved changes only the object in memory; the update below is what takes the log
        // out of the pending list.
        pending.get(0).markResolved();
        dao.update(pending.get(0));

        pending = dao.getPending();
        assertEquals(1, pending.size());
        assertEquals("java.lang.RuntimeException: second", pending.get(0).getSummary());
    }

    @Test
    public void uploadedSlowRequestsAreRemoved() {
        SlowRequestDao dao = CrashLogDatabase.getInstance(context).slowRequestDao();
        dao.insert(new SlowRequest("/api/a", 3000, true));
        dao.insert(new SlowRequest("/api/b", 9000, false));

        List<SlowRequest> pending = dao.getPending();
        assertEquals(2, pending.size());
        assertEquals("/api/a", pending.get(0).getUrl());
        // The false success flag is stored and read back as 0.
        assertEquals(0, pending.get(1).getSuccess());
        // Handing the first pending request back to update is enough to drop it from the pending
        // list, although the test changes no field.
        dao.update(pending.get(0));

        pending = dao.getPending();
        assertEquals(1, pending.size());
        assertEquals("/api/b", pending.get(0).getUrl());
    }

    @Test
    public void resourceRecordsAreReplacedByIdAndCleared() throws Exception {
        StorageDao dao = CourseDatabase.getInstance(context).storageDao();
        // Room refuses this database's queries on the main thread, which is the test's thread.
        Executors.newSingleThreadExecutor().submit(() -> {
            ResourceRecord record = new ResourceRecord();
            record.setId("lesson-1");
            record.setLocal("/data/lesson/lesson-1");
            record.setRemote("http://cdn/lesson-1.zip");
            dao.insert(record);
            record.setRemote("http://cdn/lesson-1-v2.zip");
            // A second insert with the same id replaces the row instead of failing, so the newer
            // remote path wins and the unchanged local path stays.
            dao.insert(record);
            assertEquals("http://cdn/lesson-1-v2.zip", dao.findById("lesson-1").getRemote());
            assertEquals("/data/lesson/lesson-1", dao.findById("lesson-1").getLocal());
            assertNull(dao.findById("lesson-2"));

            dao.deleteAll();
            assertNull(dao.findById("lesson-1"));
            return null;
        }).get();
    }
}
