package com.gartera.chiease.api;

import android.text.TextUtils;

import com.gartera.chiease.AppLanguage;
import com.gartera.chiease.BuildConfig;
import com.gartera.chiease.MyApplication;

import java.util.HashMap;

/**
 * Where the app's server is and what every call to it carries. The server is the one setting
 * BuildConfig.BASE_URL.
 */
public final class ApiConfig {
    /**
     * The header that carries the session id.
     */
    public static final String SESSION_HEADER = "5idea-sid";

    private ApiConfig() {
    }

    public static String getApiUrl() {
        return BuildConfig.BASE_URL;
    }

    /**
     * The base of the app's web pages, which are given by relative paths.
     */
    public static String getProfileUrl() {
        return BuildConfig.BASE_URL + "/web/";
    }

    /**
     * 0 is the production server; test builds are marked as such to the customer service.
     */
    public static int getEnvIndex() {
        return BuildConfig.DEBUG ? 1 : 0;
    }

    /**
     * The app's key at the customer service.
     */
    public static String getAppKey() {
        return "chiease";
    }

    /**
     * The app's id at the IM and video call service.
     */
    public static int getAppId() {
        return 1400000001;
    }

    /**
     * A new map each time, so callers may add to it: the session id, the app language, version
     * and platform.
     */
    public static HashMap<String, String> getCommonHeaders() {
        HashMap<String, String> headers = new HashMap<>();
        String sessionId = MyApplication.getUserId();
        if (!TextUtils.isEmpty(sessionId)) {
            headers.put(SESSION_HEADER, sessionId);
        }
        headers.put("lang", AppLanguage.current().getCode());
        headers.put("app-version", BuildConfig.VERSION_NAME);
        headers.put("platform", "android");
        return headers;
    }
}
