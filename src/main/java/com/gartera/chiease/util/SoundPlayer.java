/*
 * Plays three short cue sounds from the app's assets through a one-stream SoundPool. The
 * constructor starts loading all three and, when the context belongs to a BaseActivity, ties
 * release to that activity's destruction; otherwise the owner must call release. Loads finish
 * asynchronously in onLoadComplete, which turns a load id into a playable id, so the play methods
 * stay silent until their sound has loaded and again after release.
 */
package com.gartera.chiease.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

import com.common.lib.app.ActivityListener;
import com.common.lib.app.BaseActivity;

import java.io.IOException;

public class SoundPlayer implements SoundPool.OnLoadCompleteListener {

    /**
     * Playable ids: 0 until the matching load succeeds, and 0 again after release.
     */
    private int startSoundId;
    private int endSoundId;
    private int greatSoundId;
    /**
     * Ids returned by load, compared against in onLoadComplete to tell which cue finished.
     */
    private int beepStartLoadId;
    private int beepEndLoadId;
    private int greatLoadId;
    private SoundPool soundPool;

    public SoundPlayer(Context context) {
        BaseActivity activity = BaseActivity.findActivity(context);
        if (activity != null) {
            activity.addActivityListener(new ActivityListener() {

                @Override
                public void onDestroy() {
                    release();
                }
            });
        }

        // SoundPool.Builder and AudioAttributes need API 21; older devices use the deprecated
        // constructor with the music stream.
        if (Build.VERSION.SDK_INT >= 21) {
            AudioAttributes attributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build();
            soundPool = new SoundPool.Builder().setMaxStreams(1).setAudioAttributes(attributes).build();
        } else {
            soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        }
        soundPool.setOnLoadCompleteListener(this);
        // All three loads share one try, so if one asset fails to open the ones after it are never
        // started; a missing beep_end.wav also leaves great.mp3 silent.
        try {
            beepStartLoadId = loadAsset(context, "beep_start.wav");
            beepEndLoadId = loadAsset(context, "beep_end.wav");
            greatLoadId = loadAsset(context, "great.mp3");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private int loadAsset(Context context, String name) throws IOException {
        AssetFileDescriptor afd = context.getAssets().openFd(name);
        try {
            return soundPool.load(afd, 1);
        } finally {
            afd.close();
        }
    }

    public void playBeepEnd() {
        if (endSoundId != 0) {
            soundPool.play(endSoundId, 1, 1, 1, 0, 1);
        }
    }

    public void playGreat() {
        if (greatSoundId != 0) {
            // Plays at a fifth of full volume on both channels, once, at normal rate.
            soundPool.play(greatSoundId, 0.2f, 0.2f, 1, 0, 1);
        }
    }

    public void playBeepStart() {
        if (startSoundId != 0) {
            soundPool.play(startSoundId, 1, 1, 1, 0, 1);
        }
    }

    public void release() {
        // A second call returns at once, since the pool is nulled below.
        if (soundPool == null) return;
        soundPool.autoPause();
        if (startSoundId != 0) {
            soundPool.unload(startSoundId);
        }
        if (endSoundId != 0) {
            soundPool.unload(endSoundId);
        }
        if (greatSoundId != 0) {
            soundPool.unload(greatSoundId);
        }
        soundPool.setOnLoadCompleteListener(null);
        soundPool.release();
        soundPool = null;
        // Zeroed ids make the play methods skip the call instead of using the released pool.
        startSoundId = 0;
        endSoundId = 0;
        greatSoundId = 0;
    }

    // a sound becomes playable only once it has finished loading
    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        // Status 0 means success; a failed load leaves its id at 0, so that cue never plays.
        if (status == 0) {
            if (sampleId == beepStartLoadId) {
                startSoundId = sampleId;
            } else if (sampleId == beepEndLoadId) {
                endSoundId = sampleId;
            } else if (sampleId == greatLoadId) {
                greatSoundId = sampleId;
            }
        }
    }
}
