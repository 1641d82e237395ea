package com.gartera.chiease.page.specific.course;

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
 * The server stand-in for the course tests, a learner of stubs/server/data/users.json logged in
 * through the app's own client, and helpers to wait for replies and read what a screen shows.
 */
public final class CourseTestSupport {
    private CourseTestSupport() {
    }

    public static synchronized void startServer() throws Exception {
        if (System.getProperty("chiease.baseUrl") == null) {
            StubServer server = new StubServer(new File("stubs/server/data")).start(0);
            System.setProperty("chiease.baseUrl", server.baseUrl());
        }
    }

    /** Runs the main looper, its clock 50 ms a step, until done holds (10 s of app time at most). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // done is asked once a step: it may take what it checks (a started activity).
        for (int step = 0; !done.getAsBoolean(); step++) {
            if (step == 200) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    public static UserProfile login() throws Exception {
        startServer();
        AtomicReference<NetResponse<UserProfile>> reply = new AtomicReference<>();
        new MiscServerApi(MyApplication.getInstance()).login("learner@example.com", "learn123", new JsonResultParser<UserProfile>() {
            @Override
            public void onResponse(NetResponse<UserProfile> response) {
                reply.set(response);
            }
        });
        await(() -> reply.get() != null);
        MyApplication.setUser(reply.get().getData());
        return MyApplication.getUser();
    }

    /** The next activity the given one started, waiting for it (10 s at most). */
    public static Intent nextStarted(Activity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The texts of the shown text views under root, joined by newlines. */
    public static String texts(View root) {
        StringBuilder out = new StringBuilder();
        collect(root, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
