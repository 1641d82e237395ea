package com.gartera.chiease.page.mine;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import chiease.stub.Store;
import chiease.stub.StubServer;

import com.gartera.chiease.MyApplication;
import com.gartera.chiease.api.JsonResultParser;
import com.gartera.chiease.api.MiscServerApi;
import com.gartera.chiease.model.UserProfile;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import app.net.NetResponse;

/**
 * The server stand-in for the "mine" tests (started once a run, or the one another test
 * started), a logged-in user through the app's own login call, and the texts a screen shows.
 */
final class MineTestSupport {
    private MineTestSupport() {
    }

    static synchronized Store store() throws Exception {
        if (System.getProperty("chiease.baseUrl") == null) {
            StubServer server = new StubServer(new File("stubs/server/data")).start(0);
            System.setProperty("chiease.baseUrl", server.baseUrl());
        }
        return StubServer.current().store();
    }

    /** Runs the main looper until done holds (10 s at most). */
    static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        if (!done.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    /** Logs in as the app's login screen does and keeps the user in MyApplication. */
    static UserProfile login(String email, String password) throws Exception {
        store();
        AtomicReference<NetResponse<UserProfile>> reply = new AtomicReference<>();
        new MiscServerApi(MyApplication.getInstance()).login(email, password, new JsonResultParser<UserProfile>() {
            @Override
            public void onResponse(NetResponse<UserProfile> response) {
                reply.set(response);
            }
        });
        await(() -> reply.get() != null);
        MyApplication.setUser(reply.get().getData());
        return MyApplication.getUser();
    }

    /** A new registered user with this email and password, logged in. */
    static UserProfile register(String email, String password) throws Exception {
        store();
        AtomicReference<NetResponse<UserProfile>> reply = new AtomicReference<>();
        new MiscServerApi(MyApplication.getInstance()).register(email, password, new JsonResultParser<UserProfile>() {
            @Override
            public void onResponse(NetResponse<UserProfile> response) {
                reply.set(response);
            }
        });
        await(() -> reply.get() != null);
        MyApplication.setUser(reply.get().getData());
        return MyApplication.getUser();
    }

    /** The newest showing dialog of this type (other pages of the run may show their own), or null. */
    static android.app.Dialog showing(Class<?> type) {
        java.util.List<android.app.Dialog> shown = org.robolectric.shadows.ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (type.isInstance(shown.get(i)) && shown.get(i).isShowing()) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** Whether the newest dialog (such as a page's progress dialog) is still showing. */
    static boolean progressShowing() {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return d != null && d.isShowing();
    }

    /** Taps the shown text as a finger would: the nearest view that takes the click. */
    static void clickText(View root, String text) {
        View v = find(root, text);
        if (v == null) {
            throw new AssertionError("no view shows " + text);
        }
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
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
}
