package com.gartera.chiease.page.social;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import chiease.stub.StubServer;

import com.gartera.chiease.MyApplication;
import com.gartera.chiease.api.JsonResultParser;
import com.gartera.chiease.api.MiscServerApi;
import com.gartera.chiease.model.UserProfile;
import com.gartera.chiease.page.live.IMManager;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import app.net.NetResponse;

/**
 * The server stand-in for the social tests, a logged-in learner (of stubs/server/data/users.json)
 * and that learner's IM login, through the app's own clients.
 */
final class SocialTestSupport {
    static StubServer server;

    private SocialTestSupport() {
    }

    static synchronized void startServer() throws Exception {
        if (System.getProperty("chiease.baseUrl") == null) {
            server = new StubServer(new File("stubs/server/data")).start(0);
            System.setProperty("chiease.baseUrl", server.baseUrl());
        }
    }

    /** Runs the main looper until done holds (10 s at most); done is asked once a round. */
    static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        boolean held;
        while (!(held = done.getAsBoolean()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        if (!held) {
            throw new AssertionError("timed out");
        }
    }

    /** Logs the learner in to the app's server, then to the IM, as the app does. */
    static UserProfile login(String email, String password) throws Exception {
        startServer();
        AtomicReference<NetResponse<UserProfile>> reply = new AtomicReference<>();
        new MiscServerApi(MyApplication.getInstance()).login(email, password, new JsonResultParser<UserProfile>() {
            @Override
            public void onResponse(NetResponse<UserProfile> response) {
                reply.set(response);
            }
        });
        await(() -> reply.get() != null);
        MyApplication.setUser(reply.get().getData());
        IMManager im = MyApplication.getLiveController();
        if (!im.isInitialized()) {
            im.init();
        }
        AtomicReference<Boolean> loggedIn = new AtomicReference<>();
        new MiscServerApi(MyApplication.getInstance()).getImInfo((ok, info) -> im.login(info, loggedIn::set));
        await(() -> loggedIn.get() != null);
        return MyApplication.getUser();
    }

    /** The texts of the shown text views under root, joined by newlines. */
    static String texts(View root) {
        StringBuilder out = new StringBuilder();
        collect(root, out);
        return out.toString();
    }

    private static void collect(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            out.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** The root view of the newest window that holds a view of this id (e.g. a popup's). */
    static View windowWith(int id) throws Exception {
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Object instance = global.getMethod("getInstance").invoke(null);
        java.util.List<View> views = org.robolectric.util.ReflectionHelpers.getField(instance, "mViews");
        for (int i = views.size() - 1; i >= 0; i--) {
            if (views.get(i).findViewById(id) != null) {
                return views.get(i);
            }
        }
        throw new AssertionError("no window with the view");
    }

    /** The shown row of the list whose texts hold text. */
    static View rowWith(View list, String text) {
        androidx.recyclerview.widget.RecyclerView rv = (androidx.recyclerview.widget.RecyclerView) list;
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (texts(rv.getChildAt(i)).contains(text)) {
                return rv.getChildAt(i);
            }
        }
        throw new AssertionError("no row with " + text);
    }
}
