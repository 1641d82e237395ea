package com.gartera.chiease.sqlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@RunWith(RobolectricTestRunner.class)
public class DictDatabaseTest {

    // Room refuses queries on the main thread, which is the test's thread.
    private static <T> T offMain(Callable<T> query) throws Exception {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        try {
            return executor.submit(query).get();
        } finally {
            executor.shutdown();
        }
    }

    @Test
    public void looksCharactersAndWordsUpInTheShippedDictionary() throws Exception {
        DictDatabase db = DictDatabase.getInstance(RuntimeEnvironment.getApplication());
        // Every reading of a character, the usual one first.
        assertEquals("zhōng,zhòng", offMain(() -> db.getHanziDao().findByName("中").getPinyin()));
        assertEquals("yī", offMain(() -> db.getHanziDao().findByName("1").getPinyin()));
        // A word gives the reading of each of its characters in that word.
        assertEquals("yín,háng", offMain(() -> db.getLexiconDao().findByWord("银行").getPinyin()));
        assertEquals("cháng,chéng", offMain(() -> db.getLexiconDao().findByWord("长城").getPinyin()));
        // Only exact names match.
        assertNull(offMain(() -> db.getHanziDao().findByName("中国")));
        assertNull(offMain(() -> db.getLexiconDao().findByWord("银")));
        assertNull(offMain(() -> db.getHanziDao().findByName("a")));
    }
}
