/*
 * Represents one Chinese character or vocabulary word: localized texts, pronunciation, media, and
 * the user's score and wordbook state. Several getters derive values lazily and write them back
 * into fields. getPy builds py from pinyin through the Pinyin helper, and getLabel takes its first
 * letter as an A–Z index key, falling back to "#". getDefinition keeps only the text after the
 * last "#" in the localized definition. Yes/no flags are stored as "Y" strings, and equality and
 * hashing use only id.
 */
package com.gartera.chiease.model;

import android.text.TextUtils;

import com.gartera.chiease.localized.LocalizedText;
import com.gartera.chiease.util.Pinyin;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

// 生字或词汇
public class Word2 implements Serializable {
    private String id;
    private String word;
    /**
     * Filled by the first getLabel call while it is null, and kept after that. A value stored
     * through setLabel is returned unchanged.
     */
    private String label; // A,B,C...
    private String pinyin;
    /**
     * Cache that getPy fills from pinyin whenever it is empty. setPinyin does not clear it, so an
     * old value survives a pinyin change.
     */
    private String py;
    private LocalizedText wordMulti = new LocalizedText();
    private LocalizedText shortWordMulti = new LocalizedText();
    private LocalizedText definitionMulti = new LocalizedText();
    private LocalizedText exampleMulti = new LocalizedText();
    private String example;
    private String imagePath;
    private String voicePath;
    private String bestAudio;
    private int hotNum;
    private String attributeName;
    private String keyPoint;
    private String dataSource;
    private int hsk;

    /**
     * Gson reads either "score" or "bestScore" into this field.
     */
    @SerializedName(alternate = "bestScore", value = "score")
    private int score;
    private int userCoin;

    /**
     * setCollected stores "Y" or "N" here. isCollected treats only "Y" as collected, so null reads
     * as not collected.
     */
    private String inWordbook; // 生字是否在生字本中

    public String getAttributeName() {
        return attributeName;
    }

    public String getBestAudio() {
        return bestAudio;
    }

    public String getDataSource() {
        return dataSource;
    }

    /**
     * A null definitionMulti gives "". A null or empty value is returned unchanged. With "#", only
     * the last piece is kept and one leading newline is removed; for example, "noun#\nto eat"
     * becomes "to eat". String.split drops trailing empty pieces, so "a#b#" gives "b".
     */
    public String getDefinition() {

        String definition = definitionMulti == null ? "" : definitionMulti.getValue();

        if (!TextUtils.isEmpty(definition)) {

            if (definition.contains("#")) {

                String[] strings = definition.split("#");
                definition = strings[strings.length - 1];
                if (definition.charAt(0) == '\n') {
                    definition = definition.substring(1);
                }
            }
        }

        return definition;
    }

    public LocalizedText getDefinitionMulti() {
        return definitionMulti;
    }

    public String getExample() {
        return example;
    }

    public LocalizedText getExampleMulti() {
        return exampleMulti;
    }

    public int getHotNum() {
        return hotNum;
    }

    /**
     * Values above 100000 are shown in thousands using integer division, so 123456 becomes "123k".
     * Exactly 100000 is not above the limit and stays "100000".
     */
    public String getHotNumString() {
        return hotNum > 100000 ? (hotNum / 1000 + "k") : String.valueOf(hotNum);
    }

    public int getHsk() {
        return hsk;
    }

    public String getId() {
        return id;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getInWordbook() {
        return inWordbook;
    }

    public String getKeyPoint() {
        return keyPoint;
    }

    /**
     * Takes the first character of getPy rather than of raw pinyin and upper-cases it. If the
     * result is outside 'A'–'Z', or pinyin is empty, the label is "#". For example, a py starting
     * with 'n' gives "N". The result is cached in label.
     */
    public String getLabel() {
        if (label == null) {
            if (!TextUtils.isEmpty(pinyin)) {
                label = getPy().substring(0, 1).toUpperCase();
                char c = label.charAt(0);
                if (c < 'A' || c > 'Z') {
                    label = "#";
                }
            } else {
                label = "#";
            }
        }
        return label;
    }

    public String getPinyin() {
        return pinyin;
    }

    /**
     * Recomputed whenever py is null or empty, then kept for later calls.
     */
    public String getPy() {
        if (TextUtils.isEmpty(py)) {
            py = new Pinyin(pinyin).getPinyin();
        }
        return py;
    }

    public int getScore() {
        return score;
    }

    public LocalizedText getShortWordMulti() {
        return shortWordMulti;
    }

    public int getUserCoin() {
        return userCoin;
    }

    public String getVoicePath() {
        return voicePath;
    }

    /**
     * Never returns null; a null word becomes "".
     */
    public String getWord() {
        return word == null ? "" : word;
    }

    public LocalizedText getWordMulti() {
        return wordMulti;
    }

    public boolean isCollected() {
        return "Y".equals(inWordbook);
    }

    public boolean isHanzi() {
        return "hanzi".equals(dataSource);
    }

    public boolean isKeyPoint() {
        return "Y".equals(keyPoint);
    }

    public void setAttributeName(String attributeName) {
        this.attributeName = attributeName;
    }

    public void setBestAudio(String bestAudio) {
        this.bestAudio = bestAudio;
    }

    /**
     * Stores the string form that isCollected reads: true becomes "Y", false becomes "N".
     */
    public void setCollected(boolean collected) {
        inWordbook = collected ? "Y" : "N";
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    public void setDefinitionMulti(LocalizedText definitionMulti) {
        this.definitionMulti = definitionMulti;
    }

    public void setExample(String example) {
        this.example = example;
    }

    public void setExampleMulti(LocalizedText exampleMulti) {
        this.exampleMulti = exampleMulti;
    }

    public void setHotNum(int hotNum) {
        this.hotNum = hotNum;
    }

    public void setHsk(int hsk) {
        this.hsk = hsk;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setInWordbook(String inWordbook) {
        this.inWordbook = inWordbook;
    }

    public void setKeyPoint(String keyPoint) {
        this.keyPoint = keyPoint;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public void setPy(String py) {
        this.py = py;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setShortWordMulti(LocalizedText shortWordMulti) {
        this.shortWordMulti = shortWordMulti;
    }

    public void setUserCoin(int userCoin) {
        this.userCoin = userCoin;
    }

    public void setVoicePath(String voicePath) {
        this.voicePath = voicePath;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public void setWordMulti(LocalizedText wordMulti) {
        this.wordMulti = wordMulti;
    }


    /**
     * Depends only on id, matching hashCode, and two null ids count as equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || Word2.class != obj.getClass()) return false;

        Word2 other = (Word2) obj;
        return id == null ? other.id == null : id.equals(other.id);
    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }
}
