/*
 * Wraps a native MP3 encoder used to turn recorded PCM/WAV files into MP3. The static block loads
 * the native library and turns its logging off before any method can run. encodeToMp3Async reads
 * the input file's sample rate and channel count, then calls lameInit, encodePcm and lameClose in
 * that order. It hands the success flag to the caller's action on the main looper.
 */
package com.gartera.chiease.util;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import app.callback.Action;

import com.gartera.chiease.page.dub.lesson.AudioInfo;

public class LameMp3 {

    static {
        System.loadLibrary("LameMp3");
        setLogEnabled(false);
    }

    public static void encodeToMp3Async(String pcmFile, String mp3File, int bufSize, int outBitrate, int quality, Action<Boolean> act) {
        Runnable r = () -> {
            Handler handler = new Handler(Looper.getMainLooper());
            try {
                AudioInfo audioInfo = AudioInfo.fromPath(pcmFile);
                int channels = audioInfo.getChannels();
                // Output sample rate is set equal to the input rate read from the file.
                lameInit(audioInfo.getSampleRate(),
                        channels,
                        audioInfo.getSampleRate(),
                        outBitrate,
                        quality);
                int state = encodePcm(pcmFile, mp3File, bufSize);
                lameClose();
                // Only an encodePcm state of 0 counts as success; any other value, or any
                // exception, reports false.
                boolean success = state == 0;
                handler.post(() -> act.accept(success));
            } catch (Exception e) {
                e.printStackTrace();
                handler.post(() -> act.accept(false));
            }
        };
        // From the main thread the work goes to the AsyncTask pool; from any other thread it runs
        // inline. Both paths post the result through the main-looper handler, so act always runs
        // on the main thread.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            AsyncTask.THREAD_POOL_EXECUTOR.execute(r);
        } else {
            r.run();
        }
    }

    public static void encodeToMp3(String pcmFile, String mp3File, Action<Boolean> act) {
        // Fixed arguments: bufSize 44, outBitrate 32, quality 7.
        encodeToMp3Async(pcmFile, mp3File, 44, 32, 7, act);
    }

    public native static void lameInit(int inSamplerate, int inChannel, int outSamplerate, int outBitrate, int quality);

    public native static void setLogEnabled(boolean enabled);

    public native static int encodePcm(String pcmFile, String mp3File, int bufSize);

    public native static void lameClose();

}
