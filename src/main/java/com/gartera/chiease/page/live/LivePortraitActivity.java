/*
 * Plays a live course stream in portrait with a chat controller beside it, and moves the screen
 * between waiting, living, ended and error states. Start-up takes a CourseInfo from the intent or
 * fetches it by id. bindLiveInfo then fills the header, starts the player if the course has
 * started, and arms a 10-second status poll. Each poll result refreshes the like and hot counts
 * and switches to the living or ended state when the server status flips. The first valid video
 * size decides whether the full-screen button appears, and it precomputes the portrait and
 * landscape layouts that setFullscreen swaps on rotation.
 */
package com.gartera.chiease.page.live;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.common.lib.util.DensityUtil;
import com.common.lib.util.Logger;
import com.common.lib.util.StringUtils;
import com.gartera.chiease.AppConstants;
import com.gartera.chiease.AppLanguage;
import com.gartera.chiease.api.MiscServerApi;
import com.gartera.chiease.binding.VideoPostBinding;
import com.gartera.chiease.data.interact.CourseInfo;
import com.gartera.chiease.model.UserProfile;
import com.gartera.chiease.page.base.BaseActivity;
import com.gartera.chiease.page.interact.InteractLiveActivity;
import com.gartera.chiease.page.interact.ReplayListActivity;
import com.gartera.chiease.util.BitmapLoadTask;
import com.gartera.chiease.util.StatusBarHelper;
import com.gartera.chiease.view.ActivityProgressDialog;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ext.rtmp.RtmpDataSourceFactory;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.video.VideoSize;
import com.umeng.lib.R;
import app.res.image.loader.ImageLoader2;

import java.text.DateFormat;
import java.util.Date;

/**
 * 竖屏直播
 *
 */

public class LivePortraitActivity extends BaseActivity {

    private VideoPostBinding binding;
    private SimpleExoPlayer player;
    private MiscServerApi serverApi;
    /**
     * 直播数据
     */
    private CourseInfo liveInfo;
    /**
     * Lecturer profile, loaded asynchronously by bindLiveInfo; it stays null until that load
     * succeeds, and the follow button does nothing while it is null.
     */
    private UserProfile lecturer;
    /**
     * Created in startLoading before any other use, and replaced in preparePlayback whenever the
     * current one is no longer showing.
     */
    private ActivityProgressDialog loadingDialog;

    private LiveChatController chatController;
    /**
     * Mirrors the last setFullscreen call, which follows the device orientation.
     */
    private boolean isFullscreen;
    /**
     * Set from the first valid video size; clickFull refuses to rotate unless it is true.
     */
    private boolean isLandscapeVideo;
    /**
     * Both layouts are built only for landscape videos; for portrait videos they stay null and
     * setFullscreen keeps the current layout.
     */
    private RelativeLayout.LayoutParams portraitLayoutParams;
    private RelativeLayout.LayoutParams landscapeLayoutParams;

    /**
     * Carries the status poll and the control-fade task on the thread that created the activity;
     * onDestroy clears every queued task.
     */
    private final Handler handler = new Handler();
    /**
     * Poll period of 10 seconds.
     */
    private final long refreshIntervalMs = 10000;
    /**
     * Kept as fields so that removeCallbacks matches the same Runnable instance that postDelayed
     * queued.
     */
    private final Runnable refreshRunnable = this::refreshLiveStatus;
    private final Runnable hideControlsRunnable = this::hideControls;

    /**
     * 播放器是否已进入 {@link Player#STATE_READY}
     */
    private boolean isPlaybackReady;
    /**
     * 直播是否已结束
     */
    private boolean isStopped;

    /**
     * 一些模式下避免触发同一事件多次
     */
    private boolean isVideoSizeHandled;
    /**
     * Set by showPlayerError; a tap on the status panel clears it and retries playback.
     */
    private boolean hasPlayerError;
    /**
     * Set between onPause and onResume; it stops the poll callback from re-arming itself in the
     * background.
     */
    private boolean isPaused;

    /**
     * Drops any queued poll so only one chain runs. The next poll is queued by the callback, so a
     * request that never answers ends the chain until onResume.
     */
    private void refreshLiveStatus() {
        handler.removeCallbacks(refreshRunnable);
        serverApi.getLiveCourseStatus(liveInfo.getCourseId(), this::onLiveStatusLoaded);
    }

    /**
     * The next poll is queued before success is checked, so failed requests keep polling every 10
     * seconds.
     */
    private void onLiveStatusLoaded(Boolean success, CourseInfo data) {
        if (isPaused) {
            return;
        }
        handler.removeCallbacks(refreshRunnable);
        handler.postDelayed(refreshRunnable, refreshIntervalMs);
        if (!success || data == null) {
            return;
        }
        liveInfo.setLikeNum(data.getLikeNum());
        liveInfo.setHotnum(data.getHotnum());
        updateLikeAndHot();
        // Not living to living: copies the status fields and creates the player if the page opened
        // before the start.
        if (!liveInfo.isLiving() && data.isLiving()) {
            liveInfo.setPlayStatus(data.getPlayStatus());
            liveInfo.setStudyNum(data.getStudyNum());
            liveInfo.setOpen(data.getOpen());
            binding.headerLayout.setVisibility(View.VISIBLE);
            if (player == null) {
                initPlayer();
            }
            chatController.bindCourse(liveInfo);
            showLivingState();
        } else if (liveInfo.isLiving() && data.isEnded()) {
            liveInfo.setPlayStatus(data.getPlayStatus());
            liveInfo.setOpen(data.getOpen());
            showEndedState();
            handler.removeCallbacks(refreshRunnable);
        }
    }

    private void bindLiveInfo() {
        serverApi.getSocialUser(liveInfo.getLecturerId(), this::onLecturerLoaded);

        // Fills the shared csim only when it is empty and never overwrites an existing value.
        if (TextUtils.isEmpty(AppConstants.csim) && !TextUtils.isEmpty(liveInfo.getCsim())) {
            AppConstants.csim = liveInfo.getCsim();
        }
        String image = StringUtils.nullToDefault(liveInfo.getSubImage(), liveInfo.getImagePath());
        if (!TextUtils.isEmpty(image)) {
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            // Decodes the cover at a quarter of the screen size; for example, a width of 1080 >> 2
            // gives 270.
            new BitmapLoadTask(binding.iconImage, metrics.widthPixels >> 2, metrics.heightPixels >> 2).execute(image);
        }
        binding.hintText.setText(liveInfo.getLecturer());
        if (!TextUtils.isEmpty(liveInfo.getLecturerAvatar())) {
            ImageLoader2.load(liveInfo.getLecturerAvatar(), binding.avatarImage, R.drawable.ic_default_avatar);
        }
        updateLikeAndHot();
        if (!TextUtils.isEmpty(liveInfo.getRemark())) {
            binding.tagText.setVisibility(View.VISIBLE);
            binding.tagText.setText(StringUtils.ellipsize(liveInfo.getRemark(), 20));
        }
        // A started course gets the header, player and chat now. Otherwise the loading dialog
        // closes and a waiting or closed message shows until the poll sees the course go live.
        if (liveInfo.isStarted()) {
            binding.headerLayout.setVisibility(View.VISIBLE);
            initPlayer();
            chatController.bindCourse(liveInfo);
        } else {
            loadingDialog.dismiss();
            if (liveInfo.isPending()) {
                AppLanguage language = AppLanguage.current();
                // Treats the notice time as epoch milliseconds and formats it as a short date and
                // time in the app language's locale.
                String startTime = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, language.getLocale())
                        .format(new Date(liveInfo.getNoticeTime()));
                String template = getString(R.string.courseStartTip);
                String msg = StringUtils.replacePlaceholders(template, startTime);
                showStatusMessage(getString(R.string.waiting), msg, true);
            } else {
                showStatusMessage(getString(R.string.courselabClose), "", true);
            }
        }
        // Arms the first poll in both branches.
        handler.removeCallbacks(refreshRunnable);
        handler.postDelayed(refreshRunnable, refreshIntervalMs);
    }

    /**
     * 更新推流状态
     */
    private void showLivingState() {
        isStopped = false;
        // If tapping the player hid the panels, they are restored before the state changes.
        if (chatController.isHidden()) {
            hideVideoPanel(binding.moreImage);
        }
        binding.videoLayout.setVisibility(View.GONE);
        binding.playerView.setVisibility(View.VISIBLE);
        // Reloads the stream from scratch, because the player may still hold an earlier source.
        preparePlayback();
        resumePlayer();
    }

    private void showEndedState() {
        isStopped = true;
        if (chatController.isHidden()) {
            hideVideoPanel(binding.moreImage);
        }
        // Keeps the player instance but pauses it and hides its view, so a later living state can
        // reuse it.
        pausePlayer();
        showStatusMessage(getString(R.string.courselabClose), "", true);
        binding.playerView.setVisibility(View.GONE);
    }

    private void updateFollowButton() {
        if (lecturer == null) {
            return;
        }
        // timeText works as the follow button; its text and background reflect the lecturer's
        // follow flag.
        if (lecturer.isFollow()) {
            binding.timeText.setText(R.string.followed);
            binding.timeText.setBackgroundResource(R.drawable.btn_grey);
        } else {
            binding.timeText.setText(R.string.follow);
            binding.timeText.setBackgroundResource(R.drawable.btn_brown);
        }
    }

    private void updateLikeAndHot() {
        String likeString = StringUtils.formatCount(liveInfo.getLikeNum());
        String template = getString(R.string.word_likeCount);
        binding.contentText.setText(StringUtils.replacePlaceholders(template, likeString));
        binding.nameText.setText(StringUtils.formatCount(liveInfo.getHotnum()));
    }

    private void showStatusMessage(String text, String desc, boolean lowAlpha) {
        binding.videoLayout.setVisibility(View.VISIBLE);
        binding.stateText.setText(text);
        binding.statusText.setText(desc);
        // priceText is the replay entry. It shows only when lowAlpha is true and at least one
        // review exists, so the error panel, which passes false, never offers a replay.
        binding.priceText.setVisibility(lowAlpha && liveInfo.getReviewNum() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Builds a new player on every call; the poll path checks player for null first, and
     * bindLiveInfo runs once per start.
     */
    private void initPlayer() {
        player = new SimpleExoPlayer.Builder(this).build();
        binding.playerView.setVisibility(View.VISIBLE);
        binding.playerView.setPlayer(player);
        binding.playerView.setKeepScreenOn(true);

        player.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int playbackState) {
                if (playbackState == Player.STATE_READY) {
                    // Reaching READY sets isPlaybackReady, which preparePlayback passes to
                    // getSuitableUrl and which clickFull and onResume require.
                    isPlaybackReady = true;
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
            }

            @Override
            public void onPlayerError(PlaybackException error) {
                // An error becomes the error panel only while the player is idle or buffering. The
                // panel update is posted so that it runs after this callback returns.
                if (player.getPlaybackState() == Player.STATE_IDLE || player.getPlaybackState() == Player.STATE_BUFFERING) {
                    handler.post(LivePortraitActivity.this::showPlayerError);
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
            }

            @Override
            public void onVideoSizeChanged(VideoSize videoSize) {
                if (isVideoSizeHandled) {
                    return;
                }
                // The flag is set before the size check, so only the first size report is ever
                // used, even one with zero dimensions.
                isVideoSizeHandled = true;
                int width = videoSize.width;
                int height = videoSize.height;
                if (width <= 0 || height <= 0) {
                    return;
                }
                isLandscapeVideo = width > height;
                if (isLandscapeVideo) {
                    binding.closeImage.setVisibility(View.VISIBLE);
                    int screenWidth = getResources().getDisplayMetrics().widthPixels;
                    int screenHeight = getResources().getDisplayMetrics().heightPixels;
                    // Example with a 1080 x 2340 screen and a 1280 x 720 video: the portrait
                    // height is 1080 * 720 / 1280 = 607.
                    int portraitHeight = screenWidth * height / width;
                    portraitLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, portraitHeight);
                    portraitLayoutParams.topMargin = DensityUtil.dpToPx(180);
                    binding.playerView.setLayoutParams(portraitLayoutParams);

                    // screenHeight serves as the landscape width. With a 2340 / 1080 ratio of
                    // about 2.17, a 1280 x 720 video (1.78) takes the else branch: width 1080 *
                    // 1280 / 720 = 1920, left margin (2340 - 1920) / 2 = 210.
                    float ratio = 1f * screenHeight / screenWidth;
                    if (1f * width / height > ratio) {
                        // A 2560 x 1080 video (2.37) is wider than the screen ratio: height 2340 *
                        // 1080 / 2560 = 987, top margin (1080 - 987) / 2 = 46.
                        int videoHeight = screenHeight * height / width;
                        landscapeLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, videoHeight);
                        landscapeLayoutParams.topMargin = (screenWidth - landscapeLayoutParams.height) / 2;
                    } else {
                        int videoWidth = screenWidth * width / height;
                        landscapeLayoutParams = new RelativeLayout.LayoutParams(videoWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
                        landscapeLayoutParams.leftMargin = (screenHeight - landscapeLayoutParams.width) / 2;
                    }
                }
            }
        });
        // Pending or ended courses only pause and show a message. Living or suspended courses
        // start loading the stream.
        if (liveInfo.isPending()) {
            pausePlayer();
            showStatusMessage(getString(R.string.sessionNotStart), "", true);
            if (!loadingDialog.isShowing()) {
                return;
            }
            loadingDialog.dismiss();
        } else if (liveInfo.isEnded()) {
            pausePlayer();
            showStatusMessage(getString(R.string.courselabClose), "", true);
            if (!loadingDialog.isShowing()) {
                return;
            }
            loadingDialog.dismiss();
        } else if (liveInfo.isLiving() || liveInfo.isSuspend()) {
            preparePlayback();
            resumePlayer();
        }
    }

    /**
     * 推流播放出错
     */
    private void showPlayerError() {
        hasPlayerError = true;
        pausePlayer();
        showStatusMessage(getString(R.string.error_on_loading_data), "", false);
    }

    /**
     * Reads isPlaybackReady before resetting it, so getSuitableUrl learns whether the previous
     * source reached READY. An empty URL closes the dialog and leaves the player idle.
     */
    private void preparePlayback() {
        player.stop();
        player.clearMediaItems();
        String playUrl = liveInfo.getSuitableUrl(!isPlaybackReady);
        isPlaybackReady = false;
        if (TextUtils.isEmpty(playUrl)) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            return;
        }

        Logger.debug("Live", "play url: " + playUrl);

        // The earlier dialog may already be dismissed, so a fresh one is shown for each load.
        if (!loadingDialog.isShowing()) {
            loadingDialog = new ActivityProgressDialog(this);
            loadingDialog.show();
        }
        DataSource.Factory factory;
        // URLs that begin with "rtmp", in any case, go through the RTMP extension and all others
        // go over HTTP. Both are wrapped as progressive media.
        if ("rtmp".equalsIgnoreCase(playUrl.substring(0, 4))) {
            factory = new RtmpDataSourceFactory();
        } else {
            factory = new DefaultHttpDataSource.Factory();
        }
        ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(factory)
                .createMediaSource(MediaItem.fromUri(playUrl));
        player.prepare(mediaSource);
        player.setPlayWhenReady(true);
    }

    private void resumePlayer() {
        player.setPlayWhenReady(true);
        // Resuming also hides the status panel, so callers need no second step.
        binding.videoLayout.setVisibility(View.GONE);
    }

    private void pausePlayer() {
        player.setPlayWhenReady(false);
    }

    private void setFullscreen(boolean isFullscreen) {
        this.isFullscreen = isFullscreen;
        Window window = getWindow();
        if (isFullscreen) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (landscapeLayoutParams != null) {
                binding.playerView.setLayoutParams(landscapeLayoutParams);
            }
            // Full screen uses the landscape layout with FIT, so the whole frame is visible.
            // Portrait uses ZOOM, which fills the box and may crop.
            binding.playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
            binding.closeImage.setImageResource(R.drawable.icon_player_full);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (portraitLayoutParams != null) {
                binding.playerView.setLayoutParams(portraitLayoutParams);
            }
            binding.playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
            binding.closeImage.setImageResource(R.drawable.icon_player_full2);
        }
        chatController.setLandscape(isFullscreen);
    }

    private void hideControls() {
        // Fades the restore control to 5% opacity but leaves it visible and clickable.
        binding.moreImage.setAlpha(0.05f);
    }

    private void onReplayClick(View view) {
        // OBS lives open one replay list and other lives open the other.
        if (liveInfo.isObsLive()) {
            ReplayListActivity.start(this, liveInfo);
        } else {
            LiveReplayListActivity.start(this, liveInfo);
        }
    }

    private void onInputFocusChanged(Boolean open) {
        // When the keyboard closes while the input still has focus, focus moves to the avatar on
        // the next loop turn.
        if (!open && binding.inputEdit.hasFocus()) {
            handler.post(this::focusVideo);
        }
    }

    private void showControls(View view) {
        // Works only while the panels are hidden; it restores full opacity and restarts the
        // 3-second fade.
        if (!chatController.isHidden()) {
            return;
        }
        binding.moreImage.setAlpha(1);
        handler.removeCallbacks(hideControlsRunnable);
        handler.postDelayed(hideControlsRunnable, 3000);
    }

    /**
     * 恢复被隐藏的面板
     *
     * @param view 调用方法的控件
     */
    private void hideVideoPanel(View view) {
        binding.emptyLayout.setVisibility(View.VISIBLE);
        binding.videoLayout.setVisibility((int) binding.videoLayout.getTag(R.id.tagkey));
        binding.moreImage.setVisibility(View.GONE);
        handler.removeCallbacks(hideControlsRunnable);
        chatController.setHidden(false);
    }

    private void focusVideo() {
        binding.avatarImage.requestFocus();
        // Requesting focus on the avatar first gives focus somewhere to go when the input clears
        // it.
        binding.inputEdit.clearFocus();
    }

    private void onStatusPanelClick(View view) {
        // Taps retry only after a player error; in other states the panel ignores them.
        if (hasPlayerError) {
            hasPlayerError = false;
            preparePlayback();
            resumePlayer();
        }
    }

    private boolean isPlayerReady() {
        // True only while READY and set to play, so a paused or buffering player ignores taps on
        // the player area.
        return player != null && player.getPlaybackState() == Player.STATE_READY && player.getPlayWhenReady();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape turns full screen on and any other orientation turns it off.
        setFullscreen(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the binding must exist before initViews, and serverApi before
        // LiveChatController receives it. startLoading comes last because bindLiveInfo uses the
        // chat controller.
        super.onCreate(savedInstanceState);
        StatusBarHelper.setLightStatusBar(getWindow(), true, true);
        binding = VideoPostBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        serverApi = new MiscServerApi(this);
        initViews();
        SoftKeyboardObserver.observeWithCallback(this, this::onInputFocusChanged);
        startLoading();
    }

    private void initViews() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Chat list width is 80% of the screen width, capped at 310 dp; for example, 1080 px gives
        // 864 px unless 310 dp converts to less.
        binding.recyclerView.getLayoutParams().width = Math.min(metrics.widthPixels * 8 / 10, DensityUtil.dpToPx(310));
        chatController = new LiveChatController(this, serverApi, binding);
        binding.coverImage.setOnClickListener(this::onBackClick);
        binding.closeImage.setOnClickListener(this::clickFull);
        binding.timeText.setOnClickListener(this::onFollowClick);
        binding.priceText.setOnClickListener(this::onReplayClick);
        binding.shareImage.setOnClickListener(this::onPlayerAreaClick);
        binding.moreImage.setOnClickListener(this::hideVideoPanel);
        binding.iconImage.setOnClickListener(this::showControls);
        binding.videoLayout.setOnClickListener(this::onStatusPanelClick);
    }

    private void startLoading() {
        loadingDialog = new ActivityProgressDialog(this);
        loadingDialog.show();
        // A serialized CourseInfo under "param_data" is used directly; otherwise the course is
        // fetched by the "param_id" string.
        if (getIntent().hasExtra("param_data")) {
            liveInfo = (CourseInfo) getIntent().getSerializableExtra("param_data");
            bindLiveInfo();
        } else {
            String courseId = getIntent().getStringExtra("param_id");
            serverApi.getLiveCourseDetail(courseId, this::onLiveInfoReceived);
        }
    }

    private void onLecturerLoaded(Boolean success, UserProfile data) {
        if (!success || data == null) {
            return;
        }
        lecturer = data;
        updateFollowButton();
    }

    private void onLiveInfoReceived(Boolean success, CourseInfo data) {
        // Without course data the page cannot show anything, so it closes.
        if (!success || data == null) {
            loadingDialog.dismiss();
            finish();
            return;
        }
        liveInfo = data;
        bindLiveInfo();
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onFollowClick(View view) {
        if (lecturer == null) {
            return;
        }
        // Requests the opposite of the current flag. The local flag flips only in onFollowResult,
        // after the server reports success.
        boolean follow = !lecturer.isFollow();
        serverApi.setSocialFollow(follow, lecturer.getNum(), this::onFollowResult);
    }

    private void onFollowResult(Boolean success) {
        if (success) {
            lecturer.setFollow(!lecturer.isFollow());
            updateFollowButton();
        }
    }

    private void onPlayerAreaClick(View view) {
        // Ignored until the stream is actually playing.
        if (!isPlayerReady()) {
            return;
        }
        if (binding.inputEdit.hasFocus()) {
            binding.inputEdit.clearFocus();
        }
        // Hides the panels and shows the restore control at full opacity; it fades after 3
        // seconds.
        binding.emptyLayout.setVisibility(View.GONE);
        // 记住状态面板的可见性，恢复时使用
        binding.videoLayout.setTag(R.id.tagkey, binding.videoLayout.getVisibility());
        binding.videoLayout.setVisibility(View.GONE);
        binding.moreImage.setVisibility(View.VISIBLE);
        binding.moreImage.setAlpha(1f);
        handler.removeCallbacks(hideControlsRunnable);
        handler.postDelayed(hideControlsRunnable, 3000);
        chatController.setHidden(true);
    }

    @SuppressLint("WrongConstant")
    private void clickFull(View view) {
        // Rotation is offered only for landscape videos that have reached READY.
        if (!isLandscapeVideo || !isPlaybackReady) {
            return;
        }
        if (binding.inputEdit.hasFocus()) {
            binding.inputEdit.clearFocus();
        }
        // XOR with 1 toggles between SCREEN_ORIENTATION_LANDSCAPE (0) and
        // SCREEN_ORIENTATION_PORTRAIT (1). When the rotation reaches onConfigurationChanged,
        // setFullscreen follows it.
        setRequestedOrientation(getRequestedOrientation() ^ 1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes every queued poll and fade task so none runs after the player is released.
        handler.removeCallbacksAndMessages(null);
        if (player != null) {
            player.stop();
            player.release();
        }
        if (loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
        if (liveInfo != null && liveInfo.isObsLive()) {
            // OBS lives leave the room on the background pool, using the course and instance ids.
            AsyncTask.THREAD_POOL_EXECUTOR.execute(new InteractLiveActivity.LeaveRoomTask(liveInfo.getCourseId(), liveInfo.getInstanceId()));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving while in full screen rotates back first. Playback pauses and polling stops until
        // onResume.
        if (isFullscreen) {
            clickFull(null);
        }
        if (player != null) {
            pausePlayer();
        }
        isPaused = true;
        handler.removeCallbacks(refreshRunnable);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPaused = false;
        if (player != null) {
            // isStopped keeps an ended stream paused on return. Polling restarts on every return.
            if (isPlaybackReady && !isStopped) {
                resumePlayer();
            }
        }
        // liveInfo is still null while the course detail is loading; bindLiveInfo arms the poll
        // once it arrives.
        if (liveInfo != null) {
            handler.removeCallbacks(refreshRunnable);
            handler.postDelayed(refreshRunnable, refreshIntervalMs);
        }
    }
}
