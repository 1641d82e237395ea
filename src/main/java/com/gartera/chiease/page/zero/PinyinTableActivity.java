/*
 * Shows the pinyin table from a bundled HTML asset in a WebView, with JavaScript and multiple
 * windows enabled and, from Lollipop on, mixed content allowed. The page loads on the first window
 * focus rather than in onCreate.
 */
package com.gartera.chiease.page.zero;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.common.lib.bind.BindView;
import com.gartera.chiease.R;
import com.gartera.chiease.page.base.BaseActivity;
import com.gartera.chiease.view.TopBar;

public class PinyinTableActivity extends BaseActivity {

    private static final String URL = "file:///android_asset/pinyin/pinyin-table.html";
    @BindView(R.id.webView) private WebView webView;
    @BindView(R.id.topbar) private TopBar topBar;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pinyin_table);
        setupWebView();
    }

    @SuppressLint("SetJavaScriptEnabled") private void setupWebView() {
        topBar.setCenterText(R.string.pinyin_table);
        topBar.setLineVisible(true);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportMultipleWindows(true);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
    }

    private boolean loaded;

    // 窗口首次获得焦点时才加载页面
    @Override public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // loaded stops later focus changes, such as coming back from another window, from
        // reloading the page and losing its state.
        if (!loaded && hasFocus) {
            webView.loadUrl(URL);
            loaded = true;
        }
    }
}
