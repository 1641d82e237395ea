/*
 * Checks TokenParser.tokenize on Chinese text: the words it returns, their begin and end
 * positions, the empty result for null or empty input, and that words added through
 * loadCustomWords stay whole.
 */
package com.gartera.chiease.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.wltea.analyzer.core.Lexeme;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TokenParserTest {

    private static List<String> words(String text) {
        List<String> words = new ArrayList<>();
        for (Lexeme token : TokenParser.tokenize(text)) {
            // Each token's positions point at its own text, which span-based callers rely on.
            assertEquals(token.getLexemeText(), text.substring(token.getBeginPosition(), token.getEndPosition()));
            words.add(token.getLexemeText());
        }
        return words;
    }

    @Test
    public void splitsTextIntoWordsWithPositions() {
        assertEquals(List.of("我们", "是", "中国人"), words("我们是中国人"));
        // Null and empty input both give an empty list rather than an exception.
        assertTrue(TokenParser.tokenize(null).isEmpty());
        assertTrue(TokenParser.tokenize("").isEmpty());
    }

    @Test
    public void customWordsStayWhole() {
        // Without the custom word each character is its own token. This assert has to run before
        // loading, since the loaded word changes what later tokenize calls return.
        assertEquals(List.of("易", "喵", "学"), words("易喵学"));
        TokenParser.loadCustomWords(Collections.singletonList("易喵学"));
        assertEquals(List.of("易喵学"), words("易喵学"));
    }
}
