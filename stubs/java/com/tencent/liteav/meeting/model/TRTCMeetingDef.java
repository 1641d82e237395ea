package com.tencent.liteav.meeting.model;

/**
 * Stand-in for Tencent's TRTC meeting scene (com.tencent.liteav.meeting.model, not served here):
 * who sent a room message.
 */
public class TRTCMeetingDef {
    public static class UserInfo {
        public String userId;
    }
}
