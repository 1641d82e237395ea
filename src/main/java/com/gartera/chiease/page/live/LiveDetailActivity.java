/*
 * Shows one live course: it plays the stream next to a chat panel and reacts as the course starts
 * or ends. onCreate calls loadLiveDetail, which fetches the course by the "param_id" extra;
 * onLiveLoaded then stores it in liveCourse, builds the player in initPlayer and fetches IM data
 * for the chat fragment. Once the player exists, a Handler polls the course status, and
 * onLiveStatusRefreshed switches the screen to the player or to the end notice. showControls
 * slides the control bar and schedules it to hide. The static startById and routeToLive methods
 * send the user to a code dialog, web page, notice, replay list or LivePortraitActivity.
 */
package com.gartera.chiease.page.live;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.net.NetResponse;

import com.common.lib.bind.OnViewClick;
import com.common.lib.util.DensityUtil;
import com.common.lib.util.Logger;
import com.common.lib.util.ViewUtils;
import com.gartera.chiease.AppLanguage;
import com.gartera.chiease.MyApplication;
import com.gartera.chiease.R;
import com.gartera.chiease.api.JsonResultParser;
import com.gartera.chiease.api.MiscServerApi;
import com.gartera.chiease.binding.VideoPlayerBinding3;
import com.gartera.chiease.model.Article;
import com.gartera.chiease.data.interact.CourseInfo;
import com.gartera.chiease.data.interact.ImUserProfile;
import com.gartera.chiease.page.base.BaseActivity;
import com.gartera.chiease.page.base.GeneralWebViewActivity;
import com.gartera.chiease.page.misc.LoginPromptDialog;
import com.gartera.chiease.page.videocourse.VideoCourseDetailActivity;
import com.gartera.chiease.util.StatusBarHelper;
import com.gartera.chiease.view.ActivityProgressDialog;
import com.gartera.chiease.view.IconMessageDialog;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ext.rtmp.RtmpDataSourceFactory;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.video.VideoSize;

import java.text.DateFormat;
import java.util.Date;

/**
 * Most members assume loadLiveDetail has already created loadingDialog, and that onLiveLoaded has
 * already set liveCourse and, through initPlayer, player.
 */
public class LiveDetailActivity extends BaseActivity {

    private MiscServerApi serverApi;

    private VideoPlayerBinding3 binding;

    /**
     * Every delayed task goes through this Handler (the hide-controls timer, the status poll and
     * posted error display), so onDestroy can clear them all with one call.
     */
    private final Handler handler = new Handler();

    private SimpleExoPlayer player;
    private CourseInfo liveCourse;
    /**
     * Set once the course is known to have ended; after that clickPlay ignores taps.
     */
    private boolean ended;
    /**
     * True between onPause and onResume, so status replies that arrive while the screen is hidden
     * are dropped.
     */
    private boolean paused;
    /**
     * True once the player reaches STATE_READY for the current media; prepareStream clears it
     * before loading new media.
     */
    private boolean playbackReady;
    /**
     * Starts at 32dp and is replaced by the measured height of the control bar; it is the
     * translationY that hides the bar.
     */
    private int controlsHeight;
    private Animator animator;
    private ActivityProgressDialog loadingDialog;
    private LiveChatFragment chatFragment;
    private int screenWidth;
    private int navigationOffset = 0;

    /**
     * On the end of a show animation the view is made GONE and then VISIBLE, so it ends visible.
     * Android calls onAnimationEnd after a cancel too, so this also runs when a hide cancels the
     * show. The listener removes itself, so it fires once.
     */
    private void resetVisibilityOnAnimationEnd(final Animator animator, final View view) {
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
                view.setVisibility(View.VISIBLE);
                animator.removeListener(this);
            }
        });
    }

    private void observeChatInfo() {
        serverApi.getImInfo(this::updateChat);
    }

    /**
     * Must run only after liveCourse and loadingDialog are set, since the listener and the state
     * branches below use both.
     */
    @SuppressWarnings("deprecation")
    private void initPlayer() {
        player = new SimpleExoPlayer.Builder(this).build();
        binding.playerView.setPlayer(player);
        binding.playerView.setKeepScreenOn(true);
        player.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int playbackState) {
                // Reaching READY is what ends the loading dialog started by prepareStream and
                // allows fullscreen and resume without reloading.
                if (playbackState == Player.STATE_READY) {
                    playbackReady = true;
                    if (loadingDialog.isShowing()) loadingDialog.dismiss();
                }
            }

            @Override
            public void onPlayerError(PlaybackException error) {
                // Errors are turned into the on-screen message only while the player is idle or
                // buffering; showError is posted so it runs after this callback returns.
                if (player.getPlaybackState() == Player.STATE_IDLE || player.getPlaybackState() == Player.STATE_BUFFERING) {
                    handler.post(LiveDetailActivity.this::showError);
                    if (loadingDialog.isShowing()) loadingDialog.dismiss();
                }
            }

            @Override
            public void onVideoSizeChanged(VideoSize videoSize) {
                if (videoSize.width != 0 && videoSize.height != 0) {
                    int widthPx = getResources().getDisplayMetrics().widthPixels;
                    // Example with a 1080px wide screen: the largest height is 1080*9/16 = 607
                    // (integer division) and the smallest container height is 540.
                    int heightPxMax = widthPx * 9 / 16;
                    int heightPxMin = widthPx / 2;
                    ViewGroup.LayoutParams playerLp = binding.playerView.getLayoutParams();
                    playerLp.width = widthPx;
                    // A 1920x1080 video gives 1080*1080/1920 = 607, within the limit, so the
                    // container is max(607, 540) = 607. A 1920x800 video gives 450, so the player
                    // is 450 high in a 540 container.
                    playerLp.height = widthPx * videoSize.height / videoSize.width;
                    // Taller videos are capped. A 720x1280 video would need 1920px, so it is set
                    // to 607 high and 720*607/1280 = 341 wide.
                    if (playerLp.height > heightPxMax) {
                        playerLp.height = heightPxMax;
                        playerLp.width = videoSize.width * heightPxMax / videoSize.height;
                        binding.contentLayout.getLayoutParams().height = heightPxMax;
                    }
                    else binding.contentLayout.getLayoutParams().height = Math.max(playerLp.height, heightPxMin);
                    binding.playerView.requestLayout();
                }
            }
        });
        // Pending and ended courses load no stream and show a notice instead. Living and suspended
        // courses start at once. A course in any other state loads nothing here.
        if (liveCourse.isPending()) {
            pausePlayback();
            binding.titleText.setVisibility(View.VISIBLE);
            binding.titleText.setText(R.string.visit_pending_notice);
            if (loadingDialog.isShowing()) loadingDialog.dismiss();
        }
        else if (liveCourse.isEnded()) {
            ended = true;
            pausePlayback();
            binding.titleText.setVisibility(View.VISIBLE);
            binding.titleText.setText(R.string.visit_end_notice);
            if (loadingDialog.isShowing()) loadingDialog.dismiss();
        }
        else if (liveCourse.isLiving() || liveCourse.isSuspend()) {
            prepareStream();
            startPlayback();
        }
        // The status poll starts here rather than in the first onResume, because player is still
        // null when that onResume runs.
        handler.postDelayed(refreshRunnable, refreshDelay);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        // Height that remains after the status bar and content view are taken from the real screen
        // height. Example: 2400 - 80 - 2320 = 0.
        navigationOffset = displayMetrics.heightPixels - DensityUtil.getStatusBarHeight(this) - ViewUtils.getContentView(this).getHeight();
        // Any gap larger than 20dp is treated as zero.
        if (navigationOffset > DensityUtil.dpToPx(20.0F)) navigationOffset = 0;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {
        binding.topBar.getDefaultLeftView().setImageResource(R.drawable.ic_arrow_left_white);
        controlsHeight = DensityUtil.dpToPx(32.0F);
        // isReady returns false until the bar has a positive height; the first positive height
        // replaces the 32dp default.
        ViewUtils.attachLayoutListener(binding.controlsLayout, new ViewUtils.LayoutWaiter() {
            @Override
            public boolean isReady(View v) {
                if (v.getHeight() > 0) {
                    LiveDetailActivity.this.controlsHeight = v.getHeight();
                    return true;
                }
                return false;
            }
        });
        chatFragment = (LiveChatFragment) getSupportFragmentManager().findFragmentById(R.id.live_chat);
    }

    /**
     * The bar counts as visible only when it is fully in place (translationY 0). While it is
     * sliding it counts as hidden.
     */
    private boolean isControlsVisible() {
        return binding.controlsLayout.getTranslationY() == 0;
    }

    /**
     * Needs a non-null player, READY state and play-when-ready, so buffering or paused playback
     * counts as not playing.
     */
    private boolean isPlaying() {
        return player != null && player.getPlaybackState() == Player.STATE_READY && player.getPlayWhenReady();
    }

    /**
     * A failed IM request leaves the chat unbound; on success the chat gets the course, the
     * profile and the course's mute flag.
     */
    private void updateChat(Boolean success, ImUserProfile data) {
        if (success && data != null) {
            chatFragment.bindLiveInfo(liveCourse, data);
            chatFragment.setMuted(liveCourse.isMuted());
        }
    }

    /**
     * Without course data the screen cannot work, so a failed load closes the dialog and finishes
     * the activity.
     */
    private void onLiveLoaded(Boolean success, CourseInfo data) {
        if (success && data != null) {
            liveCourse = data;
            initPlayer();
            observeChatInfo();
        }
        else {
            loadingDialog.dismiss();
            finish();
        }
    }

    @OnViewClick(R.id.play_image)
    @SuppressLint("WrongConstant")
    private void clickFullscreen() {
        if (playbackReady) {
            // toggles between landscape (0) and portrait (1)
            setRequestedOrientation(getRequestedOrientation() ^ 1);
        }
    }

    /**
     * If the stream is not ready, a tap reloads it and also asks for the course status at once
     * instead of waiting for the next poll.
     */
    @OnViewClick(R.id.cover_image)
    private void clickPlay() {
        if (ended) return;
        if (isPlaying()) {
            pausePlayback();
        }
        else {
            if (playbackReady) {
                startPlayback();
            }
            else {
                prepareStream();
                binding.coverImage.setImageResource(R.drawable.live_play);
                binding.nextImage.setVisibility(View.GONE);
                binding.dividerView.setVisibility(View.GONE);
                binding.titleText.setVisibility(View.GONE);
                refreshLiveCourse();
            }
        }
    }

    /**
     * Taps on the video toggle the controls only while playing, and only when no slide animation
     * is running, so taps during a slide are ignored.
     */
    @OnViewClick(R.id.player_view)
    private void clickVideo() {
        if (!isPlaying()) return;
        if (animator == null || !animator.isRunning()) {
            showControls(!isControlsVisible());
        }
    }

    /**
     * Kept in a field so the same Runnable instance can be removed from the handler before it is
     * posted again.
     */
    private final Runnable hideControlsRunnable = this::hideControls;
    private void hideControls() {
        showControls(false);
    }

    /**
     * Delay in milliseconds before the next status request; it grows as described in
     * onLiveStatusRefreshed and is also used by onResume.
     */
    private long refreshDelay = 10000;
    private int refreshCount = 0;
    private final Runnable refreshRunnable = this::refreshLiveCourse;
    private void onLiveStatusRefreshed(Boolean success, CourseInfo data) {
        // Polling backs off after 60 refreshes: each later refresh adds 5s to the 10s delay until
        // it reaches 600s, at refresh 178. The next poll is scheduled before the result is
        // checked, so failed calls still count and still reschedule. While paused the result is
        // dropped; onResume schedules the next poll.
        if (paused) return;
        ++refreshCount;
        if (refreshCount > 60 && refreshDelay < 600000) refreshDelay += 5000;
        handler.removeCallbacks(refreshRunnable);
        handler.postDelayed(refreshRunnable, refreshDelay);
        if (!success || data == null) return;
        // A course that was not living (pending or suspended) and is now living takes the fresh
        // status, counts, open flag and play URL, then starts the stream.
        if (!liveCourse.isLiving() && data.isLiving()) {
            liveCourse.setPlayStatus(data.getPlayStatus());
            liveCourse.setStudyNum(data.getStudyNum());
            liveCourse.setLikeNum(data.getLikeNum());
            liveCourse.setOpen(data.getOpen());
            liveCourse.setPlayUrl(data.getPlayUrl());
            if (liveCourse.getPlayUrl() != null) liveCourse.getPlayUrl().init();
            showLivePlayer();
        }
        else if (liveCourse.isLiving() && data.isEnded()) {
            liveCourse.setPlayStatus(data.getPlayStatus());
            liveCourse.setOpen(data.getOpen());
            showEnded();
            handler.removeCallbacks(refreshRunnable);
        }
    }

    /**
     * Unlike the ended branch in initPlayer, this also hides the player view, because a frame from
     * the stream may still be on screen.
     */
    private void showEnded() {
        ended = true;
        pausePlayback();
        binding.titleText.setVisibility(View.VISIBLE);
        binding.titleText.setText(R.string.visit_end_notice);
        binding.playerView.setVisibility(View.GONE);
    }

    /**
     * The view may have been hidden by showEnded, so it is shown again before the stream is
     * loaded.
     */
    private void showLivePlayer() {
        binding.playerView.setVisibility(View.VISIBLE);
        prepareStream(); startPlayback();
    }

    /**
     * The dialog is created before the detail request, because onLiveLoaded and initPlayer use it.
     */
    private void loadLiveDetail() {
        loadingDialog = new ActivityProgressDialog(this);
        loadingDialog.show();
        String id = getIntent().getStringExtra("param_id");
        serverApi.getLiveCourseDetail(id, this::onLiveLoaded);

        // The "live_attention" article fills the chat notice. It is loaded apart from the course
        // request, and any error or missing content is ignored.
        serverApi.getArticleByColumnKey("live_attention", new JsonResultParser<Article>() {
            @Override
            public void onResponse(NetResponse<Article> response) {
                if (!response.hasError() && response.getData() != null && response.getData().getTrimContentMulti() != null) {
                    chatFragment.setNotice(response.getData().getTrimContentMulti().getValue());
                }
            }
        });
    }

    /**
     * Pausing keeps the controls shown and cancels the hide timer, so the bar stays up while
     * stopped.
     */
    private void pausePlayback() {
        player.setPlayWhenReady(false);
        binding.coverImage.setImageResource(R.drawable.live_cover);
        binding.nextImage.setVisibility(View.VISIBLE);
        binding.dividerView.setVisibility(View.VISIBLE);
        showControls(true);
        handler.removeCallbacks(hideControlsRunnable);
    }

    /**
     * showControls(true) here also starts the 3-second hide timer.
     */
    private void startPlayback() {
        player.setPlayWhenReady(true);
        binding.coverImage.setImageResource(R.drawable.live_play);
        binding.nextImage.setVisibility(View.GONE);
        binding.dividerView.setVisibility(View.GONE);
        binding.titleText.setVisibility(View.GONE);
        showControls(true);
    }

    /**
     * Stops and clears the player, then loads the URL chosen for the course. With no URL it only
     * closes the loading dialog.
     */
    private void prepareStream() {
        player.stop();
        player.clearMediaItems();
        // The flag is read before being reset, so getSuitableUrl gets true whenever the last load
        // never reached READY.
        String url = liveCourse.getSuitableUrl(!playbackReady);
        playbackReady = false;
        if (!TextUtils.isEmpty(url)) {
            Logger.debug("Live", "play url: " + url);
            // A dismissed dialog is replaced by a new one, so each load shows progress.
            if (!loadingDialog.isShowing()) {
                loadingDialog = new ActivityProgressDialog(this);
                loadingDialog.show();
            }
            // A URL starting with "rtmp" in any letter case uses the RTMP data source; any other
            // URL uses the HTTP data source.
            DataSource.Factory dataSourceFactory = "rtmp".equalsIgnoreCase(url.substring(0, 4))
                    ? new RtmpDataSourceFactory() : new DefaultHttpDataSource.Factory();
            ProgressiveMediaSource videoSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(url));
            player.prepare(videoSource);
            player.setPlayWhenReady(true);
            showControls(true);
        }
        else if (loadingDialog.isShowing()) loadingDialog.dismiss();
    }

    /**
     * Removing the pending poll first means a manual refresh from clickPlay does not leave a
     * second poll queued.
     */
    private void refreshLiveCourse() {
        handler.removeCallbacks(refreshRunnable);
        serverApi.getLiveCourseStatus(liveCourse.getCourseId(), this::onLiveStatusRefreshed);
    }

    private void showError() {
        pausePlayback();
        binding.titleText.setVisibility(View.VISIBLE);
        binding.titleText.setText(R.string.tip_cannot_play_course);
    }

    /**
     * Pending courses get a dialog with grey text and the notice time as a long date and short
     * time in the app's language. Ended courses open their video series if getVideoId is not
     * empty, otherwise show a toast. Other states show nothing.
     */
    private static void showLiveNotice(Context context, CourseInfo data) {
        if (data.isPending()) {
            SpannableStringBuilder builder = new SpannableStringBuilder(context.getString(R.string.live_start_notice));
            builder.setSpan(new ForegroundColorSpan(0xFF999999), 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append('\n').append(DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.SHORT, AppLanguage.current().getLocale()).format(new Date(data.getNoticeTime())));
            IconMessageDialog dialog = new IconMessageDialog(context).setTitleText(context.getString(R.string.live_start_title))
                    .setMessageText(builder)
                    .setIconRes(R.drawable.live_prompt).setButtonText(context.getString(R.string.btn_ok));
            // The message view is centred in the show listener.
            dialog.setOnShowListener(dialog1 -> dialog.getMessageView().setGravity(Gravity.CENTER));
            dialog.show();
        }
        else if (data.isEnded()) {
            if (TextUtils.isEmpty(data.getVideoId())) {
                Toast.makeText(context, R.string.visit_end_notice, Toast.LENGTH_SHORT).show();
            }
            else VideoCourseDetailActivity.startSeriesCourse(context, data.getVideoId(), data.getLecturerId());
        }
    }

    /**
     * Loads the course with its own MiscServerApi and progress dialog. The dialog closes whether
     * or not the request succeeds, and only a success goes on to routeToLive.
     */
    public static void startById(Context context, String id) {
        ActivityProgressDialog dialog = new ActivityProgressDialog(context);
        dialog.show();
        MiscServerApi serverApi = new MiscServerApi(context, true);
        serverApi.getLiveCourseDetail(id, (success, data) -> {
            dialog.dismiss();
            if (success && data != null) routeToLive(context, id, data);
        });
    }

    /**
     * A response with no course id means the course needs a code. "passwd" courses show the code
     * dialog with the visit tip. Closed courses go to the visit URL or the notice. Open ones show
     * the plain code dialog. Each dialog needs a logged-in user.
     */
    public static void routeToLive(final Context context, String id, CourseInfo data) {
        if (TextUtils.isEmpty(data.getCourseId())) {
            if ("passwd".equals(data.getLiveVisitType())) {
                if (MyApplication.isLoggedIn()) {
                    // The id from the caller is copied into the data so the code dialog has a
                    // course id to work with.
                    data.setCourseId(id);
                    CourseCodeDialog dialog = new CourseCodeDialog(context, data, data.getLiveVisitTip(), false);
                    dialog.show();
                }
                else LoginPromptDialog.showDefault(context);
                return;
            }
            if (!data.isOpen()) {
                if (!TextUtils.isEmpty(data.getVisitUrl())) {
                    GeneralWebViewActivity.start(context, context.getString(R.string.live_page_title), data.getVisitUrl());
                }
                else showLiveNotice(context, data);
                return;
            }
            if (MyApplication.isLoggedIn()) {
                data.setCourseId(id);
                CourseCodeDialog dialog = new CourseCodeDialog(context, data);
                dialog.show();
            }
            else LoginPromptDialog.showDefault(context);
            return;
        }
        // A course that is closed, not pending and not type "3" cannot be joined live. It opens
        // the replay list when getReviewNum is positive, otherwise the notice.
        if (!data.isOpen() && !data.isPending() && !"3".equals(data.getType())) {
            if (data.getReviewNum() <= 0) {
                showLiveNotice(context, data);
            }
            else LiveReplayListActivity.start(context, data);
            return;
        }
        // Joining live opens LivePortraitActivity with both the id and the full course data, and
        // only for a logged-in user.
        if (MyApplication.isLoggedIn()) {
            Intent intent = new Intent(context, LivePortraitActivity.class);
            intent.putExtra("param_id", data.getCourseId());
            intent.putExtra("param_data", data);
            context.startActivity(intent);
        }
        else LoginPromptDialog.showDefault(context);
    }

    /**
     * Slides the control bar in (translationY to 0) or out (to controlsHeight) over 200ms. The
     * back button is shown only in landscape while the bar is visible.
     */
    private void showControls(boolean visible) {
        binding.backImage.setVisibility(getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE && visible
                ? View.VISIBLE : View.GONE);
        // The new animation always starts from its full start offset, so cancelling a running one
        // makes the bar jump to that offset.
        if (animator != null && animator.isRunning()) animator.cancel();
        float start = visible ? controlsHeight : 0;
        float end = visible ? 0 : controlsHeight;
        // No animation is made when the bar is already at its target, e.g. hiding a bar that is
        // already hidden.
        if (binding.controlsLayout.getTranslationY() != end) {
            animator = ObjectAnimator.ofFloat(binding.controlsLayout, "translationY", start, end);
            animator.setInterpolator(new LinearInterpolator());
            animator.setDuration(200);
            animator.start();
            if (visible) resetVisibilityOnAnimationEnd(animator, binding.controlsLayout);
        }
        // Each show restarts the 3-second timer, so controls hide 3s after the last show.
        if (visible) {
            handler.removeCallbacks(hideControlsRunnable);
            handler.postDelayed(hideControlsRunnable, 3000);
        }
    }

    /**
     * In landscape, Back returns to portrait instead of leaving the screen.
     */
    @Override
    public void onBackPressed() {
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return;
        }
        super.onBackPressed();
    }

    /**
     * Portrait layout params saved on entering landscape and put back on leaving it.
     */
    private ViewGroup.LayoutParams savedPlayerLayoutParams;
    private ViewGroup.LayoutParams savedCoverLayoutParams;
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            savedPlayerLayoutParams = binding.playerView.getLayoutParams();
            savedCoverLayoutParams = binding.contentLayout.getLayoutParams();
            // Taking the smaller of the two display sizes gives the landscape height whichever
            // orientation the metrics report at this point.
            int screenHeight = Math.min(getResources().getDisplayMetrics().heightPixels,
                    getResources().getDisplayMetrics().widthPixels);
            binding.playerView.setLayoutParams(new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, screenHeight));
            binding.contentLayout.setLayoutParams(new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, screenHeight));

            binding.playImage.setImageResource(R.drawable.ic_fullscreen_exit_white);
            binding.backImage.setVisibility(View.VISIBLE);
            binding.topBar.setVisibility(View.GONE);
            chatFragment.setBannerVisible(false);
        }
        else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // Params are restored only if a landscape switch saved them earlier.
            if (savedPlayerLayoutParams != null && savedCoverLayoutParams != null) {
                binding.playerView.setLayoutParams(savedPlayerLayoutParams);
                binding.contentLayout.setLayoutParams(savedCoverLayoutParams);
            }

            binding.playImage.setImageResource(R.drawable.ic_zoom_in_white);
            binding.backImage.setVisibility(View.GONE);
            binding.topBar.setVisibility(View.VISIBLE);
            chatFragment.setBannerVisible(true);
        }
        // Any orientation change shows the controls and restarts their hide timer.
        showControls(true);
        // The app language is applied again when the new configuration's language differs from it.
        if (!newConfig.locale.getLanguage().equals(AppLanguage.current().getLocale().getLanguage()))
            AppLanguage.applyLocale(getResources(), AppLanguage.current());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.setLightStatusBar(getWindow(), true, false);
        binding = VideoPlayerBinding3.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initViews();
        SoftKeyboardObserver.observe(this);
        serverApi = new MiscServerApi(this);
        loadLiveDetail();
    }

    /**
     * Clearing every handler task first stops a queued poll, hide or error display from touching
     * the released player or views.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        if (player != null) {
            player.stop();
            player.release();
        }
        if (loadingDialog.isShowing()) loadingDialog.cancel();
    }

    /**
     * Pauses playback if the player exists and stops polling. Replies already in flight are
     * dropped through the paused flag.
     */
    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        if (player != null) {
            pausePlayback();
        }
        handler.removeCallbacks(refreshRunnable);
        binding.coverImage.setImageResource(R.drawable.live_cover);
        binding.nextImage.setVisibility(View.VISIBLE);
        binding.dividerView.setVisibility(View.VISIBLE);
    }

    /**
     * Polling restarts only once the course is loaded (player exists) and uses the current,
     * possibly backed-off, delay. A screen left in landscape comes back in portrait.
     */
    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        if (player != null) {
            handler.removeCallbacks(refreshRunnable);
            handler.postDelayed(refreshRunnable, refreshDelay);
        }
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
}
