package com.gartera.chiease.api;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.net.NetResponse;

import chiease.stub.StubServer;

import com.gartera.chiease.MyApplication;
import com.gartera.chiease.model.UserProfile;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The server stand-in for the API tests: started once per run, and the app pointed at it before
 * BuildConfig is first read. Replies arrive on the main looper, which await runs.
 */
public final class ApiTestServer {
    private ApiTestServer() {
    }

    public static synchronized void start() throws Exception {
        if (System.getProperty("chiease.baseUrl") == null) {
            StubServer server = new StubServer(new File("stubs/server/data")).start(0);
            System.setProperty("chiease.baseUrl", server.baseUrl());
        }
    }

    /** A newly registered user, kept as the app keeps a login, so its session goes with the next calls. */
    public static UserProfile newUser() throws Exception {
        start();
        AtomicReference<NetResponse<UserProfile>> reply = new AtomicReference<>();
        new MiscServerApi(MyApplication.getInstance()).register("user" + System.nanoTime() + "@example.com", "secret1",
                new JsonResultParser<UserProfile>() {
                    @Override
                    public void onResponse(NetResponse<UserProfile> response) {
                        reply.set(response);
                    }
                });
        MyApplication.setUser(await(reply).getData());
        return MyApplication.getUser();
    }

    /** Runs the main looper until ref is set (10 s at most), and returns it. */
    public static <T> T await(AtomicReference<T> ref) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (ref.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        if (ref.get() == null) {
            throw new AssertionError("no reply from the server stand-in");
        }
        return ref.get();
    }

    /** A callback's (success, data) pair. */
    public static final class Reply<T> {
        public final boolean success;
        public final T data;

        public Reply(Boolean success, T data) {
            this.success = success;
            this.data = data;
        }
    }
}
