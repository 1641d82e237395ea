/*
 * Runs the interactive live class screen. It loads the course detail, hands off to
 * LiveDetailActivity when the detail is an OBS live with a nested course, and otherwise loads the
 * IM profile, joins the chat group and the TRTC room, and polls the class status so the UI follows
 * the server. Group custom messages from the lecturer, or from members with role 400 or 300,
 * switch the local user's camera, mic, mute state and the lecturer tile. TRTC delegate callbacks
 * add, remove and render remote members in the shared `members` list and in two fixed tiles held
 * as `lecturerMember` and `selfMember`. The `inClass` flag gates all local media, and only
 * updateVideoState changes it.
 */
package com.gartera.chiease.page.interact;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.widget.VideoView;

import androidx.constraintlayout.widget.ConstraintSet;
import androidx.transition.AutoTransition;
import androidx.transition.TransitionManager;

import app.net.NetResponse;

import com.common.lib.util.DensityUtil;
import com.common.lib.util.ImageLoader;
import com.common.lib.util.IntentUtil;
import com.common.lib.util.Logger;
import com.common.lib.util.StringUtils;
import com.gartera.chiease.AppLanguage;
import com.gartera.chiease.MyApplication;
import com.gartera.chiease.R;
import com.gartera.chiease.api.JsonResultParser;
import com.gartera.chiease.api.MiscServerApi;
import com.gartera.chiease.binding.VideoHeaderBinding;
import com.gartera.chiease.model.Article;
import com.gartera.chiease.data.interact.ControlMessage;
import com.gartera.chiease.data.interact.CourseInfo;
import com.gartera.chiease.data.interact.ImUserProfile;
import com.gartera.chiease.page.base.BaseActivity;
import com.gartera.chiease.page.live.LiveChatFragment.ChatMessage;
import com.gartera.chiease.page.live.IMManager;
import com.gartera.chiease.page.live.LiveDetailActivity;
import com.gartera.chiease.page.misc.LoginPromptDialog;
import com.gartera.chiease.util.AnalyticsUtil;
import com.gartera.chiease.util.PermissionUtils;
import com.gartera.chiease.util.PrefsUtil;
import com.gartera.chiease.util.StatusBarHelper;
import com.gartera.chiease.view.ActivityProgressDialog;
import com.gartera.chiease.view.IconMessageDialog;
import com.gartera.chiease.view.MessageDialog;
import com.google.gson.Gson;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfoResult;
import com.tencent.imsdk.v2.V2TIMSimpleMsgListener;
import com.tencent.liteav.meeting.model.TRTCMeetingDef;
import com.tencent.liteav.meeting.model.TRTCMeetingDelegate;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Startup is a chain of callbacks: onCreate → loadLiveDetail → onLiveDetailResult →
 * loadAttentionData → onUserInfoResult → initData. Most later code reads `liveCourse`, `user`,
 * `selfMember` and `meeting` without null checks, so it assumes this chain has finished.
 */
public class InteractLiveActivity extends BaseActivity {

    /**
     * Null until the detail request succeeds. onResume and onDestroy check it because they can run
     * before then.
     */
    private CourseInfo liveCourse;
    private MiscServerApi api;
    private boolean inClass;
    /**
     * Flipped only by clickFull. showEnded calls clickFull to leave full screen when a class ends.
     */
    private boolean fullScreen;
    /**
     * Holds the last group-join result. It gates opening the chat dialog and removing the message
     * listener in onDestroy.
     */
    private boolean chatRegistered;
    /**
     * Recomputed by updateCommentTip on start, on every poll reply and on resume. clickComment
     * reads it.
     */
    private boolean commentEnabled;
    /**
     * Ensures onEnterRoom is scheduled only once, on the first successful room join, even when
     * joinRtcRoom later succeeds again.
     */
    private boolean pollStarted;
    /**
     * Counts chat-group join retries. onJoinGroupResult allows three, at 200, 400 and 600 ms.
     */
    private int joinRetryCount;
    /**
     * Text of the "live_attention" article, passed to the chat dialog. A null entry at index 0 of
     * `chatMessages` marks where it appears.
     */
    private String trimContent;
    private int volumeUpIndex = -1;
    private int volumeDownIndex = -1;
    /**
     * Full uid, with its "_sub" suffix, of the sub stream rendered in `binding.videoView`. It is
     * null when no sub stream is shown.
     */
    private String subStreamId;
    private ImUserProfile user;
    /**
     * Non-null only while the chat dialog is showing; the dialog's show and dismiss listeners set
     * and clear it.
     */
    private InteractChatDialog chatDialog;
    private TrtcMeetingManager meeting;
    private ImageLoader imageLoader;

    private final Handler handler = new Handler();

    /**
     * Room members come first and entries built from polled online users (`selected` set) come
     * after them; addMember keeps that order. The lecturer and the local user never enter this
     * list.
     */
    private final ArrayList<SelectableItem> members = new ArrayList<>();
    private SelectableItemAdapter adapter;

    /**
     * Package-private list the chat dialog reads. Index 0 may be null as the placeholder for the
     * attention text.
     */
    final ArrayList<ChatMessage> chatMessages = new ArrayList<>();

    private VideoHeaderBinding binding;

    /**
     * Bound to the fixed bottom tile at position -1. Its `enabled` flag tracks whether the
     * lecturer is in the room.
     */
    private SelectableItem lecturerMember;
    /**
     * Bound to the fixed top tile at position -2 and marked `hidden`; hideVideo and showVideo take
     * that as the local camera preview. Its `position` of -1 blocks the camera, and its
     * `audioLength` of -1, 0 or 1 controls the mic.
     */
    private SelectableItem selfMember;

    /**
     * Set by the "interaction_mode" control message. While false, the lecturer tile stays hidden
     * and showVideo skips the lecturer's remote view.
     */
    private boolean interactionMode = true;

    private ActivityProgressDialog loadingDialog;
    /**
     * Delay between status polls. It starts at 10 s and grows in onLiveStatusPolled.
     */
    private long pollDelayMs = 10000;
    private int pollCount = 0;

    /**
     * Registered only after the chat group join succeeds. Messages for any other group ID are
     * dropped.
     */
    private final V2TIMSimpleMsgListener messageListener = new V2TIMSimpleMsgListener() {

        @Override
        public void onRecvGroupCustomMessage(String msgID, String groupID, V2TIMGroupMemberInfo sender, byte[] data) {
            if (liveCourse.getGroupId().equals(groupID)) {
                onGroupCustomMessage(sender.getUserID(), ControlMessage.fromData(data));
            }
        }

        @Override
        public void onRecvGroupTextMessage(String msgID, String groupID, V2TIMGroupMemberInfo sender, String text) {
            if (liveCourse.getGroupId().equals(groupID)) {
                onTextMessage(text, sender);
            }
        }
    };

    /**
     * Counts TRTC room join retries. onLiveStatusResult allows three, at 200, 400 and 600 ms, then
     * closes the screen.
     */
    private int liveRetryCount = 0;
    /**
     * A single Runnable instance, so that removeCallbacks(pollTask) can cancel the one pending
     * poll before another is posted.
     */
    private final Runnable pollTask = this::pollLiveStatus;

    public static void launch(Context context, CourseInfo course) {
        // The checks run in order: login, class time, then a one-time permission prompt before the
        // first entry.
        if (!MyApplication.isLoggedIn()) {
            LoginPromptDialog.showDefault(context);
        } else if (!course.isInClass()) {
            new IconMessageDialog(context)
                    .setTitleRes(R.string.online_order_title)
                    .setMessageRes(R.string.online_order_tips)
                    .setMessageGravity(Gravity.CENTER_HORIZONTAL)
                    .setWideLayout(true).setIconRes(R.drawable.ic_toast)
                    .setButtonRes(R.string.online_action_view_detail)
                    .setButtonListener((dialog, which) -> InteractSaleDetailActivity.start(context, course.getCourseId())).show();
        } else if (PrefsUtil.getBoolean(context, "key_has_interact_prepare_shown")) {
            launchWithId(context, course.getCourseId());
        } else {
            // The flag is stored before the dialog is shown, so MediaPermissionDialog is offered
            // only on the first entry.
            PrefsUtil.putBoolean(context, "key_has_interact_prepare_shown", true);
            com.common.lib.app.BaseActivity activity = com.common.lib.app.BaseActivity.findActivity(context);
            if (activity != null) {
                new MediaPermissionDialog(activity, course).show();
            }
        }
    }

    /**
     * Passes only the course id, under "param_id", which loadLiveDetail reads back.
     */
    static void launchWithId(Context context, String courseId) {
        Intent intent = new Intent(context, InteractLiveActivity.class);
        intent.putExtra("param_id", courseId);
        context.startActivity(intent);
    }

    private void loadLiveDetail() {
        // Every failure path and initData dismiss this dialog. onDestroy also cancels it if it is
        // still showing.
        loadingDialog = new ActivityProgressDialog(this);
        loadingDialog.show();
        String id = getIntent().getStringExtra("param_id");
        api.getOnlineClassDetail(id, this::onLiveDetailResult);
    }

    private void onLiveDetailResult(Boolean success, CourseInfo course) {
        // An OBS live with a nested course closes this screen and routes to the live page. The
        // nested course receives this course's class type, instance id and id (as its extend
        // course).
        if (success && course != null) {
            if (course.isObsLive() && course.getLiveCourse() != null) {
                loadingDialog.dismiss();
                finish();
                CourseInfo liveCourse = course.getLiveCourse();
                liveCourse.setClassType(course.getClassType());
                liveCourse.setInstanceId(course.getInstanceId());
                liveCourse.setExtendCourse(course.getCourseId());
                LiveDetailActivity.routeToLive(this, liveCourse.getCourseId(), liveCourse);
            } else {
                // Only an interactive course is kept; the IM profile and attention text load next.
                liveCourse = course;
                loadAttentionData();
            }
        } else {
            loadingDialog.dismiss();
            finish();
        }
    }

    private void loadAttentionData() {
        api.getImInfo(this::onUserInfoResult);
        // Runs alongside the IM profile request. Its result only adds the attention placeholder
        // and never blocks startup.
        api.getArticleByColumnKey("live_attention", new JsonResultParser<Article>() {
            @Override
            public void onResponse(NetResponse<Article> response) {
                if (!response.hasError() && response.getData() != null && response.getData().getTrimContentMulti() != null) {
                    trimContent = response.getData().getTrimContentMulti().getValue();
                    // Inserts the null placeholder only when the list is empty or its head is not
                    // already null, so repeated replies add one placeholder. For example, [msgA]
                    // becomes [null, msgA], and a second reply leaves it unchanged.
                    if (chatMessages.isEmpty() || chatMessages.get(0) != null) {
                        chatMessages.add(0, null);
                        if (chatDialog != null) {
                            // An open dialog is told about the insert through its own adapter.
                            chatDialog.adapter.notifyItemInserted(0);
                        }
                    }
                }
            }
        });
    }

    /**
     * Without an IM profile the screen cannot join chat or the room, so it closes.
     */
    private void onUserInfoResult(Boolean success, ImUserProfile user) {
        if (success && user != null) {
            this.user = user;
            initData();
        } else {
            loadingDialog.dismiss();
            finish();
        }
    }

    /**
     * Order matters: initMeeting creates `selfMember` and `meeting`, which updateVideoState
     * (through initPlaybackState) dereferences. initPlaybackState may set `inClass`, which decides
     * whether to join the room now or wait for a poll to call showLiving.
     */
    private void initData() {
        if (liveCourse != null && user != null) {
            loadingDialog.dismiss();
            updateCommentTip();
            joinGroup();
            initMeeting();
            initPlaybackState();
            if (inClass) {
                joinRtcRoom();
            }
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        }
    }

    private void joinGroup() {
        IMManager controller = MyApplication.getLiveController();
        // The result goes to onJoinGroupResult, which registers the message listener or retries.
        controller.loginAndJoinGroup(liveCourse.getGroupId(), user, this::onJoinGroupResult);
    }

    private void onJoinGroupResult(Boolean success) {
        // The assignment stores the join result in `chatRegistered` before testing it.
        if ((chatRegistered = success)) {
            MyApplication.getLiveController().addSimpleMsgListener2(messageListener);
        } else if (joinRetryCount < 3) {
            // The delay grows with each attempt: 200, 400, then 600 ms. After that the user gets a
            // toast and chat stays unavailable.
            handler.postDelayed(this::joinGroup, 200L * (++joinRetryCount));
        } else {
            showToastRes(R.string.tip_interact_join_chat);
        }
    }

    private void initPlaybackState() {
        // A living or suspended course counts as in class. Otherwise the name label shows an ended
        // or upcoming prompt. updateVideoState(false) can still turn `inClass` on if the lecturer
        // is already present.
        if (liveCourse.isLiving() || liveCourse.isSuspend()) {
            updateVideoState(true);
        } else {
            updateVideoState(false);
            binding.name.setVisibility(View.VISIBLE);
            binding.name.setText(liveCourse.isEnded() ? R.string.group_prompt_ended : R.string.online_prompt_upcoming);
        }
        // The first status poll runs 2 s after setup. Each reply then reschedules the next one.
        handler.postDelayed(pollTask, 2000);
    }

    private void initMeeting() {
        // The lecturer tile is bound at position -1 and marked `indented`. It uses the same show
        // and hide callbacks as the list rows.
        lecturerMember = new SelectableItem(liveCourse.getLecturerId(), liveCourse.getLecturer());
        lecturerMember.indented = true;
        new SelectableItemViewHolder(binding.bottomItem,
                this::showVideo, this::hideVideo).bindItem(this, -1, lecturerMember);
        // The self tile gets its own TextureView for the camera preview, which showVideo starts on
        // `playerView`.
        selfMember = new SelectableItem(user.getId(), MyApplication.getUser().getName());
        selfMember.hidden = true;
        SelectableItemViewHolder holder = new SelectableItemViewHolder(binding.topItem, this::showVideo, this::hideVideo);
        holder.binding.playerView.addVideoView(new TextureView(this));
        holder.bindItem(this, -2, selfMember);
        // The delegate turns room events into member-list and tile updates. Callbacks with an
        // empty body are ignored on purpose.
        meeting = new TrtcMeetingManager(this, new TRTCMeetingDelegate() {
            @Override
            public void onError(int errCode, String errMsg) {
                Logger.warn("TRTC", "onError, code=" + errCode + ", info=" + errMsg);
            }

            @Override
            public void onNetworkQuality(TRTCCloudDef.TRTCQuality trtcQuality, List<TRTCCloudDef.TRTCQuality> arrayList) {

            }

            @Override
            public void onRecvRoomTextMsg(String message, TRTCMeetingDef.UserInfo userInfo) {

            }

            @Override
            public void onRecvRoomCustomMsg(String cmd, String message, TRTCMeetingDef.UserInfo userInfo) {

            }

            @Override
            public void onScreenCaptureStarted() {

            }

            @Override
            public void onScreenCaptureStopped(int i) {

            }

            @Override
            public void onScreenCapturePaused() {

            }

            @Override
            public void onScreenCaptureResumed() {

            }

            @Override
            public void onRoomDestroy(String roomId) {
                // When the room is destroyed the screen closes.
                finish();
            }

            @Override
            public void onUserEnterRoom(String uid) {
                // "_sub" ids are the screen-share sub streams, not real members
                if (!uid.equals(user.getId()) && !uid.endsWith("_sub")) {
                    // A lecturer join enables the lecturer tile, which is visible only in
                    // interaction mode, and forces the in-class state on.
                    if (uid.equals(liveCourse.getLecturerId())) {
                        lecturerMember.enabled = true;
                        if (interactionMode) {
                            binding.bottomItem.getRoot().setVisibility(View.VISIBLE);
                        }
                        updateVideoState(true);
                    } else if (members.contains(new SelectableItem(uid, null))) {
                        // nothing to do
                    } else {
                        // An unknown uid is resolved through the IM group profile, and
                        // addFetchedMember adds it asynchronously.
                        MyApplication.getLiveController().getGroupMembersInfo2(liveCourse.getGroupId(), Collections.singletonList(uid), this::addFetchedMember);
                    }
                }
            }

            private void addFetchedMember(Boolean success, List<V2TIMGroupMemberFullInfo> list) {
                if (success && list != null && !list.isEmpty()) {
                    V2TIMGroupMemberFullInfo info = list.get(0);
                    // Members with role 0 are not listed. Roles 400 and 300 get `hasIcon`, which
                    // addChatMessage uses as the admin flag.
                    if (info.getRole() == 0) {
                        return;
                    }
                    SelectableItem member = new SelectableItem(info.getUserID(), info.getNickName());
                    member.hasIcon = info.getRole() == 400 || info.getRole() == 300;
                    addMember(member, true);
                }
            }

            @Override
            public void onUserLeaveRoom(String uid) {
                // When the lecturer leaves, the tile's audio, video and enabled flags are cleared.
                // updateVideoState(false) only leaves class if the course itself is no longer
                // living.
                if (uid.endsWith("_sub")) {
                    // nothing to do
                } else if (uid.equals(liveCourse.getLecturerId())) {
                    lecturerMember.enabled = false;
                    lecturerMember.hasAudio = false;
                    lecturerMember.highlighted = false;
                    hideVideo(lecturerMember);
                    binding.bottomItem.getRoot().setVisibility(View.GONE);
                    updateVideoState(false);
                } else {
                    // Members are looked up with a probe item that carries only the uid. A uid
                    // that is not found is ignored.
                    int index = members.indexOf(new SelectableItem(uid, null));
                    if (index >= 0) {
                        members.remove(index);
                        adapter.notifyItemRemoved(index);
                    }
                }
            }

            @Override
            public void onUserVideoAvailable(String uid, boolean available) {
                if (uid.endsWith("_sub")) {
                    // Strips the four-character "_sub" suffix, so "u42_sub" gives "u42". Render
                    // params are set on the base uid's SUB stream type: fit mode, no rotation.
                    String id = uid.substring(0, uid.length() - 4);
                    if (available) {
                        subStreamId = uid;
                        binding.cover.setVisibility(View.VISIBLE);
                        binding.videoView.setVisibility(View.VISIBLE);
                        meeting.meeting.startRemoteView(subStreamId, binding.videoView, null);

                        TRTCCloudDef.TRTCRenderParams params = new TRTCCloudDef.TRTCRenderParams();
                        params.fillMode = TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FIT;
                        params.rotation = TRTCCloudDef.TRTC_VIDEO_ROTATION_0;
                        TRTCCloud.sharedInstance(InteractLiveActivity.this).setRemoteRenderParams(id, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SUB, params);
                    } else {
                        // Stops the view started above, using the stored sub-stream id, and then
                        // clears it.
                        meeting.meeting.stopRemoteView(subStreamId, null);
                        binding.videoView.setVisibility(View.GONE);
                        binding.cover.setVisibility(View.GONE);
                        subStreamId = null;
                    }
                } else {
                    // The main stream belongs to the lecturer tile or to a listed member. Its
                    // `highlighted` flag follows availability, and showVideo and hideVideo read
                    // it.
                    SelectableItem item = null;
                    if (uid.equals(liveCourse.getLecturerId())) {
                        item = lecturerMember;
                    } else {
                        int index = members.indexOf(new SelectableItem(uid, null));
                        if (index >= 0) {
                            item = members.get(index);
                        }
                    }
                    if (item != null) {
                        item.highlighted = available;
                        if (available) {
                            showVideo(item);
                        } else {
                            hideVideo(item);
                        }
                    } else if (available) {
                        // member not known yet, retry shortly
                        handler.postDelayed(() -> onUserVideoAvailable(uid, available), 200L);
                    }
                }
            }

            @Override
            public void onUserAudioAvailable(String uid, boolean available) {
                // Audio changes only update flags and redraw with the "audio" payload. No stream
                // is started here.
                if (uid.equals(liveCourse.getLecturerId())) {
                    lecturerMember.hasAudio = available;
                    sendAudioState(lecturerMember);
                } else {
                    int index = members.indexOf(new SelectableItem(uid, null));
                    if (index >= 0) {
                        members.get(index).hasAudio = available;
                        adapter.notifyItemChanged(index, "audio");
                    }
                }
            }

            @Override
            public void onUserVolumeUpdate(String userId, int volume) {

            }
        });
        // Applies a smooth-motion network preference to the shared TRTCCloud instance.
        TRTCCloudDef.TRTCNetworkQosParam param = new TRTCCloudDef.TRTCNetworkQosParam();
        param.preference = TRTCCloudDef.TRTC_VIDEO_QOS_PREFERENCE_SMOOTH;
        TRTCCloud.sharedInstance(this).setNetworkQosParam(param);

        // Local encoder settings: resolution constant 100, bitrate 150, 15 fps, landscape.
        TRTCCloudDef.TRTCVideoEncParam encParams = new TRTCCloudDef.TRTCVideoEncParam();
        encParams.videoResolution = 100;
        encParams.videoBitrate = 150;
        encParams.videoFps = 15;
        encParams.videoResolutionMode = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_MODE_LANDSCAPE;
        TRTCCloud.sharedInstance(this).setVideoEncoderParam(encParams);
    }

    /**
     * A single-message dialog on the covered-tip layout, with no title and no cancel button.
     */
    private void showTip(int msgRes) {
        new MessageDialog(this).setTransparentBackground(true).setLayoutRes(R.layout.dialog_tip_covered)
                .setTitleText(null).setMessageRes(msgRes).setCancelText(null).show();
    }

    /**
     * Commenting is enabled once the course has ended, or after more than 5 minutes (300000 ms) of
     * live or suspended time. Commenting for this instance id (or course id when there is none)
     * turns it off.
     */
    private void updateCommentTip() {
        if (InteractSuggestionActivity.isCommented(this, StringUtils.nullToDefault(liveCourse.getInstanceId(), liveCourse.getCourseId()))) {
            commentEnabled = false;
        } else {
            // For example, a course that began 6 minutes ago and is still living has 360000 ms >
            // 300000 ms elapsed, so commenting turns on. At 4 minutes it stays off.
            commentEnabled = liveCourse.isEnded() || (liveCourse.isLiving() || liveCourse.isSuspend()) && (System.currentTimeMillis() - liveCourse.getBeginTime()) > 5L * 60 * 1000;
        }
        // The button is restyled only when the state changes, and its selection state records the
        // current one. The red divider is shown once per course, tracked by a per-course
        // preference key.
        if (commentEnabled && !binding.duration.isSelected()) {
            binding.duration.setSelected(true);
            binding.duration.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_rate_y, 0, 0);
            binding.duration.setTextColor(0xFFFFFFFF);
            String key = "key_interact_comment_tip_shown_" + liveCourse.getCourseId();
            if (!PrefsUtil.getBoolean(InteractLiveActivity.this, key)) {
                PrefsUtil.putBoolean(InteractLiveActivity.this, key, true);
                binding.secondDivider.setVisibility(View.VISIBLE);
            }
        }
        if (!commentEnabled && binding.duration.isSelected()) {
            binding.duration.setSelected(false);
            binding.duration.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_rate_n, 0, 0);
            binding.duration.setTextColor(0xFF6C6C6C);
        }
    }

    private void pollLiveStatus() {
        // Cancels any pending poll so at most one request is in flight. The next poll is posted
        // only from the reply.
        handler.removeCallbacks(pollTask);
        api.getOnlineClassStatus(liveCourse.getCourseId(), liveCourse.getInstanceId(), this::onLiveStatusPolled);
    }

    private void onLiveStatusPolled(Boolean success, CourseInfo result) {
        // poll less often after a while, up to every 5 minutes
        if (++pollCount > 60 && pollDelayMs < 5 * 60 * 1000L) {
            // After the 60th poll each reply adds 2000 ms. The 61st reschedules at 12000 ms, and
            // growth stops once the delay reaches exactly 300000 ms (10000 + 145 × 2000).
            pollDelayMs += 2000L;
        }
        handler.removeCallbacks(pollTask);
        // The next poll is scheduled before the result is checked, so failed replies keep polling.
        handler.postDelayed(pollTask, pollDelayMs);
        updateCommentTip();
        if (success && result != null) {
            // An empty instance id from the server never overwrites a known one.
            if (!TextUtils.isEmpty(result.getInstanceId())) {
                liveCourse.setInstanceId(result.getInstanceId());
            }
            if (result.isLiving() && result.getOnlineUser() != null) {
                syncOnlineUsers(result.getOnlineUser());
            }
            // On an upcoming-to-living change, the fields are copied first so that showLiving
            // joins the room with the fresh room id. A living-to-ended change only updates status
            // and shows the ended state.
            if (!liveCourse.isLiving() && result.isLiving()) {
                liveCourse.setPlayStatus(result.getPlayStatus());
                liveCourse.setStudyNum(result.getStudyNum());
                liveCourse.setLikeNum(result.getLikeNum());
                liveCourse.setOpen(result.getOpen());
                liveCourse.setRoomId(result.getRoomId());
                showLiving();
            } else if (liveCourse.isLiving() && result.isEnded()) {
                liveCourse.setPlayStatus(result.getPlayStatus());
                liveCourse.setOpen(result.getOpen());
                showEnded();
            }
        }
    }

    /**
     * Sets the in-class state, joins the room and hides the status label.
     */
    private void showLiving() {
        updateVideoState(true);
        joinRtcRoom();
        binding.name.setVisibility(View.GONE);
    }

    private void showEnded() {
        updateVideoState(false);
        binding.name.setVisibility(View.VISIBLE);
        binding.name.setText(R.string.group_prompt_ended);
        binding.cover.setVisibility(View.GONE);
        // clickFull toggles, so this call leaves full screen; it also logs a "full" button event.
        if (fullScreen) {
            clickFull(binding.cover);
        }
    }

    private void syncOnlineUsers(List<CourseInfo.OnlineUser> onlineUserList) {
        // Walks backwards so that removing an entry does not shift indices not yet visited. Only
        // online-user entries are checked, matched by name against the polled list.
        for (int i = members.size() - 1; i >= 0; --i) {
            SelectableItem member = members.get(i);
            if (!member.selected) {
                continue;
            }
            CourseInfo.OnlineUser matched = null;
            for (CourseInfo.OnlineUser onlineUser : onlineUserList) {
                if (onlineUser.getName().equals(member.label)) {
                    matched = onlineUser;
                    break;
                }
            }
            if (matched == null) {
                members.remove(i);
                adapter.notifyItemRemoved(i);
            } else {
                // Each match is removed from the passed list, so each online user matches at most
                // one entry. What remains afterwards are the new users. The caller's list is
                // changed.
                onlineUserList.remove(matched);
            }
        }
        for (CourseInfo.OnlineUser onlineUser : onlineUserList) {
            // New entries have an empty key and are appended at the end. They are highlighted only
            // when they have a media resource.
            SelectableItem item = new SelectableItem("", onlineUser.getName());
            item.selected = true;
            item.highlighted = !TextUtils.isEmpty(onlineUser.getRes());
            // `audioUrl` starts as the remote resource and is replaced with the local file URI
            // once ImageLoader finishes the download. Before that, playback uses the remote path.
            item.audioUrl = onlineUser.getRes();
            if (imageLoader == null) {
                imageLoader = new ImageLoader(this);
            }
            imageLoader.load(onlineUser.getRes(), new ImageLoader.Callback() {
                @Override
                public void onComplete(int key, File data) {
                    item.audioUrl = data.toURI().toString();
                }

                @Override
                public void onProgress(int key) {

                }

                @Override
                public void onError(int key) {

                }
            });
            members.add(item);
            adapter.notifyItemInserted(members.size() - 1);
        }
    }

    private void loadMemberList() {
        // Fetches group members with 0L as the starting argument. Failures retry every second
        // without limit.
        meeting.fetchGroupMembers(0L, this::onGroupMembersLoaded);
    }

    private void onGroupMembersLoaded(Boolean success, V2TIMGroupMemberInfoResult result) {
        if (success) {
            if (result != null && result.getMemberInfoList() != null) {
                for (V2TIMGroupMemberFullInfo info : result.getMemberInfoList()) {
                    SelectableItem member = new SelectableItem(info.getUserID(), info.getNickName());
                    member.subtitle = info.getFaceUrl();
                    // The local user is marked `hidden` and skipped. The lecturer is not listed
                    // but enables the bottom tile. Keys already in the list are not added again.
                    member.hidden = user.getId().equals(info.getUserID());
                    member.indented = info.getUserID().equals(liveCourse.getLecturerId());
                    member.hasIcon = info.getRole() == 400 || info.getRole() == 300;
                    if (member.indented) {
                        lecturerMember.enabled = true;
                        if (interactionMode) {
                            binding.bottomItem.getRoot().setVisibility(View.VISIBLE);
                        }
                        updateVideoState(true);
                    } else if (!member.hidden && !members.contains(member)) {
                        addMember(member, false);
                    }
                }
                // A single full refresh covers every silent insert made in the loop.
                adapter.notifyDataSetChanged();
            }
        } else {
            handler.postDelayed(this::loadMemberList, 1000L);
        }
    }

    private void joinRtcRoom() {
        // The room id is passed as a string, along with the course's private map key. The result
        // goes to onLiveStatusResult.
        meeting.joinMeeting(String.valueOf(liveCourse.getRoomId()), liveCourse.getPrivateMapKey(), user, this::onLiveStatusResult);
    }

    private void updateVideoState(boolean enabled) {
        // The in-class state is forced on while the course is living or the lecturer is present,
        // so `false` only takes effect when neither holds.
        if (enabled || liveCourse.isLiving() || (lecturerMember != null && lecturerMember.enabled)) {
            enabled = true;
        }
        // Repeated calls with an unchanged state do nothing, so the mic and camera are not
        // restarted.
        if (inClass == enabled) {
            return;
        }
        inClass = enabled;
        refreshControls();
        if (inClass) {
            // The mic starts only when `audioLength` is not -1, is 1 or the course is unmuted, and
            // the mic preference is on. For example, `audioLength` 0 in a muted course keeps the
            // mic off, while 1 overrides the mute.
            if (selfMember.audioLength != -1 && (selfMember.audioLength == 1 || !liveCourse.isMuted()) && MediaPermissionDialog.isMicEnabled(this)) {
                selfMember.hasAudio = true;
                sendAudioState(selfMember);
                meeting.meeting.startMicrophone();
            }
            // The camera needs `position` other than -1 and the camera preference. Leaving class
            // stops both without changing either preference.
            if (selfMember.position != -1 && MediaPermissionDialog.isCameraEnabled(this)) {
                selfMember.highlighted = true;
                showVideo(selfMember);
            }
        } else {
            selfMember.hasAudio = false;
            sendAudioState(selfMember);
            meeting.meeting.stopMicrophone();
            selfMember.highlighted = false;
            hideVideo(selfMember);
        }
    }

    private void sendAudioState(SelectableItem item) {
        // Redraws the tile through its holder with only the "audio" payload, at position -1, so it
        // needs a tile that has already been bound.
        item.holder.bindWithPayloads(this, -1, item, Collections.singletonList("audio"));
    }

    private void refreshControls() {
        // The mic button has three states: enabled when the mic would start now, apply-to-speak
        // when `audioLength` is -1 or the course is muted without a grant of 1, and disabled
        // otherwise. For example, in class, muted, `audioLength` 0 gives apply.
        boolean countEnabled = inClass && selfMember.audioLength != -1 && (selfMember.audioLength == 1 || !liveCourse.isMuted()) && MediaPermissionDialog.isMicEnabled(this);
        boolean askForSpeak = inClass && (selfMember.audioLength == -1 || liveCourse.isMuted() && selfMember.audioLength != 1);
        binding.count.setSelected(countEnabled);
        binding.count.setText(countEnabled ? R.string.action_interact_enable : (askForSpeak ? R.string.action_interact_apply : R.string.action_interact_disable));
        binding.count.setCompoundDrawablesWithIntrinsicBounds(0, countEnabled ? R.drawable.ic_mic_y : R.drawable.ic_mic_n, 0, 0);
        // The camera button is selected only when in class, `position` is not -1 and the camera
        // preference is on.
        boolean titleEnabled = inClass && selfMember.position != -1 && MediaPermissionDialog.isCameraEnabled(this);
        binding.title.setSelected(titleEnabled);
        binding.title.setText(titleEnabled ? R.string.action_interact_enable_title : R.string.action_interact_disable_title);
        binding.title.setCompoundDrawablesWithIntrinsicBounds(0, titleEnabled ? R.drawable.ic_camera_y : R.drawable.ic_camera_n, 0, 0);
    }

    private void hideVideo(SelectableItem item) {
        if (item == null) {
            return;
        }
        // There are three kinds of tile: the local preview (`hidden`), online-user entries played
        // by VideoView (`selected`), and remote TRTC streams.
        if (item.hidden) {
            meeting.meeting.stopCameraPreview();
        } else {
            if (item.holder == null) {
                return;
            }
            if (item.selected) {
                // Saves the playback position in `count` before stopping, so showVideo can seek
                // back to it. The position is saved only while playing and past 0.
                if (item.holder.binding.videoView.isPlaying() && item.holder.binding.videoView.getCurrentPosition() > 0) {
                    item.count = item.holder.binding.videoView.getCurrentPosition();
                }
                item.holder.binding.videoView.stopPlayback();
                item.holder.binding.videoView.setVisibility(View.GONE);
                return;
            }
            meeting.meeting.stopRemoteView(item.key, null);
        }
        item.holder.binding.playerView.setVisibility(View.GONE);
    }

    /**
     * Each branch has its own gate. The self preview needs the in-class state, the camera
     * preference and a usable `position`. Remote views need `highlighted` and a usable `position`,
     * and the lecturer's needs interaction mode.
     */
    private void showVideo(SelectableItem item) {
        if (item == null) {
            return;
        }
        if (item.hidden) {
            if (inClass && MediaPermissionDialog.isCameraEnabled(this) && item.position != -1) {
                item.holder.binding.playerView.setVisibility(View.VISIBLE);
                meeting.meeting.startCameraPreview(true, item.holder.binding.playerView);
            }
        } else if (item.selected) {
            VideoView view = item.holder.binding.videoView;
            // Starts only when the view is not already visible, so repeated calls do not restart
            // playback.
            if (view.getVisibility() != View.VISIBLE && item.highlighted) {
                view.setVisibility(View.VISIBLE);
                view.setVideoPath(item.audioUrl);
                view.setOnPreparedListener(mp -> {
                    // Playback is silenced, resumes from the saved `count` (at the next sync frame
                    // on API 26+), loops on completion and stops quietly on error.
                    mp.setVolume(0, 0);
                    if (item.count > 0) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            mp.seekTo(item.count, MediaPlayer.SEEK_NEXT_SYNC);
                        } else {
                            mp.seekTo(item.count);
                        }
                    }
                });
                view.setOnCompletionListener(mp -> {
                    mp.seekTo(0);
                    mp.start();
                });
                view.setOnErrorListener((mp, what, extra) -> {
                    view.stopPlayback();
                    return true;
                });
                view.start();
            }
        } else if ((!item.indented || interactionMode) && item.highlighted && item.position != -1 && item.holder != null) {
            item.holder.binding.playerView.setVisibility(View.VISIBLE);
            meeting.meeting.startRemoteView(item.key, item.holder.binding.playerView, null);
        }
    }

    public void clickChat(View view) {
        AnalyticsUtil.logEventWithPairs("online_button_click", "button", "chat");
        // Chat opens only after the group join succeeded. Opening it clears the unread divider and
        // marks the group's messages read.
        if (chatRegistered) {
            Dialog dialog = new InteractChatDialog(this, liveCourse.getGroupId(), trimContent);
            dialog.setOnShowListener(this::onChatDialogShow);
            dialog.setOnDismissListener(this::onChatDialogDismiss);
            dialog.show();
            binding.divider.setVisibility(View.GONE);
            MyApplication.getLiveController().markGroupMessageAsRead(liveCourse.getGroupId(), null);
        }
    }

    private void onChatDialogShow(DialogInterface dialog) {
        chatDialog = (InteractChatDialog) dialog;
    }

    private void onChatDialogDismiss(DialogInterface dialog) {
        chatDialog = null;
    }

    public void clickBack(View view) {
        AnalyticsUtil.logEventWithPairs("online_button_click", "button", "exit");
        // While the class is living or suspended, leaving needs confirmation: confirm keeps
        // watching and cancel exits.
        if (liveCourse.isLiving() || liveCourse.isSuspend()) {
            MessageDialog dialog = new MessageDialog(this).setTransparentBackground(true).setLayoutRes(R.layout.dialog_tip_covered).setTitleText(null).setMessageRes(R.string.online_tip_quit)
                    .setConfirmTextRes(R.string.action_play_continue).setCancelTextRes(R.string.action_exit)
                    .setButtonListener(new MessageDialog.ButtonCallback() {
                        @Override
                        public void onConfirm() {

                        }

                        @Override
                        public void onCancel() {
                            InteractLiveActivity.this.onBackPressed();
                        }
                    });
            dialog.show();
            // Cancelling by touch or back is disabled, and the close view only dismisses, so the
            // activity is exited only through the cancel button.
            dialog.setOnCancelListener(null);
            dialog.getCloseView().setOnClickListener(v -> dialog.dismiss());
        } else {
            onBackPressed();
        }
    }

    public void clickReplay(View view) {
        AnalyticsUtil.logEventWithPairs("online_button_click", "button", "replay");
        // With recorded replays the list opens. Otherwise a `liveState` of 0 opens the upcoming
        // page and any other value the not-started page.
        if (liveCourse.getReviewNum() > 0) {
            ReplayListActivity.start(this, liveCourse);
        } else if (liveCourse.getLiveState() == 0) {
            InteractEmptyActivity.startUpcomingPage(this, liveCourse.getCourseId(), false);
        } else {
            InteractEmptyActivity.startNotStartedPage(this, liveCourse.getCourseId(), false);
        }
    }

    public void clickFull(View view) {
        AnalyticsUtil.logEventWithPairs("online_button_click", "button", "full");
        fullScreen = !fullScreen;
        // Rebuilds both spacer constraints. In normal mode the spacers keep 150 dp right and 64 dp
        // bottom margins; in full screen both are 0. The change animates over 200 ms.
        ConstraintSet set = new ConstraintSet();
        set.clone(binding.getRoot());
        set.clear(binding.spacer.getId());
        set.clear(binding.bottomSpacer.getId());
        set.connect(binding.spacer.getId(), ConstraintSet.RIGHT, 0, ConstraintSet.RIGHT, fullScreen ? 0 : DensityUtil.dpToPx(150));
        set.connect(binding.bottomSpacer.getId(), ConstraintSet.BOTTOM, 0, ConstraintSet.BOTTOM, fullScreen ? 0 : DensityUtil.dpToPx(64));
        TransitionManager.beginDelayedTransition(binding.getRoot(), new AutoTransition().setDuration(200));
        set.applyTo(binding.getRoot());
        binding.cover.setImageResource(fullScreen ? R.drawable.icon_enlarge_half_y : R.drawable.icon_enlarge_full_y);
    }

    public void clickCamera(View view) {
        AnalyticsUtil.logEventWithPairs("online_button_click", "button", "camera");

        // Checks run in order: in class, camera allowed by the lecturer (`position` not -1),
        // joined to the group, then the preference. With the preference off, the permission
        // request turns it on.
        if (!inClass) {
            showTip(R.string.online_prompt_upcoming);
        } else if (selfMember.position == -1) {
            showTip(R.string.tip_interact_disabled_camera);
        } else if (!meeting.isInGroup()) {
            showToastRes(R.string.tip_interact_join_chat);
        } else if (!MediaPermissionDialog.isCameraEnabled(this)) {
            PermissionUtils.requestPermissions(this, this::onCameraPermission, new int[]{R.string.tip_permission_camera, R.string.tip_permission_camera_intro}, Manifest.permission.CAMERA);
        } else {
            // When the camera is already on, a tap turns it off and stops the preview; the
            // preference is saved as off.
            MediaPermissionDialog.setCameraEnabled(this, false);
            refreshControls();
            selfMember.highlighted = false;
            hideVideo(selfMember);
        }
    }

    private void onCameraPermission(Boolean success) {
        if (success) {
            MediaPermissionDialog.setCameraEnabled(this, true);
            refreshControls();
            selfMember.highlighted = true;
            showVideo(selfMember);
        } else {
            showPermissionDialog();
        }
    }

    public void clickMic(View view) {
        AnalyticsUtil.logEventWithPairs("online_button_click", "button", "mic");

        // `audioLength` -1 always leads to the apply dialog. A value of 0 leads to it only while
        // the course is muted, and a value of 1 passes even when muted.
        if (!inClass) {
            showTip(R.string.online_prompt_upcoming);
        } else if (selfMember.audioLength == -1) {
            showSpeakApplyDialog(R.string.tip_interact_disabled_mic);
        } else if (liveCourse.isMuted() && selfMember.audioLength == 0) {
            showSpeakApplyDialog(R.string.tip_interact_muted);
        } else if (!meeting.isInGroup()) {
            showToastRes(R.string.tip_interact_join_chat);
        } else if (!MediaPermissionDialog.isMicEnabled(this)) {
            PermissionUtils.requestPermissions(this, this::onMicPermission, new int[]{R.string.tip_permission_mic, R.string.tip_permission_mic_intro}, Manifest.permission.RECORD_AUDIO);
        } else {
            // When the mic is already on, a tap turns it off and saves the preference as off.
            MediaPermissionDialog.setMicEnabled(this, false);
            refreshControls();
            selfMember.hasAudio = false;
            sendAudioState(selfMember);
            meeting.meeting.stopMicrophone();
        }
    }

    private void onMicPermission(Boolean success) {
        if (success) {
            MediaPermissionDialog.setMicEnabled(this, true);
            refreshControls();
            selfMember.hasAudio = true;
            sendAudioState(selfMember);
            meeting.meeting.startMicrophone();
        } else {
            showPermissionDialog();
        }
    }

    public void clickComment(View view) {
        // Opening the comment page clears the red divider. The page is keyed by instance id,
        // falling back to course id, the same key isCommented checks.
        if (commentEnabled) {
            binding.secondDivider.setVisibility(View.GONE);
            InteractSuggestionActivity.start(this, "onlinecourse", StringUtils.nullToDefault(liveCourse.getInstanceId(), liveCourse.getCourseId()));
        } else {
            // When commenting is off, the toast tells a course already commented apart from one
            // that is not yet open.
            showToastRes(InteractSuggestionActivity.isCommented(this, StringUtils.nullToDefault(liveCourse.getInstanceId(), liveCourse.getCourseId()))
                    ? R.string.toast_commented : R.string.online_tip_comment_disabled);
        }
    }

    /**
     * Runs once, 500 ms after the first room join, so media state picked up before the join is
     * applied. It then loads the member list.
     */
    private void onEnterRoom() {
        if (inClass && selfMember.audioLength != -1 && (selfMember.audioLength == 1 || !liveCourse.isMuted()) && MediaPermissionDialog.isMicEnabled(this)) {
            selfMember.hasAudio = true;
            meeting.meeting.startMicrophone();
        }
        if (inClass && MediaPermissionDialog.isCameraEnabled(this)) {
            selfMember.highlighted = true;
            showVideo(selfMember);
        }
        refreshControls();
        loadMemberList();
    }

    /**
     * Receives the room join result. Failures retry at 200, 400 and 600 ms and then close the
     * screen.
     */
    private void onLiveStatusResult(Boolean success) {
        if (!success) {
            if (liveRetryCount < 3) {
                handler.postDelayed(this::joinRtcRoom, 200L * (++liveRetryCount));
            } else {
                finish();
            }
        } else if (!pollStarted) {
            pollStarted = true;
            handler.postDelayed(this::onEnterRoom, 500L);
        }
    }

    private void showPermissionDialog() {
        // The confirm callback opens app settings only if the system can resolve the intent.
        new MessageDialog(this).setTransparentBackground(true).setLayoutRes(R.layout.dialog_tip_covered)
                .setTitleText(null).setMessageRes(R.string.tip_permission_settings)
                .setConfirmTextRes(R.string.action_permission_go_setting).setConfirmCallback(this::openAppSettings).show();
    }

    private void openAppSettings(Boolean success) {
        if (success) {
            Intent intent = IntentUtil.getAppSettingsIntent(this);
            if (IntentUtil.isIntentAvailable(this, intent)) {
                startActivity(intent);
            }
        }
    }

    private void showSpeakApplyDialog(int msgRes) {
        new MessageDialog(this).setTransparentBackground(true).setLayoutRes(R.layout.dialog_tip_covered)
                .setTitleText(null).setMessageRes(msgRes).setConfirmTextRes(R.string.action_interact_apply)
                .setCancelText(null).setButtonListener(new MessageDialog.ButtonCallback() {
                    @Override
                    public void onConfirm() {
                        // Sends an "apply_speak" control message as Gson JSON bytes to the group.
                        // The send result is ignored.
                        ControlMessage message = new ControlMessage();
                        message.setData("apply_speak");
                        IMManager controller = MyApplication.getLiveController();
                        controller.sendGroupCustomMessage(InteractLiveActivity.this, liveCourse.getGroupId(), new Gson().toJson(message).getBytes(), (success, result) -> {

                        });
                    }

                    @Override
                    public void onCancel() {

                    }
                }).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The locale is applied before inflation so that the layout's strings resolve in the app's
        // chosen language.
        AppLanguage.applyLocale(getResources(), AppLanguage.current());
        StatusBarHelper.setLightStatusBar(getWindow(), true, true);
        StatusBarHelper.setStatusBarColor(getWindow(), 0xFF262626);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        binding = VideoHeaderBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // The adapter is attached before any network call, so later callbacks can notify it.
        initMemberList();
        api = new MiscServerApi(this);
        loadLiveDetail();
    }

    private void initMemberList() {
        adapter = new SelectableItemAdapter(this, this::showVideo, this::hideVideo);
        adapter.setItems(members);
        binding.list.setAdapter(adapter);
        binding.list.addColorDivider(0, 0, 0, DensityUtil.dpToPx(1));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (liveCourse != null) {
            // Leaving the class is reported on the shared thread pool through a static task, so
            // the request does not hold this activity.
            AsyncTask.THREAD_POOL_EXECUTOR.execute(new LeaveRoomTask(liveCourse.getCourseId(), liveCourse.getInstanceId()));
        }
        // Clears every pending poll, retry and delayed show, so none runs after destroy.
        handler.removeCallbacksAndMessages(null);
        if (chatRegistered) {
            MyApplication.getLiveController().removeSimpleMsgListener2(messageListener);
        }
        if (loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            volumeUpIndex = volumeDownIndex = -1;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The locale is applied again only when the new configuration's language differs from the
        // app language.
        if (!newConfig.locale.getLanguage().equals(AppLanguage.current().getLocale().getLanguage())) {
            AppLanguage.applyLocale(getResources(), AppLanguage.current());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Polling stops while the screen is in the background. onResume restarts it.
        handler.removeCallbacks(pollTask);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Once the course is known, resume refreshes the comment state and polls after 100 ms
        // instead of waiting out `pollDelayMs`.
        if (liveCourse != null) {
            updateCommentTip();
            handler.removeCallbacks(pollTask);
            handler.postDelayed(pollTask, 100L);
        }
        if (!getResources().getConfiguration().locale.getLanguage().equals(AppLanguage.current().getLocale().getLanguage())) {
            AppLanguage.applyLocale(getResources(), AppLanguage.current());
        }
    }

    private void onGroupCustomMessage(String senderId, ControlMessage message) {
        // A null message means the payload could not be parsed. The lecturer's messages are
        // handled at once. Any other sender's role is fetched, and the message is acted on only
        // for role 400 or 300.
        if (message == null || senderId == null) {
            return;
        }
        if (senderId.equals(liveCourse.getLecturerId())) {
            onCustomMessage(senderId, message);
            return;
        }
        MyApplication.getLiveController().getGroupMembersInfo2(liveCourse.getGroupId(), Collections.singletonList(senderId), (success, list) -> {
            if (success && list != null && !list.isEmpty()) {
                int role = list.get(0).getRole();
                if (role == 400 || role == 300) {
                    onCustomMessage(senderId, message);
                }
            }
        });
    }

    private void onCustomMessage(String senderId, ControlMessage message) {
        if (message == null) {
            return;
        }
        String userId = message.getUserId();
        SelectableItem member;
        // A `break` falls through to showVideo(member) and a `return` skips it. A null or unknown
        // command is ignored.
        switch (message.getData() == null ? "" : message.getData()) {
            case "camera_enable":
                if (user.getId().equals(userId)) {
                    // For the local user, `position` becomes 1 or -1. Enabling shows the preview
                    // if the other gates pass. Disabling shows a toast and hides the preview.
                    selfMember.position = message.isOn() ? 1 : -1;
                    refreshControls();
                    if (message.isOn()) {
                        member = selfMember;
                        break;
                    }
                    showToastRes(R.string.tip_interact_disabled_camera);
                    member = selfMember;
                } else {
                    // For another member only `position` changes, and the tile is shown or hidden
                    // to match. Unknown members are ignored.
                    int i = members.indexOf(new SelectableItem(userId, null));
                    if (i < 0) {
                        return;
                    }
                    member = members.get(i);
                    member.position = message.isOn() ? 1 : -1;
                    if (message.isOn()) {
                        break;
                    }
                }
                hideVideo(member);
                return;
            case "mic_enable":
                if (user.getId().equals(userId)) {
                    // A grant sets `audioLength` to 1 and, while in class, turns the mic
                    // preference on and starts the mic. A revoke sets -1 and stops the mic. Both
                    // refresh the buttons and the self tile.
                    selfMember.audioLength = message.isOn() ? 1 : -1;
                    if (!message.isOn()) {
                        showToastRes(R.string.tip_interact_disabled_mic);
                        selfMember.hasAudio = false;
                        meeting.meeting.stopMicrophone();
                    } else if (inClass) {
                        showToastRes(R.string.action_interact_applied);
                        if (!MediaPermissionDialog.isMicEnabled(this)) {
                            MediaPermissionDialog.setMicEnabled(this, true);
                        }
                        selfMember.hasAudio = true;
                        meeting.meeting.startMicrophone();
                    }
                    refreshControls();
                    sendAudioState(selfMember);
                } else {
                    int i = members.indexOf(new SelectableItem(userId, null));
                    if (i >= 0) {
                        members.get(i).audioLength = message.isOn() ? 1 : -1;
                        adapter.notifyItemChanged(i, "audio");
                    }
                }
                return;
            case "mute":
                // Muting drops a grant of 1 to 0 and stops the mic. Unmuting lifts -1 to 0 and
                // restarts the mic if in class with the preference on. For example, 1 → mute → 0 →
                // unmute → 0 with the mic on.
                liveCourse.setMuted(message.isOn());
                if (message.isOn()) {
                    showToastRes(R.string.tip_interact_muted);
                    if (selfMember.audioLength == 1) {
                        selfMember.audioLength = 0;
                    }
                    selfMember.hasAudio = false;
                    sendAudioState(selfMember);
                    meeting.meeting.stopMicrophone();
                } else {
                    if (selfMember.audioLength == -1) {
                        selfMember.audioLength = 0;
                    }
                    if (inClass && MediaPermissionDialog.isMicEnabled(this)) {
                        selfMember.hasAudio = true;
                        sendAudioState(selfMember);
                        meeting.meeting.startMicrophone();
                    }
                }
                refreshControls();
                return;
            case "interaction_mode":
                // Only a real change acts. Turning interaction mode on shows the lecturer tile and
                // falls through to showVideo; turning it off hides both the view and the tile.
                if (interactionMode != message.isOn()) {
                    interactionMode = message.isOn();
                    if (interactionMode) {
                        member = lecturerMember;
                        binding.bottomItem.getRoot().setVisibility(View.VISIBLE);
                    } else {
                        hideVideo(lecturerMember);
                        binding.bottomItem.getRoot().setVisibility(View.GONE);
                        return;
                    }
                } else {
                    return;
                }
                break;
            default:
                return;
        }
        showVideo(member);
    }

    private void addMember(SelectableItem member, boolean notify) {
        // Entries with an empty label and a key longer than 32 characters are not added.
        if (TextUtils.isEmpty(member.label) && member.key.length() > 32) {
            return;
        }
        // insert before the first online-user entry
        int index;
        // For example, with [A, B, online1] a new C goes in at index 2, giving [A, B, C, online1].
        // With no online entries it is appended.
        for (index = 0; index < members.size(); ++index) {
            if (members.get(index).selected) {
                break;
            }
        }
        members.add(index, member);
        if (notify) {
            adapter.notifyItemInserted(index);
        }
    }

    private void onTextMessage(String text, V2TIMGroupMemberInfo info) {
        // With the chat closed, the divider works as the unread marker. With it open, messages are
        // marked read as they arrive.
        if (chatDialog == null) {
            binding.divider.setVisibility(View.VISIBLE);
        } else {
            MyApplication.getLiveController().markGroupMessageAsRead(liveCourse.getGroupId(), null);
        }
        // The sender's name comes from the IM nickname, then the lecturer name, then a listed
        // member's label, and last from an asynchronous profile fetch.
        if (!TextUtils.isEmpty(info.getNickName())) {
            addChatMessage(new ChatMessage(null, info.getUserID(), info.getNickName(), text), 0L);
        } else if (info.getUserID().equals(liveCourse.getLecturerId())) {
            addChatMessage(new ChatMessage(null, info.getUserID(), liveCourse.getLecturer(), text), 0L);
        } else {
            for (SelectableItem member : members) {
                if (member.key.equals(info.getUserID())) {
                    addChatMessage(new ChatMessage(null, info.getUserID(), member.label, text), 0L);
                    return;
                }
            }
            // Messages whose sender profile cannot be fetched are dropped.
            meeting.fetchGroupMemberInfo(info.getUserID(), (success, result) -> onSenderInfoLoaded(info, text, success, result));
        }
    }

    private void onSenderInfoLoaded(V2TIMGroupMemberInfo info, String text, Boolean success, V2TIMGroupMemberFullInfo result) {
        if (success && result != null) {
            addChatMessage(new ChatMessage(null, info.getUserID(), result.getNickName(), text), 0L);
        }
    }

    void addChatMessage(ChatMessage chatMessage, long beginTime) {
        // Sets the host, self and admin flags from the current members. The host always counts as
        // admin.
        chatMessage.isHost = liveCourse.getLecturerId().equals(chatMessage.senderId);
        chatMessage.isSelf = user.getId().equals(chatMessage.senderId);
        for (SelectableItem member : members) {
            if (member.key.equals(chatMessage.senderId)) {
                chatMessage.isAdmin = member.hasIcon;
                break;
            }
        }
        chatMessage.isAdmin |= chatMessage.isHost;
        chatMessages.add(chatMessage);
        if (chatDialog != null) {
            chatDialog.onMessageInserted();
        }
        // A `beginTime` of 0 only records the message locally. A non-zero value also posts the
        // text to the server for this group.
        if (beginTime != 0L) {
            api.sendGroupMessage(null, liveCourse.getGroupId(), 0, chatMessage.text, beginTime, null);
        }
    }

    /**
     * Static and holding only ids, so it can run after the activity is destroyed. It builds its
     * own API on the application instance and ignores the result.
     */
    public static class LeaveRoomTask implements Runnable {
        private final String courseId;
        private final String instanceId;

        public LeaveRoomTask(String courseId, String instanceId) {
            this.courseId = courseId;
            this.instanceId = instanceId;
        }


        @Override
        public void run() {
            new MiscServerApi(MyApplication.getInstance(), true).exitOnlineClass(courseId, instanceId, null);
        }
    }
}
