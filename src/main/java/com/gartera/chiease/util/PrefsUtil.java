/*
 * Wraps SharedPreferences with typed getters and setters for app settings, the signed-in user's
 * profile and assorted flags. Every accessor except getNamedPrefs and openPrefs goes through
 * getPrefs, which opens the file "preferences0" because it passes no name and no per-user flag.
 * The dedicated setters write asynchronously with apply, while the generic put methods and
 * setUserInfo write with commit and so can report success. Oral language and speed are forced back
 * into the range 0 to 2 when read.
 */
package com.gartera.chiease.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.common.lib.util.StringUtils;
import com.gartera.chiease.MyApplication;
import com.gartera.chiease.model.UserProfile;
import com.google.gson.Gson;

public class PrefsUtil {

    /**
     * Returns null when the key is absent.
     */
    public static String getString(Context context, String name) {
        return getStringOr(context, name, null);
    }

    public static int getInt(Context context, String name, int defaultValue) {
        return getPrefs(context).getInt(name, defaultValue);
    }

    public static long getLong(Context context, String name, long defaultValue) {
        return getPrefs(context).getLong(name, defaultValue);
    }

    public static boolean getBoolean(Context context, String name) {
        return getBoolean(context, name, false);
    }

    public static boolean getBoolean(Context context, String name, boolean defaultValue) {
        return getPrefs(context).getBoolean(name, defaultValue);
    }

    public static String getUuid(Context context) {
        return getPrefs(context).getString("key_uuid", null);
    }

    public static void setUuid(Context context, String uuid) {
        getPrefs(context).edit().putString("key_uuid", uuid).apply();
    }

    public static String getLanguage(Context context) {
        return getPrefs(context).getString("key_language", null);
    }

    public static void setLanguage(Context context, String language) {
        getPrefs(context).edit().putString("key_language", language).apply();
    }

    /**
     * Returns null both when nothing is stored and when the stored JSON fails to parse, since
     * every exception from Gson is swallowed.
     */
    public static UserProfile getUserInfo(Context context) {
        String json = getPrefs(context).getString("key_userinfo", null);
        try {
            if (!StringUtils.isEmpty(json)) {
                return new Gson().fromJson(json, UserProfile.class);
            }
        } catch (Exception ignore) {

        }
        return null;
    }

    @SuppressLint("ApplySharedPref")
    public static void setUserInfo(Context context, UserProfile info) {
        // commit writes to storage before returning, unlike the apply used by the other dedicated
        // setters; the lint check that flags commit is suppressed for this.
        getPrefs(context).edit().putString("key_userinfo", new Gson().toJson(info)).commit();
    }

    public static boolean isAgreementAccepted(Context  context) {
        return getPrefs(context).getBoolean("key_is_agreement_accepted", false);
    }

    public static void setAgreementAccepted(Context context) {
        getPrefs(context).edit().putBoolean("key_is_agreement_accepted", true).apply();
    }

    public static int getGuideVersion(Context context) {
        return getPrefs(context).getInt("key_guide_version", 0);
    }

    public static void setGuideVersion(Context context, int version) {
        getPrefs(context).edit().putInt("key_guide_version", version).apply();
    }

    public static void setAssessmentState(Context context, int state) {
        getPrefs(context).edit().putInt("key_assessment_state", state).apply();
    }

    public static int getOralLanguage(Context context) {
        // Out-of-range values fall back to the default 2: a stored 5 or -1 both read as 2, while
        // 0, 1 and 2 pass through unchanged.
        int language = getPrefs(context).getInt("key_oral_language", 2);
        if (language < 0 || language > 2) {
            language = 2;
        }
        return language;
    }

    public static void setOralLanguage(Context context, int language) {
        getPrefs(context).edit().putInt("key_oral_language", language).apply();
    }

    public static boolean isOralPinyin(Context context) {
        // Pinyin is on until a value is stored.
        return getPrefs(context).getBoolean("key_oral_pinyin", true);
    }

    public static void setOralPinyin(Context context, boolean pinyin) {
        getPrefs(context).edit().putBoolean("key_oral_pinyin", pinyin).apply();
    }

    public static int getOralSpeed(Context context) {
        // Same clamp with default 1: a stored 3 or -2 reads as 1.
        int speed = getPrefs(context).getInt("key_oral_speed", 1);
        if (speed < 0 || speed > 2) {
            speed = 1;
        }
        return speed;
    }

    public static void setOralSpeed(Context context, int speed) {
        getPrefs(context).edit().putInt("key_oral_speed", speed).apply();
    }

    public static String getStringOr(Context context, String name, String defaultValue) {
        return getPrefs(context).getString(name, defaultValue);
    }

    /**
     * Returns commit's result, true only when the value was written to storage.
     */
    public static boolean putString(Context context, String name, String value) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putString(name, value);
        return editor.commit();
    }

    public static boolean putInt(Context context, String name, int value) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putInt(name, value);
        return editor.commit();
    }

    public static boolean putLong(Context context, String name, long value) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putLong(name, value);
        return editor.commit();
    }

    public static boolean putBoolean(Context context, String name, boolean value) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putBoolean(name, value);
        return editor.commit();
    }

    public static boolean remove(Context context, String name) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.remove(name);
        return editor.commit();
    }

    /**
     * Opens "preferences0" in private mode; the file is the same whoever is signed in, because
     * perUser is false.
     */
    public static SharedPreferences getPrefs(Context context) {
        return getNamedPrefs(context, null, false);
    }

    public static SharedPreferences getNamedPrefs(Context context, String name, boolean perUser) {
        return openPrefs(context, name, perUser, Context.MODE_PRIVATE);
    }

    /**
     * A non-null name is used unchanged as the file name and perUser then has no effect; only a
     * null name builds "preferences" plus the user id, so user "42" with perUser true gives
     * "preferences42".
     */
    public static SharedPreferences openPrefs(Context context, String name, boolean perUser, int mode) {
        // shared preferences fall back to the "0" user when no user is available
        String userId = "0";
        if (perUser) {
            // Any exception while reading the current user, such as calling getUserId on a null
            // user, is swallowed and leaves the id at "0".
            try {
                UserProfile user = MyApplication.getUser();
                userId = user.getUserId();
            } catch (Exception ignore) {
            }
        }
        if (name == null) {
            name = "preferences" + userId;
        }
        return context.getSharedPreferences(name, mode);
    }

}
