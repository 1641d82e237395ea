/*
 * Calls DailyReportActivity.start twice from an ArticleActivity host. The first call is made
 * signed out, where a dialog leads to LoginActivity. The second follows a real sign-in over
 * MiscServerApi, after which the report activity opens and fills its message from the server. The
 * sign-in reply comes back through a JsonResultParser callback into an AtomicReference, and the
 * value ApiTestServer.await returns for it becomes the current user.
 */
package com.gartera.chiease.page.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import app.net.NetResponse;

import com.gartera.chiease.MyApplication;
import com.gartera.chiease.R;
import com.gartera.chiease.api.ApiTestServer;
import com.gartera.chiease.api.JsonResultParser;
import com.gartera.chiease.api.MiscServerApi;
import com.gartera.chiease.model.UserProfile;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The daily report: a guest is asked to sign in first; a signed-in user sees the coins of the
 * day from the server's report.
 */
@RunWith(RobolectricTestRunner.class)
public class DailyReportTest {

    @Test
    public void guestIsAskedToSignInAndAUserSeesTheReport() throws Exception {
        ApiTestServer.start();
        // Clearing the user makes start treat the caller as a guest.
        MyApplication.setUser(null);
        Intent article = new Intent(MyApplication.getInstance(), ArticleActivity.class).putExtra("param_data", "coin");
        ArticleActivity host = Robolectric.buildActivity(ArticleActivity.class, article).setup().get();

        DailyReportActivity.start(host);
        // The guest dialog's clickAction button leads to the sign-in page.
        ShadowDialog.getLatestDialog().findViewById(R.id.clickAction).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        AtomicReference<UserProfile> user = new AtomicReference<>();
        // The profile is handed over through an AtomicReference so that the test thread can read
        // it once the callback has set it.
        new MiscServerApi(host).login("learner@example.com", "learn123", new JsonResultParser<UserProfile>() {
            @Override
            public void onResponse(NetResponse<UserProfile> response) {
                user.set(response.getData());
            }
        });
        MyApplication.setUser(ApiTestServer.await(user));

        // Once signed in, start opens the report directly instead of the dialog.
        DailyReportActivity.start(host);
        Intent report = shadowOf(host).getNextStartedActivity();
        assertEquals(DailyReportActivity.class.getName(), report.getComponent().getClassName());
        DailyReportActivity activity = Robolectric.buildActivity(DailyReportActivity.class, report).setup().get();
        TextView coins = activity.findViewById(R.id.message_text);
        // The coins text comes from a server reply that passes through the main looper, so the
        // loop idles the looper and sleeps 10 ms per round for up to 10 seconds; on a timeout it
        // falls through to the assert, which then fails.
        long end = System.currentTimeMillis() + 10000;
        while (!coins.getText().toString().contains("coins") && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(coins.getText().toString().startsWith("Well done! You earned"));
    }
}
