package com.umeng.socialize.utils;

import android.content.Context;

/**
 * Stand-in for Umeng share (com.umeng.socialize, not served here): the application's context.
 */
public class ContextUtil {
    public static Context getContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
