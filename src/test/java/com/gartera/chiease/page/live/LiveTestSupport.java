package com.gartera.chiease.page.live;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import chiease.stub.StubServer;

import com.gartera.chiease.MyApplication;
import com.gartera.chiease.api.JsonResultParser;
import com.gartera.chiease.api.MiscServerApi;
import com.gartera.chiease.model.UserProfile;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import app.net.NetResponse;

/**
 * The server stand-in for the live and interactive class tests, and a learner of
 * stubs/server/data/users.json logged in through the app's own client.
 */
public final class LiveTestSupport {
    public static StubServer server;

    private LiveTestSupport() {
    }

    public static synchronized void startServer() throws Exception {
        if (System.getProperty("chiease.baseUrl") == null) {
            server = new StubServer(new File("stubs/server/data")).start(0);
            System.setProperty("chiease.baseUrl", server.baseUrl());
        }
    }

    /** Runs the main looper, its clock going with the real one, until done holds (10 s at most). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        if (!done.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    /** Logs the learner in to the app's server, as the login screen does. */
    public static UserProfile login(String email, String password) throws Exception {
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
        // the app starts the IM once the user has accepted the privacy policy
        if (!MyApplication.getLiveController().isInitialized()) {
            MyApplication.getLiveController().init();
        }
        return MyApplication.getUser();
    }

    /** The activity that from started next (waiting for it), or null. */
    public static Intent nextStarted(Activity from) throws InterruptedException {
        Intent[] next = new Intent[1];
        try {
            await(() -> next[0] != null || (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        } catch (AssertionError e) {
            return null;
        }
        return next[0];
    }

    /** What the app posted to the server stand-in under this collection of its store. */
    public static com.google.gson.JsonArray posted(String collection) {
        return StubServer.current().store().list(collection);
    }

    /** The shown view under root whose text is text. */
    public static View viewWithText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts of the shown text views under root, joined by newlines. */
    public static String texts(View root) {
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
}
