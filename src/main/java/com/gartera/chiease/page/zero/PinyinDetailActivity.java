/*
 * Shows one video lesson. It fetches the lesson detail for the "param_id" extra, then downloads
 * the lesson's zip through a ResourceLoader while a progress dialog shows the percent done, and
 * only then binds the text fields and starts the video. Once the player is prepared, a 200 ms
 * handler loop keeps the seek bar and time label in step and adds the wall-clock time between
 * ticks to watchedMillis while the video plays. Reaching 81% of the duration, or pressing back
 * with any watched time, submits the watch time once. A positive reply marks the lesson finished
 * and plays a coin animation.
 */
package com.gartera.chiease.page.zero;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.common.lib.bind.OnViewClick;
import com.common.lib.util.DensityUtil;
import com.common.lib.util.StringUtils;
import com.gartera.chiease.R;
import com.gartera.chiease.api.CourseApi2;
import com.gartera.chiease.binding.PinyinDetailBinding;
import com.gartera.chiease.course.word.VideoLesson;
import com.gartera.chiease.page.base.BaseActivity;
import com.gartera.chiease.page.dub.lesson.DubLessonDetailActivity;
import com.gartera.chiease.page.dub.lesson.FullScreenVideoActivity;
import com.gartera.chiease.util.ResourceLoader;
import com.gartera.chiease.util.StatusBarHelper;
import com.gartera.chiease.view.ProgressDialog2;
import com.gartera.chiease.view.TopBar;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

@SuppressLint("SetTextI18n")
public class PinyinDetailActivity extends BaseActivity {
    private PinyinDetailBinding binding;
    private CourseApi2 api;
    private VideoLesson course;
    private ProgressDialog2 progressDialog;
    /**
     * Created in loadCourse, so it is still null if the page is cancelled before the lesson detail
     * arrives, which is why onLoadCancelled checks it.
     */
    private ResourceLoader<VideoLesson> loader;

    // 视频播放相关
    private Handler handler = new Handler();

    // 视频状态
    private boolean prepared;                             // 是否已准备
    /**
     * Stays 0 until onVideoPrepared runs, and stays 0 for media reporting no length; timer start
     * and the full-screen click both require it to be positive.
     */
    private int duration;                                 // 总时长（毫秒）
    private boolean seeking;                              // 是否正在拖动
    private boolean completed;                            // 是否播放完成
    /**
     * Used only through formatTime, which formats in UTC so a millisecond count reads as elapsed
     * minutes and seconds; mm wraps past an hour, so 3,725,000 ms shows 02:05.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss", Locale.getDefault());

    /**
     * 解锁状态：0-未达标，1-请求中，2-已完成
     */
    private static final int UNLOCK_NONE = 0;
    /**
     * reportWatchTime moves NONE to PENDING and the server reply moves it to DONE whatever the
     * outcome, so the watch time is submitted at most once per activity instance.
     */
    private static final int UNLOCK_PENDING = 1;
    private static final int UNLOCK_DONE = 2;

    /**
     * 已观看时长（毫秒，可累加）
     */
    private long watchedMillis;
    /**
     * 上一次进度更新的时间戳（毫秒），0表示未初始化
     */
    private long lastTickMillis;
    /**
     * 解锁状态
     */
    private int unlockState;

    /**
     * Reschedules itself every 200 ms even while the video is stopped or finished; only
     * stopProgressTimer or onDestroy removes it. Progress is max * position / duration, so with a
     * max of 100 a position of 30,000 ms in a 120,000 ms video gives 25.
     */
    private Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            if (binding.videoView.isPlaying()) {
                // While the user drags, the label shows the drag target written by the seek
                // listener, so the playing position must not overwrite it.
                if (!seeking) {
                    int positionMs = binding.videoView.getCurrentPosition();
                    binding.currentTimeText.setText(formatTime(positionMs));
                    int progress = binding.seekBar.getMax() * positionMs / duration;
                    binding.seekBar.setProgress(progress);
                }
                long now = System.currentTimeMillis();
                // Time is added only when a previous tick time exists, so spans zeroed by
                // stopProgressTimer are not counted, and a clock that moved backwards adds
                // nothing.
                if (lastTickMillis > 0 && now > lastTickMillis) {
                    watchedMillis += (now - lastTickMillis);
                    checkWatchThreshold();
                }
                lastTickMillis = now;
            }
            handler.postDelayed(this, 200);
        }
    };

    /**
     * 校验已观看时长是否达到基点，若达到则触发完成（需达到时长的 81%）
     */
    private void checkWatchThreshold() {
        // Once the lesson is finished nothing is reported again. For a 120,000 ms video the report
        // fires as soon as watchedMillis reaches 97,200.
        if (course.isFinished()) {
            return;
        }
        if (watchedMillis >= duration * 0.81) {
            reportWatchTime();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.setLightStatusBar(getWindow(), true, false);
        // The binding must exist before fetchCourse, because every load callback writes to its
        // views.
        binding = PinyinDetailBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        api = new CourseApi2(this);

        fetchCourse();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the self-rescheduling progress loop so it stops touching the video view after
        // destruction.
        handler.removeCallbacksAndMessages(null);
        binding.videoView.stopPlayback();
        // progressDialog is created by fetchCourse, which onCreate always calls.
        if (progressDialog.isShowing()) {
            progressDialog.cancel();
        }
    }

    /**
     * 初始化视频播放功能
     */
    private void setupVideoPlayer() {
        // The listener is set before the path so the prepare event goes to onVideoPrepared.
        binding.videoView.setOnPreparedListener(mp -> onVideoPrepared(mp));

        // Without a video path nothing is prepared, so prepared stays false and the play and
        // full-screen clicks do nothing.
        if (!TextUtils.isEmpty(course.getVideoPath())) {
            binding.videoView.setVideoPath(course.getVideoPath());
            binding.videoView.start();
        }
    }

    /**
     * 视频准备完毕
     */
    private void onVideoPrepared(MediaPlayer mp) {
        prepared = true;
        duration = mp.getDuration();

        // With no positive duration the bar is disabled and the timer never starts, so watch time
        // cannot accumulate here.
        if (duration <= 0) {
            binding.seekBar.setEnabled(false);
            return;
        }
        mp.setScreenOnWhilePlaying(true);
        mp.setOnCompletionListener(mp1 -> onVideoCompleted(mp1));
        DubLessonDetailActivity.fitVideoSize(mp, binding.videoView, null);

        binding.durationText.setText(formatTime(duration));

        // 设置进度条拖动监听
        binding.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser && prepared && duration > 0) {
                    // Maps bar position to time only for the label: a 120,000 ms video with max
                    // 100 and progress 25 shows 00:30.
                    int seekPos = duration * progress / seekBar.getMax();
                    binding.currentTimeText.setText(formatTime(seekPos));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Makes progressUpdater stop moving the bar and label while the finger is down.
                seeking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                seeking = false;
                // The video seeks once on release, not on every drag step.
                int seekPos = duration * seekBar.getProgress() / seekBar.getMax();
                binding.videoView.seekTo(seekPos);
            }
        });

        // Playback was already started in setupVideoPlayer, so the timer starts right away.
        startProgressTimer();
    }

    /**
     * 视频播放完成
     */
    private void onVideoCompleted(MediaPlayer mp) {
        // Marks the end so the next play click restarts from 0; the timer loop keeps running but
        // adds no time while the video is not playing.
        completed = true;
        binding.playIcon.setImageResource(R.drawable.play_index_play);
        binding.playCover.setVisibility(View.VISIBLE);
    }

    /**
     * 视频开始/暂停播放
     */
    @OnViewClick({R.id.group1, R.id.play_icon})
    private void clickPlay() {
        if (binding.videoView.isPlaying()) {
            // 暂停
            binding.videoView.pause();
            binding.playIcon.setImageResource(R.drawable.play_index_play);
            binding.playCover.setVisibility(View.VISIBLE);
            // Zeroes the tick baseline so the paused span is not counted.
            stopProgressTimer();
        } else if (prepared) {
            // 播放
            if (completed) {
                // 播放完毕后重新开始
                completed = false;
                // The video has ended, so it rewinds before start.
                binding.videoView.seekTo(0);
            }
            binding.videoView.start();
            binding.playIcon.setImageResource(R.drawable.play_index_pause);
            binding.playCover.setVisibility(View.GONE);
            startProgressTimer();
        }
    }

    /**
     * 开始进度条更新计时
     */
    private void startProgressTimer() {
        // Needs a known duration, since the updater divides by it.
        if (duration > 0) {
            // Removing first means repeated starts never leave two loops queued.
            stopProgressTimer();
            // Sets the baseline, so the first tick adds about 200 ms.
            lastTickMillis = System.currentTimeMillis();
            handler.postDelayed(progressUpdater, 200);
        }
    }

    /**
     * 停止进度条更新计时
     */
    private void stopProgressTimer() {
        // 暂停时不累加播放时间
        lastTickMillis = 0;
        handler.removeCallbacks(progressUpdater);
    }

    /**
     * 加载课程详情
     */
    private void fetchCourse() {
        progressDialog = new ProgressDialog2(this);
        // Cancelling the dialog, by the user or by a load failure, runs onLoadCancelled, which
        // stops the download and closes the page.
        progressDialog.setOnCancelListener(dialog -> onLoadCancelled(dialog));
        progressDialog.show();
        progressDialog.setProgress(0);
        String courseId = getIntent().getStringExtra("param_id");
        api.getVideoCourseDetail(null, courseId, (success, data) -> onCourseLoaded(success, data));
    }

    @OnViewClick(R.id.group2)
    private void clickFullscreen() {
        if (duration > 0) {
            // Passes the current position so the full-screen player continues from there; its
            // result comes back in onActivityResult.
            Intent intent = FullScreenVideoActivity.createIntent(this, course.getVideoPath(), binding.videoView.getCurrentPosition());
            startActivityForResult(intent, REQ_FULL_SCREEN);
        }
    }

    // 全屏返回结果的请求码
    private static final int REQ_FULL_SCREEN = 101;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_FULL_SCREEN && data != null) {
            // ret[0] is used as the position to resume at and ret[1] as milliseconds to add to the
            // watched time.
            int[] ret = FullScreenVideoActivity.readExtras(data);
            binding.videoView.seekTo(ret[0]);
            binding.seekBar.setProgress(binding.seekBar.getMax() * ret[0] / duration);
            watchedMillis += ret[1];
            // Time watched in full screen may cross the 81% threshold, so it is checked here too.
            checkWatchThreshold();
        }
    }

    private void onCourseLoaded(Boolean success, VideoLesson data) {
        // A failed or empty detail response closes the page.
        if (!success || data == null) {
            progressDialog.dismiss();
            finish();
            return;
        }
        course = data;
        loadCourse();
    }

    private void loadCourse() {
        loader = new ResourceLoader<VideoLesson>(this, new ResourceLoader.ResourceCallback<VideoLesson>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(int progress, int total) {
                if (progressDialog.isShowing()) {
                    // Long math keeps progress * 100 from overflowing; 3 of 8 gives 37.
                    int percent = total == 0 ? 0 : (int) (progress * 100L / total);
                    progressDialog.setProgress(percent);
                }
            }

            @Override
            public void onSuccess(VideoLesson data) {
                if (progressDialog.isShowing() && !isFinishing()) {
                    progressDialog.dismiss();
                }
                // Only the video path is taken from the loaded result; all other fields stay from
                // the detail response.
                course.setVideoPath(data.getVideoPath());
                bindCourseInfo();
                setupVideoPlayer();
            }

            @Override
            public void onError(int errorCode) {
                // -1 shows a no-space toast, -2 shows nothing, and any other code shows a download
                // error.
                if (errorCode == -1) {
                    showToastRes(R.string.no_enough_space);
                } else if (errorCode != -2) {
                    showToastRes(R.string.download_error);
                }
                // Every error ends here, which through the cancel listener also finishes the page.
                progressDialog.cancel();
            }
        }, true) {
        }.setTag("VideoCourse");
        // A lesson with no zip path closes the page without playing.
        if (!TextUtils.isEmpty(course.getZipPath())) {
            loader.start(course.getCourseId(), course.getZipPath());
        } else {
            progressDialog.cancel();
        }
    }

    /**
     * 返回键退出时上报观看时长
     */
    @Override
    public void onBackPressed() {
        // Back reports any watched time, even below the threshold; reportWatchTime still sends
        // only once. The request is fired without waiting for its reply.
        if (watchedMillis > 0) {
            reportWatchTime();
        }
        super.onBackPressed();
    }

    /**
     * 页面不可见时暂停视频并停止进度计时
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Leaves the page in its paused state; the user must tap play again on return.
        binding.videoView.pause();
        binding.playIcon.setImageResource(R.drawable.play_index_play);
        binding.playCover.setVisibility(View.VISIBLE);
        stopProgressTimer();
    }

    /**
     * 上报视频观看时长，只上报一次
     */
    private void reportWatchTime() {
        if (unlockState != UNLOCK_NONE) {
            return;
        }
        unlockState = UNLOCK_PENDING;
        // 后台静默上报，成功后标记完成并提示
        api.submitVideoResult(course.getCourseId(), watchedMillis, (success, data) -> onWatchRewardResult(success, data));
    }

    private void onLoadCancelled(DialogInterface dialog) {
        if (loader != null) {
            loader.cancelDownload();
        }
        finish();
    }

    /**
     * 获取到后台时长上报返回：成功则动画提示并更新已学进度
     */
    private void onWatchRewardResult(Boolean success, Integer data) {
        // DONE is set even on failure, so a failed report is not retried.
        unlockState = UNLOCK_DONE;
        // The reward shows only for a positive reply, and not once the page is finishing.
        if (success && data > 0) {
            course.setFinished();
            if (!isFinishing()) {
                showCoinReward();
            }
        }
    }

    private void showCoinReward() {
        // Credits the full coin amount, so the display reads e.g. "5/5".
        course.setUserCoin(course.getCoin());
        refreshCoinDisplay();
        binding.coinRewardLayout.setVisibility(View.VISIBLE);
        binding.coinRewardText.setText("+ " + course.getCoin());
        // Over 1000 ms the badge rises 100 dp and fades as 1 - p²; at p = 0.5 it is 50 dp up with
        // alpha 0.75.
        int distance = -DensityUtil.dpToPx(100);
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1).setDuration(1000);
        animator.setInterpolator(new AccelerateInterpolator(3));
        animator.addUpdateListener(animation -> applyCoinAnimationFrame(distance, animation));
        animator.start();
    }

    private void applyCoinAnimationFrame(int distance, ValueAnimator animation) {
        float p = (float) animation.getAnimatedValue();
        binding.coinRewardLayout.setTranslationY(p * distance);
        binding.coinRewardLayout.setAlpha(1 - p * p);
    }


    private void bindCourseInfo() {
        TopBar tb = binding.topBar;
        ImageView btn = tb.getDefaultLeftView();
        btn.setImageResource(R.drawable.icon_top_back2);

        binding.nameText.setText(course.getNameMulti().getValue());
        binding.studyNumText.setText(StringUtils.replacePlaceholders(getString(R.string.watch_d), course.getStudyNum()));
        binding.contentText.setText(course.getContentMulti().getValue());
        binding.suitText.setText(course.getSuitMulti().getValue());
        binding.pointText.setText(course.getPointMulti().getValue());
        refreshCoinDisplay();
    }

    private void refreshCoinDisplay() {
        // Shows earned/total such as "0/5"; the coin icon is added once coins are positive and
        // never removed here.
        binding.coinText.setText(course.getUserCoin() + "/" + course.getCoin());
        if (course.getUserCoin() > 0) {
            binding.coinText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_small_coin, 0, 0, 0);
        }
    }

    /**
     * 格式化毫秒为 mm:ss
     */
    private String formatTime(int millis) {
        // UTC keeps the local time-zone offset out of the formatted duration.
        timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return timeFormat.format(new Date(millis));
    }

    public static void launch(Context context, String id, boolean value) {
        Intent intent = new Intent(context, PinyinDetailActivity.class);
        // These extra keys must match what PinyinDetailActivity reads; "param_id" is read in
        // fetchCourse.
        intent.putExtra("param_id", id);
        intent.putExtra("param_value", value);
        context.startActivity(intent);
    }
}
