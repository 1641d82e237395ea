/*
 * Tests the hand-off between native pages and the Flutter ebook pages hosted in MyFlutterActivity.
 * callFromFlutter plays the Dart side by handing a MethodCall directly to the DartExecutor of the
 * engine cached under "default_engine_id", so each test calls MyApplication.initThirdPartySdks
 * before any page is built. One test opens the page from the "me" tab's ebook row and checks that
 * close_flutter finishes it only when its container name matches. The other, with no user, checks
 * that native routes open, that a guest is asked to log in, and that unknown methods are reported.
 */
package com.gartera.chiease.page.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.gartera.chiease.MyApplication;
import com.gartera.chiease.R;
import com.gartera.chiease.api.ApiTestServer;
import com.gartera.chiease.api.JsonResultParser;
import com.gartera.chiease.api.MiscServerApi;
import com.gartera.chiease.model.UserProfile;
import com.gartera.chiease.page.mine.MineFragment;
import com.gartera.chiease.page.mine.SettingActivity;
import com.gartera.chiease.page.misc.LoginPromptDialog;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.net.NetResponse;

/**
 * The ebook pages run in Flutter: the app opens them in MyFlutterActivity through FlutterRouter,
 * and the Flutter side (played here through the engine's channel) opens native pages and closes
 * its own.
 */
@RunWith(RobolectricTestRunner.class)
public class MyFlutterActivityTest {

    /** A call that Dart code makes on "flutter_to_chiease"; returns what the app answered. */
    private static Object callFromFlutter(String method, String... pairs) {
        // Arguments come as alternating keys and values: ("native_route", "/settings", "from",
        // "ebook") gives {native_route=/settings, from=ebook}. An odd count throws at pairs[i +
        // 1].
        HashMap<String, String> args = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            args.put(pairs[i], pairs[i + 1]);
        }
        // The "(none)" default tells apart a handler that never answered from one that answered
        // null.
        AtomicReference<Object> answer = new AtomicReference<>("(none)");
        FlutterEngineCache.getInstance().get("default_engine_id").getDartExecutor().handleMessageFromDart(
                "flutter_to_chiease", new MethodCall(method, args), new MethodChannel.Result() {
                    @Override
                    public void success(Object result) {
                        answer.set(result);
                    }

                    @Override
                    public void notImplemented() {
                        answer.set("(not implemented)");
                    }
                });
        // Read right after the call returns, so only a reply the handler gives synchronously is
        // seen here.
        return answer.get();
    }

    @Test
    public void ebookRowOpensTheFlutterPageThatFlutterCloses() throws Exception {
        ApiTestServer.start();
        AtomicReference<NetResponse<UserProfile>> reply = new AtomicReference<>();
        new MiscServerApi(MyApplication.getInstance()).login("learner@example.com", "learn123", new JsonResultParser<UserProfile>() {
            @Override
            public void onResponse(NetResponse<UserProfile> response) {
                reply.set(response);
            }
        });
        MyApplication.setUser(ApiTestServer.await(reply).getData());
        // Called after the user is set, as in the other test, before any page is built.
        MyApplication.initThirdPartySdks();

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MineFragment tab = new MineFragment();
        // commitNow builds the fragment's view at once, so getView() on the next line is not null.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        tab.getView().findViewById(R.id.row_ebook).performClick();
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(MyFlutterActivity.class.getName(), opened.getComponent().getClassName());

        MyFlutterActivity page = Robolectric.buildActivity(MyFlutterActivity.class, opened).setup().get();
        // The page just created must be what getTopInstance() returns, since close_flutter acts on
        // it.
        assertSame(page, MyFlutterActivity.getTopInstance());
        // A close_flutter whose native_opener names another container leaves this page open.
        callFromFlutter("close_flutter", "native_opener", "another page");
        assertFalse(page.isFinishing());
        // The container name the ebook row put on the intent does match, so this call finishes the
        // page.
        callFromFlutter("close_flutter", "native_opener", opened.getStringExtra("flutter_container"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void flutterOpensNativePagesAndAsksGuestsToLogInFirst() {
        MyApplication.setUser(null);
        MyApplication.initThirdPartySdks();
        // Builds the intent directly for the cached engine, without the ebook row and with no
        // flutter_container extra.
        Intent intent = new FlutterActivity.CachedEngineIntentBuilder(MyFlutterActivity.class, "default_engine_id")
                .build(MyApplication.getInstance());
        MyFlutterActivity page = Robolectric.buildActivity(MyFlutterActivity.class, intent).setup().get();

        callFromFlutter("open_native_page", "native_route", "/settings", "from", "ebook");
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), opened.getComponent().getClassName());
        // Arguments other than native_route arrive as string extras on the opened page.
        assertEquals("ebook", opened.getStringExtra("from"));

        callFromFlutter("open_native_page", "native_route", "/activation");
        // For a guest this route starts no page and shows the login prompt instead.
        assertNull(shadowOf(page).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginPromptDialog);
        // A method the app does not handle answers through notImplemented().
        assertEquals("(not implemented)", callFromFlutter("unknown_method"));
    }
}
