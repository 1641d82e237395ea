package com.gartera.chiease;

import android.app.Application;
import android.text.TextUtils;

import com.gartera.chiease.model.StudyPlanSummary;
import com.gartera.chiease.model.UserProfile;
import com.gartera.chiease.page.live.IMManager;
import com.gartera.chiease.sqlite.CrashLog;
import com.gartera.chiease.sqlite.CrashLogDatabase;
import com.gartera.chiease.util.FlutterRouter;
import com.gartera.chiease.util.PrefsUtil;

import app.res.image.loader.ImageLoader2;

/**
 * The app: holds the current user, who is a guest until a login (the startup call gives a guest
 * profile), the session id the server knows this app by, and the IM client. A crash is kept in
 * the crash log, which the main screen uploads at the next start.
 */
public class MyApplication extends Application {

    private static final String KEY_USER_ID = "key_user_id";

    private static MyApplication instance;
    private static UserProfile user;
    private static String userId;
    private static IMManager liveController;
    private static boolean sdksStarted;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        user = PrefsUtil.getUserInfo(this);
        userId = PrefsUtil.getString(this, KEY_USER_ID);
        liveController = new IMManager(this);
        ImageLoader2.init(this);
        final Thread.UncaughtExceptionHandler crashHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            CrashLogDatabase.getInstance(this).crashLogDao().insert(new CrashLog(e));
            if (crashHandler != null) {
                crashHandler.uncaughtException(thread, e);
            }
        });
        // The SDKs start only once the user has accepted the privacy policy.
        if (PrefsUtil.isAgreementAccepted(this)) {
            initThirdPartySdks();
        }
    }

    public static void initThirdPartySdks() {
        if (!sdksStarted) {
            sdksStarted = true;
            liveController.init();
            FlutterRouter.initFlutter(instance);
        }
    }

    public static UserProfile getUser() {
        return user;
    }

    /**
     * Keeps the user, and the session id it carries, for the next start as well.
     */
    public static void setUser(UserProfile profile) {
        user = profile;
        PrefsUtil.setUserInfo(instance, profile);
        if (profile != null && !TextUtils.isEmpty(profile.getSessionId())) {
            setUserId(profile.getSessionId());
        }
    }

    /**
     * The session id sent with every request; null starts a new guest session at the next startup
     * call.
     */
    public static String getUserId() {
        return userId;
    }

    public static void setUserId(String id) {
        userId = id;
        if (id == null) {
            PrefsUtil.remove(instance, KEY_USER_ID);
        } else {
            PrefsUtil.putString(instance, KEY_USER_ID, id);
        }
    }

    /**
     * A registered user has logged in; a guest has not.
     */
    public static boolean isLoggedIn() {
        return user != null && user.isRegistered();
    }

    public static boolean isVip2() {
        return user != null && user.getUserVip() != null && user.getUserVip().isVip();
    }

    /**
     * The user's level is known once the user and the study status exist with a level of 1 or
     * more.
     */
    public static boolean hasDegree() {
        return user != null && user.getStudyStatus() != null && user.getStudyStatus().getDegree() > 0;
    }

    public void setStudyPlanSummary(StudyPlanSummary summary) {
        if (user != null) {
            user.setStudyPlanSummary(summary);
        }
    }

    public static IMManager getLiveController() {
        return liveController;
    }
}
