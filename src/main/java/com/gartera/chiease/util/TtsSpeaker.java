/*
 * Synthesizes text to speech with the speech SDK's SpeechSynthesizer, writing a WAV file that is
 * then re-encoded to AAC with AacConverter and deleted once conversion succeeds. The expected call
 * order is: set a callback, which creates the synthesizer and reports onReady after a zero init
 * code; then call speak, which configures the voice, prepares the text and starts synthesis to the
 * WAV path. When synthesis completes, conversion starts, and its result reaches the callback as
 * onFileReady with the AAC path or as onError with null. synthesizeBatch uses the same chain in
 * the background to create missing AAC files one after another.
 */
package com.gartera.chiease.util;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.common.lib.app.ActivityListener;
import com.common.lib.app.BaseActivity;
import com.gartera.chiease.MyApplication;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class TtsSpeaker {

    public interface SynthesisCallback {
        void onError(SpeechError error);

        void onFileReady(String filePath);

        void onProgress(int percent);

        void onReady();
    }

    private Context context;
    private SpeechSynthesizer synthesizer;
    private String wavPath;
    private String aacPath;
    private SynthesisCallback callback;
    /**
     * Forwards only buffer progress and completion. A successful completion starts AAC conversion,
     * so onFileReady arrives later from the converter's side.
     */
    private SynthesizerListener synthListener = new SynthesizerListener() {
        public void onBufferProgress(int percent, int p1, int p2, String p3) {
            callback.onProgress(percent);
        }

        public void onSpeakResumed() {

        }

        public void onSpeakProgress(int p1, int p2, int p3) {

        }

        public void onSpeakPaused() {

        }

        public void onSpeakBegin() {

        }

        public void onEvent(int p1, int p2, int p3, Bundle p4) {

        }

        public void onCompleted(SpeechError error) {
            if (error == null) {
                convertToAac();
            } else {
                callback.onError(error);
            }
        }
    };

    public TtsSpeaker(Context context) {
        this(context, null);
    }

    /**
     * When the context is a BaseActivity, the synthesizer is destroyed when that activity is
     * destroyed.
     */
    public TtsSpeaker(Context context, SynthesisCallback l) {
        this.context = context;
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).addActivityListener(new ActivityListener() {
                @Override
                public void onDestroy() {
                    release();
                }
            });
        }
        if (l != null) {
            setCallback(l);
        }
    }

    // 预处理文字
    private String prepareText(String txt, String voiceName) {
        // Only the listed voice names change the text. The first group gets the tag [p1000]
        // appended; the second is wrapped in a <speak> document with a 1000 ms break and marked as
        // cssml in GB2312. Any other voice gets the text unchanged.
        String rs = txt;
        if ("henry".equals(voiceName) || "vimary".equals(voiceName) || "vixy".equals(voiceName) || "vixf".equals(voiceName) || "xiaoxin".equals(voiceName) || "nannan".equals(voiceName) || "vils".equals(voiceName)) {
            rs = txt + "[p1000]";
        } else if ("xiaoyan".equals(voiceName) || "xiaoyu".equals(voiceName) || "xiaofeng".equals(voiceName) || "xiaoqi".equals(voiceName) || "catherine".equals(voiceName) || "mary".equals(voiceName)) {
            String xml = "<?xml version=\"1.0\" encoding=\"GB2312\"?><speak>" +
                    txt + "<break time=\"1000ms\"/>" +
                    "</speak>";

            byte[] buf = null;
            rs = null;
            try {
                buf = xml.getBytes("GB2312");
                rs = new String(buf, "GB2312");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // If GB2312 is unsupported, rs stays null and the plain text is used without the cssml
            // parameters.
            if (rs != null) {
                synthesizer.setParameter("ttp", "cssml");
                synthesizer.setParameter("text_encoding", "GB2312");
            } else {
                rs = txt;
            }
        }
        return rs;
    }

    // 转aac
    private void convertToAac() {
        // Example: wavPath /a/word.wav yields aacPath /a/word.aac.
        aacPath = stripExtension(wavPath) + ".aac";
        // Keeps this conversion's WAV path, because a later speak replaces wavPath before this
        // conversion ends.
        final String convertedWavPath = wavPath;
        new AacConverter(wavPath, aacPath, -1L, -1L, new AacConverter.ConversionListener() {
            public void onProgress(int total, int cur) {
            }

            public void onFailure() {
                // Converter callbacks arrive on worker threads; with an Activity context they are
                // posted to its UI thread.
                if (context instanceof Activity) {
                    ((Activity) context).runOnUiThread(() -> notifyFailure());
                } else {
                    callback.onError(null);
                }

            }

            public void onSuccess() {
                if (context instanceof Activity) {
                    ((Activity) context).runOnUiThread(() -> notifyFileReady());
                } else {
                    callback.onFileReady(aacPath);
                }

                // The WAV is removed only after a successful conversion; on failure it stays on
                // disk.
                new File(convertedWavPath).delete();
            }

            public void onStart() {
            }

            private void notifyFailure() {
                callback.onError(null);
            }

            private void notifyFileReady() {
                callback.onFileReady(aacPath);
            }
        }).start();
    }


    /**
     * Runs on AsyncTask's shared pool and returns at once; no result is reported to the caller.
     */
    public static void synthesizeBatch(Context context, List<String> audioPathList, List<String> textList, List<String> voiceList) {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new BatchSynthesisTask(context, audioPathList, textList, voiceList));
    }

    public static String resolveAudioPath(String audioPath) {
        // Keeps a path that starts with http in any case or names an existing file. Otherwise it
        // falls back to the AAC sibling: a missing /a/word.mp3 becomes /a/word.aac if that exists,
        // or null if not.
        if (!(!TextUtils.isEmpty(audioPath) && (audioPath.toLowerCase().startsWith("http") || new File(audioPath).exists()))) {
            audioPath = toAacPath(audioPath);
            if (!new File(audioPath).exists()) {
                return null;
            }
        }
        return audioPath;
    }

    private static String stripExtension(String audioPath) {
        // Cuts at the last dot anywhere in the path, so /a/word.mp3 becomes /a/word, and a path
        // without a dot is returned whole.
        int dot = audioPath.lastIndexOf(".");
        if (dot >= 0) {
            audioPath = audioPath.substring(0, dot);
        }
        return audioPath;
    }

    public static String toAacPath(String path) {
        return stripExtension(path) + ".aac";
    }


    // 初始化结果回调
    private void onInitResult(SynthesisCallback l, int resultCode) {
        // A non-zero init code only shows a toast. onReady is not called, so nothing that waits
        // for it starts.
        if (resultCode != 0) {
            Toast.makeText(context, "SpeechSynthesizer init fail, error code：" + resultCode, Toast.LENGTH_SHORT).show();
        } else {
            l.onReady();
        }
    }

    // 配置语音参数
    private void configureVoice(String voiceName) {
        // 清空参数
        synthesizer.setParameter("params", null);
        // 根据合成引擎设置相应参数
        synthesizer.setParameter("engine_type", "cloud");
        synthesizer.setParameter("tts_data_notify", "1");
        // 设置在线合成发音人
        synthesizer.setParameter("voice_name", voiceName);
        //设置合成语速
        synthesizer.setParameter("speed", "50");
        //设置合成音调
        synthesizer.setParameter("pitch", "50");
        //设置合成音量
        synthesizer.setParameter("volume", "50");

        synthesizer.setParameter("sample_rate", "16000");

        //设置播放器音频流类型
        synthesizer.setParameter("stream_type", "3");
        // 设置播放合成音频打断音乐播放
        synthesizer.setParameter("request_audio_focus", "true");

        //设置音频保存路径
        synthesizer.setParameter("audio_format", "wav");
        // tts_audio_path must be the current wavPath, so speak sets wavPath before calling this.
        // Parameters are cleared at the top so that cssml settings prepareText added for one voice
        // do not carry over to the next.
        synthesizer.setParameter("tts_audio_path", wavPath);
    }

    /**
     * After this, speak reports an error instead of synthesizing.
     */
    public void release() {
        if (synthesizer != null) {
            synthesizer.destroy();
            synthesizer = null;
        }
    }

    public void setCallback(SynthesisCallback l) {
        // The synthesizer is created only when no callback was set before; later calls just swap
        // the callback and keep the existing synthesizer.
        if (callback == null) {
            synthesizer = SpeechSynthesizer.createSynthesizer(context, resultCode -> onInitResult(l, resultCode));
        }
        callback = l;
    }

    // 开始说
    public void speak(String content, String audioPath, String voiceName) {
        // Without a synthesizer, as after release, the fixed SpeechError code is reported instead.
        if (synthesizer == null) {
            callback.onError(new SpeechError(11201));
            return;
        }

        if (TextUtils.isEmpty(voiceName)) {
            voiceName = "vils";
        }

        // The WAV sits beside the requested file: /a/word.aac gives /a/word.wav.
        wavPath = stripExtension(audioPath) + ".wav";
        aacPath = null;

        configureVoice(voiceName);

        // prepareText runs after configureVoice because it may set cssml parameters that
        // configureVoice would otherwise clear.
        String text = prepareText(content, voiceName);
        // A non-zero return means synthesis did not start and is reported at once; otherwise
        // results arrive through synthListener.
        int code = synthesizer.synthesizeToUri(text, wavPath, synthListener);
        if (code != 0) {
            callback.onError(new SpeechError(code));
        }
    }

    private static class BatchSynthesisTask implements Runnable {
        private Context context;
        private List<String> audioPathList;
        private List<String> textList;
        private List<String> voiceList;

        BatchSynthesisTask(Context context, List<String> audioPathList, List<String> textList, List<String> voiceList) {
            this.context = context;
            this.audioPathList = audioPathList;
            this.textList = textList;
            this.voiceList = voiceList;
        }

        @Override
        public void run() {
            // Proceeds only when both lists are non-empty and of equal length; voiceList may be
            // null or shorter.
            if (audioPathList != null && !audioPathList.isEmpty()
                    && textList != null && !textList.isEmpty()) {
                if (audioPathList.size() == textList.size()) {
                    ArrayList<Integer> arrIndex = new ArrayList<>();

                    // Collects the indexes whose file and AAC sibling are both missing; if there
                    // are none, nothing is synthesized.
                    for (int i = 0; i < audioPathList.size(); ++i) {
                        String audioPath = audioPathList.get(i);
                        audioPath = resolveAudioPath(audioPath);
                        if (audioPath == null) {
                            arrIndex.add(i);
                        }
                    }

                    if (arrIndex.isEmpty()) {
                        return;
                    }

                    TtsSpeaker speaker = new TtsSpeaker(context);
                    // Synthesizes the first pending index and removes it, so items run one at a
                    // time in list order, and releases the speaker once none are left. A missing
                    // voice entry becomes null, which speak replaces with its default voice.
                    Runnable next = () -> {
                        if (arrIndex.isEmpty()) {
                            speaker.release();
                            context = null;
                        } else {
                            String audioPath = toAacPath(audioPathList.get(arrIndex.get(0)));
                            String content = textList.get(arrIndex.get(0));
                            String voice = null;
                            if (voiceList != null && voiceList.size() > arrIndex.get(0)) {
                                voice = voiceList.get(arrIndex.get(0));
                            }
                            arrIndex.remove(0);
                            speaker.speak(content, audioPath, voice);
                        }
                    };
                    speaker.setCallback(new SynthesisCallback() {

                        @Override
                        public void onError(SpeechError error) {
                            // a failed AAC conversion reports a null error
                            if (error != null) {
                                Toast.makeText(MyApplication.getInstance(), error.getPlainDescription(true), Toast.LENGTH_SHORT).show();
                            }
                            // Releasing the speaker on any error ends the batch; the remaining
                            // indexes are not synthesized.
                            speaker.release();
                        }

                        @Override
                        public void onFileReady(String filePath) {
                            next.run();
                        }

                        @Override
                        public void onProgress(int percent) {
                        }

                        @Override
                        public void onReady() {
                            // The first item starts 10 ms after the synthesizer reports ready;
                            // each later item starts from onFileReady.
                            new Handler().postDelayed(next, 10);
                        }
                    });
                }
            }
        }
    }
}
