/*
 * Coordinates a local speech-recognition session and a cloud evaluator according to one of three
 * modes. Nothing is created until the record-audio and storage permission request succeeds; a
 * denial finishes the activity. In MODE_BOTH the local session's final result is stored, the cloud
 * evaluator then scores the same recording, and its scores are merged into the stored result
 * before the caller sees it. Static helpers measure audio duration with a per-path cache, strip
 * file extensions, colour evaluation results onto text and read whole files.
 */
package com.gartera.chiease.util;

import android.Manifest;
import android.content.res.Resources;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.common.lib.app.BaseActivity;
import com.common.lib.util.IoUtils;
import com.gartera.chiease.AppConstants;
import com.gartera.chiease.MyApplication;
import com.gartera.chiease.R;
import com.iflytek.cloud.SpeechError;
import com.iflytek.ise.result.Result;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;

public class SpeechEvalManager {
    public static final int MODE_LOCAL = 1;//语音听写
    public static final int MODE_CLOUD = 2;//语音评测
    public static final int MODE_BOTH = 3;//语音听写和语音评测
    /**
     * Fixed at construction; it decides which engines onPermissionResult creates and which branch
     * every start, stop, cancel and query method takes.
     */
    private final int mode;//评测模式
    private final EvalCallback callback;//回调
    /**
     * Null until permission is granted, and only created in MODE_LOCAL and MODE_BOTH.
     */
    private SpeechRecognizerSession localRecognizer;//语音听写
    /**
     * Null until permission is granted, and only created in MODE_CLOUD and MODE_BOTH.
     */
    private SpeechEvalManager2 cloudEvaluator;//语音评测
    private boolean feedbackEnabled = true;//是否开启反馈
    /**
     * Assigned in onPermissionResult after the engines, so it is null before permission is
     * granted.
     */
    private SoundPlayer feedback;//反馈
    private boolean rewardEnabled = true;//是否开启奖励反馈（鼓励音频）
    private final android.os.Handler handler = new Handler(Looper.getMainLooper());
    /**
     * In MODE_BOTH, holds the local session's final result until the cloud result arrives and is
     * merged into it.
     */
    private Result lastResult;
    /**
     * Buffers a setSpeechEnabled value given before any engine exists. onPermissionResult applies
     * it only in MODE_LOCAL and MODE_CLOUD.
     */
    private Boolean pendingEnabled = null;//启用或禁用
    /**
     * Static map shared by every instance, keyed by file path. getAudioDurationMs only reads or
     * writes it when its flag is true.
     */
    private static HashMap<String, Long> durationCache = new HashMap<>();

    /**
     * Engine setup happens in the permission callback rather than here, so the engine fields stay
     * null until that callback grants access.
     */
    public SpeechEvalManager(BaseActivity activity, EvalCallback callback, int mode) {
        this.callback = callback;
        this.mode = mode;
        PermissionUtils.requestStoragePermissions(activity, granted -> onPermissionResult(mode, activity, granted),
                new int[]{R.string.permission_hint_storage, R.string.permission_hint_audio}, Manifest.permission.RECORD_AUDIO);
    }



    /**
     * When feedback is on, returns a decorator that forwards every event unchanged and adds
     * sounds. It plays the end beep on onRecording(true), and the reward sound on a successful
     * result scoring at least 70 while rewardEnabled is set. feedbackEnabled is checked once here,
     * but feedback and rewardEnabled are read each time an event fires.
     */
    private EvalCallback wrapWithFeedback(EvalCallback callback) {
        if (!feedbackEnabled) {
            return callback;
        }
        return new EvalCallback() {
            @Override
            public void onRecording(boolean started) {
                callback.onRecording(started);
                // SpeechRecognizerSession sends true when speech ends or on stop, and false on
                // cancel, so the end beep only marks a normal finish.
                if (started) {
                    feedback.playBeepEnd();
                }
            }

            @Override
            public void onResult(boolean success, String text, Result result) {
                callback.onResult(success, text, result);
                //评测分数不低于70分时播放评测鼓励(分数太少,不鼓励)
                if (success && rewardEnabled && result.total_score >= 70) {
                    feedback.playGreat();
                }
            }

            @Override
            public void onFileReady(boolean success, String mp3Path) {
                callback.onFileReady(success, mp3Path);
            }

            @Override
            public void onVolume(int volume, boolean quiet) {
                callback.onVolume(volume, quiet);
            }

            @Override
            public void onSpeechBegin(String refText) {
                callback.onSpeechBegin(refText);
            }

            @Override
            public void onEvalStart(String refText) {
                callback.onEvalStart(refText);
            }

            @Override
            public void onError(SpeechError error) {
                callback.onError(error);
            }
        };
    }

    /**
     * Returns the audio length in milliseconds, or 0 for an empty path or when nothing can be
     * read. It uses the first track whose MIME type starts with "audio". With flag set, a cached
     * value is returned and new positive results are stored. Failed measurements are not cached,
     * so they are retried on the next call.
     */
    public static long getAudioDurationMs(String path, boolean flag) {
        if (TextUtils.isEmpty(path)) {
            return 0;
        }
        if (flag && durationCache.containsKey(path)) {
            return durationCache.get(path);
        }
        long duration = 0;
        MediaExtractor mediaExtractor = new MediaExtractor();
        try {
            mediaExtractor.setDataSource(path);

            for (int i = 0; i < mediaExtractor.getTrackCount(); i++) {
                MediaFormat mediaFormat = mediaExtractor.getTrackFormat(i);
                String mime = mediaFormat.getString(MediaFormat.KEY_MIME);
                if (!TextUtils.isEmpty(mime) && mime.startsWith("audio")) {
                    mediaExtractor.selectTrack(i);
                    try {
                        // KEY_DURATION is in microseconds, so 3,500,000 becomes 3500 ms. If
                        // reading it throws, MediaPlayer measures the file instead.
                        duration = mediaFormat.getLong(MediaFormat.KEY_DURATION) / 1000;
                    } catch (Exception e) {
                        e.printStackTrace();
                        MediaPlayer player = new MediaPlayer();
                        try {
                            player.setDataSource(path);
                            player.prepare();
                            // MediaPlayer reports milliseconds directly. An IOException from it
                            // reaches the outer catch and leaves duration at 0, and the player is
                            // released either way.
                            duration = player.getDuration();
                        } finally {
                            player.release();
                        }
                    }
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            mediaExtractor.release();
        }
        // Only positive durations are cached, so a 0 from a failed read is never reused.
        if (flag && duration > 0) {
            durationCache.put(path, duration);
        }
        return duration;
    }

    /**
     * Cuts the path at its last dot, so "/x/rec.mp3" becomes "/x/rec"; a path with no dot is
     * returned unchanged.
     */
    public static String stripExtension(String path) {
        int index = path.lastIndexOf(".");
        if (index >= 0) {
            return path.substring(0, index);
        }
        return path;
    }

    /**
     * Chains the two engines for MODE_BOTH; both inner callbacks talk to the raw callback, so
     * wrapWithFeedback sounds are not used in this mode. The local stage hides its own normal end
     * of recording. The caller's onRecording(true) is sent only after the merged cloud result,
     * while a cancel (false) passes straight through.
     */
    private void initRecognizers(BaseActivity activity) {
        EvalCallback myCallback = new EvalCallback() {
            @Override
            public void onRecording(boolean started) {
                if (!started) {
                    callback.onRecording(false);
                }
            }

            @Override
            public void onResult(boolean success, String text, Result result) {
                // The local session passes isLastResult as success, so partial results come here
                // as false and reach the caller directly. Only the final one starts the cloud
                // stage.
                if (success) {
                    lastResult = result;
                    // The cloud stage reads the local session's WAV file, which is why the local
                    // session is told not to delete it.
                    cloudEvaluator.startEvaluationFromStream(localRecognizer.getRefText(), localRecognizer.getSourcePath(), localRecognizer.getWavPath());
                } else {
                    callback.onResult(false, text, result);
                }
            }

            @Override
            public void onFileReady(boolean success, String mp3Path) {
                callback.onFileReady(success, mp3Path);
            }

            @Override
            public void onVolume(int volume, boolean quiet) {
                callback.onVolume(volume, quiet);
            }

            @Override
            public void onSpeechBegin(String refText) {
                callback.onSpeechBegin(refText);
            }

            @Override
            public void onEvalStart(String refText) {
                callback.onEvalStart(refText);
            }

            @Override
            public void onError(SpeechError error) {
                callback.onError(error);
            }
        };
        EvalCallback callback2 = new EvalCallback() {//回调
            @Override
            public void onRecording(boolean event) {
                callback.onRecording(event);
            }

            @Override
            public void onResult(boolean success, String text, Result result) {
                if (success) {
                    // accuracy_score must take the local phone_score before that field is
                    // overwritten. Example: local phone 80 gives accuracy 80; cloud phone 90 and
                    // tone 70 give phone 86. With integrity 100 and fluency 60, total = 40 + 17.2
                    // + 20 + 6 = 83.2.
                    if (result.hasExtraScores) {
                        lastResult.accuracy_score = lastResult.phone_score;
                        lastResult.phone_score = result.phone_score * 0.8f + result.tone_score * 0.2f;
                        lastResult.fluency_score = result.fluency_score;
                        lastResult.integrity_score = result.integrity_score;
                        lastResult.total_score = lastResult.accuracy_score * 0.5f + lastResult.phone_score * 0.2f
                                + lastResult.integrity_score * 0.2f + lastResult.fluency_score * 0.1f;

                    }
                    // Without extra scores the local result is sent unchanged; the
                    // recording-finished event follows the result.
                    callback.onResult(true, text, lastResult);
                    callback.onRecording(true);
                }
            }

            @Override
            public void onFileReady(boolean success, String mp3Path) {

            }

            @Override
            public void onVolume(int volume, boolean quiet) {

            }

            @Override
            public void onSpeechBegin(String refText) {

            }

            @Override
            public void onEvalStart(String refText) {
                EvalCallbackHelper.handleCallback(this, refText);
            }

            @Override
            public void onError(SpeechError error) {
                callback.onError(error);
            }
        };

        localRecognizer = new SpeechRecognizerSession(activity, myCallback);
        // Keeps the WAV after recognition so the cloud stage can read it.
        localRecognizer.setDeleteWav(false);
        cloudEvaluator = new SpeechEvalManager2(activity, callback2);
        cloudEvaluator.setDeleteAfterPlay(false);
    }

    /**
     * On a grant, builds the engine or engines for the mode and applies any buffered delete flag,
     * then creates the feedback player. An unknown mode throws before the player is created. On a
     * denial the activity is finished.
     */
    private void onPermissionResult(int mode, BaseActivity activity, Boolean granted) {
        if (granted) {
            switch (mode) {
                case MODE_LOCAL:
                    localRecognizer = new SpeechRecognizerSession(activity, wrapWithFeedback(callback));
                    if (pendingEnabled != null) {
                        localRecognizer.setDeleteWav(pendingEnabled);
                    }
                    break;
                case MODE_CLOUD:
                    cloudEvaluator = new SpeechEvalManager2(activity, wrapWithFeedback(callback));
                    if (pendingEnabled != null) {
                        cloudEvaluator.setDeleteAfterPlay(pendingEnabled);
                    }
                    break;
                case MODE_BOTH:
                    initRecognizers(activity);
                    break;
                default:
                    throw new IllegalArgumentException("语音听写和语音评测至少要开启一项");
            }
            feedback = new SoundPlayer(activity);
        } else {
            activity.finish();
        }
    }

    /**
     * Used by startEvaluationWithPath in MODE_CLOUD; every other mode goes through startLocal.
     */
    private void startCloud(String text, String sourcePath, String path) {
        cloudEvaluator.startEvaluationWithSuffix(text, sourcePath, path);
    }

    //通过本地语音识别判断是否说完,再进行云端评测
    private void startLocal(String text, String sourcePath, String path) {
        localRecognizer.startWithSourcePath(text, sourcePath, path);
    }

    /**
     * Used by startEvaluation in MODE_CLOUD; every other mode goes through startLocalWithDuration.
     */
    private void startCloudWithDuration(String text, long duration, String path) {
        cloudEvaluator.startEvaluation(text, duration, path);
    }

    //通过本地语音识别判断是否说完,再进行云端评测
    private void startLocalWithDuration(String text, long duration, String path) {
        localRecognizer.startWithDuration(text, duration, path);
    }

    /**
     * 在文本上面标记评测结果
     *
     * @param text   文本
     * @param result 评测结果
     * @param colors 颜色 5个
     */
    public static SpannableStringBuilder highlightResult(CharSequence text, Result result, int... colors) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        if (result == null) {
            return ssb;
        }
        // Missing colours are filled from the app's resource colours, loaded once into
        // AppConstants.resultColors. For example, passing two colours gives {c0, c1, res2, res3,
        // res4}.
        if (colors == null || colors.length < 5) {
            int[] merged = new int[5];
            if (AppConstants.resultColors == null) {
                AppConstants.resultColors = new int[AppConstants.colorIds.length];
                Resources resources = MyApplication.getInstance().getResources();
                for (int i = 0; i < AppConstants.colorIds.length; i++) {
                    AppConstants.resultColors[i] = resources.getColor(AppConstants.colorIds[i]);
                }
            }
            for (int i = 0; i < 5; i++) {
                merged[i] = colors != null && i < colors.length ? colors[i] : AppConstants.resultColors[i];
            }
            colors = merged;
        }


        // Colours each run of equal per-character codes with colors[code]; codes of 0 or below
        // stay uncoloured. The loop stops at the shorter of the code array and the text. Example:
        // codes [0,2,2,1] on "abcd" give "bc" colors[2] and "d" colors[1].
        if (result.characterResults != null) {

            int start = -1;
            int c = -1;
            int i = 0;
            while (i < result.characterResults.length && i < ssb.length()) {
                int cc = result.characterResults[i];
                if (c != cc) {
                    if (start >= 0 && c > 0) {
                        ssb.setSpan(new ForegroundColorSpan(colors[c]), start, i, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    start = i;
                    c = cc;
                }
                i++;

            }
            // Closes the last run. With an empty code array, c stays -1, so no span is added.
            if (start < i && c > 0) {
                ssb.setSpan(new ForegroundColorSpan(colors[c]), start, i, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

        }
        // Each redundant index gets a "*" in colors[4]. Indices at or past the end append the star
        // instead. The back-to-front order needs ascending indices: [1,3] on "abcd" gives "abc*d",
        // then "a*bc*d".
        if (!result.is_rejected && result.redundantSyllables != null) {
            //为了不打乱前面的索引位置,需要从后向前进行增加
            for (int i = result.redundantSyllables.length - 1; i >= 0; i--) {
                SpannableStringBuilder starSSB = new SpannableStringBuilder("*");
                starSSB.setSpan(new ForegroundColorSpan(colors[4]), 0, starSSB.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                //多读的字符后面
                if (result.redundantSyllables[i] >= ssb.length()) {//如果在末尾
                    ssb.append(starSSB);
                } else {
                    ssb.insert(result.redundantSyllables[i], starSSB);
                }
            }
        }
        return ssb;
    }

    /**
     * Sizes the buffer from available() and fills it with a single read. Returns null if opening
     * or reading throws, and closes the stream on both paths.
     */
    public static byte[] readFileBytes(String path) {
        FileInputStream fin = null;
        try {
            fin = new FileInputStream(path);
            byte[] buffer = new byte[fin.available()];
            fin.read(buffer);
            fin.close();
            return buffer;
        } catch (IOException e) {
            e.printStackTrace();
            IoUtils.closeQuietly(fin);
        }
        return null;
    }

    /**
     * 录音结束后是否删除音频文件
     *
     * @param enabled true 删除
     */
    public void setSpeechEnabled(boolean enabled) {
        // Before permission is granted the value is only buffered. In MODE_BOTH no case matches,
        // so the call has no effect.
        if (localRecognizer == null && cloudEvaluator == null) {
            pendingEnabled = enabled;
            return;
        }
        switch (mode) {
            case MODE_LOCAL:
                localRecognizer.setDeleteWav(enabled);
                break;
            case MODE_CLOUD:
                cloudEvaluator.setDeleteAfterPlay(enabled);
                break;
        }
    }

    /**
     * 是否开启奖励音频播放
     *
     * @param rewardEnabled boolean
     */
    public SpeechEvalManager setRewardEnabled(boolean rewardEnabled) {
        // Read each time a result arrives, so it can be changed between evaluations; returns this
        // for chaining.
        this.rewardEnabled = rewardEnabled;
        return this;
    }

    /**
     * 实时录音评测
     *
     * @param text     评测文本
     * @param duration 音频时长
     * @param path     最终音频路径
     */
    public void startEvaluation(String text, long duration, String path) {
        // Only MODE_CLOUD goes straight to the cloud evaluator; MODE_LOCAL and MODE_BOTH start the
        // local session, which in MODE_BOTH later triggers the cloud stage.
        Runnable runnable = mode == MODE_CLOUD ? () -> startCloudWithDuration(text, duration, path) :
                () -> startLocalWithDuration(text, duration, path);
        if (feedbackEnabled) {//是否播放反馈
            feedback.playBeepStart();
            // The delayed start sits on the handler, so stopListening or cancelListening called
            // within 250 ms removes it before recording starts.
            handler.postDelayed(runnable, 250);  //延迟250毫秒执行评测
        } else {
            runnable.run();
        }
    }

    /**
     * 数据流评测
     *
     * @param text       评测文本
     * @param sourcePath 源音频文件路径
     * @param path       最终音频路径
     */
    public void startEvaluationWithPath(String text, String sourcePath, String path) {
        // Same mode split and 250 ms delayed start as startEvaluation, but evaluates an existing
        // source file.
        Runnable runnable = mode == MODE_CLOUD ? () -> startCloud(text, sourcePath, path) :
                () -> startLocal(text, sourcePath, path);
        if (feedbackEnabled) {//是否播放反馈
            feedback.playBeepStart();
            handler.postDelayed(runnable, 250);  //延迟250毫秒执行评测
        } else {
            runnable.run();
        }
    }

    /**
     * 录音结束，等待评测结果。
     */
    public void stopListening() {
        // Drops any delayed start that has not run yet, then does nothing more if no engine
        // exists.
        handler.removeCallbacksAndMessages(null);
        if (localRecognizer == null && cloudEvaluator == null) {
            return;
        }
        switch (mode) {
            case MODE_BOTH:
                // MODE_BOTH falls through, so both the local session and the cloud evaluator are
                // stopped.
                localRecognizer.stopListening();
            case MODE_CLOUD:
                cloudEvaluator.stopEvaluation();
                break;
            case MODE_LOCAL:
                localRecognizer.stopListening();
                break;
        }
    }

    /**
     * 取消评测
     */
    public void cancelListening() {
        handler.removeCallbacksAndMessages(null);
        if (localRecognizer == null && cloudEvaluator == null) {
            return;
        }
        switch (mode) {
            case MODE_BOTH:
                // MODE_BOTH falls through, cancelling the local session and then pausing the cloud
                // evaluator.
                localRecognizer.cancelListening();
            case MODE_CLOUD:
                cloudEvaluator.pauseEvaluation();
                break;
            case MODE_LOCAL:
                localRecognizer.cancelListening();
                break;
        }
    }

    public String getWavPath() {
        // In MODE_BOTH this is the local session's WAV, the same file the cloud stage reads.
        return mode == MODE_CLOUD ? cloudEvaluator.getAudioPath() : localRecognizer.getWavPath();
    }

    /**
     * @return 是否正在录音
     */
    public boolean isListening() {
        if (localRecognizer == null && cloudEvaluator == null) {
            return false;
        }
        boolean listening;
        switch (mode) {
            case MODE_BOTH:
                // In MODE_BOTH the manager counts as listening while either stage is active,
                // covering the gap while the cloud stage runs.
                listening = localRecognizer.isListening() || cloudEvaluator.isEvaluating();
                break;
            case MODE_CLOUD:
                listening = cloudEvaluator.isEvaluating();
                break;
            case MODE_LOCAL:
                listening = localRecognizer.isListening();
                break;
            default:
                listening = false;
                break;
        }
        return listening;
    }

    public void showReward() {
        // Guarded because feedback is null until permission is granted.
        if (feedback != null) {
            feedback.playGreat();
        }
    }

    /**
     * Receiver for engine events. From SpeechRecognizerSession, onRecording(true) means recording
     * ended normally and false means it was cancelled. There, onResult's first argument is true
     * only for the final result.
     */
    public interface EvalCallback {

        /**
         * 录音状态的变化
         */
        void onRecording(boolean started);

        /**
         * 评测结果
         *
         * @param text 语音转换的文本
         * @param data 评测结果
         */
        void onResult(boolean mark, String text, Result data);

        /**
         * mp3文件录制完成，失败回调则代表录音失败
         */
        void onFileReady(boolean success, String mp3Path);

        /**
         * 音量大小
         *
         * @param volume 音量
         * @param quiet  是否安静状态
         */
        void onVolume(int volume, boolean quiet);

        /**
         * 开始说话
         *
         * @param text 评测文本
         */
        void onSpeechBegin(String text);

        /**
         * 开始评测
         *
         * @param text 评测文本
         */
        void onEvalStart(String text);

        /**
         * 错误回调
         */
        void onError(SpeechError error);
    }
}
