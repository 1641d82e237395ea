package com.umeng.analytics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Umeng analytics (com.umeng.analytics, not served here): an analytics service,
 * which sends nothing from this machine; it counts the events and page visits it is given in
 * memory.
 */
public class MobclickAgent {
    private static final Map<String, Integer> counts = new HashMap<>();

    private static synchronized void count(String key) {
        Integer n = counts.get(key);
        counts.put(key, n == null ? 1 : n + 1);
    }

    public static void onEvent(Context context, String eventId) {
        count(eventId);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> params) {
        count(eventId);
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                count(eventId + "/" + e.getKey() + "=" + e.getValue());
            }
        }
    }

    public static void onResume(Context context) {
        count("resume/" + context.getClass().getName());
    }

    public static void onPause(Context context) {
        count("pause/" + context.getClass().getName());
    }
}
