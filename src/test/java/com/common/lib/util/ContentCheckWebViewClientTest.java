/*
 * Drives a ContentCheckWebViewClient on a Robolectric WebView and advances the paused main
 * looper's clock to count its periodic checks. PageClient appends each page start and each onCheck
 * call to the shared events list, so one list shows the order of both. The test expects checks
 * about one second apart after a page start, none after stopChecking, and a fixed number of checks
 * on a second page, after which checking ends by itself.
 */
package com.common.lib.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ContentCheckWebViewClientTest {
    private final List<String> events = new ArrayList<>();

    /**
     * The delegate handed to the client; both its WebViewClient and its Callback methods write to
     * the outer test's events list.
     */
    private class PageClient extends WebViewClient implements ContentCheckWebViewClient.Callback {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            events.add("started " + url);
        }

        @Override
        public void onCheck(long elapsed) {
            events.add("check");
        }
    }

    @Test
    public void checksEverySecondFromPageStartUntilStopped() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WebView webView = new WebView(activity);
        activity.setContentView(webView);
        ContentCheckWebViewClient client = new ContentCheckWebViewClient(webView, new PageClient());

        // The start goes to the wrapper, not the WebView: it turns checking on and passes the
        // start to PageClient, which is why "started" is the first event.
        client.onPageStarted(webView, "https://a", null);
        assertTrue(client.isChecking());
        // 2500 ms of looper time lets the checks near 1 s and 2 s run but not a third, giving two
        // "check" events.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals("[started https://a, check, check]", events.toString());

        client.stopChecking();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(client.isChecking());
        assertEquals(3, events.size());

        // a page that never shows content is checked a limited number of times
        events.clear();
        client.onPageStarted(webView, "https://b", null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        // 16 = one "started" plus 15 checks in 60 s, so the client gives up after 15 checks
        // instead of running the whole minute.
        assertEquals(16, events.size());
        assertFalse(client.isChecking());
    }
}
