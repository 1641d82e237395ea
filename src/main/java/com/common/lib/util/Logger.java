/*
 * Gates Android log output by a static mask, and each method writes only when the mask is at or
 * above its level.
 */
package com.common.lib.util;

import android.util.Log;

/**
 * Writes to the Android log up to the level of the mask: LOG_DEBUG writes everything, LOG_NONE
 * nothing.
 */
public final class Logger {
    public static final int LOG_NONE = 0;
    public static final int LOG_WARN = 1;
    public static final int LOG_INFO = 2;
    public static final int LOG_DEBUG = 3;

    /**
     * Starts at LOG_DEBUG, so debug, info and warn all write.
     */
    private static int logMask = LOG_DEBUG;

    private Logger() {
    }

    public static int getLogMask() {
        return logMask;
    }

    public static void debug(String tag, String msg) {
        if (logMask >= LOG_DEBUG) {
            // String.valueOf passes a null msg on as the text "null".
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void info(String tag, String msg) {
        if (logMask >= LOG_INFO) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void warn(String tag, String msg) {
        if (logMask >= LOG_WARN) {
            Log.w(tag, String.valueOf(msg));
        }
    }
}
