/*
 * Exercises StringUtils text helpers: numbered-circle placeholders filled by argument position,
 * bracket markup turned into a coloured span, truncation measured in display units where a Chinese
 * character counts as two, and short count labels with k and m suffixes.
 */
package com.common.lib.util;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StringUtilsTest {

    @Test
    public void placeholdersTakeTheArgumentsInOrder() {
        // ① takes the first argument (3) and ② the second (10); a marker used twice gets the same
        // value both times.
        assertEquals("3 of 10, 3 left", StringUtils.replacePlaceholders("① of ②, ① left", 3, 10));
        // A marker without an argument stays.
        assertEquals("7 ②", StringUtils.replacePlaceholders("① ②", 7));
    }

    @Test
    public void bracketedPartIsColouredAndLosesItsBrackets() {
        Spanned text = StringUtils.fromHtmlColored("You got [15] coins", Color.RED);
        assertEquals("You got 15 coins", text.toString());
        ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        // "You got " is 8 characters, so once the brackets are dropped the span covers indexes 8
        // to 10, exactly "15".
        assertEquals(8, text.getSpanStart(spans[0]));
        assertEquals(10, text.getSpanEnd(spans[0]));
        assertEquals(Color.RED, spans[0].getForegroundColor());
    }

    @Test
    public void ellipsizeCountsChineseCharactersTwice() {
        assertEquals(6, StringUtils.getVisualLength("ab中文"));
        // "中文名字" is 8 units; with room for 4, "中文" (2 + 2) is kept and "…" is appended past the
        // limit.
        assertEquals("中文…", StringUtils.ellipsize("中文名字", 4));
        assertEquals("abcd", StringUtils.ellipsize("abcd", 4));
        // The live banner keeps the first 4 units of a long nickname.
        assertEquals("ab中***", StringUtils.ellipsizeWithSuffix("ab中文名字很长", 4, "***"));
        assertEquals("", StringUtils.ellipsize(null, 4));
    }

    @Test
    public void countsAboveAThousandAreShortened() {
        assertEquals("999", StringUtils.formatCount(999));
        assertEquals("1k", StringUtils.formatCount(1000));
        // 12399 gives 12.3k, not 12.4k, so the decimal is cut rather than rounded.
        assertEquals("12.3k", StringUtils.formatCount(12399));
        assertEquals("2.5m", StringUtils.formatCount(2500000));
    }
}
