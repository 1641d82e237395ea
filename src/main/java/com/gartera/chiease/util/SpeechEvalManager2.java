/*
 * Wraps an iFlytek SpeechEvaluator to score a spoken reading of a Chinese reference sentence. The
 * audio comes either from a recording saved as a .wav beside audioPath or from an audio file's
 * bytes pushed in on a pool thread. Each start method sets referenceText, the path fields and
 * fromStream before configureParameters, and the shared listener reads those fields when the final
 * result arrives. handleResult maps scored syllables onto characters of the reference text, lowers
 * total_score for extra syllables and passes the Result to the callback. For recordings,
 * encodeToMp3 then converts the WAV and reports the MP3 path; the owning activity's destroy and
 * pause hooks release or cancel the evaluator.
 */
package com.gartera.chiease.util;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import app.callback.Action;

import com.common.lib.app.ActivityListener;
import com.common.lib.app.BaseActivity;
import com.common.lib.util.Logger;
import com.iflytek.cloud.EvaluatorListener;
import com.iflytek.cloud.EvaluatorResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechEvaluator;
import com.iflytek.ise.result.Result;
import com.iflytek.ise.result.entity.Phone;
import com.iflytek.ise.result.entity.Sentence;
import com.iflytek.ise.result.entity.Syll;
import com.iflytek.ise.result.entity.Word;
import com.iflytek.ise.result.xml.XmlResultParser;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class SpeechEvalManager2 {
    private static final String TAG = "z2";

    private SpeechEvaluator evaluator;
    /**
     * Receives every lifecycle event. onResult is called directly from the listener, while encode
     * results and the stream-written notice are posted through handler.
     */
    private SpeechEvalManager.EvalCallback callback;
    /**
     * Text of the current evaluation. handleResult sizes characterResults from its length and
     * searches it for syllable content, so it must be set before the SDK delivers a result.
     */
    private String referenceText;
    private Context context;
    /**
     * Null in stream mode; in file mode, the .wav path derived from audioPath, which encodeToMp3
     * reuses and getAudioPath returns.
     */
    private String wavPath;
    private String mp3Path;

    /**
     * Set by handleResult from the counted syllables: the first one's beg_pos times 10 minus 20,
     * clamped at 0, and the last one's end_pos times 10 plus 20. Both stay -1 when no syllable
     * counts.
     */
    private int startPos, endPos;
    /**
     * 是否直接从二进制流评测 {@link #startEvaluationFromStream(String, String, String)}
     */
    private boolean fromStream;
    /**
     * When true, onEncodeSuccess deletes the WAV three seconds after the MP3 is reported; changed
     * through setDeleteAfterPlay.
     */
    private boolean deleteAfterPlay = true;

    /**
     * Main-thread handler for encode results, the stream-written notice and the delayed WAV
     * deletion, so release can drop all of them with one removeCallbacksAndMessages call.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Creates the evaluator at once and hooks the activity, so destroy releases the evaluator and
     * pause cancels an evaluation in progress. The activity also serves as the Context for the SDK
     * and for toasts.
     */
    public SpeechEvalManager2(BaseActivity context, SpeechEvalManager.EvalCallback callback) {
        this.context = context;
        this.callback = callback;

        createEvaluator();

        context.addActivityListener(new ActivityListener() {
            @Override
            public void onDestroy() {
                release();
            }

            @Override
            public void onPause() {
                pauseEvaluation();
            }
        });
    }

    /**
     * Must run after fromStream and wavPath are set for the new evaluation, because it picks the
     * audio source from them. The other parameters are fixed for Chinese sentence reading.
     */
    private void configureParameters() {
        evaluator.setParameter("language", "zh_cn");
        evaluator.setParameter("category", "read_sentence");
        evaluator.setParameter("text_encoding", "utf-8");
        evaluator.setParameter("vad_bos", "5000");
        evaluator.setParameter("vad_eos", "5000");
        evaluator.setParameter("speech_timeout", "-1");
        evaluator.setParameter("plev", "0");

        if (fromStream) {
            // Stream mode takes its audio from the writeAudio calls in writeAudioData instead of
            // recording.
            evaluator.setParameter("audio_source", "-1");
        } else {
            evaluator.setParameter("audio_format", "wav");
            evaluator.setParameter("ise_audio_path", wavPath);
        }
    }

    private void createEvaluator() {
        // showInitError only toasts a nonzero init code; the returned evaluator is kept either
        // way.
        evaluator = SpeechEvaluator.createEvaluator(context, this::showInitError);
    }

    /**
     * 提交评测
     */
    private void startFileEvaluation(String content, String audioPath) {
        // With no evaluator (release ran or creation returned none), the caller gets SpeechError
        // 11201 and a new evaluator is built for the next call; this call does not retry.
        if (evaluator == null) {
            callback.onError(new SpeechError(11201));
            createEvaluator();
            return;
        }
        callback.onEvalStart(content);
        fromStream = false;

        referenceText = content;
        // The recording goes beside audioPath with a .wav suffix replacing what stripExtension
        // removes.
        wavPath = SpeechEvalManager.stripExtension(audioPath) + ".wav";
        mp3Path = null;

        configureParameters();
        evaluator.startEvaluating(content, null, listener);
    }

    /**
     * 从音频数据评测，而不是录音
     *
     * @param content   评测文本
     * @param reserved  预留，未使用
     * @param audioPath 音频文件位置
     */
    public void startEvaluationFromStream(String content, String reserved, String audioPath) {
        if (evaluator == null) {
            callback.onError(new SpeechError(11201));
            createEvaluator();
            return;
        }
        callback.onEvalStart(content);
        fromStream = true;

        referenceText = content;
        // No WAV exists in stream mode, so getAudioPath returns null and onResult skips MP3
        // encoding.
        wavPath = null;
        mp3Path = null;

        configureParameters();
        evaluator.startEvaluating(content, null, listener);
        // Audio is written only after startEvaluating has opened the session, and off the calling
        // thread so reading the file does not block it.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> writeAudioData(audioPath));
    }

    private void writeAudioData(String audioPath) {
        // The field is read once into a local, so a release on the main thread that nulls the
        // field cannot break the calls below.
        final SpeechEvaluator evaluator = this.evaluator;
        if (evaluator == null) {
            return;
        }
        byte[] audioData = SpeechEvalManager.readFileBytes(audioPath);
        // The whole file goes in one writeAudio call, and stopEvaluating marks the input complete.
        // A file that cannot be read cancels the session instead.
        if (audioData != null) {
            evaluator.writeAudio(audioData, 0, audioData.length);
            evaluator.stopEvaluating();
        } else {
            evaluator.cancel();
        }

        // Posted in both cases, so the callback hears onRecording(true) even after a cancel.
        handler.post(this::onStreamWritten);
    }

    private void onStreamWritten() {
        callback.onRecording(true);
    }

    private void showInitError(int initCode) {
        // Zero is success; any other code shows as a short toast.
        if (initCode != 0) {
            Toast.makeText(context, "SpeechEvaluator init fail, error code：" + initCode, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 评测监听接口
     */
    private EvaluatorListener listener = new EvaluatorListener() {
        // Timestamps of volume reports at level 5 or more from the last 3000 ms. startTime is set
        // when speech begins.
        private LinkedList<Long> volumeTimes = new LinkedList<>();
        private long startTime;
        @Override
        public void onResult(EvaluatorResult result, boolean isLast) {
            Logger.info(getTag(), "evaluator result : " + isLast);
            Logger.info(getTag(), "evaluator result : " + result.getResultString());
            // Intermediate results are only logged. Only the last is parsed and scored, and only
            // file mode goes on to MP3 encoding.
            if (isLast) {
                XmlResultParser resultParser = new XmlResultParser();
                Result xmlResult = resultParser.parse(result.getResultString());
                Logger.info(getTag(), xmlResult.toString());

                handleResult(xmlResult);
                if (!fromStream) {
                    encodeToMp3();
                }
            }
        }

        @Override
        public void onBeginOfSpeech() {
            Logger.info(getTag(), "evaluator begin");
            startTime = System.currentTimeMillis();
            // Cleared so loud reports from an earlier session do not count toward this one.
            volumeTimes.clear();
            callback.onSpeechBegin(referenceText);
        }

        @Override
        public void onError(SpeechError error) {
            Logger.info(getTag(), "error:" + error.getErrorCode() + "," + error.getErrorDescription());
            callback.onError(error);
        }

        @Override
        public void onEndOfSpeech() {
            Logger.info(getTag(), "evaluator stoped");
            callback.onRecording(true);
        }

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            Logger.info(getTag(), "当前音量：" + volume + "," + data.length);
            long now = System.currentTimeMillis();
            long end = now - 3000;
            if (volume >= 5) {
                volumeTimes.add(now);
            }
            while (volumeTimes.size() > 0 && volumeTimes.peek() < end) {
                volumeTimes.poll();
            }
            // ignore is true once more than 3 s have passed since speech began and fewer than
            // three loud reports fall in the last 3 s. Example: startTime 10000 and now 14000 give
            // end 11000; with loud entries only at 12000 and 13500, size 2 < 3 and 10000 < 11000,
            // so ignore is true.
            boolean ignore = volumeTimes.size() < 3 && startTime < end;
            callback.onVolume(volume, ignore);
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }
    };

    /**
     * Gives each character of referenceText a mark from its matched syllable's counted phones. The
     * mark is 3 when every counted phone has dp_message 0 (including when none is counted), 2 when
     * only some do and 1 when none do. Characters never matched stay 0.
     */
    private void handleResult(Result xmlResult) {
        xmlResult.characterResults = new int[referenceText.length()];
        Arrays.fill(xmlResult.characterResults, 0);
        List<Integer> redundantSyllables = new ArrayList<>();
        // Search cursor into referenceText. Moving it past each match keeps repeated characters in
        // order: in "ABA" the second A matches index 2, not 0. A redundant syllable records the
        // cursor, i.e. the index just after the last matched character.
        int lastIndexOf = 0;
        startPos = -1;
        endPos = -1;
        try {
            for (Sentence sentence : xmlResult.sentences) {
                for (Word word : sentence.words) {
                    for (Syll syllable : word.sylls) {
                        if (syllable.isRedundant()) {
                            redundantSyllables.add(lastIndexOf);
                            continue;
                        }
                        if (!syllable.isPaper()) {
                            continue;
                        }
                        if (startPos < 0) {
                            // Example: beg_pos 1 gives 0 after clamping, and beg_pos 30 gives 280.
                            // endPos is overwritten by each counted syllable, so it ends on the
                            // last one: end_pos 50 gives 520.
                            startPos = Math.max(0, syllable.beg_pos * 10 - 20);
                        }

                        endPos = syllable.end_pos * 10 + 20;

                        // 定位到字
                        int indexOf = referenceText.indexOf(syllable.content, lastIndexOf);
                        // A syllable whose content is not found after the cursor marks nothing and
                        // leaves the cursor in place.
                        if (indexOf >= 0) {
                            int paperCount = 0;
                            int mismatchCount = 0;
                            for (Phone phone : syllable.phones) {
                                if (!phone.isPaper()) {
                                    continue;
                                }
                                paperCount++;
                                if (phone.dp_message == 0) {
                                    mismatchCount++;
                                }
                            }
                            xmlResult.characterResults[indexOf] =
                                    paperCount == mismatchCount ? 3 : (mismatchCount > 0 ? 2 : 1);
                            lastIndexOf = indexOf + 1;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // An exception while walking the parse tree ends the scan, but marks and redundant
            // positions gathered so far are kept and scoring continues.
            e.printStackTrace();
        }
        xmlResult.redundantSyllables = new int[redundantSyllables.size()];
        for (int i = 0; i < redundantSyllables.size(); i++) {
            xmlResult.redundantSyllables[i] = redundantSyllables.get(i);
        }

        // 多字扣分
        if (!xmlResult.is_rejected) {
            // Counts characters with any nonzero mark, 3 included, and keeps the highest such
            // index for the trailing-syllable exemption.
            int rightCharCount = 0, lastRightIndex = -1;
            for (int i = 0; i < xmlResult.characterResults.length; i++) {
                if (xmlResult.characterResults[i] > 0) {
                    rightCharCount++;
                    lastRightIndex = i;
                }
            }

            int penalty = 0;
            // Each redundant syllable costs one penalty. Exceptions are one that is first in the
            // list at index 0 and one that is last in the list past the last marked
            // character.
            for (int i = xmlResult.redundantSyllables.length - 1; i >= 0; i--) {
                // 开头的多余音节不扣分
                if (xmlResult.redundantSyllables[i] == 0 && i == 0) {
                    continue;
                }
                // 末尾的多余音节不扣分
                if (xmlResult.redundantSyllables[i] > lastRightIndex && i == xmlResult.redundantSyllables.length - 1) {
                    continue;
                }
                penalty++;
            }

            if (rightCharCount > 0 && penalty > 0) {
                // Each penalty takes 50 points shared over the marked characters, with 0 as the
                // floor: score 80, 2 penalties and 10 marked characters give 80 - 100/10 = 70. The
                // rightCharCount check avoids dividing by zero.
                xmlResult.total_score = Math.max(0f, xmlResult.total_score - 50f * penalty / rightCharCount);
            }
        } else {
            xmlResult.total_score = 0;
        }

        xmlResult.content = null;

        callback.onResult(true, null, xmlResult);
    }

    private void encodeToMp3() {
        // LameMp3 reports a Boolean through the Action. dispatchEncodeResult turns it into a
        // main-thread post of onEncodeSuccess or onEncodeFailure.
        final Runnable onSuccess = this::onEncodeSuccess;
        final Runnable onFailed = this::onEncodeFailure;
        Action<Boolean> callback = ok -> dispatchEncodeResult(onSuccess, onFailed, ok);

        mp3Path = SpeechEvalManager.stripExtension(wavPath) + ".mp3";
        LameMp3.encodeToMp3(wavPath, mp3Path, callback);
    }

    private void dispatchEncodeResult(Runnable success, Runnable failure, Boolean result) {
        handler.post(result ? success : failure);
    }

    private void onEncodeSuccess() {
        callback.onFileReady(true, mp3Path);
        if (deleteAfterPlay) {
            // 3秒后删除wav文件
            final String path = wavPath;
            handler.postDelayed(() -> deleteWavFile(path), 3000);
        }
    }

    private void onEncodeFailure() {
        callback.onFileReady(false, null);
    }

    private void deleteWavFile(String path) {
        new File(path).delete();
    }

    public void setDeleteAfterPlay(boolean deleteAfterPlay) {
        this.deleteAfterPlay = deleteAfterPlay;
    }

    /**
     * Both public overloads ignore their second argument and start a file evaluation.
     */
    public void startEvaluation(String content, long reserved, String audioPath) {
        startFileEvaluation(content, audioPath);
    }

    public void startEvaluationWithSuffix(String content, String reserved, String audioPath) {
        startFileEvaluation(content, audioPath);
    }

    /**
     * Stops only an active session, but reports onRecording(true) in every case.
     */
    public void stopEvaluation() {
        if (evaluator != null && evaluator.isEvaluating()) {
            evaluator.stopEvaluating();
        }
        callback.onRecording(true);
    }

    public void pauseEvaluation() {
        if (evaluator != null && evaluator.isEvaluating()) {
            // cancel discards the session instead of finishing it, and the callback is told
            // recording stopped with false.
            evaluator.cancel();
        }
        callback.onRecording(false);
    }

    /**
     * A second call finds evaluator null and only clears handler again. Clearing it also drops a
     * pending WAV deletion and any queued encode or stream notice. A later start reports error
     * 11201 and rebuilds the evaluator.
     */
    public void release() {
        if (evaluator != null) {
            if (evaluator.isEvaluating()) {
                evaluator.cancel();
            }
            evaluator.destroy();
            evaluator = null;
        }
        handler.removeCallbacksAndMessages(null);
    }

    public String getAudioPath() {
        return wavPath;
    }

    public boolean isEvaluating() {
        return evaluator != null && evaluator.isEvaluating();
    }

    private static String getTag() {
        return TAG;
    }
}
