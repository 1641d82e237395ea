package com.tencent.trtc;

import android.content.Context;

/**
 * Stand-in for the Tencent TRTC SDK (com.tencent.trtc, not served here): the audio/video engine
 * of real-time calls, a device and renderer, so a plain stand-in: its settings change nothing
 * here and it sends no media.
 */
public class TRTCCloud {
    private static TRTCCloud instance;

    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (instance == null) {
            instance = new TRTCCloud();
        }
        return instance;
    }

    public void enableAudioEarMonitoring(boolean enable) {
    }

    public void setSystemVolumeType(int type) {
    }

    public void setRemoteRenderParams(String userId, int streamType, TRTCCloudDef.TRTCRenderParams params) {
    }

    public void setNetworkQosParam(TRTCCloudDef.TRTCNetworkQosParam param) {
    }

    public void setVideoEncoderParam(TRTCCloudDef.TRTCVideoEncParam param) {
    }
}
