/*
 * Carries one row of the hanzi table; setName rejects null with a NullPointerException, matching
 * the NOT NULL name column, while the other fields accept null.
 */
package com.gartera.chiease.sqlite;

import java.util.Objects;

public class Hanzi {
    private String name;
    private String unicode;
    private String pinyin;
    private String py;

    public String getPinyin() {
        return pinyin;
    }

    public void setName(String name) {
        Objects.requireNonNull(name, "name is marked non-null but is null");
        this.name = name;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public void setPy(String py) {
        this.py = py;
    }

    public void setUnicode(String unicode) {
        this.unicode = unicode;
    }
}
