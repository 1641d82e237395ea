/*
 * Plays the intent's video full screen from the given position and sums the milliseconds it
 * actually played. Each start in onPrepared opens a span that completion, pause or back closes
 * into watchedMillis. lastPosition makes a later prepare resume where a pause stopped. Back hands
 * position and total to the result that readExtras unpacks.
 */
package com.gartera.chiease.page.dub.lesson;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.VideoView;

import com.gartera.chiease.R;
import com.gartera.chiease.page.base.BaseActivity;

/**
 * Plays one video on the whole screen from the given position. Leaving it hands back the position
 * reached and the milliseconds watched here, which readExtras gives as {position, watched}.
 */
public class FullScreenVideoActivity extends BaseActivity {
    private VideoView videoView;
    /**
     * Wall-clock time of the latest start, or 0 while not counting, so stopCounting never adds a
     * span twice.
     */
    private long playStart;
    private int watchedMillis;
    private int lastPosition;

    public static Intent createIntent(Context context, String video, int position) {
        Intent intent = new Intent(context, FullScreenVideoActivity.class);
        intent.putExtra("param_path", video);
        intent.putExtra("param_position", position);
        return intent;
    }

    public static void start(Context context, String video, int position) {
        context.startActivity(createIntent(context, video, position));
    }

    /**
     * Keys match those onBackPressed writes; a missing extra reads as 0.
     */
    public static int[] readExtras(Intent data) {
        return new int[]{data.getIntExtra("param_position", 0), data.getIntExtra("param_value", 0)};
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_video);
        videoView = findViewById(R.id.video_view);
        int position = getIntent().getIntExtra("param_position", 0);
        videoView.setOnPreparedListener(mp -> onPrepared(mp, position));
        videoView.setOnCompletionListener(mp -> stopCounting());
        videoView.setVideoPath(getIntent().getStringExtra("param_path"));
    }

    private void onPrepared(MediaPlayer mp, int position) {
        // On the first prepare lastPosition is 0, so the intent's position is used; after a pause
        // at, say, 15000 ms, playback resumes there.
        videoView.seekTo(lastPosition > 0 ? lastPosition : position);
        videoView.start();
        playStart = System.currentTimeMillis();
    }

    private void stopCounting() {
        if (playStart > 0) {
            // E.g. started at t=1000 and paused at t=4500 adds 3500 ms.
            watchedMillis += System.currentTimeMillis() - playStart;
            playStart = 0;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopCounting();
        lastPosition = videoView.getCurrentPosition();
        videoView.pause();
    }

    @Override
    public void onBackPressed() {
        stopCounting();
        Intent data = new Intent();
        data.putExtra("param_position", videoView.getCurrentPosition());
        data.putExtra("param_value", watchedMillis);
        setResult(Activity.RESULT_OK, data);
        super.onBackPressed();
    }
}
