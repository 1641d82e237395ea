/*
 * Runs one AudioSession at a time: startEvaluating cancels any session in progress, stores the
 * text and listener the inner Session reads, and begins listening. Once input ends,
 * Session.onAudio decodes the PCM on a worker thread, builds the XML with evaluate and posts it as
 * one last result. createEvaluator always reports success.
 */
package com.iflytek.cloud;

import android.content.Context;

import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the iFlytek speech SDK (com.iflytek.cloud, not served here): read-aloud
 * evaluation. It listens (see AudioSession: the microphone, saved to ise_audio_path, or the audio
 * given to writeAudio), reads the sounds (see SpeechAudio), lines them up with the letters and
 * digits of the given text, and answers with ISE-style result XML: per syllable its frames and
 * dp_message (0 read, 16 left out, 32 extra), per half-syllable phone 0 or 128 (unclear), and
 * scores from those counts and the pauses. Sounds it can't read count as wrong syllables.
 */
public class SpeechEvaluator {
    private final Session session = new Session();
    private EvaluatorListener listener;
    private String text;

    private SpeechEvaluator() {
    }

    public static SpeechEvaluator createEvaluator(Context context, InitListener initListener) {
        SpeechEvaluator evaluator = new SpeechEvaluator();
        if (initListener != null) {
            evaluator.session.main.post(() -> initListener.onInit(ErrorCode.SUCCESS));
        }
        return evaluator;
    }

    public boolean setParameter(String key, String value) {
        return session.setParameter(key, value);
    }

    public int startEvaluating(String text, String params, EvaluatorListener listener) {
        session.cancel();
        this.text = text == null ? "" : text;
        this.listener = listener;
        session.begin();
        return ErrorCode.SUCCESS;
    }

    public boolean writeAudio(byte[] data, int offset, int length) {
        return session.write(data, offset, length);
    }

    public void stopEvaluating() {
        session.stop();
    }

    public void cancel() {
        session.cancel();
    }

    public boolean isEvaluating() {
        return session.isActive();
    }

    public boolean destroy() {
        session.cancel();
        return true;
    }

    /** The result XML of the given text read as these sounds. */
    static String evaluate(String text, List<SpeechAudio.Unit> units) {
        StringBuilder ref = new StringBuilder();
        for (char c : text.toCharArray()) {
            if (SpeechAudio.isSpoken(c)) ref.append(c);
        }
        int n = ref.length(), m = units.size();
        // cost[i][j]: fewest edits to line up ref[i..] with units[j..]
        int[][] cost = new int[n + 1][m + 1];
        // The table is filled from the end: a matching sound costs 0, and any other pairing,
        // skipped letter or extra sound costs 1. For example, text "ab" against sounds a, x, b
        // costs 1, because x is extra.
        for (int i = n; i >= 0; i--) {
            for (int j = m; j >= 0; j--) {
                if (i == n || j == m) {
                    cost[i][j] = (n - i) + (m - j);
                } else {
                    int sub = units.get(j).ch == ref.charAt(i) ? 0 : 1;
                    cost[i][j] = Math.min(cost[i + 1][j + 1] + sub, Math.min(cost[i + 1][j], cost[i][j + 1]) + 1);
                }
            }
        }
        StringBuilder words = new StringBuilder();
        int matched = 0, left = 0, goodPhones = 0, voiced = 0, pos = 0;
        float clarity = 0;
        if (m > 0 && units.get(0).begFrame > 0) {
            pos = units.get(0).begFrame;
            words.append(word("sil", 0, pos, 0, "sil", ""));
        }
        // Walks the table from the start, taking a pairing whenever it keeps the least cost.
        // Otherwise it takes a skipped letter (16, zero length at the last position), else an
        // extra sound (32).
        for (int i = 0, j = 0; i < n || j < m; ) {
            boolean sub = i < n && j < m && cost[i][j] == cost[i + 1][j + 1] + (units.get(j).ch == ref.charAt(i) ? 0 : 1);
            if (sub) {
                SpeechAudio.Unit u = units.get(j);
                boolean same = u.ch == ref.charAt(i);
                int mid = (u.begFrame + u.endFrame) / 2;
                boolean first = same && clear(u, 0), second = same && clear(u, 2);
                String phones = phone(u.begFrame, mid, first ? 0 : 128, 0) + phone(mid, u.endFrame, second ? 0 : 128, 1);
                words.append(word(String.valueOf(ref.charAt(i)), u.begFrame, u.endFrame, 0, "paper", phones));
                matched += same ? 1 : 0;
                goodPhones += (first ? 1 : 0) + (second ? 1 : 0);
                for (float c : u.clarity) clarity += c / 4;
                voiced += u.endFrame - u.begFrame;
                pos = u.endFrame;
                i++;
                j++;
            } else if (i < n && (j == m || cost[i][j] == cost[i + 1][j] + 1)) {
                String phones = phone(pos, pos, 16, 0) + phone(pos, pos, 16, 1);
                words.append(word(String.valueOf(ref.charAt(i)), pos, pos, 16, "paper", phones));
                left++;
                i++;
            } else {
                SpeechAudio.Unit u = units.get(j);
                String content = u.ch != 0 ? String.valueOf(u.ch) : "";
                words.append(word(content, u.begFrame, u.endFrame, 32, "paper", phone(u.begFrame, u.endFrame, 32, 0)));
                voiced += u.endFrame - u.begFrame;
                pos = u.endFrame;
                j++;
            }
        }
        int span = m == 0 ? 0 : units.get(m - 1).endFrame - units.get(0).begFrame;
        float accuracy = n == 0 ? 0 : 100f * matched / n;
        float phone = n == 0 ? 0 : 100f * goodPhones / (2 * n);
        float tone = n == 0 ? 0 : 100f * clarity / n;
        float integrity = n == 0 ? 0 : 100f * (n - left) / n;
        // For example, 60 voiced frames over a 100-frame span give 125 * 60 / 100 = 75.
        float fluency = span == 0 ? 0 : Math.min(100f, 125f * voiced / span);
        float total = accuracy * 0.4f + phone * 0.2f + integrity * 0.2f + fluency * 0.2f;
        boolean rejected = matched == 0;
        return "<?xml version=\"1.0\" ?><xml_result><read_sentence lan=\"cn\" type=\"study\"><rec_paper>"
                + "<read_chapter content=\"" + escape(text) + "\" beg_pos=\"0\" end_pos=\"" + pos + "\""
                + score("accuracy_score", accuracy) + score("phone_score", phone) + score("tone_score", tone)
                + score("integrity_score", integrity) + score("fluency_score", fluency) + score("total_score", total)
                + " is_rejected=\"" + rejected + "\"" + (rejected ? " except_info=\"28673\"" : "") + ">"
                + "<sentence content=\"" + escape(ref.toString()) + "\" beg_pos=\"0\" end_pos=\"" + pos + "\">"
                + words + "</sentence></read_chapter></rec_paper></read_sentence></xml_result>";
    }

    private static boolean clear(SpeechAudio.Unit u, int from) {
        return u.clarity.length == 4 && u.clarity[from] >= 0.8f && u.clarity[from + 1] >= 0.8f;
    }

    private static String word(String content, int beg, int end, int dp, String type, String phones) {
        String pos = " beg_pos=\"" + beg + "\" end_pos=\"" + end + "\" time_len=\"" + (end - beg) + "\"";
        return "<word content=\"" + escape(content) + "\"" + pos + "><syll content=\"" + escape(content) + "\"" + pos
                + " dp_message=\"" + dp + "\" rec_node_type=\"" + type + "\">" + phones + "</syll></word>";
    }

    private static String phone(int beg, int end, int dp, int yun) {
        return "<phone beg_pos=\"" + beg + "\" end_pos=\"" + end + "\" dp_message=\"" + dp + "\" is_yun=\"" + yun
                + "\" rec_node_type=\"paper\"/>";
    }

    private static String score(String name, float value) {
        return " " + name + "=\"" + String.format(Locale.US, "%.6f", value) + "\"";
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private class Session extends AudioSession {
        Session() {
            super("ise_audio_path");
        }

        @Override
        void onVolume(int volume, byte[] data) {
            listener.onVolumeChanged(volume, data);
        }

        @Override
        void onBegin() {
            listener.onBeginOfSpeech();
        }

        @Override
        void onEnd() {
            listener.onEndOfSpeech();
        }

        @Override
        void onAudio(short[] pcm) {
            EvaluatorResult result = new EvaluatorResult(evaluate(text, SpeechAudio.decode(pcm)));
            main.post(() -> listener.onResult(result, true));
        }

        @Override
        void onFail(int code) {
            listener.onError(new SpeechError(code));
        }
    }
}
