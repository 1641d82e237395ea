package com.common.lib.util;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.google.gson.Gson;

/**
 * The native side of a web page's bridge (added as window.Android). Every call answers a JSON
 * string {"code":0,"data":...}; code 1 means the answer comes later through the page's
 * window.onNativeDone(value). Native events reach the page through window.onNativeEvent(name).
 * A page takes over the back key by registering a handler function's name.
 */
public class ShellBridge {
    public static class StringPair {
        public String first;
        public String second;
    }

    public interface Callback {
        void onMessage(String message);
    }

    protected final Activity activity;
    protected final WebView webView;
    private Callback callback;
    private volatile String backHandler;

    public ShellBridge(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /** A message from the page for the screen, e.g. {"first":"event","second":"name"}. */
    @JavascriptInterface
    public String postMessage(String message) {
        Callback c = callback;
        if (c != null) {
            activity.runOnUiThread(() -> c.onMessage(message));
        }
        return successResult(null);
    }

    /** The page's function to call on the back key; empty gives the key back to the app. */
    @JavascriptInterface
    public String setBackHandler(String function) {
        backHandler = function;
        return successResult(null);
    }

    /** Hands the back key to the page; false when the page registered no handler. */
    public boolean handleBack() {
        String handler = backHandler;
        if (TextUtils.isEmpty(handler)) {
            return false;
        }
        evaluate("window." + handler + "&&window." + handler + "()");
        return true;
    }

    public void sendEvent(String name) {
        evaluate("window.onNativeEvent&&window.onNativeEvent(" + new Gson().toJson(name) + ")");
    }

    /** Gives the value of an asyncResponse call to the page. */
    protected void callDone(String value) {
        evaluate("window.onNativeDone&&window.onNativeDone(" + new Gson().toJson(value) + ")");
    }

    protected String successResult(Object data) {
        return "{\"code\":0,\"data\":" + new Gson().toJson(data) + "}";
    }

    /** value is put between quotes as it is, so quotes in it must come escaped. */
    protected String stringResult(String value) {
        return "{\"code\":0,\"data\":\"" + value + "\"}";
    }

    protected String asyncResponse() {
        return "{\"code\":1}";
    }

    public void release() {
        callback = null;
    }

    private void evaluate(String script) {
        activity.runOnUiThread(() -> webView.evaluateJavascript(script, null));
    }
}
