package com.common.lib.util;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Passes every event on to the page's own client and, from the start of each page, asks that
 * client once a second to check whether the page shows content, until stopChecking is called or
 * MAX_CHECKS checks have run.
 */
public class ContentCheckWebViewClient extends ChainedWebViewClient {
    public interface Callback {
        /** elapsed: milliseconds since the page started loading. */
        void onCheck(long elapsed);
    }

    private static final long INTERVAL = 1000;
    private static final int MAX_CHECKS = 15;
    private final WebView webView;
    private final Callback callback;
    private volatile boolean checking;
    private int checks;
    private long startTime;
    private final Runnable checkRunnable = new Runnable() {
        @Override
        public void run() {
            if (!checking) {
                return;
            }
            callback.onCheck(SystemClock.elapsedRealtime() - startTime);
            if (++checks >= MAX_CHECKS) {
                checking = false;
            } else {
                webView.postDelayed(this, INTERVAL);
            }
        }
    };

    public <T extends WebViewClient & Callback> ContentCheckWebViewClient(WebView webView, T client) {
        this.webView = webView;
        this.callback = client;
        this.primary = new HandledFlagClient();
        addClient(client);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        stopChecking();
        checking = true;
        checks = 0;
        startTime = SystemClock.elapsedRealtime();
        webView.postDelayed(checkRunnable, INTERVAL);
    }

    public boolean isChecking() {
        return checking;
    }

    public void stopChecking() {
        checking = false;
        webView.removeCallbacks(checkRunnable);
    }
}
