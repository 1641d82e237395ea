/*
 * Runs a cloud dictation session on a recording and scores the recognized text against a reference
 * text. startWithDuration and startWithSourcePath set the expected length, and startListening
 * configures the recognizer, arms a 7-second no-speech cancel and starts it. The listener
 * concatenates partial results and scores each cumulative text on the AsyncTask pool. Any score
 * for text that has since been superseded is dropped. On the last result the recorded WAV is
 * encoded to MP3, and pausing or destroying the hosting activity cancels or destroys the session.
 */
package com.gartera.chiease.util;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import app.callback.Action;

import com.common.lib.app.BaseActivity;
import com.common.lib.util.Logger;
import com.common.lib.util.StringUtils;
import com.gartera.chiease.util.SpeechEvalManager.EvalCallback;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.ise.result.Result;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;

import com.common.lib.app.ActivityListener;

public class SpeechRecognizerSession {
    private static final String TAG = SpeechRecognizerSession.class.getSimpleName();
    private EvalCallback callback;
    private SpeechRecognizer recognizer;
    private String sourcePath;
    private String refText;
    private String wavPath;
    private String mp3Path;
    /**
     * -1 means the expected duration is measured from sourcePath; startWithSourcePath resets it,
     * while startWithDuration sets it.
     */
    private long durationMs = -1;//指定音频时长
    private boolean liveInput;//是否实时录音
    private boolean deleteWav = true;//评测结束后删除wav
    /**
     * cancelCheck only cancels while this is false; onBeginOfSpeech and onError set it.
     */
    private boolean speechStarted;//是否已经开始说话
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One shared instance, so removeCallbacks can find and drop the previously armed timer.
     */
    private final Runnable cancelCheck = this::cancelIfNotStarted;
    private Context context;

    /**
     * Registers with the activity so pausing cancels the session and destroying releases the
     * recognizer.
     */
    public SpeechRecognizerSession(BaseActivity activity, EvalCallback evalCallback) {
        this.context = activity;
        callback = evalCallback;
        createRecognizer();
        activity.addActivityListener(new ActivityListener() {
            @Override
            public void onDestroy() {
                destroy();
            }

            @Override
            public void onPause() {
                cancelListening();
            }

        });
    }

    private void postOutcome(Runnable r, Runnable r1, Boolean i) {
        // Posts the first runnable when the flag is true, otherwise the second.
        handler.post(i ? r : r1);
    }

    private void showInitError(int initCode) {
        // Called with the recognizer's init code; only a non-success code shows a toast.
        if (initCode != ErrorCode.SUCCESS) {
            Toast.makeText(context, "SpeechRecognizer init fail, error code：" + initCode, Toast.LENGTH_SHORT).show();
        }
    }

    private void applyParameters() {
        // 清空参数
        recognizer.setParameter(SpeechConstant.PARAMS, null);

        // 设置参数
        //设置听写引擎
        recognizer.setParameter(SpeechConstant.ENGINE_TYPE, "cloud");
        // 设置返回结果格式
        recognizer.setParameter(SpeechConstant.RESULT_TYPE, "plain");

        // 设置语言
        recognizer.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
        // 设置语言区域
        recognizer.setParameter(SpeechConstant.ACCENT, "mandarin");

        //设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
        recognizer.setParameter(SpeechConstant.VAD_BOS, "5000");
        //设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
        recognizer.setParameter(SpeechConstant.VAD_EOS, "5000" );


        //设置长语音
        recognizer.setParameter(SpeechConstant.ASR_PTT, "0");

        // liveInput is set to false in startListening, so the file branch is the one taken there.
        // wavPath becomes the recognizer's audio path, and the same file is later encoded to MP3
        // and measured.
        if (liveInput) {//如果是实时录音
            recognizer.setParameter(SpeechConstant.AUDIO_SOURCE, "-1");//禁用自动录音，根据音频录音回调直接识别
        } else {//如果是文件
            recognizer.setParameter(SpeechConstant.AUDIO_FORMAT, "wav");
            //使用流的时候需要传音频路径
            recognizer.setParameter(SpeechConstant.ASR_AUDIO_PATH, wavPath);
        }
    }

    private void startListening(String refText, String path) {
        // A failed earlier init leaves recognizer null. The caller gets an error, creation is
        // retried, and nothing starts until the next start call.
        if (recognizer == null) {//之前初始化出错,对此进行提醒
            callback.onError(new SpeechError(11201));
            createRecognizer();//再次初始化
            return;
        }

        callback.onEvalStart(refText);
        liveInput = false;
        this.refText = refText;
        // "/a/rec.mp3" becomes "/a/rec.wav".
        wavPath = SpeechEvalManager.stripExtension(path) + ".wav";
        // Cleared so evaluate's MP3 fallback measures nothing until convertToMp3 assigns the new
        // path.
        mp3Path = null;
        applyParameters();

        //7s后仍未开始说话则取消录音
        speechStarted = false;
        // Removing first keeps only one timer pending when start is called repeatedly.
        handler.removeCallbacks(cancelCheck);
        handler.postDelayed(cancelCheck, 7000);

        recognizer.startListening(listener);
    }

    private RecognizerListener listener = new RecognizerListener() {

        // Time speech began; onVolumeChanged never reports quiet until this is more than 3 seconds
        // old.
        private long speechStartMs;
        private LinkedList<Long> loudTimes = new LinkedList<>();

        @Override
        public void onEvent(int i, int i1, int i2, Bundle bundle) {

        }

        @Override
        public void onBeginOfSpeech() {
            Logger.info(TAG, "recognizer begin");
            speechStarted = true;
            speechStartMs = System.currentTimeMillis();
            loudTimes.clear();
            // Starts each utterance with an empty result list, so the joined text covers only this
            // utterance.
            results.clear();
            callback.onSpeechBegin(refText);
        }

        @Override
        public void onEndOfSpeech() {
            Logger.info(TAG, "recognizer stoped");
            callback.onRecording(true);
        }

        private ArrayList<String> results = new ArrayList<>();
        // Written on the callback thread and compared on the scoring thread.
        private volatile String latestResult;

        @Override
        public void onResult(RecognizerResult recognizerResult, boolean isLastResult) {
            Logger.info(TAG, "recognizer result : " + isLastResult);
            Logger.info(TAG, "recognizer result : " + recognizerResult.getResultString());
            if (isLastResult) {
                if (!liveInput) {
                    // MP3 encoding starts on the last result, and onFileReady follows on the main
                    // looper.
                    convertToMp3();
                }
            }
            results.add(recognizerResult.getResultString());
            String result = StringUtils.join("", results);
            latestResult = result;
            AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> evaluate(result, isLastResult));
        }

        private void evaluate(String result, boolean isLastResult) {
            // Expected length comes from durationMs when it is set, otherwise from the cached
            // source-file duration. The recorded length is the WAV (or MP3) length minus 500 ms,
            // so a 4200 ms WAV gives 3700.
            long duration = SpeechRecognizerSession.this.durationMs >= 0 ? SpeechRecognizerSession.this.durationMs :
                    SpeechEvalManager.getAudioDurationMs(SpeechRecognizerSession.this.sourcePath, true);
            long wavDuration = SpeechEvalManager.getAudioDurationMs(SpeechRecognizerSession.this.wavPath, false);
            if (wavDuration == 0) {
                wavDuration = SpeechEvalManager.getAudioDurationMs(SpeechRecognizerSession.this.mp3Path, false);
            }
            long recordDuration = wavDuration - 500;//录音时间
            SpeechScorer.evaluate(refText, result, duration, recordDuration, data -> {
                notifyResult(isLastResult, result, data);
            });
        }

        private void notifyResult(boolean isLastResult, String result, Result data) {
            // Compares references, so only the string object stored last passes; a late scoring of
            // an earlier result is dropped even if its text is equal.
            if (result != latestResult) {
                return;
            }
            callback.onResult(isLastResult, result, data);
        }

        @Override
        public void onError(SpeechError speechError) {
            // Marks speech as started so the 7-second timer does not cancel a second time;
            // cancelListening then reports onRecording(false).
            speechStarted = true;
            String description = speechError.getPlainDescription(true);
            switch (speechError.getErrorCode()) {
                case 14002:
                    description += "\n请确认是否已开通翻译功能";
                    break;
            }
            Logger.info(TAG, "error:" + speechError.getErrorCode() + "," + speechError.getErrorDescription());
            callback.onError(speechError);
            cancelListening();
        }


        /**
         * 监测音量,三秒内音量达到5的次数少于3次视为安静
         */
        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            Logger.info(TAG, "当前音量：" + volume + "," + data.length);
            long now = System.currentTimeMillis();
            long windowStart = now - 3000;
            if (volume >= 5) {
                loudTimes.add(now);
            }
            // Timestamps are added in time order, so polling from the head removes every one older
            // than the 3-second window.
            while (loudTimes.size() > 0 && loudTimes.peek() < windowStart) {
                loudTimes.poll();
            }
            // Before onBeginOfSpeech, speechStartMs is 0, so only the count decides.
            boolean quiet = loudTimes.size() < 3 && speechStartMs < windowStart;
            callback.onVolume(volume, quiet);
        }
    };

    private void cancelIfNotStarted() {
        if (!speechStarted) {
            cancelListening();
        }
    }

    private void convertToMp3() {
        // LameMp3 already delivers on the main looper; postOutcome posts once more, so
        // reportSuccess and reportFailure run on the main thread.
        Runnable r = this::reportSuccess;
        Runnable r1 = this::reportFailure;
        Action<Boolean> act = i -> postOutcome(r, r1, i);
        // The MP3 is written beside the WAV with the same base name.
        mp3Path = SpeechEvalManager.stripExtension(wavPath) + ".mp3";
        LameMp3.encodeToMp3(wavPath, mp3Path, act);
    }

    private void createRecognizer() {
        recognizer = SpeechRecognizer.createRecognizer(this.context, this::showInitError);
    }

    private void deleteWavFile(String path) {
        new File(path).delete();
    }

    private void reportSuccess() {
        callback.onFileReady(true, mp3Path);
        if (deleteWav) {
            String path = wavPath;
            // Captures the current path so a new session changing wavPath within the 3 seconds
            // does not redirect the deletion.
            handler.postDelayed(() -> deleteWavFile(path), 3000);
        }
    }

    private void reportFailure() {
        callback.onFileReady(false, null);
    }

    /**
     * @param delete 是否评测完后删除wav
     */
    public void setDeleteWav(boolean delete) {
        this.deleteWav = delete;
    }

    /**
     * 开启实时录音评测
     *
     * @param refText    评测文本
     * @param durationMs 音频时长
     * @param path       评测结束后mp3文件路径
     */
    public void startWithDuration(String refText, long durationMs, String path) {
        // A null source path makes evaluate use durationMs instead of measuring a file.
        this.sourcePath = null;
        this.durationMs = durationMs;
        startListening(refText, path);
    }

    /**
     * 开启音频评测
     *
     * @param refText    评测
     * @param sourcePath 音频文件路径
     * @param path       评测结束后mp3文件路径
     */
    public void startWithSourcePath(String refText, String sourcePath, String path) {
        this.sourcePath = sourcePath;
        this.durationMs = -1;
        startListening(refText, path);
    }

    public void stopListening() {
        if (recognizer != null && recognizer.isListening()) {
            recognizer.stopListening();
        }
        // Reports a normal finish even if the recognizer was not listening; onEndOfSpeech can
        // report it as well.
        callback.onRecording(true);
    }

    public void cancelListening() {
        if (recognizer != null && recognizer.isListening()) {
            recognizer.cancel();
        }
        // Reports a cancel even if the recognizer was not listening.
        callback.onRecording(false);
    }

    public void destroy() {
        if (recognizer != null) {
            if (recognizer.isListening()) {
                recognizer.cancel();
            }
            recognizer.destroy();
            // Nulling the recognizer makes a later startListening report an error and recreate it.
            recognizer = null;
        }
        // Drops the pending no-speech check, outcome posts and WAV deletions.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * @return 评测文本
     */
    public String getRefText() {
        return refText;
    }

    /**
     * @return 源音频文件路径
     */
    public String getSourcePath() {
        return sourcePath;
    }

    /**
     * @return wav文件路径
     */
    public String getWavPath() {
        return wavPath;
    }

    /**
     * @return 是否正在录音
     */
    public boolean isListening() {
        return recognizer != null && recognizer.isListening();
    }
}
