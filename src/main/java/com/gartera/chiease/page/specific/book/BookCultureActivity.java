/*
 * Loads one culture unit by the id passed to start(), shows its Chinese and translated definition
 * rows, and plays the unit's optional video with a custom control bar. onCreate inflates the
 * binding, initViews measures the control bar, and loadCulture requests the unit behind a progress
 * dialog. onCultureLoaded binds the text and starts the video. onVideoPrepared then records the
 * duration, wires the seek bar, starts a 200 ms progress loop and slides the controls in, and a 3
 * s handler task hides them again. clickFullscreen flips the requested orientation, and
 * onConfigurationChanged swaps the player between full-screen and the saved portrait layout
 * params.
 */
package com.gartera.chiease.page.specific.book;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.common.lib.bind.OnViewClick;
import com.common.lib.util.DensityUtil;
import com.common.lib.util.StringUtils;
import com.common.lib.util.ViewUtils;
import com.gartera.chiease.AppLanguage;
import com.gartera.chiease.R;
import com.gartera.chiease.api.CourseApi;
import com.gartera.chiease.binding.VideoPlayerBinding2;
import com.gartera.chiease.localized.LocalizedStrings;
import com.gartera.chiease.course2.CourseUnit;
import com.gartera.chiease.course.word.VideoLesson;
import com.gartera.chiease.page.base.BaseActivity;
import com.gartera.chiease.page.dub.lesson.DubLessonDetailActivity;
import com.gartera.chiease.util.StatusBarHelper;
import com.gartera.chiease.view.ActivityProgressDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class BookCultureActivity extends BaseActivity {
    private VideoPlayerBinding2 binding;
    /**
     * Playback position captured in onPause, but only if the video was playing; otherwise 0.
     * onResume restarts playback only when this is above 0.
     */
    private int savedPosition;
    /**
     * Set once the player reports prepared and never cleared; clickPlay ignores play requests
     * until it is true.
     */
    private boolean prepared;
    /**
     * True while the user drags the seek bar, so progressUpdater stops moving the thumb under the
     * finger.
     */
    private boolean seeking;
    /**
     * Set when playback reaches the end, so the next play press rewinds to 0 before starting.
     */
    private boolean completed;
    /**
     * Distance in pixels the control bar slides down to hide. It starts at 32 dp and is replaced
     * by the bar's measured height in initViews.
     */
    private int slideOffset;
    /**
     * The latest slide animation; showControls cancels it if it is still running, and clickVideo
     * ignores taps while it runs.
     */
    private Animator slideAnimator;
    /**
     * Video length in milliseconds, 0 until prepared. Every division by it is guarded by duration
     * > 0.
     */
    private int duration;
    /**
     * Portrait layout params captured on entering landscape and put back when returning to
     * portrait.
     */
    private ViewGroup.LayoutParams savedVideoParams, savedContainerParams;
    private VideoLesson videoCourse;
    /**
     * Created while the activity is constructed on the main thread, so its tasks run on the UI
     * thread. It carries the progress loop and the auto-hide task.
     */
    private final Handler handler = new Handler();
    /**
     * Reposts itself every 200 ms for as long as it is not removed; it only updates the views
     * while playing and not seeking.
     */
    private final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            if (binding.videoView.isPlaying() && !seeking) {
                int position = binding.videoView.getCurrentPosition();
                binding.currentTimeText.setText(formatTime(position));
                // Multiplies before dividing so integer math keeps precision, e.g. position 30000,
                // max 100, duration 120000 gives 3000000 / 120000 = 25.
                binding.progressBar.setProgress(position * binding.progressBar.getMax() / duration);
            }
            handler.postDelayed(this, 200);
        }
    };
    // 自动隐藏控制条的任务
    private final Runnable hideControlsTask = () -> hideControls();
    /**
     * mm is minute-of-hour, so lengths of an hour or more wrap: 3725000 ms (1 h 2 min 5 s) prints
     * as "02:05".
     */
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss", Locale.getDefault());

    /**
     * Adds one row per definition, pairing zh[i] with en[i] and labelling each row with the
     * language detected from the translated array. The activity is closed if either array is
     * missing, the translations are empty, or the two lengths differ.
     */
    private void showDefinitions(LocalizedStrings def) {
        String[] zh = def.getZh();
        String[] en = def.getValueOrEn();
        AppLanguage appLanguage = def.whatLangIs(en);
        if (zh == null || en == null || en.length == 0 || zh.length != en.length) {
            finish();
            return;
        }
        // Minimum width of the Chinese cell: four ninths of the screen width minus 34 dp. For
        // example, 1080 px at density 3 gives (1080 - 102) * 4 / 9 = 434 px, and the translation
        // cell then gets 434 * 5 / 4 = 542 px.
        final int width = ((getResources().getDisplayMetrics().widthPixels - DensityUtil.dpToPx(34.0F)) * 4) / 9;
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < zh.length; i++) {
            View view = inflater.inflate(R.layout.item_word_def, binding.container, false);
            TextView cn = view.findViewById(R.id.itemWordCn);
            cn.setText(zh[i]);
            TextView content = view.findViewById(R.id.itemWordDef);
            content.setText(en[i]);
            ((TextView) view.findViewById(R.id.itemWordLang)).setText(appLanguage.getDisplayName());
            // Inserts before the container's last child, so that child stays at the bottom. On an
            // empty container the index is -1, which appends.
            binding.container.addView(view, binding.container.getChildCount() - 1, new LinearLayout.LayoutParams(-1, -2));
            ViewUtils.attachLayoutListener(content, new ViewUtils.LayoutWaiter() {

                @Override
                public boolean isReady(View view) {
                    // After layout, both cells take the taller height so the row's two columns
                    // line up.
                    int height = Math.max(cn.getHeight(), content.getHeight());
                    cn.getLayoutParams().height = height;
                    content.getLayoutParams().height = height;
                    // Only cells narrower than the minimum are widened; wider cells keep their
                    // measured width.
                    if (cn.getWidth() < width) {
                        cn.getLayoutParams().width = width;
                        content.getLayoutParams().width = width * 5 / 4;
                    }
                    content.requestLayout();
                    return true;
                }
            });
        }
    }

    /**
     * On animation end, toggles the view GONE and back to VISIBLE to force it to lay out and
     * redraw at its final position. The listener removes itself, so it runs only for that one
     * animation.
     */
    private void refreshViewAfterAnimation(Animator animator, View showView) {
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                showView.setVisibility(View.GONE);
                showView.setVisibility(View.VISIBLE);
                animator.removeListener(this);
            }
        });
    }

    private String formatTime(int milliseconds) {
        // UTC keeps the local zone offset out of the formatted value, so 65000 ms prints as
        // "01:05" everywhere.
        timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return timeFormat.format(new Date(milliseconds));
    }

    /**
     * The prepared listener is registered before the path is set so the prepared event is not
     * missed. With an empty path no source is set and nothing here starts preparation.
     */
    private void setupVideo() {
        binding.videoView.setOnPreparedListener(this::onVideoPrepared);
        if (!TextUtils.isEmpty(videoCourse.getVideoPath())) {
            binding.videoView.setVideoPath(videoCourse.getVideoPath());
            binding.videoView.start();
        }
    }

    /**
     * A non-positive duration disables the seek bar and skips the rest of the setup, so no
     * progress loop starts and the controls are not slid in.
     */
    private void onVideoPrepared(MediaPlayer mediaPlayer) {
        prepared = true;
        duration = mediaPlayer.getDuration();
        if (duration <= 0) {
            binding.progressBar.setEnabled(false);
        } else {
            mediaPlayer.setScreenOnWhilePlaying(true);
            mediaPlayer.setOnCompletionListener(this::onVideoCompleted);
            DubLessonDetailActivity.fitVideoSize(mediaPlayer, binding.videoView, null);
            binding.totalTimeText.setText(formatTime(duration));
            binding.progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (fromUser && prepared && duration > 0) {
                        // Only updates the time label while dragging, e.g. progress 50 of max 100
                        // on a 120000 ms video shows "01:00". The actual seek waits for release.
                        int position = progress * duration / seekBar.getMax();
                        binding.currentTimeText.setText(formatTime(position));
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    seeking = true;
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    seeking = false;
                    // Seeks once on release, to duration * progress / max, rather than on every
                    // drag step.
                    binding.videoView.seekTo(duration * seekBar.getProgress() / seekBar.getMax());
                }
            });
            startProgressUpdates();
            showControls(true);
        }
    }

    /**
     * Uses a 32 dp fallback offset until the control bar has a real height. The waiter keeps
     * returning false while the height is 0.
     */
    private void initViews() {
        binding.topBar.getDefaultLeftView().setImageResource(R.drawable.arrow_back_d);
        slideOffset = DensityUtil.dpToPx(32.0F);
        ViewUtils.attachLayoutListener(binding.controlsLayout, new ViewUtils.LayoutWaiter() {
            @Override
            public boolean isReady(View view) {
                if (view.getHeight() > 0) {
                    slideOffset = view.getHeight();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Shows the play icon and pins the controls by cancelling the pending auto-hide, so they stay
     * visible at the end of the video.
     */
    private void onVideoCompleted(MediaPlayer mp) {
        completed = true;
        showPlayIcon();
        showControls(true);
        handler.removeCallbacks(hideControlsTask);
    }

    /**
     * Bound to both backButton and shareButton. XOR with 1 swaps SCREEN_ORIENTATION_PORTRAIT (1)
     * and SCREEN_ORIENTATION_LANDSCAPE (0). It does nothing until a positive duration is known.
     */
    @SuppressLint("WrongConstant")
    @OnViewClick({R.id.backButton, R.id.shareButton})
    private void clickFullscreen() {
        if (duration > 0) {
            setRequestedOrientation(getRequestedOrientation() ^ 1);
        }
    }

    /**
     * Toggles playback. Pausing stops the progress loop and keeps the controls up by removing the
     * hide task. Playing after completion rewinds to 0 first. Before preparation, a press while
     * not playing does nothing.
     */
    @OnViewClick({R.id.playButton, R.id.lockButton})
    private void clickPlay() {
        if (binding.videoView.isPlaying()) {
            binding.videoView.pause();
            showPlayIcon();
            stopProgressUpdates();
            showControls(true);
            handler.removeCallbacks(hideControlsTask);
        } else if (prepared) {
            if (completed) {
                completed = false;
                binding.videoView.seekTo(0);
            }
            binding.videoView.start();
            showPauseIcon();
            startProgressUpdates();
            showControls(true);
        }
    }

    /**
     * Taps act only while playing and while no slide is running. A non-zero translationY means the
     * bar is hidden, so the tap shows it; otherwise the tap hides it.
     */
    @OnViewClick(R.id.videoView)
    private void clickVideo() {
        if (binding.videoView.isPlaying()) {
            if (slideAnimator == null || !slideAnimator.isRunning()) {
                boolean visible = binding.controlsLayout.getTranslationY() != 0;
                showControls(visible);
            }
        }
    }

    /**
     * The dialog is dismissed first in every case. A failed request or a null unit closes the
     * screen.
     */
    private void onCultureLoaded(ActivityProgressDialog dialog, Boolean done, CourseUnit item) {
        dialog.dismiss();
        if (done && item != null) {
            bindCulture(item);
            if (videoCourse != null) {
                setupVideo();
            }
        } else {
            finish();
        }
    }

    private void hideControls() {
        showControls(false);
    }

    /**
     * The id comes from the "param_id" extra written by start().
     */
    private void loadCulture() {
        String id = getIntent().getStringExtra("param_id");
        ActivityProgressDialog dialog = new ActivityProgressDialog(this);
        dialog.show();
        CourseApi api = new CourseApi(this, true);
        api.getUnitDetailExt(id, (done, item) -> onCultureLoaded(dialog, done, item));
    }

    /**
     * A unit without a video hides the player area and shows favoriteButton instead.
     */
    private void bindCulture(CourseUnit item) {
        videoCourse = item.getVideoCourse();
        if (videoCourse == null) {
            binding.favoriteButton.setVisibility(View.VISIBLE);
            binding.playerLayout.setVisibility(View.GONE);
        } else {
            setupVideo();
        }
        // The culture name is split across two views: the Chinese text goes in speedText and the
        // translated text in titleText.
        binding.speedText.setText(item.getCultureMulti().getZh());
        binding.titleText.setText(item.getCultureMulti().getValueOrEn());
        binding.subtitleText.setText(StringUtils.replacePlaceholders(getString(R.string.book_culture_learn_dns), item.getStudyNum()));
        if (item.getCultureDefinitionMulti() != null) {
            showDefinitions(item.getCultureDefinitionMulti());
        }
    }

    /**
     * lockButton serves as the play/pause button. In the paused state, downloadButton and divider
     * are shown; showPauseIcon hides them.
     */
    private void showPlayIcon() {
        binding.lockButton.setImageResource(R.drawable.player_play);
        binding.downloadButton.setVisibility(View.VISIBLE);
        binding.divider.setVisibility(View.VISIBLE);
    }

    private void showPauseIcon() {
        binding.lockButton.setImageResource(R.drawable.player_pause);
        binding.downloadButton.setVisibility(View.GONE);
        binding.divider.setVisibility(View.GONE);
    }

    public static void start(Context context, String id) {
        Intent intent = new Intent(context, BookCultureActivity.class);
        intent.putExtra("param_id", id);
        context.startActivity(intent);
    }

    /**
     * Removes any pending run first so only one progress loop exists. Without a positive duration,
     * no loop starts.
     */
    private void startProgressUpdates() {
        if (duration > 0) {
            stopProgressUpdates();
            handler.postDelayed(progressUpdater, 200);
        }
    }

    private void stopProgressUpdates() {
        handler.removeCallbacks(progressUpdater);
    }

    /**
     * backButton is shown only when showing the controls in landscape. Showing slides from
     * slideOffset to 0 and hiding slides from 0 to slideOffset, linearly over 200 ms; for example,
     * with an offset of 120, showing runs 120 → 0. The animation is skipped when the bar already
     * sits at the target.
     */
    private void showControls(boolean visible) {
        int pause = getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE && visible ? View.VISIBLE : View.GONE;
        binding.backButton.setVisibility(pause);
        if (slideAnimator != null && slideAnimator.isRunning()) {
            slideAnimator.cancel();
        }
        if (visible) {
            pause = slideOffset;
        } else {
            pause = 0;
        }
        float fromY = pause, toY;
        if (visible) {
            toY = 0;
        } else {
            toY = slideOffset;
        }
        if (binding.controlsLayout.getTranslationY() != toY) {
            slideAnimator = ObjectAnimator.ofFloat(binding.controlsLayout, "translationY", fromY, toY);
            slideAnimator.setInterpolator(new LinearInterpolator());
            slideAnimator.setDuration(200);
            slideAnimator.start();
            if (visible) {
                refreshViewAfterAnimation(slideAnimator, binding.controlsLayout);
            }
        }
        // Each show restarts the 3 s countdown to hiding.
        if (visible) {
            // 重置控制条自动隐藏的计时器
            handler.removeCallbacks(hideControlsTask);
            handler.postDelayed(hideControlsTask, 3000);
        }
    }

    /**
     * In landscape, back returns to portrait instead of leaving the screen.
     */
    @Override
    public void onBackPressed() {
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            clickFullscreen();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 横屏：全屏视频
            // 隐藏状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // The current portrait params are saved so the else branch can restore them.
            savedVideoParams = binding.videoView.getLayoutParams();
            savedContainerParams = binding.playerLayout.getLayoutParams();
            // In landscape, heightPixels is the short side of the screen, so the player fills the
            // screen height.
            int h = getResources().getDisplayMetrics().heightPixels;
            // 修改VideoView和容器的尺寸为全屏
            binding.videoView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h));
            binding.playerLayout.setLayoutParams(new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h));
            // 切换为退出全屏图标，显示返回按钮
            binding.shareButton.setImageResource(R.drawable.ic_fullscreen_exit_white);
            binding.backButton.setVisibility(View.VISIBLE);
            binding.topBar.setVisibility(View.GONE);
        } else {
            // 竖屏：恢复原样
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // 恢复尺寸
            if (savedVideoParams != null && savedContainerParams != null) {
                binding.videoView.setLayoutParams(savedVideoParams);
                binding.playerLayout.setLayoutParams(savedContainerParams);
            }
            // 切换为全屏图标，隐藏返回按钮
            binding.shareButton.setImageResource(R.drawable.ic_fullscreen_white);
            binding.backButton.setVisibility(View.GONE);
            binding.topBar.setVisibility(View.VISIBLE);
        }
        // 方向变化时强制显示控制条
        showControls(true);
        // If the new configuration carries a different language than the app's chosen one, the app
        // locale is re-applied so resources keep using the chosen language.
        String newLanguage = newConfig.locale.getLanguage();
        String currentLanguage = AppLanguage.current().getLocale().getLanguage();
        if (!newLanguage.equals(currentLanguage)) {
            AppLanguage.applyLocale(getResources(), AppLanguage.current());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.setLightStatusBar(getWindow(), true, false);
        binding = VideoPlayerBinding2.inflate(getLayoutInflater());
        // The binding must be set before initViews and loadCulture, which both read it.
        setContentView(binding.getRoot());
        initViews();
        loadCulture();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the progress loop and the auto-hide task so neither touches views after destroy.
        handler.removeCallbacksAndMessages(null);
        binding.videoView.stopPlayback();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A video the user had paused stores 0 here, so it is not auto-restarted on resume.
        savedPosition = binding.videoView.isPlaying() ? binding.videoView.getCurrentPosition() : 0;
        binding.videoView.pause();
        showPlayIcon();
        stopProgressUpdates();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (savedPosition > 0) {
            // Resumes through clickPlay, which restarts only if prepared, then jumps back to the
            // saved position.
            clickPlay();
            binding.videoView.seekTo(savedPosition);
        }
        // The screen always comes back in portrait after resuming.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

}
