/*
 * Describes one vocabulary entry with pinyin, image and voice paths, localized word and definition
 * texts, and two lists of further WordEntry objects, so entries can nest inside one another.
 */
package com.gartera.chiease.course.word;

import com.gartera.chiease.localized.LocalizedText;

import java.io.Serializable;
import java.util.List;

/**
 * Being Serializable, Java serialization of an entry also requires its LocalizedText values and
 * the entries in both lists to be serializable when it is written.
 */
public class WordEntry implements Serializable {
    /**
     * Both lists stay null until set, unlike the two LocalizedText fields, so callers must check
     * for null before iterating.
     */
    private List<WordEntry> assembleList;
    /**
     * Starts empty so the getter returns a non-null text on a new entry; the setter accepts null,
     * and the getter then returns it.
     */
    private LocalizedText definitionMulti = new LocalizedText();
    private List<WordEntry> derivativeList;
    private String id;
    private String imagePath;
    private String pinyin;
    private String voicePath;
    private LocalizedText wordMulti = new LocalizedText();

    public List<WordEntry> getAssembleList() {
        return assembleList;
    }

    public LocalizedText getDefinitionMulti() {
        return definitionMulti;
    }

    public List<WordEntry> getDerivativeList() {
        return derivativeList;
    }

    public String getId() {
        return id;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getPinyin() {
        return pinyin;
    }

    public String getVoicePath() {
        return voicePath;
    }

    public LocalizedText getWordMulti() {
        return wordMulti;
    }

    public void setAssembleList(List<WordEntry> assembleList) {
        this.assembleList = assembleList;
    }

    public void setDefinitionMulti(LocalizedText definitionMulti) {
        this.definitionMulti = definitionMulti;
    }

    public void setDerivativeList(List<WordEntry> derivativeList) {
        this.derivativeList = derivativeList;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public void setVoicePath(String voicePath) {
        this.voicePath = voicePath;
    }

    public void setWordMulti(LocalizedText wordMulti) {
        this.wordMulti = wordMulti;
    }
}
