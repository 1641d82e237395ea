/*
 * Splits text into IK Analyzer lexemes. The IK dictionary is first initialized once from
 * DefaultConfig, with optional extra words added to it.
 */
package com.gartera.chiease.util;

import android.text.TextUtils;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.wltea.analyzer.cfg.Configuration;
import org.wltea.analyzer.cfg.DefaultConfig;
import org.wltea.analyzer.core.IKSegmenter;
import org.wltea.analyzer.core.Lexeme;
import org.wltea.analyzer.dic.Dictionary;

public class TokenParser {
    /**
     * Set by loadCustomWords. If no caller has set it, tokenize calls loadCustomWords with null
     * the first time.
     */
    private static boolean initialized;

    public static void loadCustomWords(Collection<String> words) {
        Configuration options = DefaultConfig.getInstance();
        Dictionary.initial(options).addWords(words);
        initialized = true;
    }

    public static List<Lexeme> tokenize(String text) {
        if (!initialized) {
            loadCustomWords(null);
        }
        List<Lexeme> tokens = new ArrayList<>();
        // Null or empty text yields an empty list without creating a segmenter.
        if (!TextUtils.isEmpty(text)) {
            IKSegmenter analyzer = new IKSegmenter(new StringReader(text), true);
            try {
                // Reads until next() returns null.
                while (true) {
                    Lexeme token = analyzer.next();
                    if (token == null) {
                        break;
                    } else {
                        tokens.add(token);
                    }
                }
            } catch (IOException e) {
                // If reading fails, the lexemes gathered so far are still returned instead of an
                // exception being raised.
                e.printStackTrace();
            }
        }
        return tokens;
    }
}
