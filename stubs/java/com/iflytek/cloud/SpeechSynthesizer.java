package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the iFlytek speech SDK (com.iflytek.cloud, not served here): text to speech into a
 * file. It writes the text as this machine's speech (see SpeechAudio) to a 16 kHz mono WAV file,
 * louder with a higher "volume"; "[p1000]" and an SSML break give pauses of their length, other
 * markup is dropped. Progress and completion reach the listener on the main thread.
 */
public class SpeechSynthesizer {
    static final int ERROR_EMPTY_TEXT = 10109;
    static final int ERROR_FILE = 20008;
    private static final Pattern MARK = Pattern.compile("\\[p(\\d+)]|<break time=\"(\\d+)ms\"/>|<[^>]*>|\\[[^]]*]");

    private final Map<String, String> params = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile boolean destroyed;

    private SpeechSynthesizer() {
    }

    public static SpeechSynthesizer createSynthesizer(Context context, InitListener initListener) {
        SpeechSynthesizer synthesizer = new SpeechSynthesizer();
        if (initListener != null) {
            // As in the recognizer stub, init reports ErrorCode.SUCCESS on every call, where the
            // real SDK passes its failure code to onInit.
            synthesizer.main.post(() -> initListener.onInit(ErrorCode.SUCCESS));
        }
        return synthesizer;
    }

    public boolean setParameter(String key, String value) {
        if ("params".equals(key)) {
            params.clear();
        } else if (value == null) {
            params.remove(key);
        } else {
            params.put(key, value);
        }
        return true;
    }

    public int synthesizeToUri(String text, String uri, SynthesizerListener listener) {
        if (text == null || text.trim().isEmpty()) {
            return ERROR_EMPTY_TEXT;
        }
        int volume;
        try {
            volume = Integer.parseInt(params.get("volume"));
        } catch (RuntimeException e) {
            volume = 50;
        }
        int amplitude = 1000 + 140 * Math.max(0, Math.min(100, volume));
        new Thread(() -> synthesize(text, uri, amplitude, listener), "tts").start();
        return ErrorCode.SUCCESS;
    }

    private void synthesize(String text, String uri, int amplitude, SynthesizerListener listener) {
        ByteArrayOutputStream pcm = new ByteArrayOutputStream();
        Matcher m = MARK.matcher(text);
        int last = 0;
        while (m.find()) {
            SpeechAudio.encode(text.substring(last, m.start()), amplitude, pcm);
            String pause = m.group(1) != null ? m.group(1) : m.group(2);
            if (pause != null) {
                SpeechAudio.silence(Integer.parseInt(pause), pcm);
            }
            last = m.end();
            report(listener, 100 * last / text.length());
        }
        SpeechAudio.encode(text.substring(last), amplitude, pcm);
        SpeechError error = null;
        try {
            SpeechAudio.writeWav(uri, pcm.toByteArray());
        } catch (IOException e) {
            error = new SpeechError(ERROR_FILE);
        }
        report(listener, 100);
        SpeechError result = error;
        main.post(() -> {
            if (!destroyed) listener.onCompleted(result);
        });
    }

    private void report(SynthesizerListener listener, int percent) {
        main.post(() -> {
            if (!destroyed) listener.onBufferProgress(percent, 0, 0, null);
        });
    }

    public boolean destroy() {
        destroyed = true;
        return true;
    }
}
