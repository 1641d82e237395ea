/*
 * Plays one audio URL at a time through ExoPlayer and ties playback to an activity's lifecycle.
 * play and playWithSpeed reset the player and prepare a progressive source, and the player
 * listener starts playback and calls onPrepared once that source is ready. The activity callbacks
 * pause playback in onPause, restart it from the beginning in onResume, and release the player in
 * onDestroy, after which playWithSpeed returns early. Audio focus is requested at construction and
 * on each resume, and abandoned on each pause.
 */
package com.gartera.chiease.util;

import android.content.Context;
import android.media.AudioManager;
import android.text.TextUtils;

import com.common.lib.app.ActivityListener;
import com.common.lib.app.BaseActivity;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

public class ExoAudioPlayer {
    private BaseActivity activity;
    private SimpleExoPlayer player;
    /**
     * True from prepare until the first STATE_READY. isPlaying is false during that time, so pause
     * and stop also check this flag.
     */
    private boolean isPreparing;
    /**
     * Set when the activity pauses mid-playback; it stops the ready listener from auto-starting
     * and tells onResume to restart.
     */
    private boolean resumePending;
    private ProgressiveMediaSource.Factory mediaSourceFactory;
    private float playbackSpeed = 1;
    private PlayerCallback callback;
    private String currentUrl;
    private int positionMs;



    public interface PlayerCallback{
        void onPrepared(long duration);
        void onPlayingChanged(boolean isPlaying);
        void onError(int code, int extra);
        void onSeekProcessed();
    }

    public ExoAudioPlayer(BaseActivity context, PlayerCallback callback) {
        this.activity = context;
        this.callback = callback;
        player = new SimpleExoPlayer.Builder(context).build();
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(context, "CHIease");
        mediaSourceFactory = new ProgressiveMediaSource.Factory(dataSourceFactory);
        addPlayerListener();
        resetPlayer();
        AudioManager am = ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE));
        am.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        context.addActivityListener(new ActivityListener() {
            @Override
            public void onDestroy() {
                player.release();
                player = null;
            }

            @Override
            public void onPause() {
                if (isPlaying() || isPreparing) {
                    if (activity.isFinishing()) {
                        // A finishing activity stops outright; otherwise playback is paused and
                        // marked for restart.
                        player.stop();
                    } else {
                        resumePending = true;
                        player.setPlayWhenReady(false);
                        callback.onPlayingChanged(false);
                    }
                }
                am.abandonAudioFocus(null);
            }

            @Override
            public void onResume() {
                am.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                if (resumePending) {
                    resumePending = false;
                    // Playback resumes from position 0, not from where it paused, and onPrepared
                    // is reported again.
                    player.seekTo(0);
                    player.setPlayWhenReady(true);
                    callback.onPrepared(player.getDuration());
                }
            }
        });
    }


    private void addPlayerListener() {
        player.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int playbackState) {
                if(playbackState == SimpleExoPlayer.STATE_READY) {
                    isPreparing = false;
                    // resetPlayer leaves playWhenReady false, so the first READY after a new
                    // prepare starts playback and reports onPrepared once. Later READY states,
                    // such as after a seek, skip this because playWhenReady is already true.
                    if(!resumePending && !player.getPlayWhenReady()) {
                        player.setPlayWhenReady(true);
                        callback.onPrepared(player.getDuration());
                    }
                } else if(playbackState == SimpleExoPlayer.STATE_ENDED) {
                    callback.onPlayingChanged(true);
                }
            }

            @Override
            public void onPlayerError(PlaybackException error) {
                // The extra argument is always 0.
                callback.onError(error.errorCode, 0);
                error.printStackTrace();
            }

            @Override
            public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
                if (reason == Player.DISCONTINUITY_REASON_SEEK) callback.onSeekProcessed();
            }
        });
    }

    public boolean isPlaying() {
        return player != null && player.getPlaybackState() == SimpleExoPlayer.STATE_READY && player.getPlayWhenReady();
    }

    private void resetPlayer() {
        player.stop();
        player.clearMediaItems();
        player.setPlayWhenReady(false);
        isPreparing = false;
    }

    public void play(String url) {
        playWithSpeed(url, 1f);
    }

    public void playWithSpeed(String url, float speed) {
        if(player == null) return;
        resetPlayer();
        // The speed is applied before the URL check, so an empty URL still changes the speed but
        // only stops the current playback.
        player.setPlaybackParameters(new PlaybackParameters(playbackSpeed = speed));
        if (TextUtils.isEmpty(url)) {
            return;
        }

        MediaSource source = mediaSourceFactory.createMediaSource(MediaItem.fromUri(url));
        player.prepare(source);
        isPreparing = true;
        currentUrl = url;
        positionMs = 0;
    }

    public void stopPlayback() {
        if(isPlaying() || isPreparing) {
            player.stop();
        }
        // This is reported even when nothing was playing.
        callback.onPlayingChanged(false);
    }
}
