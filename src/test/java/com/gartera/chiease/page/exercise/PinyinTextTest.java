package com.gartera.chiease.page.exercise;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.text.Spanned;
import android.util.Pair;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.gartera.chiease.view.LabelSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PinyinTextTest {

    /** Braced answers become numbered markers, in order, with their trimmed text kept. */
    @Test
    public void blanksBecomeMarkers() {
        Pair<String, ArrayList<String>> blanks = BaseQuestionPage.extractBlanks("我{是}学生{ 们 }");
        assertEquals("我①学生②", blanks.first);
        assertEquals(Arrays.asList("是", "们"), blanks.second);
        assertEquals("你好", BaseQuestionPage.extractBlanks("你好").first);
    }

    /**
     * Each character gets the pinyin at its position, and a blank shows its answer under the
     * answer's pinyin: "我{是}" with "wǒ {shì}" labels 我 and 是.
     */
    @Test
    public void pinyinPairsWithCharactersAndBlanks() {
        TextView view = new TextView(RuntimeEnvironment.getApplication());
        BaseQuestionPage.highlightText(view, "我{是}学生", null, "wǒ {shì} xué shēng", null);
        Spanned text = (Spanned) view.getText();
        assertEquals("我是学生", text.toString());
        LabelSpan[] spans = text.getSpans(0, text.length(), LabelSpan.class);
        int[][] ranges = new int[spans.length][];
        for (int i = 0; i < spans.length; i++) {
            ranges[i] = new int[]{text.getSpanStart(spans[i]), text.getSpanEnd(spans[i])};
        }
        Arrays.sort(ranges, (a, b) -> a[0] - b[0]);
        assertArrayEquals(new int[][]{{0, 1}, {1, 2}, {2, 3}, {3, 4}}, ranges);
    }
}
