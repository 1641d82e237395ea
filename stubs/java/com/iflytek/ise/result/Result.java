package com.iflytek.ise.result;

import com.iflytek.ise.result.entity.Sentence;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the iFlytek ISE result classes (com.iflytek.ise.result, shipped with the iFlytek
 * SDK demo, not served here): the scores of one read-aloud evaluation (0..100), its sentences, and
 * the marks the app adds (a code per character of the text, positions of extra syllables).
 */
public class Result implements Serializable {
    public String content;
    public float total_score, accuracy_score, phone_score, tone_score, fluency_score, integrity_score;
    public boolean is_rejected;
    /** The evaluation gave phone, tone, fluency and integrity scores. */
    public boolean hasExtraScores;
    public ArrayList<Sentence> sentences = new ArrayList<>();
    public int[] characterResults;
    public int[] redundantSyllables;

    /** Below the score the app counts as good. */
    public boolean isBad() {
        return total_score < 70;
    }

    /** The mean of each score; a missing result counts as all zero. */
    public static Result average(List<Result> results) {
        Result avg = new Result();
        if (results.isEmpty()) {
            return avg;
        }
        for (Result r : results) {
            if (r == null) continue;
            avg.total_score += r.total_score / results.size();
            avg.accuracy_score += r.accuracy_score / results.size();
            avg.phone_score += r.phone_score / results.size();
            avg.tone_score += r.tone_score / results.size();
            avg.fluency_score += r.fluency_score / results.size();
            avg.integrity_score += r.integrity_score / results.size();
        }
        return avg;
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "total %.1f, accuracy %.1f, phone %.1f, tone %.1f, fluency %.1f, integrity %.1f%s",
                total_score, accuracy_score, phone_score, tone_score, fluency_score, integrity_score,
                is_rejected ? ", rejected" : "");
    }
}
