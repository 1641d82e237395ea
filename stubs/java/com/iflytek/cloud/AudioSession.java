/*
 * Runs one listening session for a subclass. begin resets the buffer and flags and, unless
 * audio_source is "-1", starts a recorder thread; write accepts audio only when it is "-1". stop
 * either hands the buffered audio to onAudio on a new thread or sets stopped to end the recorder
 * loop. cancel clears active, so a recorder whose loop then ends returns without callbacks, and it
 * removes posts already queued.
 */
package com.iflytek.cloud;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Part of the stand-in for the iFlytek speech SDK (com.iflytek.cloud, not served here): one
 * listening session of a recognizer or an evaluator. With audio_source -1 it takes the audio
 * given to writeAudio; otherwise it records the microphone (16 kHz mono PCM), ends by itself after
 * vad_eos ms of silence that follow speech, fails with "no speech" after vad_bos ms of silence
 * before any, and saves the recording as WAV to the path parameter. Listener calls are made on the
 * main thread.
 */
abstract class AudioSession {
    static final int ERROR_NO_SPEECH = 10118;
    static final int ERROR_AUDIO_RECORD = 20006;

    final Map<String, String> params = new HashMap<>();
    final Handler main = new Handler(Looper.getMainLooper());
    private final String pathKey;
    private ByteArrayOutputStream audio;
    private volatile boolean active, stopped;
    private boolean begun;

    AudioSession(String pathKey) {
        this.pathKey = pathKey;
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

    abstract void onVolume(int volume, byte[] data);

    abstract void onBegin();

    abstract void onEnd();

    /** Called on a worker thread with all the audio once input has ended. */
    abstract void onAudio(short[] pcm);

    abstract void onFail(int code);

    boolean isActive() {
        return active;
    }

    int param(String key, int def) {
        try {
            return Integer.parseInt(params.get(key));
        } catch (RuntimeException e) {
            return def;
        }
    }

    void begin() {
        audio = new ByteArrayOutputStream();
        active = true;
        stopped = false;
        begun = false;
        if (!"-1".equals(params.get("audio_source"))) {
            new Thread(this::record, "speech-record").start();
        }
    }

    boolean write(byte[] data, int offset, int length) {
        if (!active || !"-1".equals(params.get("audio_source"))) {
            return false;
        }
        audio.write(data, offset, length);
        short[] pcm = SpeechAudio.samples(data, offset, length);
        int volume = SpeechAudio.volume(pcm, 0, pcm.length);
        byte[] copy = new byte[length];
        System.arraycopy(data, offset, copy, 0, length);
        main.post(() -> onVolume(volume, copy));
        return true;
    }

    /** Ends the input; the result follows. */
    void stop() {
        if (!active) return;
        if ("-1".equals(params.get("audio_source"))) {
            active = false;
            byte[] data = audio.toByteArray();
            new Thread(() -> onAudio(SpeechAudio.samples(data, 0, data.length)), "speech-eval").start();
        } else {
            stopped = true;
        }
    }

    /** Ends the session with no result. */
    void cancel() {
        active = false;
        main.removeCallbacksAndMessages(null);
    }

    private void record() {
        int size = Math.max(AudioRecord.getMinBufferSize(SpeechAudio.RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT), SpeechAudio.FRAME * 20);
        AudioRecord recorder;
        try {
            recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, SpeechAudio.RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, size);
        } catch (RuntimeException e) {
            recorder = null;
        }
        if (recorder == null || recorder.getState() != AudioRecord.STATE_INITIALIZED) {
            fail(ERROR_AUDIO_RECORD);
            return;
        }
        // Millisecond parameters become 10 ms frame counts, so the default vad_eos of 1800 gives
        // 180 silent frames; a missing or non-numeric value falls back to the default through
        // param.
        int bos = param("vad_bos", 5000) / 10, eos = param("vad_eos", 1800) / 10;
        int limit = param("speech_timeout", 60000) / 10;
        short[] chunk = new short[SpeechAudio.FRAME * 10];
        int frames = 0, silent = 0;
        boolean failed = false;
        recorder.startRecording();
        main.post(this::onBegin);
        while (active && !stopped) {
            int n = recorder.read(chunk, 0, chunk.length);
            if (n < 0) {
                failed = true;
                break;
            }
            byte[] data = SpeechAudio.bytes(chunk, n);
            audio.write(data, 0, data.length);
            for (int f = 0; f + SpeechAudio.FRAME <= n; f += SpeechAudio.FRAME) {
                frames++;
                if (SpeechAudio.voiced(chunk, f, f + SpeechAudio.FRAME)) {
                    silent = 0;
                    begun = true;
                } else {
                    silent++;
                }
            }
            int volume = SpeechAudio.volume(chunk, 0, n);
            main.post(() -> onVolume(volume, data));
            if (!begun && silent >= bos || begun && silent >= eos || limit > 0 && frames >= limit) {
                break;
            }
        }
        recorder.stop();
        recorder.release();
        if (!active) {
            return;
        }
        if (failed) {
            fail(ERROR_AUDIO_RECORD);
            return;
        }
        byte[] data = audio.toByteArray();
        String path = params.get(pathKey);
        if (path != null) {
            try {
                SpeechAudio.writeWav(path, data);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        active = false;
        main.post(this::onEnd);
        if (!begun) {
            main.post(() -> onFail(ERROR_NO_SPEECH));
            return;
        }
        onAudio(SpeechAudio.samples(data, 0, data.length));
    }

    private void fail(int code) {
        active = false;
        main.post(() -> onFail(code));
    }
}
