/*
 * Wraps the TRTCMeeting shared instance for one activity: login, entering and leaving a meeting
 * whose id is kept as the IM group id, and member lookups through V2TIMManager's group manager.
 * Login must come before enterMeeting, and joinMeeting chains the two. groupId is set only after a
 * successful enter and cleared only after a successful leave, and isInGroup reads it. The
 * constructor registers release on the activity's onDestroy. release stops media, leaves the
 * group, logs out when needed and destroys the shared instance, after which meeting is null.
 */
package com.gartera.chiease.page.interact;

import android.text.TextUtils;

import app.callback.Action;
import app.callback.PairAction;

import com.common.lib.app.ActivityListener;
import com.common.lib.util.Logger;
import com.gartera.chiease.MyApplication;
import com.gartera.chiease.api.ApiConfig;
import com.gartera.chiease.data.interact.ImUserProfile;
import com.gartera.chiease.page.base.BaseActivity;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfoResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.liteav.meeting.model.TRTCMeeting;
import com.tencent.liteav.meeting.model.TRTCMeetingDelegate;
import com.tencent.trtc.TRTCCloud;

import java.util.Collections;
import java.util.List;

public class TrtcMeetingManager {

    /**
     * Package-visible handle to the shared instance; it is set to null once release finishes.
     */
    TRTCMeeting meeting;

    private String groupId;
    /**
     * Set true only by a successful login and false only by a successful logout; login is skipped
     * while it is true.
     */
    private boolean loggedIn;

    public TrtcMeetingManager(BaseActivity activity,TRTCMeetingDelegate meetingDelegate){
        this.meeting = TRTCMeeting.sharedInstance(activity);
        meeting.setDelegate(meetingDelegate);
        activity.addActivityListener(new ActivityListener() {
            @Override
            public void onDestroy() {
                release();
            }
        });
        // Ear monitoring and the system volume type are set on the TRTCCloud shared instance for
        // this activity's context.
        TRTCCloud.sharedInstance(activity).enableAudioEarMonitoring(true);
        TRTCCloud.sharedInstance(activity).setSystemVolumeType(3);
    }

    /**
     * Stops camera preview, microphone and screen capture and detaches the delegate.
     * quitGroup(null) leaves only when a group id is set, and reports to no one. When logged in,
     * the shared instance is destroyed later in onLogoutDone; otherwise it is destroyed at once.
     */
    public void release() {
        meeting.stopCameraPreview();
        meeting.stopMicrophone();
        meeting.stopScreenCapture();
        meeting.setDelegate(null);
        quitGroup(null);
        if (loggedIn) {
            meeting.logout((code, message) -> onLogoutDone(code, message));
        } else {
            meeting = null;
            TRTCMeeting.destroySharedInstance();
        }
    }

    /**
     * The instance is destroyed whether logout succeeded or not; loggedIn is cleared only for code
     * 0.
     */
    private void onLogoutDone(int code, String message) {
        if (code == 0) {
            loggedIn = false;
            Logger.debug("TRTC", "logout success");
        } else {
            Logger.warn("TRTC", "logout fail, code=" + code + ", info=" + message);
        }
        meeting = null;
        TRTCMeeting.destroySharedInstance();
    }

    /**
     * Login is skipped when already logged in. Entering is skipped when a group id is already set,
     * and in that case onResult gets true at once.
     */
    public void joinMeeting(String meetingId, String password, ImUserProfile userProfile, Action<Boolean> onResult) {
        login(userProfile,aBoolean -> enterMeetingAfterLogin(onResult, meetingId, password, aBoolean));
    }

    private void enterMeetingAfterLogin(Action<Boolean> onResult,String meetingId,String password, Boolean aBoolean) {
        if (aBoolean) {
            if (isInGroup()) {
                onResult.accept(true);
            } else {
                meeting.enterMeeting(meetingId, password, (code, message) -> onJoinGroupDone(meetingId, onResult, code, message));
            }
        } else {
            onResult.accept(false);
        }
    }

    /**
     * Code 0 means success; only then is meetingId kept as groupId, which the later group calls
     * use.
     */
    private void onJoinGroupDone(String meetingId, Action<Boolean> onResult, int code, String message) {
        boolean success;
        if (code == 0) {
            Logger.debug("TRTC", "joinGroup success:"+meetingId);
            groupId = meetingId;
            success = true;
        } else {
            Logger.warn("TRTC", "joinGroup fail, code=" + code + ", info=" + message);
            success = false;
        }
        onResult.accept(success);
    }

    /**
     * Reports false with a null result when not in a group. Otherwise it asks getGroupMemberList
     * for groupId with 0 as the filter argument and nextSeq as the paging argument.
     */
    public void fetchGroupMembers(long nextSeq, PairAction<Boolean, V2TIMGroupMemberInfoResult> onResult) {
        if (!isInGroup()) {
            onResult.accept(false, null);
        } else {

            V2TIMManager.getGroupManager().getGroupMemberList(groupId, 0, nextSeq, new V2TIMValueCallback<V2TIMGroupMemberInfoResult>() {
                @Override
                public void onSuccess(V2TIMGroupMemberInfoResult v2TIMGroupMemberInfoResult) {
                    onResult.accept(true,v2TIMGroupMemberInfoResult);
                }

                @Override
                public void onError(int code, String desc) {
                    Logger.warn("TIM", "getGroupMemberList fail, code=" + code + ", info=" + desc);
                    onResult.accept(false, null);
                }
            });

        }
    }

    /**
     * Looks up one member by uid in groupId without checking isInGroup. A null or empty list is
     * reported as failure; otherwise the first entry is returned.
     */
    public void fetchGroupMemberInfo(String uid,PairAction<Boolean, V2TIMGroupMemberFullInfo> onResult) {
        V2TIMManager.getGroupManager().getGroupMembersInfo(groupId, Collections.singletonList(uid), new V2TIMValueCallback<List<V2TIMGroupMemberFullInfo>>() {
            @Override
            public void onSuccess(List<V2TIMGroupMemberFullInfo> v2TIMGroupMemberFullInfos) {
                if (v2TIMGroupMemberFullInfos != null && !v2TIMGroupMemberFullInfos.isEmpty()) {
                    onResult.accept(true,v2TIMGroupMemberFullInfos.get(0));
                }else{
                    Logger.warn("TIM", "getGroupMembersInfo fail");
                    onResult.accept(false, null);
                }
            }

            @Override
            public void onError(int code, String desc) {
                Logger.warn("TIM", "getGroupMembersInfo fail, code=" + code + ", info=" + desc);
                onResult.accept(false, null);
            }
        });
    }

    /**
     * A null or an empty groupId both count as not being in a group.
     */
    public boolean isInGroup() {
        return !TextUtils.isEmpty(groupId);
    }

    /**
     * Returns true at once when already logged in; otherwise it logs in with the app id and the
     * profile's id and signature.
     */
    public void login(ImUserProfile userProfile, Action<Boolean> onResult) {

        if (loggedIn) {
            onResult.accept(true);
            return;
        }
        meeting.login(ApiConfig.getAppId(), userProfile.getId(), userProfile.getSig(), (code, message) -> onLoginDone(onResult, code, message));
    }

    /**
     * On success it also sets the self profile from the current app user's name and avatar before
     * reporting back.
     */
    private void onLoginDone(Action<Boolean> onResult, int code, String message) {
        boolean success;
        if (code != 0) {
            Logger.warn("TRTC", "login fail, code=" + code + ", info=" + message);
            success = false;
        } else {
            Logger.debug("TRTC", "login success");
            loggedIn = true;
            success = true;

            meeting.setSelfProfile(MyApplication.getUser().getName(), MyApplication.getUser().getAvatar(), null);
        }
        onResult.accept(success);

    }

    
    /**
     * A null onResult is allowed, as release uses it. When not in a group, nothing is left and
     * false is reported if a callback was given.
     */
    public void quitGroup(Action<Boolean> onResult) {
        if (!isInGroup()) {
            if (onResult != null) {
                onResult.accept(false);
            }
        } else {

            meeting.leaveMeeting((code, message) -> onQuitGroupDone(onResult, code, message));
        }
    }

    /**
     * groupId is cleared only when the leave succeeds, so a failed leave keeps isInGroup true.
     * With a null onResult both outcomes return after logging.
     */
    private void onQuitGroupDone(Action<Boolean> onResult, int code, String message) {
        boolean success;
        if (code == 0) {
            Logger.debug("TRTC", "quitGroup success");
            groupId = null;
            success = true;
            if (onResult == null) {
                return;
            }
        } else {
            Logger.warn("TRTC", "quitGroup fail, code=" + code + ", info=" + message);
            success = false;
            if (onResult == null) {
                return;
            }
        }
        onResult.accept(success);
    }

}
