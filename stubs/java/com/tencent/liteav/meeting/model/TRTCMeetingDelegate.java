/*
 * Listener for meeting-room events; each method here is abstract with no default body, so an
 * implementer must define every one.
 */
package com.tencent.liteav.meeting.model;

import com.tencent.trtc.TRTCCloudDef;

import java.util.List;

/**
 * Stand-in for Tencent's TRTC meeting scene (com.tencent.liteav.meeting.model, not served here):
 * what happens in the meeting room.
 */
public interface TRTCMeetingDelegate {
    void onError(int code, String message);

    void onNetworkQuality(TRTCCloudDef.TRTCQuality localQuality, List<TRTCCloudDef.TRTCQuality> remoteQuality);

    void onRecvRoomTextMsg(String message, TRTCMeetingDef.UserInfo userInfo);

    void onRecvRoomCustomMsg(String cmd, String message, TRTCMeetingDef.UserInfo userInfo);

    void onScreenCaptureStarted();

    void onScreenCaptureStopped(int reason);

    void onScreenCapturePaused();

    void onScreenCaptureResumed();

    void onRoomDestroy(String roomId);

    void onUserEnterRoom(String userId);

    void onUserLeaveRoom(String userId);

    void onUserVideoAvailable(String userId, boolean available);

    void onUserAudioAvailable(String userId, boolean available);

    void onUserVolumeUpdate(String userId, int volume);
}
