/*
 * Runs a course video screen on ExoPlayer with its own controls: a seek bar, play and pause,
 * 15-second skips, a speed list, a lock mode and a fullscreen mode. Subclasses supply the binding,
 * the loading dialog and the media through loadContent, then call setupPlayer, which creates the
 * player, loads the video and an optional WebVTT subtitle, and starts playback. The player's first
 * READY report per item drives onMediaReady, which records the duration and starts a 200 ms
 * polling runnable that moves the seek bar and adds up watched time. One Handler carries all
 * delayed tasks (control auto-hide, toast and lock-icon fading, polling), and the click handlers
 * check the shared flags prepared, ended, locked and fullscreen before acting.
 */
package com.gartera.chiease.page.videocourse;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.common.lib.bind.OnViewClick;
import com.common.lib.util.DensityUtil;
import com.common.lib.util.ViewUtils;
import com.gartera.chiease.AppConstants;
import com.gartera.chiease.AppLanguage;
import com.gartera.chiease.binding.ExpressVideoBinding;
import com.gartera.chiease.localized.LocalizedText;
import com.gartera.chiease.page.base.BaseActivity;
import com.gartera.chiease.page.dub.lesson.FullScreenVideoActivity;
import com.gartera.chiease.view.ActivityProgressDialog;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.ui.CaptionStyleCompat;
import com.google.android.exoplayer2.ui.SubtitleView;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.android.exoplayer2.video.VideoSize;

import java.util.Collections;

/**
 * 课程视频播放基类
 */
@SuppressLint("SetTextI18n")
public abstract class BaseVideoPlayerActivity extends BaseActivity {
    /**
     * Every delayed task is posted on this handler so onDestroy can drop them all in one call.
     */
    protected final Handler handler = new Handler();
    private final Runnable hideToastTask = this::dismissSeekToast;
    /**
     * Posted 3 s after the controls are shown; pausing and dragging the seek bar remove it so the
     * controls stay up.
     */
    protected final Runnable hideControlsTask = () -> setControlsVisible(false);
    private Toast toast2;
    protected ActivityProgressDialog loadingDialog;
    protected long savedPosition;
    protected SubtitleView subtitleView;
    /**
     * Distance in pixels the control bar slides down to hide; it stays 32 dp until initViews
     * measures the bar's real height.
     */
    protected int controlsHeight;
    protected boolean locked;
    protected Animator controlsAnimator;
    /**
     * Layout params of the player view and the root, saved on entering fullscreen and put back on
     * leaving it.
     */
    private ViewGroup.LayoutParams portraitParams;
    private ViewGroup.LayoutParams containerParams;

    protected ExpressVideoBinding binding;

    protected ExoPlayer player;
    /**
     * Set by onMediaReady and cleared by loadMedia; play, skip and seek-label updates do nothing
     * while it is false.
     */
    protected boolean prepared;
    /**
     * Makes the ENDED handling run once; clickPlay clears it when replaying from the start.
     */
    protected boolean ended;
    protected long duration;
    protected boolean portrait;      // 视频内容为竖屏
    protected boolean fullscreen;

    protected boolean seeking;

    /**
     * Index 2 holds 1.0x; the speed list children's tags and order must match these indices.
     */
    public static final float[] PLAYBACK_SPEEDS = {1.5f, 1.25f, 1.0f, 0.75f};
    protected int speedIndex = 2; // 默认 1.0x

    /**
     * 累计播放时长
     * lastTickTime → onProgressTick()
     */
    protected long watchedMillis, lastTickTime;
    /**
     * Runs every 200 ms from startProgressUpdates until stopProgressUpdates and reschedules itself
     * even while paused, but it only updates the UI and counters when isPlaying is true.
     */
    protected final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            if (isPlaying()) {
                if (!seeking) {
                    long currentPos = player.getCurrentPosition();
                    binding.currentTimeText.setText(formatTime(currentPos));
                    // Example: max 1000, position 30000 ms and duration 120000 ms give 250;
                    // duration is positive because startProgressUpdates only schedules this when
                    // duration > 0.
                    long progress = binding.seekBar.getMax() * currentPos / duration;
                    binding.seekBar.setProgress((int) progress);
                }

                // 播放中累计时长
                long now = System.currentTimeMillis();
                // Only wall time between two playing ticks is added; stopProgressUpdates zeroes
                // lastTickTime so the first tick after a stop adds nothing, and a clock that moves
                // backwards adds nothing either.
                if (lastTickTime > 0 && now > lastTickTime) {
                    long delta = now - lastTickTime;
                    watchedMillis += delta;
                    onProgressTick();
                }
                lastTickTime = now;
            }
            handler.postDelayed(this, 200);
        }
    };

    /**
     * Shows the target and total time, e.g. "02:00/02:00", in a toast that hideToastTask cancels
     * after 1 s.
     */
    private void seekAndShowTime(long position) {
        player.seekTo(position);
        toast2 = Toast.makeText(this, formatTime(position) + "/" + formatTime(duration), Toast.LENGTH_SHORT);
        toast2.show();
        handler.postDelayed(hideToastTask, 1000);
    }

    private void dismissSeekToast() {
        if (toast2 == null) {
            return;
        }
        toast2.cancel();
        toast2 = null;
    }

    /**
     * 淡化 lock icon
     */
    private final Runnable hideLockIconTask = this::fadeLockIcon;

    /**
     * Leaves the unlock button nearly transparent but still in place and clickable.
     */
    private void fadeLockIcon() {
        binding.unlockButton.setAlpha(0.05F);
    }

    /**
     * super.oncreate 加载视频资源 loadContent
     * initViews
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // loadContent must assign binding and loadingDialog, because initViews and setupPlayer use
        // them without checks.
        super.onCreate(savedInstanceState);
        loadContent();
        initViews();
    }

    protected abstract void loadContent();

    /**
     * 播放结束时是否显示额外的操作控件
     */
    protected abstract boolean supportsCaptions();

    private int screenWidth;
    private int statusBarOffset = 0;

    /**
     * 初始化视频播放器：
     * Player.STATE_READY ：loadingDialog 关闭
     *
     * @param videoUrl       视频路径
     * @param vtt            字幕
     */
    protected void setupPlayer(String videoUrl, LocalizedText vtt) {
        // Precondition: binding and loadingDialog are non-null, since the listener and loadMedia
        // call loadingDialog directly.
        player = new ExoPlayer.Builder(this).build();
        binding.playerView.setPlayer(player);
        binding.playerView.setKeepScreenOn(true);

        player.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int playbackState) {
                // READY can arrive many times, for instance after each seek or buffering; prepared
                // lets onMediaReady run only on the first one per loaded item.
                if (playbackState == Player.STATE_READY) {
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    if (!prepared) {
                        onMediaReady();
                    }
                }
                // Pausing here shows the end overlay; the big play button stays hidden because
                // ended is already true when pausePlayback reads it.
                if (playbackState == Player.STATE_ENDED && !ended) {
                    ended = true;
                    pausePlayback();
                    binding.bigPlayButton.setVisibility(View.GONE);
                    updateBottomControls(true);
                }
            }

            @Override
            public void onPlayerError(PlaybackException error) {
                // The pause is only posted while the player is buffering or idle, and posting
                // makes it run after this callback returns.
                if (player.getPlaybackState() == Player.STATE_BUFFERING || player.getPlaybackState() == Player.STATE_IDLE) {
                    handler.post(BaseVideoPlayerActivity.this::pausePlayback);
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
            }

            @Override
            public void onVideoSizeChanged(VideoSize videoSize) {
                int videoWidth = videoSize.width;
                int videoHeight = videoSize.height;
                // Zero sizes are ignored, which keeps applyVideoSize from dividing by zero.
                if (videoWidth == 0 || videoHeight == 0) return;
                portrait = videoHeight > videoWidth;
                applyVideoSize(videoWidth, videoHeight);
            }
        });

        binding.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // During a drag only the time label follows the thumb; the actual seek waits for
                // onStopTrackingTouch.
                if (fromUser && prepared && duration > 0) {
                    long p = progress * duration / seekBar.getMax();
                    binding.currentTimeText.setText(formatTime(p));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                seeking = true;
                // Keeps the controls from hiding in the middle of a drag.
                handler.removeCallbacks(hideControlsTask);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                seeking = false;
                // Example: duration 120000 ms with progress 250 of 1000 seeks to 30000 ms.
                long p = duration * seekBar.getProgress() / seekBar.getMax();
                player.seekTo(p);
                // Showing the controls again restarts the 3 s hide timer that the drag removed.
                if (player.getPlayWhenReady()) {
                    setControlsVisible(true);
                }
            }
        });

        loadMedia(videoUrl, vtt);
        startPlayback();

        // Real metrics include the system bar areas, so screenWidth is the full physical width
        // that setFullscreen later compares against.
        Display display = this.getWindowManager().getDefaultDisplay();
        DisplayMetrics realMetrics = new DisplayMetrics();
        display.getRealMetrics(realMetrics);

        screenWidth = realMetrics.widthPixels;

        int screenHeight = realMetrics.heightPixels;
        // Height left after the status bar and the content view, kept only within 0 to 20 dp and
        // otherwise set to 0. Example: real height 2340, status bar 80 and content 2200 give 60
        // px, kept when 20 dp is at least 60 px. If the content view is not laid out yet its
        // height is 0, the result exceeds 20 dp and becomes 0.
        statusBarOffset = screenHeight - DensityUtil.getStatusBarHeight(this) - ViewUtils.getContentView(this).getHeight();
        statusBarOffset = statusBarOffset < 0 ? 0 : statusBarOffset;
        statusBarOffset = statusBarOffset > DensityUtil.dpToPx(20) ? 0 : statusBarOffset;
    }

    /**
     * A duration of zero or less (ExoPlayer reports an unknown duration as a negative value)
     * disables the seek bar and skips the polling and controls.
     */
    protected void onMediaReady() {
        prepared = true;
        duration = player.getDuration();
        if (duration <= 0) {
            binding.seekBar.setEnabled(false);
            return;
        }
        binding.seekBar.setEnabled(true);
        binding.durationText.setText("/" + formatTime(duration));

        VideoSize videoSize = player.getVideoSize();
        // Sets portrait here as well in case onVideoSizeChanged has not reported yet; this path
        // never resets it to false.
        if (videoSize.width > 0 && videoSize.height > videoSize.width) {
            portrait = true;
        }

        startProgressUpdates();
        setControlsVisible(true);
    }

    /**
     * 初始化控制条高度与速度选择列表
     */
    protected void initViews() {
        // Fallback used by setControlsVisible until the layout waiter sees the bar with a positive
        // height.
        controlsHeight = DensityUtil.dpToPx(32);
        ViewUtils.attachLayoutListener(binding.controlBar, new ViewUtils.LayoutWaiter() {
            @Override
            public boolean isReady(View view) {
                if (view.getHeight() > 0) {
                    controlsHeight = view.getHeight();
                    return true;
                }
                return false;
            }
        });

        // 拦截速度列表本身的点击
        binding.speedList.setOnClickListener(v -> {
        });
        // Each child's tag must parse as an integer index into PLAYBACK_SPEEDS and match its
        // position, so that clickSpeed highlights the right entry.
        int rateCount = binding.speedList.getChildCount();
        for (int i = 0; i < rateCount; i++) {
            View view = binding.speedList.getChildAt(i);
            view.setOnClickListener(this::onSpeedSelected);
        }
    }

    protected void onSpeedSelected(View sender) {
        // Spaces are removed from the label before it appears in the toast and on the speed
        // button.
        String text = ((TextView) sender).getText().toString().replace(" ", "");
        showToast(text);
        binding.speedList.setVisibility(View.GONE);
        binding.speedText.setText(text);
        int index = Integer.parseInt(sender.getTag().toString());
        speedIndex = index;
        // With no player yet, only the index and the label change.
        if (player != null) {
            player.setPlaybackSpeed(PLAYBACK_SPEEDS[index]);
        }
    }

    /**
     * Adds a one-shot end listener that hides and re-shows the view, then removes itself so later
     * runs of the same animator do not repeat it.
     */
    protected void restoreViewAfterAnimation(Animator sender, final View view) {
        sender.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
                view.setVisibility(View.VISIBLE);
                sender.removeListener(this);
            }
        });
    }

    protected String formatTime(long millis) {
        // Minutes are not capped at 60: 125000 ms gives "02:05" and 3725000 ms gives "62:05".
        int totalSeconds = (int) (millis / 1000);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds) / 60;
        String sLeft = seconds > 9 ? String.valueOf(seconds) : "0" + seconds;
        String sRight = minutes > 9 ? String.valueOf(minutes) : "0" + minutes;
        return sRight + ":" + sLeft;
    }

    private boolean isPlaying() {
        // Buffering and a pending pause both count as not playing.
        return player != null && player.getPlaybackState() == Player.STATE_READY && player.getPlayWhenReady();
    }

    private void clearEnded() {
        ended = false;
    }

    protected void updateBottomControls(boolean ended) {
        binding.endOverlay.setVisibility(ended ? View.VISIBLE : View.GONE);
        // The extra end view needs both the ended state and supportsCaptions.
        binding.endExtraView.setVisibility(ended && supportsCaptions() ? View.VISIBLE : View.GONE);
        binding.endMask.setVisibility(ended ? View.VISIBLE : View.GONE);
    }

    private void pausePlayback() {
        // Unlocking first brings the control bar back so the paused state can be seen.
        if (locked) {
            clickUnLock();
        }
        player.setPlayWhenReady(false);
        binding.playButton.setImageResource(2131231291);
        binding.bigPlayButton.setVisibility(ended ? View.GONE : View.VISIBLE);
        binding.pauseMask.setVisibility(View.VISIBLE);
        setControlsVisible(true);
        // Removing the hide task after setControlsVisible scheduled it keeps the controls up for
        // the whole pause.
        handler.removeCallbacks(hideControlsTask);
    }

    private void startPlayback() {
        if (locked) {
            clickUnLock();
        }
        player.setPlayWhenReady(true);
        binding.playButton.setImageResource(2131231285);
        binding.bigPlayButton.setVisibility(View.GONE);
        binding.pauseMask.setVisibility(View.GONE);
        updateBottomControls(false);
        setControlsVisible(true);
    }

    private void loadMedia(String videoSrc, LocalizedText vtt) {
        // Stopping and clearing makes the player ready for a new item, and clearing prepared lets
        // the next READY reach onMediaReady.
        player.stop();
        player.clearMediaItems();
        prepared = false;

        // With an empty URL the player stays empty, so no READY follows and prepared stays false.
        if (TextUtils.isEmpty(videoSrc)) {
            if (loadingDialog.isShowing()) loadingDialog.dismiss();
            return;
        }

        // A new dialog is created only when none is showing, and it replaces the earlier instance
        // in the field.
        if (!loadingDialog.isShowing()) {
            loadingDialog = new ActivityProgressDialog(this);
            loadingDialog.show();
        }

        MediaItem.Builder builder = new MediaItem.Builder().setUri(videoSrc);

        String webVTT = vtt != null ? vtt.getValue() : null;
        if (!TextUtils.isEmpty(webVTT)) {
            // The subtitle URL is the LocalizedText value; its language tag comes from the locale
            // LocalizedText reports for that URL, and the default flag makes the track selected
            // without user action.
            MediaItem.SubtitleConfiguration.Builder vttBuilder = new MediaItem.SubtitleConfiguration.Builder(Uri.parse(webVTT));
            vttBuilder.setMimeType(MimeTypes.TEXT_VTT);
            vttBuilder.setLanguage(vtt.whatLangIs(webVTT).getLocale().getLanguage());
            vttBuilder.setSelectionFlags(C.SELECTION_FLAG_DEFAULT);
            builder.setSubtitleConfigurations(Collections.singletonList(vttBuilder.build()));
            subtitleView = binding.playerView.getSubtitleView();
            subtitleView.setViewType(SubtitleView.VIEW_TYPE_WEB);
            // Russian captions get a slightly smaller text size.
            subtitleView.setFractionalTextSize(AppLanguage.current() == AppLanguage.RU ? 0.065f : 0.071f);
            // White text with no background or window color and an outlined edge.
            subtitleView.setStyle(new CaptionStyleCompat(0xFFFFFFFF, 0, 0, CaptionStyleCompat.EDGE_TYPE_OUTLINE, AppConstants.SUBTITLE_EDGE_COLOR, Typeface.SANS_SERIF));
            setSubtitlePadding(20, 8);

            try {
                // Reaches into the web-type SubtitleView's own hierarchy (child 1 of its first
                // child); any cast or index failure is caught and logged, and the captions then
                // lack the extra padding.
                ViewGroup fView = (ViewGroup) binding.playerView.getSubtitleView().getChildAt(0);
                WebView webView = (WebView) fView.getChildAt(1);
                WebSettings settings = webView.getSettings();
                settings.setJavaScriptEnabled(true);
                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        // After each caption page loads, adds 10px of bottom padding to the second
                        // div when there is one.
                        String jsCode = "var divs=document.getElementsByTagName('div');if (divs.length>1) divs[1].style.paddingBottom='10px'";
                        view.evaluateJavascript(jsCode, null);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        DefaultMediaSourceFactory sf = new DefaultMediaSourceFactory(this);
        MediaSource mediaSource = sf.createMediaSource(builder.build());
        // Playback starts as soon as the source is prepared; setupPlayer also calls startPlayback
        // right after loadMedia.
        player.prepare(mediaSource);
        player.setPlayWhenReady(true);

        setControlsVisible(true);
    }

    /**
     * 设置字幕内边距（dp）
     */
    private void setSubtitlePadding(float left, float bottom) {
        if (subtitleView != null) {
            int l = DensityUtil.dpToPx(left);
            int b = DensityUtil.dpToPx(bottom);
            // The top padding also takes the bottom value, so the vertical padding is symmetric.
            subtitleView.setPadding(l, b, l, b);
        }
    }

    /**
     * Hook called after each rise in watchedMillis, both from polling and from onActivityResult.
     */
    protected void onProgressTick() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 0x65, element 0 of readExtras is the position to seek to and element 1
        // the time to add to watchedMillis.
        if (requestCode == 0x65 && data != null) {
            int[] mm = FullScreenVideoActivity.readExtras(data);
            player.seekTo(mm[0]);
            // Long arithmetic keeps max times position from overflowing an int; duration must be
            // nonzero here.
            binding.seekBar.setProgress((int) ((long) binding.seekBar.getMax() * mm[0] / duration));
            watchedMillis += mm[1];
            onProgressTick();
        }
    }

    /**
     * 全屏时优先关闭速度选择列表，否则切换全屏状态
     */
    @Override
    public void onBackPressed() {
        // In fullscreen, back first closes an open speed list and otherwise leaves fullscreen; the
        // activity only closes outside fullscreen.
        if (fullscreen) {
            if (binding.speedList.getVisibility() == View.VISIBLE) {
                binding.speedList.setVisibility(View.GONE);
            } else {
                clickFullscreen();
            }
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape always means fullscreen here, whatever caused the rotation.
        boolean fullOrientation = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        setFullscreen(fullOrientation);
        // 语言与当前设置不一致时重新设置
        if (!newConfig.locale.getLanguage().equals(AppLanguage.current().getLocale().getLanguage())) {
            AppLanguage.applyLocale(getResources(), AppLanguage.current());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears polling, auto-hide and fade tasks so none of them touch the released player.
        handler.removeCallbacksAndMessages(null);
        if (player != null) {
            player.stop();
            player.release();
        }
        if (loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (player != null) {
            // Only a position taken while playing is kept; a paused video stores 0, so onResume
            // does not restart it.
            savedPosition = isPlaying() ? player.getCurrentPosition() : 0;
            pausePlayback();
            stopProgressUpdates();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (savedPosition > 0) {
            // clickPlay only starts playback when the media is prepared; the seek then returns to
            // the saved position.
            clickPlay(binding.playButton);
            player.seekTo(savedPosition);
        }
        // Re-adds the window flag on return in fullscreen unless a subclass makes
        // shouldRestoreFullscreen return false.
        if (fullscreen && shouldRestoreFullscreen()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    protected boolean shouldRestoreFullscreen() {
        return true;
    }

    protected void setControlsVisible(boolean visible) {
        // The top bar only appears in fullscreen.
        binding.topBar.setVisibility(fullscreen && visible ? View.VISIBLE : View.GONE);

        // Cancelling leaves the bar partway; the new animation begins from a fixed start value,
        // not from where the bar stopped.
        if (controlsAnimator != null && controlsAnimator.isRunning()) {
            controlsAnimator.cancel();
        }
        // A translationY of controlsHeight puts the bar below its place and 0 shows it fully.
        // Example: with a 96 px bar, showing animates from 96 to 0 over 200 ms.
        float start = visible ? controlsHeight : 0;
        float end = visible ? 0 : controlsHeight;
        // No animation runs when the bar is already at its target, e.g. when show is called twice.
        if (binding.controlBar.getTranslationY() != end) {
            controlsAnimator = ObjectAnimator.ofFloat(binding.controlBar, "translationY", start, end);
            controlsAnimator.setInterpolator(new LinearInterpolator());
            controlsAnimator.setDuration(200);
            controlsAnimator.start();
            if (visible) {
                restoreViewAfterAnimation(controlsAnimator, binding.controlBar);
            }
        }

        if (visible) {
            handler.removeCallbacks(hideControlsTask);
            // Each show restarts a 3 s countdown to hiding.
            handler.postDelayed(hideControlsTask, 3000);
        }

        // 当控制条显示时，上移字幕位置，隐藏时恢复原位置
        setSubtitlePadding(20, visible ? 22 : 8);
    }

    /**
     * 竖屏隐藏，横屏显示
     *
     * @param fullscreen 是否进入全屏
     */
    private void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
        if (fullscreen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // The current params are saved so that leaving fullscreen can restore them.
            portraitParams = binding.playerView.getLayoutParams();
            containerParams = binding.getRoot().getLayoutParams();
            int height;
            if (portrait) {
                // -1 is MATCH_PARENT, so portrait videos fill the height.
                height = -1;
            } else {
                // Landscape videos use the shorter display side. Example: with screenWidth 1080
                // taken in portrait, landscape metrics of 2340 x 1080 give 1080, which matches, so
                // statusBarOffset is subtracted.
                height = Math.min(getResources().getDisplayMetrics().heightPixels, getResources().getDisplayMetrics().widthPixels);
                if (height == screenWidth) {
                    height -= statusBarOffset;
                }
            }
            try {
                // New params of the same class as the old ones, built through their (width,
                // height) constructor, keep the type the parent layout expects; a failure is
                // logged and the old params stay.
                ViewGroup.LayoutParams layoutParams = portraitParams.getClass().getDeclaredConstructor(int.class, int.class).newInstance(-1, height);
                binding.playerView.setLayoutParams(layoutParams);
                ViewGroup.LayoutParams containerLp = containerParams.getClass().getDeclaredConstructor(int.class, int.class).newInstance(-1, height);
                binding.getRoot().setLayoutParams(containerLp);
            } catch (Exception e) {
                e.printStackTrace();
            }

            binding.fullscreenButton.setImageResource(2131231330);
            binding.topBar.setVisibility(View.VISIBLE);
            binding.lockButton.setVisibility(View.VISIBLE);
            binding.backButton.setVisibility(View.VISIBLE);
            binding.speedText.setVisibility(View.VISIBLE);
            onFullscreenChanged(true);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // Restores only when fullscreen saved params earlier.
            if (portraitParams != null && containerParams != null) {
                binding.playerView.setLayoutParams(portraitParams);
                binding.getRoot().setLayoutParams(containerParams);
            }
            binding.fullscreenButton.setImageResource(2131231329);
            binding.topBar.setVisibility(View.GONE);
            binding.lockButton.setVisibility(View.GONE);
            binding.backButton.setVisibility(View.GONE);
            binding.speedText.setVisibility(View.GONE);
            onFullscreenChanged(false);
        }
    }

    /**
     * 全屏切换回调
     */
    protected void onFullscreenChanged(boolean isFullscreen) {
    }

    /**
     * 点击全屏按钮，判断当前切换全屏还是竖屏
     */
    @SuppressLint("WrongConstant")
    @OnViewClick({2131362100, 2131362076})
    protected void clickFullscreen() {
        // Ignored until a positive duration is known.
        if (duration <= 0) return;
        // Portrait videos switch the layout without rotating; landscape videos flip the requested
        // orientation between landscape (0) and portrait (1), and the configuration change that
        // follows calls setFullscreen.
        if (portrait) {
            setFullscreen(!fullscreen);
        } else {
            setRequestedOrientation(getRequestedOrientation() ^ 1);
        }
        if (isPlaying()) {
            setControlsVisible(true);
        }
    }

    @OnViewClick({2131362130, 2131362127, 2131363135})
    protected void clickPlay(View view) {
        // Playing pauses and stops polling; otherwise playback starts only once the media is
        // prepared.
        if (isPlaying()) {
            pausePlayback();
            stopProgressUpdates();
            return;
        }

        if (prepared) {
            if (ended) {
                // Seeks to 0 to replay; ended is cleared 100 ms later, and while it is still set
                // any further ENDED report is ignored.
                handler.postDelayed(this::clearEnded, 100);
                player.seekTo(0);
            }
            startPlayback();
            startProgressUpdates();
        }
    }

    protected void applyVideoSize(int videoWidth, int videoHeight) {
        // Fits the player to the screen width at the video's aspect ratio, capped at a 16:9
        // height, with the container at least half the width tall.
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int maxHeight = screenWidth * 9 / 16;
        int minHeight = screenWidth / 2;
        ViewGroup.LayoutParams layoutParams = binding.playerView.getLayoutParams();
        layoutParams.width = screenWidth;
        // Examples at 1080 px: 1920x1080 gives 607, not above the 607 cap, so the container is
        // 607; 640x480 gives 810, capped to 607 with width 809; 2400x1000 gives 450 and the
        // container is raised to 540.
        layoutParams.height = screenWidth * videoHeight / videoWidth;
        if (layoutParams.height > maxHeight) {
            layoutParams.height = maxHeight;
            layoutParams.width = videoWidth * maxHeight / videoHeight;
            binding.videoContainer.getLayoutParams().height = maxHeight;
        } else {
            binding.videoContainer.getLayoutParams().height = Math.max(layoutParams.height, minHeight);
        }
        binding.playerView.requestLayout();
    }

    protected void startProgressUpdates() {
        if (duration > 0) {
            // Removing first keeps two copies of the runnable from running; lastTickTime starts
            // now, so the first tick adds about 200 ms.
            stopProgressUpdates();
            lastTickTime = System.currentTimeMillis();
            handler.postDelayed(progressUpdater, 200);
        }
    }

    protected void stopProgressUpdates() {
        // A zero makes the next playing tick only set the timestamp, without adding time.
        lastTickTime = 0;
        handler.removeCallbacks(progressUpdater);
    }

    @OnViewClick(2131362115)
    protected void clickLock() {
        // Lock only works during playback.
        if (!isPlaying()) return;
        locked = true;
        binding.topBar.setVisibility(View.GONE);
        binding.controlBar.setVisibility(View.GONE);
        binding.unlockButton.setVisibility(View.VISIBLE);
        binding.unlockButton.setAlpha(1f);
        handler.removeCallbacks(hideLockIconTask);
        // The unlock icon fades to nearly transparent after 3 s.
        handler.postDelayed(hideLockIconTask, 3000);
    }

    @OnViewClick(2131362163)
    protected void clickUnLock() {
        locked = false;
        binding.topBar.setVisibility(fullscreen ? View.VISIBLE : View.GONE);
        binding.controlBar.setVisibility(View.VISIBLE);
        setControlsVisible(true);
        binding.unlockButton.setVisibility(View.GONE);
        handler.removeCallbacks(hideLockIconTask);
    }

    @OnViewClick(2131363518)
    protected void clickVideo() {
        // While locked, a tap only brings the unlock icon back and restarts its fade timer.
        if (locked) {
            binding.unlockButton.setAlpha(1f);
            handler.removeCallbacks(hideLockIconTask);
            handler.postDelayed(hideLockIconTask, 3000);
        } else if (binding.speedList.getVisibility() == View.VISIBLE) {
            binding.speedList.setVisibility(View.GONE);
        } else {
            if (isPlaying() && (controlsAnimator == null || !controlsAnimator.isRunning())) {
                // With no animation running, a nonzero translation means the bar is hidden, so it
                // is shown; at 0 it is hidden.
                boolean visible = binding.controlBar.getTranslationY() != 0;
                setControlsVisible(visible);
            }
        }
    }

    @OnViewClick(2131363174)
    protected void clickSpeed() {
        binding.speedList.setVisibility(View.VISIBLE);
        int size = binding.speedList.getChildCount();
        for (int i = 0; i < size; i++) {
            TextView tv = (TextView) binding.speedList.getChildAt(i);
            // The selected speed is drawn in orange and the others in white.
            tv.setTextColor(i == speedIndex ? 0xFFFFB56A : 0xFFFFFFFF);
        }
    }

    @OnViewClick(2131362098)
    protected void clickForward() {
        setControlsVisible(true);
        if (prepared) {
            // Example: at 110000 ms of 120000, forward seeks to 120000.
            long seekPos = Math.min(player.getCurrentPosition() + 15000, duration);
            seekAndShowTime(seekPos);
            if (!isPlaying()) {
                // A skip also resumes playback when paused.
                clickPlay(binding.playButton);
            }
        }
    }

    @OnViewClick(2131362136)
    protected void clickRewind() {
        setControlsVisible(true);
        if (prepared) {
            // Example: at 8000 ms, rewind seeks to 0.
            long seekPos = Math.max(player.getCurrentPosition() - 15000, 0);
            seekAndShowTime(seekPos);
            if (!isPlaying()) {
                clickPlay(binding.playButton);
            }
        }
    }

    /**
     * Empty here; subclasses may override it for a next-item control.
     */
    @OnViewClick(2131363060)
    protected void clickNext() {

    }
}
