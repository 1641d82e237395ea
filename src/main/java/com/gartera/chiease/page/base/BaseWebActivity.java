/*
 * Base for pages that host a WebView through a WebViewHelper. Subclasses assign webView and
 * progressBar, the helper is built and set up in onAttachedToWindow, and it is released in
 * onDestroy.
 */
package com.gartera.chiease.page.base;

import android.os.Bundle;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.gartera.chiease.util.WebViewHelper;

public abstract class BaseWebActivity extends BaseActivity {

    protected WebView webView;
    protected ProgressBar progressBar;
    protected WebViewHelper webViewHelper;
    /**
     * When true, a back press is swallowed once the helper reports the bridge is ready.
     */
    protected boolean allowBack = true;

    /**
     * Override to supply another helper. It reads webView and progressBar at call time, so both
     * must be set before the window attaches.
     */
    protected WebViewHelper createWebViewHelper() {
        return new WebViewHelper(this, webView, progressBar);
    }

    protected void loadUrl(String url) {
        webViewHelper.loadUrl(url);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        webViewHelper = createWebViewHelper();
        webViewHelper.setupWebView();
    }

    @Override
    public void onBackPressed() {
        // Back is only consumed when both conditions hold; otherwise the activity handles it
        // normally.
        if (allowBack && webViewHelper.isBridgeReady()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The helper is still null if the activity is destroyed before it is attached to a window.
        if (webViewHelper != null) {
            webViewHelper.release();
        }
        super.onDestroy();
    }

}
