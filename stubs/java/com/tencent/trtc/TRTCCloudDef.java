package com.tencent.trtc;

/**
 * Stand-in for the Tencent TRTC SDK (com.tencent.trtc, not served here): the settings types of
 * real-time calls. The stand-in call sends no media, so they are kept and not used.
 */
public class TRTCCloudDef {
    public static final int TRTC_VIDEO_RENDER_MODE_FIT = 1;
    public static final int TRTC_VIDEO_ROTATION_0 = 0;
    public static final int TRTC_VIDEO_STREAM_TYPE_SUB = 2;
    public static final int TRTC_VIDEO_QOS_PREFERENCE_SMOOTH = 1;
    public static final int TRTC_VIDEO_RESOLUTION_MODE_LANDSCAPE = 0;

    public static class TRTCQuality {
    }

    public static class TRTCRenderParams {
        public int fillMode;
        public int rotation;
    }

    public static class TRTCNetworkQosParam {
        public int preference;
    }

    public static class TRTCVideoEncParam {
        public int videoResolution;
        public int videoBitrate;
        public int videoFps;
        public int videoResolutionMode;
    }
}
