/*
 * Of the delegate's events, only users entering and leaving and their audio and video becoming
 * available or not are raised here. The TRTC meeting component can also report network quality,
 * volumes, room messages and screen capture.
 */
package com.tencent.liteav.meeting.model;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMSDKConfig;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for Tencent's TRTC meeting scene (com.tencent.liteav.meeting.model, not served here).
 * Real-time audio and video are a device and a renderer, so no media flows: the stand-in keeps the
 * meeting rooms in memory, with whose microphone and camera are on, and tells the other
 * participants on this machine when someone enters, leaves or turns them on or off. Logging in
 * logs into the in-memory IM, and a meeting is also the IM group of its id.
 */
public class TRTCMeeting {
    /** Rooms by id: their participants by user id. */
    private static final Map<String, LinkedHashMap<String, TRTCMeeting>> rooms = new HashMap<>();
    private static TRTCMeeting instance;

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private TRTCMeetingDelegate delegate;
    private String userId, roomId;
    private boolean audio, video;

    private TRTCMeeting(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized TRTCMeeting sharedInstance(Context context) {
        if (instance == null) {
            instance = new TRTCMeeting(context);
        }
        return instance;
    }

    public static synchronized void destroySharedInstance() {
        if (instance != null) {
            instance.leave();
            instance = null;
        }
    }

    public void setDelegate(TRTCMeetingDelegate delegate) {
        this.delegate = delegate;
    }

    public void login(int sdkAppId, String userId, String userSig, TRTCMeetingCallback.ActionCallback callback) {
        V2TIMManager im = V2TIMManager.getInstance();
        im.initSDK(context, sdkAppId, new V2TIMSDKConfig(), null);
        im.login(userId, userSig, result(callback, () -> this.userId = userId));
    }

    public void logout(TRTCMeetingCallback.ActionCallback callback) {
        leave();
        userId = null;
        reply(callback, 0, "");
    }

    public void setSelfProfile(String userName, String avatarURL, TRTCMeetingCallback.ActionCallback callback) {
        V2TIMUserFullInfo info = new V2TIMUserFullInfo();
        info.setNickname(userName);
        info.setFaceUrl(avatarURL);
        V2TIMManager.getInstance().setSelfInfo(info, result(callback, null));
    }

    /** Joins the room; the others there are reported as entering, with what they have on. */
    public void enterMeeting(String roomId, String password, TRTCMeetingCallback.ActionCallback callback) {
        if (userId == null) {
            reply(callback, -1, "not logged in");
            return;
        }
        V2TIMManager.getInstance().joinGroup(roomId, "", result(callback, () -> {
            leave();
            LinkedHashMap<String, TRTCMeeting> room = rooms.get(roomId);
            if (room == null) {
                room = new LinkedHashMap<>();
                rooms.put(roomId, room);
            }
            this.roomId = roomId;
            for (TRTCMeeting other : new ArrayList<>(room.values())) {
                other.notify(d -> d.onUserEnterRoom(userId));
                notify(d -> d.onUserEnterRoom(other.userId));
                if (other.audio) notify(d -> d.onUserAudioAvailable(other.userId, true));
                if (other.video) notify(d -> d.onUserVideoAvailable(other.userId, true));
            }
            room.put(userId, this);
        }));
    }

    public void leaveMeeting(TRTCMeetingCallback.ActionCallback callback) {
        if (roomId == null) {
            reply(callback, -1, "not in a meeting");
            return;
        }
        String id = roomId;
        leave();
        V2TIMManager.getInstance().quitGroup(id, result(callback, null));
    }

    public void startMicrophone() {
        setAudio(true);
    }

    public void stopMicrophone() {
        setAudio(false);
    }

    /** The camera picture is not drawn; the others learn that this user's video is on. */
    public void startCameraPreview(boolean isFront, TXCloudVideoView view) {
        // The isFront argument is ignored and no camera is opened, while the meeting component
        // starts the front or rear camera.
        setVideo(true);
    }

    public void stopCameraPreview() {
        setVideo(false);
    }

    /**
     * This does nothing and raises no event here, while the meeting component ends screen sharing
     * and reports onScreenCaptureStopped.
     */
    public void stopScreenCapture() {
    }

    /** A remote picture is not drawn on this machine. */
    public void startRemoteView(String userId, TXCloudVideoView view, TRTCMeetingCallback.ActionCallback callback) {
        reply(callback, others().containsKey(userId) ? 0 : -1, "");
    }

    public void stopRemoteView(String userId, TRTCMeetingCallback.ActionCallback callback) {
        reply(callback, 0, "");
    }

    private void setAudio(boolean on) {
        if (audio != on) {
            audio = on;
            for (TRTCMeeting other : others().values()) other.notify(d -> d.onUserAudioAvailable(userId, on));
        }
    }

    private void setVideo(boolean on) {
        if (video != on) {
            video = on;
            for (TRTCMeeting other : others().values()) other.notify(d -> d.onUserVideoAvailable(userId, on));
        }
    }

    private Map<String, TRTCMeeting> others() {
        Map<String, TRTCMeeting> room = roomId == null ? null : rooms.get(roomId);
        Map<String, TRTCMeeting> others = room == null ? new HashMap<>() : new LinkedHashMap<>(room);
        others.remove(userId);
        return others;
    }

    private void leave() {
        if (roomId == null) return;
        Map<String, TRTCMeeting> others = others();
        LinkedHashMap<String, TRTCMeeting> room = rooms.get(roomId);
        room.remove(userId);
        if (room.isEmpty()) rooms.remove(roomId);
        roomId = null;
        audio = false;
        video = false;
        for (TRTCMeeting other : others.values()) other.notify(d -> d.onUserLeaveRoom(userId));
    }

    private interface Event {
        void on(TRTCMeetingDelegate delegate);
    }

    private void notify(Event event) {
        main.post(() -> {
            if (delegate != null) event.on(delegate);
        });
    }

    private void reply(TRTCMeetingCallback.ActionCallback callback, int code, String msg) {
        if (callback != null) main.post(() -> callback.onCallback(code, msg));
    }

    private V2TIMCallback result(TRTCMeetingCallback.ActionCallback callback, Runnable onSuccess) {
        return new V2TIMCallback() {
            @Override
            public void onSuccess() {
                if (onSuccess != null) onSuccess.run();
                reply(callback, 0, "");
            }

            @Override
            public void onError(int code, String desc) {
                reply(callback, code, desc);
            }
        };
    }
}
