/*
 * Parses one pinyin syllable, written with tone marks or with a tone digit, into a normalized
 * string plus its initial, its final and its tone, and scores how alike two parsed syllables are.
 * The constructor does all the parsing; similarity then compares the parsed parts, and index and
 * score are plain fields that callers set after alignment.
 */
package com.gartera.chiease.util;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Pinyin {

    /**
     * zh, ch and sh come before z, c and s, so the first startsWith match in the constructor takes
     * "zh" rather than "z".
     */
    private static final String[] INITIALS = "b p m f d t n l g k h j q x zh ch sh r z c s y w".split(" ");
    private static final String[] FINALS = "a o e i u ü ai ei ui ao ou iu ie üe er an en in un ün ang eng ing ong".split(" ");
    private static final String[] FINALS_V = "a o e i u v ai ei ui ao ou iu ie ve er an en in un vn ang eng ing ong".split(" ");
    /**
     * A LinkedHashMap keeps insertion order, so the two-character key "üè" is tried before the
     * single marked vowels.
     */
    private static final Map<String, String> TONE_MAP = new LinkedHashMap<>();
    private static final Pattern DIGIT_PATTERN = Pattern.compile("(\\d)");
    static {
        TONE_MAP.put("üè", "ve4");
        TONE_MAP.put("ā", "a1"); TONE_MAP.put("á", "a2"); TONE_MAP.put("ǎ", "a3"); TONE_MAP.put("à", "a4");
        TONE_MAP.put("ō", "o1"); TONE_MAP.put("ó", "o2"); TONE_MAP.put("ǒ", "o3"); TONE_MAP.put("ò", "o4");
        TONE_MAP.put("ē", "e1"); TONE_MAP.put("é", "e2"); TONE_MAP.put("ě", "e3"); TONE_MAP.put("è", "e4");
        TONE_MAP.put("ī", "i1"); TONE_MAP.put("í", "i2"); TONE_MAP.put("ǐ", "i3"); TONE_MAP.put("ì", "i4");
        TONE_MAP.put("ū", "u1"); TONE_MAP.put("ú", "u2"); TONE_MAP.put("ǔ", "u3"); TONE_MAP.put("ù", "u4");
        TONE_MAP.put("ǖ", "v1"); TONE_MAP.put("ǘ", "v2"); TONE_MAP.put("ǚ", "v3"); TONE_MAP.put("ǜ", "v4");
        TONE_MAP.put("ń", "n2"); TONE_MAP.put("ň", "n3"); TONE_MAP.put("ǹ", "n4"); TONE_MAP.put("\ue7c8", "n4");
    };

    private String originalPinyin = "";
    private String pinyin = "";
    private String initial = "";
    private String finalPart = "";
    private int index;
    private int score;
    private int tone = 0;

    public Pinyin() {

    }

    /**
     * Only the first tone-marked key found is replaced. "zhōng" becomes "zho1ng"; the first digit
     * then gives tone 1 and all digits are stripped, leaving initial "zh", final "ong" and the
     * stored value "zhong1".
     */
    public Pinyin(String s) {
        this.originalPinyin = this.pinyin = s.toLowerCase();
        for(String t : TONE_MAP.keySet()) {
            if (pinyin.contains(t)) {
                pinyin = pinyin.replace(t, TONE_MAP.get(t));
                break;
            }
        }
        pinyin = pinyin.replace("ü", "v");
        Matcher m = DIGIT_PATTERN.matcher(pinyin);
        if (m.find()) {
            tone = Integer.parseInt(m.group());

            // Any digit above 4, such as 5, is stored as tone 0.
            if (tone > 4) {
                tone = 0;
            }
            pinyin = m.replaceAll("");
        }

        for(String k : INITIALS) {
            if (pinyin.startsWith(k)) {
                initial = k;
                break;
            }
        }
        // A syllable with no listed initial, such as "ai", keeps an empty initial and uses the
        // whole syllable as its final.
        finalPart = pinyin.substring(initial.length());
        // A syllable with no tone mark or digit ends in 0.
        pinyin += tone;
    }

    public String getPinyin() {
        return pinyin;
    }

    public int getIndex() {
        return index;
    }

    /**
     * Adds 48 for a matching initial and 32 for a matching final, and adds 20 for a matching tone
     * only if one of those matched, so results range from 0 to 100. "zhong1" against "chong1"
     * gives 32 + 20 = 52.
     */
    public int similarity(Pinyin other) {
        int score = 0;
        if (other == null) return score;
        if (initial.equals(other.initial)) {
            score += 48;
        }
        if (finalPart.equals(other.finalPart)) {
            score += 32;
        }
        if (score > 0 && tone == other.tone) {
            score += 20;
        }
        return score;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setScore(int score) {
        this.score = score;
    }

    @Override
    public String toString() {
        return pinyin;
    }

}
