/*
 * Sends analytics events to MobclickAgent under the application instance, either as a bare event
 * id or with string parameters. Events with a null or empty id are dropped, and while DEBUG is
 * true they only go to Logger.
 */
package com.gartera.chiease.util;

import android.text.TextUtils;

import com.common.lib.util.Logger;
import com.gartera.chiease.MyApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsUtil {
    private static final boolean DEBUG = false;

    public static void logEvent(String eventId) {
        if (!TextUtils.isEmpty(eventId)) {
            if (DEBUG) {
                Logger.debug("Event", eventId);
            } else {
                MobclickAgent.onEvent(MyApplication.getInstance(), eventId);
            }
        }
    }

    public static void logEventWithParams(String eventId, Map<String, String> params) {
        if (!TextUtils.isEmpty(eventId)) {
            if (DEBUG) {
                Logger.debug("Event", eventId + (params == null ? "" : params.toString()));
            } else {
                MobclickAgent.onEvent(MyApplication.getInstance(), eventId, params);
            }
        }
    }

    /**
     * Takes alternating key, value strings: a trailing odd key is dropped and a repeated key keeps
     * its last value, so ("a","1","b") logs {a=1}. Fewer than two strings logs nothing, not even
     * the bare event.
     */
    public static void logEventWithPairs(String eventId, String... pairs) {
        if (pairs == null || pairs.length <= 1) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        for (int i = 0; i < pairs.length - 1; i += 2) {
            params.put(pairs[i], pairs[i + 1]);
        }
        logEventWithParams(eventId, params);
    }
}
