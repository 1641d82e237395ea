/*
 * Carries one row of the lexicon table; setWord rejects null with a NullPointerException, matching
 * the NOT NULL word column.
 */
package com.gartera.chiease.sqlite;

import java.util.Objects;

public class Lexicon {
    private String word;
    private String pinyin;

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public void setWord(String word) {
        Objects.requireNonNull(word, "word is marked non-null but is null");
        this.word = word;
    }
}
