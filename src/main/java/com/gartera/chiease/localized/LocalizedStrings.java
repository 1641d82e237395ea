package com.gartera.chiease.localized;

/**
 * Parallel lists of texts in each app language, with the word split ("participle") and the pinyin
 * of each Chinese entry.
 */
public class LocalizedStrings extends LocalizedValue<String[]> {
    private String[] participle;
    private String[] pinyin;

    public String[] getParticiple() {
        return participle;
    }

    public String[] getPinyin() {
        return pinyin;
    }
}
