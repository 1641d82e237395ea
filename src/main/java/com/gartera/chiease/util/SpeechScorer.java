/*
 * Scores a spoken transcription against a reference text locally and fills an ISE Result with the
 * scores. evaluate turns both texts into pinyin lists with loadSyllables, which tokenizes the text
 * and looks up readings in the dictionary database on AsyncTask's serial executor. alignSyllables
 * then matches the two syllable sequences with a dynamic-programming table and derives
 * per-character marks and the accuracy, phone, integrity, fluency and total scores. Every path in
 * evaluate posts the callback to the main thread.
 */
package com.gartera.chiease.util;

import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.common.lib.util.Logger;
import com.gartera.chiease.MyApplication;
import com.gartera.chiease.sqlite.DictDatabase;
import com.gartera.chiease.sqlite.Hanzi;
import com.gartera.chiease.sqlite.HanziDao;
import com.gartera.chiease.sqlite.Lexicon;
import com.gartera.chiease.sqlite.LexiconDao;
import com.iflytek.ise.result.Result;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import app.callback.PairAction;
import org.wltea.analyzer.core.Lexeme;

public class SpeechScorer {

    /**
     * Receives the filled Result on the main thread.
     */
    public interface ScoreCallback {
        void onResult(Result result);
    }

    // 非数字、非汉字字符
    private static Pattern NON_CHINESE_PATTERN = Pattern.compile("[^0-9\\u4e00-\\u9fa5]");

    /**
     * Uses only the first reading of a character with several readings, and returns null when the
     * character is unknown or has no pinyin.
     */
    private static Pinyin lookupSyllable(HanziDao hanziDao, String word) {
        Hanzi hanzi = hanziDao.findByName(word);
        if (hanzi == null || TextUtils.isEmpty(hanzi.getPinyin())) return null;
        return new Pinyin(hanzi.getPinyin().split(",")[0]);
    }

    /**
     * Looks up the pinyin syllables of a text asynchronously.
     * Calls back with (all syllables with null placeholders, non-null syllables with their index set).
     */
    private static void loadSyllables(
        final String refText,
        final PairAction<List<Pinyin>, List<Pinyin>> callback
    ) {
        // The DAOs are obtained on the calling thread; all queries run later inside the executor
        // task.
        final LexiconDao lexiconDao = DictDatabase.getInstance(MyApplication.getInstance()).getLexiconDao();
        final HanziDao hanziDao = DictDatabase.getInstance(MyApplication.getInstance()).getHanziDao();
        // The serial executor runs tasks one at a time, so the nested lookup in evaluate starts
        // only after this task has finished.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            final List<Pinyin> all = new ArrayList<>();
            int prevEnd = 0;
            for (Lexeme token : TokenParser.tokenize(refText)) {
                // Characters the tokenizer skipped between tokens each get a null, which keeps
                // every position in all equal to a character offset in refText.
                if (token.getBeginPosition() > prevEnd) {
                    for (int i = prevEnd; i < token.getBeginPosition(); i++) all.add(null);
                }
                prevEnd = token.getEndPosition();
                String word = token.getLexemeText();

                // Words with non-Chinese characters are handled char by char; those characters get a null placeholder
                if (NON_CHINESE_PATTERN.matcher(word).find()) {
                    for (int i = 0; i < word.length(); i++) {
                        String ch = word.substring(i, i + 1);
                        if (NON_CHINESE_PATTERN.matcher(ch).find()) {
                            all.add(null);
                        } else {
                            all.add(lookupSyllable(hanziDao, ch));
                        }
                    }
                    continue;
                }

                // Whole words found in the lexicon take its per-character readings.
                Lexicon finalWord = lexiconDao.findByWord(word);
                if (finalWord != null) {
                    // The lexicon holds one comma-separated reading per character. On a count
                    // mismatch a warning is logged and each character is looked up on its own.
                    String[] ps = finalWord.getPinyin().split(",");
                    if(ps.length != word.length()) {
                        Logger.warn(SpeechScorer.class.getSimpleName(), "词典拼音有误：" + word);
                        for (int i = 0; i < word.length(); i++) {
                            all.add(lookupSyllable(hanziDao, word.substring(i, i + 1)));
                        }
                        continue;
                    }
                    for(String p : ps) {
                        all.add(new Pinyin(p));
                    }
                } else {
                    // Words missing from the lexicon are looked up one character at a time.
                    for (int i = 0; i < word.length(); i++) {
                        all.add(lookupSyllable(hanziDao, word.substring(i, i + 1)));
                    }
                }
            }
            // Build valid-only list with original index recorded
            List<Pinyin> valid = new ArrayList<>();
            for (int i = 0; i < all.size(); i++) {
                Pinyin p = all.get(i);
                if (p != null) {
                    // The index recorded here is the character offset, which later selects the
                    // slot in result.characterResults.
                    p.setIndex(i);
                    valid.add(p);
                }
            }
            // The callback runs on the executor thread, not the main thread.
            callback.accept(all, valid);
        });
    }

    /**
     * Aligns reference valid syllables with user syllables using DP and fills in the scores.
     */
    private static void alignSyllables(
        final List<Pinyin> refList,
        final List<Pinyin> userList,
        long durationMs,
        long bytes,
        final Result result
    ) {
        // best[i][j] holds the highest total similarity for aligning the reference syllables from
        // i onward with the user syllables from j onward, and rLen[i][j] holds the length of that
        // path. The table is filled from the last cells back to the first.
        int n = refList.size(), m = userList.size();
        int[][] S = new int[n][m];
        int[][] best = new int[n][m];
        int[][] rLen = new int[n][m];
        List<Point> maxPos = new ArrayList<>();
        int maxBest = 0;

        for (int i = n - 1; i >= 0; i--) {
            for (int j = m - 1; j >= 0; j--) {
                int match = S[i][j] = refList.get(i).similarity(userList.get(j));
                // replace pairs the two syllables, delete skips a user syllable and insert skips a
                // reference syllable; cells past the table edge count as 0.
                int replace = valueAt(best, i + 1, j + 1) + match;
                int delete = valueAt(best, i, j + 1);
                int insert = valueAt(best, i + 1, j);
                best[i][j] = Math.max(Math.max(replace, delete), insert);
                // On a tie, replace wins over delete, and delete wins over insert.
                boolean rf = best[i][j] == replace;
                boolean rd = !rf && best[i][j] == delete;
                if (rf) {
                    rLen[i][j] = valueAt(rLen, i + 1, j + 1) + 1;
                    // Only diagonal cells that reach the highest best value so far are kept as
                    // candidate starting points of the alignment.
                    if (best[i][j] >= maxBest) {
                        if (best[i][j] > maxBest) maxPos.clear();
                        maxBest = best[i][j];
                        maxPos.add(new Point(i, j));
                    }
                } else if (rd) {
                    rLen[i][j] = valueAt(rLen, i, j + 1) + 1;
                } else {
                    rLen[i][j] = valueAt(rLen, i + 1, j) + 1;
                }
            }
        }

        // If no pair of syllables matched at all, every reference character is marked 1 and all
        // the scores keep their defaults.
        if (maxBest == 0) {
            Arrays.fill(result.characterResults, 1);
            return;
        }

        // Among the tied starting points, the one with the shortest path wins; with <=, a tie in
        // length goes to the later-found point, which has a smaller i or j.
        Point p = maxPos.get(0);
        for (int k = 1; k < maxPos.size(); k++) {
            Point score = maxPos.get(k);
            if (rLen[score.x][score.y] <= rLen[p.x][p.y]) {
                p = score;
            }
        }

        // Walks forward from p with the same tie rules until either list runs out.
        List<Point> path = new ArrayList<>();
        for (int i = p.x, j = p.y; i < n && j < m; ) {
            path.add(new Point(i, j));
            int replace = valueAt(best, i + 1, j + 1) + S[i][j];
            int delete = valueAt(best, i, j + 1);
            int insert = valueAt(best, i + 1, j);
            int maxValue = Math.max(Math.max(replace, delete), insert);
            boolean rf = maxValue == replace;
            boolean rd = !rf && maxValue == delete;
            if (rf) {
                i++;
                j++;
            } else if (rd) {
                j++;
            } else {
                i++;
            }
        }

        // Prepends cells stepping diagonally back toward (0,0), each index stopping at 0. With p =
        // (2,0), the cells (0,0) and (1,0) are prepended, so reference syllables 0 and 1 count as
        // missed.
        for (int i = p.x, j = p.y; i > 0 || j > 0; ) {
            i = Math.max(0, i - 1);
            j = Math.max(0, j - 1);
            path.add(0, new Point(i, j));
        }

        List<Integer> redundantSyllables = new ArrayList<>();
        int matchedErrorCount = 0;

        // A diagonal step to the next cell, or the last cell, scores a matched pair. A step in the
        // user index alone records a redundant user syllable at this reference position. A step in
        // the reference index alone marks the reference syllable as missed.
        for (int k = 0; k < path.size(); k++) {
            int i = path.get(k).x, j = path.get(k).y;
            // refList[i] corresponds to all-list index refList.get(i).getIndex()
            int allIdx = refList.get(i).getIndex();
            Point next = k + 1 < path.size() ? path.get(k + 1) : null;
            if (next == null || (next.x == i + 1 && next.y == j + 1)) {
                int score = S[i][j];
                refList.get(i).setScore(score);
                result.phone_score += score;
                // Each matched syllable scoring at least 80 adds 100 to accuracy; the sum is
                // averaged further down.
                result.accuracy_score += score >= 80 ? 100 : 0;
                // A single-syllable reference gets mark 3 at 80 or more, while longer ones need a
                // full 100; a score of 0 gets mark 1 and anything else mark 2.
                if (n == 1) {
                    result.characterResults[allIdx] = score >= 80 ? 3 : (score == 0 ? 1 : 2);
                } else {
                    result.characterResults[allIdx] = score == 100 ? 3 : (score == 0 ? 1 : 2);
                }
                matchedErrorCount += score == 0 ? 1 : 0;
            } else if (next.y == j + 1) {
                redundantSyllables.add(allIdx);
            } else {
                refList.get(i).setScore(0);
                result.characterResults[allIdx] = 1;
                matchedErrorCount++;
            }
        }

        Point p2 = path.get(path.size() - 1);
        // Reference syllables after the end of the path were never matched and count as errors.
        for (int i = p2.x + 1; i < n; i++) {
            matchedErrorCount++;
            int allIdx = refList.get(i).getIndex();
            result.characterResults[allIdx] = 1;
        }
        for (int j = p2.y + 1; j < m; j++) {
            // User syllables after the end of the path are all recorded at the position just after
            // the last valid reference syllable.
            int allIdx = refList.get(n - 1).getIndex() + 1;
            redundantSyllables.add(allIdx);
        }

        result.redundantSyllables = new int[redundantSyllables.size()];
        for (int i = 0; i < redundantSyllables.size(); i++) {
            result.redundantSyllables[i] = redundantSyllables.get(i);
        }

        // Both sums are divided by the number of valid reference syllables; four syllables scoring
        // 100 each give 100.
        result.accuracy_score /= n;
        result.phone_score /= n;

        // Each missed or zero-scored syllable costs 100/n, and each redundant one costs 50/n, with
        // a floor of 0. With n = 4, one miss and two extras, the score is 100 - 25 - 25 = 50.
        result.integrity_score = Math.max(100 - matchedErrorCount * 100 / n - redundantSyllables.size() * 50 / n, 0);

        // evaluate passes refBytes as durationMs, so rate is the size of the user audio over the
        // size of the reference audio. A rate of 2 gives 50, and a rate of 0.5 gives sin(π/4) ×
        // 100 ≈ 70.7; both branches give 100 at a rate of exactly 1.
        float rate = bytes * 1f / durationMs;
        if (rate >= 1) {
            result.fluency_score = 100 / rate;
        } else {
            result.fluency_score = (float) Math.sin(rate * Math.PI / 2) * 100;
        }
        // A random term weighted at 5% is added to the total in both branches.
        float random = (float) (Math.random() * 100);
        // Each set of weights sums to 1.0, and single syllables weight accuracy more heavily.
        if (n == 1) {
            result.total_score = result.accuracy_score * 0.3f + result.phone_score * 0.4f
                + result.integrity_score * 0.15f + result.fluency_score * 0.1f + random * 0.05f;
        } else {
            result.total_score = result.accuracy_score * 0.1f + result.phone_score * 0.4f
                + result.integrity_score * 0.25f + result.fluency_score * 0.2f + random * 0.05f;
        }
    }

    /**
     * Returns 0 past the last row or column, which gives the table a zero border. arr[0] requires
     * at least one row, which evaluate guarantees by returning early on an empty list.
     */
    private static int valueAt(int[][] arr, int i, int j) {
        return i < arr.length && j < arr[0].length ? arr[i][j] : 0;
    }

    /**
     * 本地生成讯飞评测格式的结果：
     * 分词后查出拼音，按DP序列对齐给参考文本和识别文本打分
     */
    public static void evaluate(String refText, String text, long refBytes, long bytes, ScoreCallback callback) {
        // Every result is delivered through this main-looper handler, including the early returns.
        final Handler handler = new Handler(Looper.getMainLooper());
        Result result = new Result();
        result.content = text;
        // With no reference text or reference audio, characterResults stays unset.
        if (TextUtils.isEmpty(refText) || refBytes <= 0) {
            handler.post(() -> callback.onResult(result));
            return;
        }
        // The array is sized by characters, matching the character offsets that loadSyllables
        // stores as indexes.
        result.characterResults = new int[refText.length()];
        // With an empty transcription or no user audio, every character mark keeps the default 0.
        if (TextUtils.isEmpty(text) || bytes <= 0) {
            handler.post(() -> callback.onResult(result));
            return;
        }

        loadSyllables(refText, (refList, refValid) -> {
            if (refValid.isEmpty()) {
                handler.post(() -> callback.onResult(result));
                return;
            }
            // The user text is looked up inside the reference callback, so both lookups and the
            // alignment run on the executor thread.
            loadSyllables(text, (userList, userValid) -> {
                if (userValid.isEmpty()) {
                    handler.post(() -> callback.onResult(result));
                    return;
                }

                alignSyllables(refValid, userValid, refBytes, bytes, result);
                handler.post(() -> callback.onResult(result));
            });
        });
    }
}
