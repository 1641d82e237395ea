package com.tencent.liteav.meeting.model;

/**
 * Stand-in for Tencent's TRTC meeting scene (com.tencent.liteav.meeting.model, not served here):
 * the outcome of a meeting call, code 0 on success.
 */
public class TRTCMeetingCallback {
    public interface ActionCallback {
        void onCallback(int code, String msg);
    }
}
