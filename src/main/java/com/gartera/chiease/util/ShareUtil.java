/*
 * Shares a web link to a social platform through the Umeng share SDK and maps platforms to the
 * names the server expects. shareWithCallback adapts the SDK's four-method listener to one boolean
 * callback, and share builds the web item and launches the share. Forwarding of activity results
 * to the SDK is set up once per activity, tracked in a weak map so closed activities can be
 * dropped.
 */
package com.gartera.chiease.util;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.common.lib.app.ActivityListener;
import com.common.lib.app.BaseActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

public class ShareUtil {

    /**
     * Weak keys mean the map keeps no activity alive; the value only marks that a listener was
     * already added.
     */
    private static final Map<Activity, Boolean> sForwardingActivities = new WeakHashMap<>();

    public interface ShareCallback {
        void onResult2(boolean success, Throwable error);
    }

    /**
     * Any platform not listed gives "unknown"; Locale.ROOT keeps the lower-casing the same in
     * every device locale, e.g. no dotless i under Turkish.
     */
    public static String getPlatformName(SHARE_MEDIA media) {
        switch (media) {
            case QZONE:
                return "qq_zone";
            case WEIXIN:
                return "wechat";
            case WEIXIN_CIRCLE:
                return "wechat_moment";
            case QQ:
            case TWITTER:
            case FACEBOOK:
                return media.toString().toLowerCase(Locale.ROOT);
            case SINA:
                return "weibo";
            default:
                return "unknown";
        }
    }

    public static void shareWithCallback(Activity activity, SHARE_MEDIA media, ShareInfo shareInfo, ShareCallback callback) {

        share(activity, media, shareInfo, new UMShareListener() {
            // onStart is ignored; only onResult counts as success, while error and cancel both
            // report false, with the throwable passed only on error.
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                // A null callback is allowed; the outcome is then dropped.
                if (callback != null) {
                    callback.onResult2(true, null);
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                if (callback != null) {
                    callback.onResult2(false, throwable);
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                if (callback != null) {
                    callback.onResult2(false, null);
                }
            }
        });
    }

    public static void share(Activity activity, SHARE_MEDIA media, ShareInfo shareInfo, UMShareListener listener) {
        // URL and title are always set; description and thumbnail only when they are non-empty.
        UMWeb web = new UMWeb(shareInfo.url);
        web.setTitle(shareInfo.title);
        if (!TextUtils.isEmpty(shareInfo.description)) {
            web.setDescription(shareInfo.description);
        }
        if (!TextUtils.isEmpty(shareInfo.thumbUrl)) {
            web.setThumb(new UMImage(activity, shareInfo.thumbUrl));
        }
        // Only activities extending com.common.lib.app.BaseActivity get results forwarded here,
        // and only the first call per activity adds a listener.
        if (activity instanceof BaseActivity && sForwardingActivities.put(activity, Boolean.TRUE) == null) {
            // forward activity results to the share SDK
            ((BaseActivity) activity).addActivityListener(new ActivityListener.Adapter() {
                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                    UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data);
                }
            });
        }

        new ShareAction(activity).setCallback(listener).withMedia(web).setPlatform(media).share();
    }

}
