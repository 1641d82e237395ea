package com.gartera.chiease.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.iflytek.ise.result.Result;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SpeechScorerTest {

    /** Scores on a background thread and waits for the result posted to the main thread. */
    private static Result score(String refText, String text, long refBytes, long bytes) throws InterruptedException {
        Result[] out = new Result[1];
        SpeechScorer.evaluate(refText, text, refBytes, bytes, r -> out[0] = r);
        for (int i = 0; i < 1000 && out[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return out[0];
    }

    @Test
    public void exactReadingScoresFull() throws Exception {
        Result r = score("你好", "你好", 1000, 1000);
        assertArrayEquals(new int[]{3, 3}, r.characterResults);
        assertEquals(100, r.phone_score, 0.01);
        assertEquals(100, r.integrity_score, 0.01);
        assertEquals(100, r.fluency_score, 0.01);
        // 95 plus up to 5 random points.
        assertTrue(r.total_score >= 95 && r.total_score <= 100);
    }

    @Test
    public void missedAndExtraSyllablesAreMarked() throws Exception {
        // "们" is left out and "人" read twice.
        Result r = score("我们是中国人", "我是中国人人", 1000, 1000);
        assertArrayEquals(new int[]{3, 1, 3, 3, 3, 3}, r.characterResults);
        assertArrayEquals(new int[]{6}, r.redundantSyllables);
        // 100 - 100/6 for the miss - 50/6 for the extra, in integer steps.
        assertEquals(76, r.integrity_score, 0.01);
    }

    @Test
    public void wrongToneGradesBySyllableCount() throws Exception {
        // A single syllable with the right sounds passes; in a longer text it is only half right.
        Result one = score("妈", "马", 1000, 2000);
        assertArrayEquals(new int[]{3}, one.characterResults);
        assertEquals(80, one.phone_score, 0.01);
        assertEquals(50, one.fluency_score, 0.01);
        Result two = score("妈妈", "马马", 1000, 500);
        assertArrayEquals(new int[]{2, 2}, two.characterResults);
        // Half the reference length gives sin(pi/4).
        assertEquals(70.71, two.fluency_score, 0.01);
    }

    @Test
    public void missingTextGivesEmptyMarks() throws Exception {
        assertNull(score(null, "你好", 1000, 1000).characterResults);
        assertArrayEquals(new int[]{0, 0}, score("你好", "", 1000, 1000).characterResults);
        assertArrayEquals(new int[]{0, 0}, score("你好", "你好", 1000, 0).characterResults);
    }
}
