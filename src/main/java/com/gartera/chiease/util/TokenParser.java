package com.gartera.chiease.util;

import android.text.TextUtils;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import k.c.a.a.b_2;
import k.c.a.b.f_2;
import k.c.a.b.i_2;

public class TokenParser {
    private static boolean initialized;

    public static void loadCustomWords(Collection<String> words) {
        b_2 options = b_2.g();
        k.c.a.c.b_2.c(options).a(words);
        initialized = true;
    }

    public static List<i_2> tokenize(String text) {
        // The first tokenize without an earlier load runs loadCustomWords(null), which also sets
        // the flag.
        if (!initialized) {
            loadCustomWords(null);
        }
        List<i_2> tokens = new ArrayList<>();
        // Null or empty text gives an empty list. An IOException ends reading and returns the
        // tokens read so far.
        if (!TextUtils.isEmpty(text)) {
            f_2 analyzer = new f_2(new StringReader(text), true);
            try {
                // Reads until c() returns null.
                while (true) {
                    i_2 token = analyzer.c();
                    if (token == null) {
                        break;
                    } else {
                        tokens.add(token);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return tokens;
    }
}
