/*
 * Runs the share flow for one activity: fetch the share info once, let the user pick a platform,
 * share through ShareUtil, then report the share to the server and show any coins earned.
 * startShare loads the info and opens the platform dialog; a pick made before the info arrives is
 * retried on the handler. The pending platform is reported from the share callback or on the next
 * resume, and clearing it first limits each share to one report. Construct it on a thread with a
 * Looper, since the Handler takes that thread's.
 */
package com.gartera.chiease.util;

import android.os.Handler;
import android.text.TextUtils;

import app.callback.PairAction;
import app.net.NetResponse;

import com.common.lib.app.ActivityListener;
import com.gartera.chiease.AppLanguage;
import com.gartera.chiease.R;
import com.gartera.chiease.api.JsonResultParser;
import com.gartera.chiease.api.MiscServerApi;
import com.gartera.chiease.page.base.BaseActivity;
import com.gartera.chiease.page.misc.CoinRewardDialog;
import com.gartera.chiease.view.ShareDialog;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareController {

    private Handler handler = new Handler();
    private BaseActivity activity;

    private ShareInfo shareInfo;
    private MiscServerApi api;

    /**
     * Blocks a second request while one is in flight; it is reset on any response, so a failed
     * load is tried again on the next call.
     */
    private boolean loadingInfo;
    /**
     * Counts down the delayed retries left while share info is missing; 0 means no retry is
     * running.
     */
    private int retryCount;

    /**
     * Platform that has been shared to but not yet reported to the server.
     */
    private SHARE_MEDIA pendingMedia;

    private PairAction<MiscServerApi, JsonResultParser<ShareInfo>> infoLoader;

    public ShareController(BaseActivity activity, PairAction<MiscServerApi, JsonResultParser<ShareInfo>> infoLoader) {
        this.activity = activity;
        this.infoLoader = infoLoader;
        this.api = new MiscServerApi(activity);
        // On resume any platform still pending is reported, so a share whose callback has not run
        // is still counted.
        activity.addActivityListener(new ActivityListener() {
            @Override
            public void onResume() {
                if (pendingMedia != null) {
                    reportShare(pendingMedia);
                }
            }

            @Override
            public void onDestroy() {
                // Drops queued retries so none run after the activity is gone.
                handler.removeCallbacksAndMessages(null);
            }
        });
    }

    private void shareMediaDelayed(SHARE_MEDIA share_media) {
        shareMedia(share_media);
    }

    private void onShareResult(SHARE_MEDIA media, boolean success, Throwable error) {
        if (success) {
            activity.showToastRes(R.string.tip_thanks_for_sharing);
        }
        // Checks the pending field, not success, so a failed or cancelled share is reported too
        // unless onResume already did it.
        if (pendingMedia != null) {
            reportShare(media);
        }
    }

    private void showPointsDialog(Boolean success, Integer count) {
        if (success && count != null && count > 0 && !activity.isFinishing()) {
            new CoinRewardDialog(activity, R.string.point_coin_received, count).show();
        }
    }

    private void loadShareInfo() {
        if (shareInfo == null && !loadingInfo) {
            loadingInfo = true;
            infoLoader.accept(api, new JsonResultParser<ShareInfo>() {

                @Override
                public void onResponse(NetResponse<ShareInfo> response) {
                    loadingInfo = false;
                    if (!response.hasError()) {
                        shareInfo = response.getData();
                        // Adds the app language unless a lan parameter is there, e.g. ".../s"
                        // becomes ".../s?lan=en" and ".../s?a=1" becomes ".../s?a=1&lan=en".
                        if (!TextUtils.isEmpty(shareInfo.url) && !shareInfo.url.contains("lan=")) {
                            shareInfo.url += (shareInfo.url.contains("?") ? "&" : "?") + "lan=" + AppLanguage.current().getLocale().getLanguage();
                        }
                    }
                }
            });
        }
    }

    private void shareMedia(SHARE_MEDIA share_media) {
        if (shareInfo == null) {
            // share info not loaded yet: retry a few times, then give up with an error
            if (retryCount == 1) {
                retryCount = 0;
                activity.showToastRes(R.string.error_unknown);
            } else {
                if (retryCount == 0) {
                    retryCount = 3;
                } else {
                    retryCount--;
                }
                handler.postDelayed(() -> shareMediaDelayed(share_media), 300);
            }
            loadShareInfo();
            return;
        }
        retryCount = 0;
        this.pendingMedia = share_media;
        ShareUtil.shareWithCallback(activity, share_media, shareInfo, (s, throwable) -> onShareResult(share_media, s, throwable));
    }

    private void reportShare(SHARE_MEDIA media) {
        pendingMedia = null;
        // shareInfo is non-null here, because pendingMedia is only set after that check passes and
        // shareInfo is never cleared.
        api.afterShare(shareInfo.id, ShareUtil.getPlatformName(media), (success, count) -> showPointsDialog(success, count));
    }

    public void startShare() {
        loadShareInfo();
        // While a retry is counting down, the dialog is not opened again.
        if (retryCount == 0) {
            new ShareDialog(activity, this::shareMedia).show();
        }
    }

}
