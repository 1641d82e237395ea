package com.gartera.chiease.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PinyinTest {

    @Test
    public void toneMarksAndDigitsBecomeOneTrailingTone() {
        assertEquals("zhang1", new Pinyin("Zhāng").toString());
        assertEquals("lve4", new Pinyin("lüè").toString());
        assertEquals("ma3", new Pinyin("ma3").toString());
        // No tone, and a digit above 4, both read as tone 0.
        assertEquals("ma0", new Pinyin("ma").toString());
        assertEquals("ma0", new Pinyin("ma5").toString());
    }

    @Test
    public void similarityWeighsInitialFinalAndTone() {
        Pinyin zhang = new Pinyin("zhāng");
        assertEquals(100, zhang.similarity(new Pinyin("zhang1")));
        assertEquals(80, zhang.similarity(new Pinyin("zhǎng")));
        // "zh" is matched before "z", so "zang" shares only the final.
        assertEquals(52, zhang.similarity(new Pinyin("zāng")));
        assertEquals(68, zhang.similarity(new Pinyin("zhēng")));
        // The tone alone counts for nothing.
        assertEquals(0, zhang.similarity(new Pinyin("mā")));
        assertEquals(0, zhang.similarity(null));
        // Two syllables without an initial share "" as their initial.
        assertEquals(48, new Pinyin("ān").similarity(new Pinyin("ér")));
    }
}
