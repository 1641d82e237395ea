/*
 * Configures a WebView for app pages and ties it to its Activity. Until setupWebView runs, the
 * WebView lacks the page client, the chrome client and the JsBridge that scripts see as
 * window.Android. The protected create methods let subclasses replace those three parts. After
 * each load, an injected script reports through reportVideo whether the page has video and its
 * aspect. The chrome client uses those flags to turn the screen to landscape for fullscreen video,
 * and content checks close loadingDialog once the page body is long enough.
 */
package com.gartera.chiease.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.common.lib.app.ActivityListener;
import com.common.lib.app.BaseActivity;
import com.common.lib.util.ContentCheckWebViewClient;
import com.gartera.chiease.AppLanguage;
import com.gartera.chiease.api.ApiConfig;
import com.gartera.chiease.page.base.GeneralWebViewActivity;

public class WebViewHelper {
    protected WebViewClient webViewClient;
    protected WebChromeClient webChromeClient;
    protected JsBridge jsBridge;
    protected WebView webView;
    protected Activity activity;
    protected ProgressBar progressBar;
    protected Dialog loadingDialog;
    /**
     * Written by reportVideo from the page script and reset on each page start; read when
     * fullscreen video begins.
     */
    private boolean hasVideo, isVideoWide;

    public WebViewHelper(Activity activity, WebView webView) {
        // Both arguments are required. The lifecycle hooks below are installed only when the
        // activity is a BaseActivity; otherwise the owner must pause, resume and destroy the
        // WebView itself.
        if (activity == null || webView == null) {
            throw new IllegalArgumentException("The parameters can not be null!");
        } else {
            this.activity = activity;
            this.webView = webView;
            if (activity instanceof BaseActivity) {
                ((BaseActivity) activity).addActivityListener(new ActivityListener() {
                    @Override
                    public void onDestroy() {
                        // Loading about:blank first stops the current page before the WebView is
                        // destroyed.
                        webView.loadUrl("about:blank");
                        webView.destroy();
                    }

                    @Override
                    public void onPause() {
                        // Pauses page videos through script first, then calls WebView.onPause and
                        // then pauseTimers. On Android, pauseTimers halts JavaScript timers for
                        // every WebView in the process.
                        webView.evaluateJavascript("var videos=document.getElementsByTagName('video');\n" +
                                "for (var i=0;i<videos.length;i++){videos[i].pause();}", null);
                        webView.onPause();
                        webView.pauseTimers();
                    }

                    @Override
                    public void onResume() {
                        // Undoes the onPause steps in reverse order.
                        webView.resumeTimers();
                        webView.onResume();
                    }
                });
            }
        }
    }

    public WebViewHelper(Activity activity, WebView webView, ProgressBar bar) {
        this(activity, webView);
        this.progressBar = bar;
    }

    public JsBridge getJsBridge() {
        return jsBridge;
    }

    protected JsBridge createJsBridge() {
        return new JsBridge(activity, webView) {

            @JavascriptInterface
            public void reportBodyLength(int length) {
                // Bridge calls arrive on a background thread, hence runOnUiThread for the dialog.
                // Only a body longer than 256 characters ends the check: 300 stops it and closes
                // the dialog, while 200 leaves it running.
                if (length > 256 && webViewClient instanceof ContentCheckWebViewClient) {
                    ContentCheckWebViewClient pageClient = (ContentCheckWebViewClient) webViewClient;
                    if (pageClient.isChecking()) {
                        pageClient.stopChecking();
                        activity.runOnUiThread(() -> dismissDialog());
                    }
                }
            }

            @JavascriptInterface
            public void reportVideo(boolean hasVideo, boolean isWide) {
                WebViewHelper.this.hasVideo = hasVideo;
                WebViewHelper.this.isVideoWide = isWide;
            }

            private void dismissDialog() {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        };
    }

    protected WebChromeClient createChromeClient() {
        return new WebChromeClient() {
            private ViewGroup customViewContainer;
            private View customView;
            private int originalOrientation, originalSystemUiVisibility;
            private CustomViewCallback customViewCallback;
            private boolean orientationChanged;

            // Web中有 target=_blank 的链接时会触发此方法
            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                // The WebView calls this only because setupWebView enables multiple windows. Links
                // and image links open in GeneralWebViewActivity with a blank title, and returning
                // false means no new window is created here.
                WebView.HitTestResult result = view.getHitTestResult();
                if (result.getType() == WebView.HitTestResult.SRC_ANCHOR_TYPE || result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    GeneralWebViewActivity.start(activity, " ", result.getExtra());
                }
                return false;
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                // Returning false for a finishing activity leaves the alert to the WebView's
                // default handling. Returning true commits this code to calling confirm or cancel
                // on the result.
                if (activity.isFinishing()) {
                    return false;
                }
                AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
                // Backing out of the dialog cancels the result so the page script is not left
                // waiting.
                dialog.setMessage(message).setPositiveButton("OK", (dialog1, which) -> result.confirm())
                        .setOnCancelListener(dialog12 -> result.cancel())
                        .create()
                        .show();
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
                if (activity.isFinishing()) {
                    return false;
                }
                // OK confirms, and both Cancel and back cancel, so every way out of the dialog
                // answers the page.
                new AlertDialog.Builder(activity).setMessage(message)
                        .setPositiveButton("OK", (dialog, which) -> result.confirm())
                        .setNegativeButton("Cancel", (dialogInterface, i) -> result.cancel())
                        .setOnCancelListener(dialog -> result.cancel())
                        .create()
                        .show();
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (progressBar != null) {
                    if (progressBar.getVisibility() != View.VISIBLE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                    // At 100 the full bar stays visible for 500 ms before it is hidden.
                    if (newProgress == 100) {
                        progressBar.postDelayed(() -> hideProgressBar(), 500);
                    }
                }
                super.onProgressChanged(view, newProgress);
            }

            private void hideProgressBar() {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                // While a custom view is active, a new request only signals its own callback
                // and returns without adding the new view.
                if (customViewCallback != null) {
                    callback.onCustomViewHidden();
                    return;
                }
                // Detaches the WebView and keeps its parent so onHideCustomView can put it back;
                // the video view then fills the activity's content root.
                customViewContainer = (ViewGroup) webView.getParent();
                customViewContainer.removeView(webView);
                ((ViewGroup) activity.getWindow().findViewById(Window.ID_ANDROID_CONTENT)).addView(view);
                customView = view;
                customViewCallback = callback;
                // Saves the current system UI flags for onHideCustomView to restore, then switches
                // to immersive fullscreen.
                originalSystemUiVisibility = activity.getWindow().getDecorView().getSystemUiVisibility();
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                orientationChanged = false;
                // Turns to landscape only for a reported wide video when landscape is not already
                // requested, for example a 1280x720 video in portrait. orientationChanged records
                // this so only that case is undone later.
                if (hasVideo && isVideoWide && activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    orientationChanged = true;
                    originalOrientation = activity.getRequestedOrientation();
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            }

            @Override
            public void onHideCustomView() {
                // Returns early because there is nothing to undo when no custom view is showing.
                if (customView == null) {
                    return;
                }
                if (customViewCallback != null) {
                    customViewCallback.onCustomViewHidden();
                    customViewCallback = null;
                }
                ((ViewGroup) activity.getWindow().findViewById(Window.ID_ANDROID_CONTENT)).removeView(customView);
                // Re-adds the WebView to the container saved in onShowCustomView.
                customViewContainer.addView(webView);
                customView = null;
                activity.getWindow().getDecorView()
                        .setSystemUiVisibility(originalSystemUiVisibility);
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                if (orientationChanged) {
                    activity.setRequestedOrientation(originalOrientation);
                }
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                consoleMessage.messageLevel();
                return super.onConsoleMessage(consoleMessage);
            }
        };
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public void setupWebView() {
        WebSettings settings = webView.getSettings();
        settings.setAllowFileAccess(true);
        settings.setJavaScriptEnabled(true);
        settings.setSupportMultipleWindows(true);
        // Older API levels skip these two settings and keep their defaults.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            settings.setMediaPlaybackRequiresUserGesture(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.setVerticalScrollBarEnabled(false);
        webView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
        // Creates the clients and the bridge through the protected factories. The bridge is
        // registered under the name Android, which the injected scripts check for before calling
        // it.
        webViewClient = createWebViewClient();
        webView.setWebViewClient(webViewClient);
        webChromeClient = createChromeClient();
        webView.setWebChromeClient(webChromeClient);
        jsBridge = createJsBridge();
        webView.addJavascriptInterface(jsBridge, "Android");

        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
    }

    protected WebViewClient createWebViewClient() {
        return new ContentCheckWebViewClient(webView, new PageEventClient());
    }

    public void loadUrl(String url) {
        if (!TextUtils.isEmpty(url) && webView != null) {
            // A string without :// is treated as a path and appended directly to
            // ApiConfig.getProfileUrl().
            if (!url.contains("://")) {
                url = ApiConfig.getProfileUrl() + url;
            }
            if (!url.contains("lan=")) {
                // Adds the app language unless the URL already contains lan= anywhere. For
                // example, page?id=3 becomes page?id=3&lan=xx and page becomes page?lan=xx, where
                // xx is the current language code.
                url += (url.contains("?") ? "&" : "?") + "lan=" + AppLanguage.current().getLocale().getLanguage();
            }
            webView.loadUrl(url, ApiConfig.getCommonHeaders());
        }
    }

    public boolean isBridgeReady() {
        // Returns false when setupWebView has not created the bridge yet; otherwise returns the
        // result of the bridge's handleBack.
        return jsBridge != null && jsBridge.handleBack();
    }

    /**
     * Stops content checking, closes loadingDialog and releases the bridge, but leaves destroying
     * the WebView to the onDestroy hook.
     */
    public void release() {
        if (webViewClient instanceof ContentCheckWebViewClient) {
            ((ContentCheckWebViewClient) webViewClient).stopChecking();
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        if (jsBridge != null) {
            jsBridge.release();
        }
    }

    /**
     * Handed to ContentCheckWebViewClient together with the WebView in createWebViewClient; as
     * that client's Callback, it supplies onCheck.
     */
    private class PageEventClient extends WebViewClient implements ContentCheckWebViewClient.Callback {

        private void runScript(String js) {
            webView.evaluateJavascript(js, null);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Clears the video flags so a new page does not carry over the previous page's video
            // state.
            hasVideo = isVideoWide = false;
            activity.isFinishing();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Unless the activity is finishing, a load error closes the loading dialog and hides
            // the progress bar.
            if (!activity.isFinishing()) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }

                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (!activity.isFinishing()) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // After 500 ms the script reports (false,false) if the page has no video.
                // Otherwise it waits for the first video's metadata and reports wide when
                // videoWidth > videoHeight, so a 1280x720 video gives true.
                webView.postDelayed(() -> runScript("var videos=document.getElementsByTagName('video');\n" +
                        "if (videos.length==0){\n" +
                        "    if (window.Android&&Android.reportVideo) {Android.reportVideo(false,false);}\n" +
                        "}else{\n" +
                        "    var fun=function(){if (window.Android&&Android.reportVideo){Android.reportVideo(true,this.videoWidth>this.videoHeight);}};" +
                        "    videos[0].addEventListener('loadedmetadata',fun);\n" +
                        "}"), 500);
            }
        }

        // Asks the page to report the length of its body text
        @Override
        public void onCheck(long size) {
            // Uses a javascript: URL to call reportBodyLength with the body's innerHTML length, or
            // the whole document's length when there is no body; script errors are swallowed.
            if (!activity.isFinishing()) {
                webView.loadUrl("javascript:try{if (window.Android&&Android.reportBodyLength) Android.reportBodyLength(document.body?document.body.innerHTML.length:document.documentElement.innerHTML.length);}catch(e){}");
            }
        }
    }
}
