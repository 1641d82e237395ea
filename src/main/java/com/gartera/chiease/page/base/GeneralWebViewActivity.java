/*
 * Activity that shows a URL in a WebView, with an optional top bar. onCreate reads the title, URL
 * and back setting from the intent and closes at once if the URL is empty. It drops the header
 * when the URL contains noheader=1 and then builds the views. After window attach, the base class
 * creates the helper and this class loads the URL. The page can later restyle the top bar through
 * updateTitle and applyConfig. setupLinkInterception is a separate static hook that opens matching
 * links in new instances, titled with the link's text.
 */
package com.gartera.chiease.page.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.common.lib.util.DensityUtil;
import com.gartera.chiease.R;
import com.gartera.chiease.util.StatusBarHelper;
import com.gartera.chiease.view.TopBar;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;

public class GeneralWebViewActivity extends BaseWebActivity {

    /**
     * Opens in-app links in a new page, using the link's text as the page title.
     */
    public static void setupLinkInterception(WebView webView) {
        // This replaces any WebViewClient already set on the given view.
        webView.setWebViewClient(new WebViewClient() {

            // link URL -> link text, filled asynchronously from the page's anchors
            private HashMap<String, String> urlTitleMap;

            private String resolveTitle(String url) {
                // The first call starts a script that collects every anchor. The map stays empty
                // until the script's callback fills it, so lookups made before then get the
                // fallback title.
                if (urlTitleMap == null) {
                    urlTitleMap = new HashMap<>();
                    String js = "javascript:(function(){var arr=document.getElementsByTagName('a');var res=[];for(var i=0;i<arr.length;i++){var a=arr[i];if(a.href&&a.innerHTML)res.push(a.innerHTML+'|'+a.href)};return res.join('||')})()";
                    webView.evaluateJavascript(js, value -> {
                        parseLinks(value);
                    });
                }
                // The fallback is a single space rather than null, so the page that opens still
                // gets a non-null title and keeps its top bar.
                return urlTitleMap.containsKey(url) ? urlTitleMap.get(url) : " ";
            }

            private void parseLinks(String value) {
                if (!TextUtils.isEmpty(value)) {
                    // evaluateJavascript returns the result as a JSON string literal, so the
                    // surrounding quotes are stripped first.
                    if (value.startsWith("\"") && value.endsWith("\"")) {
                        value = value.substring(1, value.length() - 1);
                    }
                    String[] strings = value.split("\\|\\|");
                    for (String entry : strings) {
                        String[] v = entry.split("\\|");
                        if (v.length == 2) {
                            urlTitleMap.put(v[1], v[0]);
                        }
                    }
                }
            }

            private void loadLinks() {
                // The empty key is never looked up for a real link; the call only triggers the
                // anchor collection.
                resolveTitle("");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The map is created only once, so anchors are collected after the first page that
                // finishes loading, and later pages add nothing.
                view.post(() -> {
                    loadLinks();
                });
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only http or https URLs containing this host fragment open a new page. Every
                // other URL falls through to the default handling.
                if (url.startsWith("http") && url.contains("webapp.example")) {
                    GeneralWebViewActivity.start(view.getContext(), resolveTitle(url), url);
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
    }

    /**
     * Intent extra keys shared by createIntentWithBack and onCreate.
     */
    private static final String PARAM_PAGE_NAME = "param_pagename";
    private static final String PARAM_URL_PATH = "param_url_path";
    private static final String PARAM_ALLOW_BACK = "param_allow_back";

    protected TopBar topBar;
    protected String pageName;
    protected String urlPath;
    protected TextView rightTextView;
    /**
     * Read in initViews. When it is false, no right-hand text view exists and applyConfig skips
     * its right-text settings.
     */
    protected boolean rightTextEnabled = true;

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // This runs after super has built the helper, which loadUrl depends on.
        loadUrl(urlPath);
    }

    private void initViews() {
        setContentView(R.layout.general_webview);
        topBar = findViewById(R.id.top_bar);
        progressBar = findViewById(R.id.progress_bar);
        webView = findViewById(R.id.webview);
        // A null name means no header. The bar is hidden and no right-hand text view is created.
        if (pageName == null) {
            topBar.setVisibility(View.GONE);
        } else {
            topBar.setCenterText(pageName);
            if (rightTextEnabled) {
                int padding = DensityUtil.dpToPx(12f);
                rightTextView = new TextView(this);
                rightTextView.setPadding(padding, padding, padding, padding);
                // The dimension is already in pixels, so the size is set in pixel units to avoid
                // scaling it twice.
                rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.stand_little));
                rightTextView.setTextColor(0xFF777777);
                topBar.replaceRightView(rightTextView, false);
                rightTextView.setOnClickListener(this::onRightTextClick);
            }
        }
    }

    private void onRightTextClick(View v) {
        // A tap on the right-hand text is sent to the page as an event over the JS bridge.
        webViewHelper.getJsBridge().sendEvent("EVENT_ACTION_PRESSED");
    }

    public static void start(Context context, String pageName, String urlPath) {
        startWithBack(context, pageName, urlPath, true);
    }

    public static void startWithBack(Context context, String pageName, String urlPath, boolean allowBack) {
        context.startActivity(createIntentWithBack(context, pageName, urlPath, allowBack));
    }

    public static Intent createIntent(Context context, String pageName, String urlPath) {
        return createIntentWithBack(context, pageName, urlPath, true);
    }

    public static Intent createIntentWithBack(Context context, String pageName, String urlPath, boolean allowBack) {
        Intent intent = new Intent(context, GeneralWebViewActivity.class);
        intent.putExtra(PARAM_PAGE_NAME, pageName);
        intent.putExtra(PARAM_URL_PATH, urlPath);
        intent.putExtra(PARAM_ALLOW_BACK, allowBack);
        return intent;
    }

    /**
     * Shows the title that the page gives.
     */
    public void updateTitle(String title) {
        topBar.setCenterText(title);
    }

    /**
     * Reads an optional set of keys from a JSON object and applies each one to the top bar and
     * status bar. Any parse or colour error is caught and logged, and settings applied before the
     * error stay in place.
     */
    public void applyConfig(String configJsonString) {
        if (TextUtils.isEmpty(configJsonString)) return;
        try {
            JsonObject json = new JsonParser().parse(configJsonString).getAsJsonObject();
            if (json.has("name")) {
                String name = json.get("name").getAsString();
            }
            if (json.has("title")) {
                topBar.setCenterText(json.get("title").getAsString());
            }
            if (json.has("leftIcon")) {
                String leftIconString = json.get("leftIcon").getAsString();
                // Any value other than "close" shows the back arrow.
                int id = "close".equals(leftIconString) ? R.drawable.header_ic_close : R.drawable.header_ic_back;
                topBar.getDefaultLeftView().setImageResource(id);
            }
            if (rightTextView != null) {
                if (json.has("rightText")) {
                    rightTextView.setVisibility(View.VISIBLE);
                    rightTextView.setText(json.get("rightText").getAsString());
                    if (json.has("rightTextColor")) {
                        String colorString = json.get("rightTextColor").getAsString();
                        int color = Color.parseColor(colorString);
                        rightTextView.setTextColor(color);
                    } else {
                        rightTextView.setTextColor(0xFF777777);
                    }
                    // An id of 0 clears the left drawable, so an unknown or missing icon name
                    // removes any earlier icon.
                    int iconId = 0;
                    if (json.has("rightTextIcon")) {
                        String iconString = json.get("rightTextIcon").getAsString();
                        if ("question".equals(iconString)) {
                            iconId = R.drawable.ic_help_outline;
                        } else if ("book".equals(iconString)) {
                            iconId = R.drawable.ic_chiease_book;
                        }
                    }
                    rightTextView.setCompoundDrawablesWithIntrinsicBounds(iconId, 0, 0, 0);
                } else {
                    rightTextView.setVisibility(View.GONE);
                }
            }
            // Without a backgroundColor key, each call resets the bar and status bar to white.
            int backgroundColor = Color.WHITE;
            if (json.has("backgroundColor")) {
                backgroundColor = Color.parseColor(json.get("backgroundColor").getAsString());
            }
            topBar.setBackgroundColor(backgroundColor);
            StatusBarHelper.setStatusBarColor(getWindow(), backgroundColor);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        pageName = intent.getStringExtra(PARAM_PAGE_NAME);
        urlPath = intent.getStringExtra(PARAM_URL_PATH);
        // Defaults to true when the extra is absent.
        allowBack = intent.getBooleanExtra(PARAM_ALLOW_BACK, true);
        super.onCreate(savedInstanceState);
        // An empty URL closes the page before any content view is set.
        if (TextUtils.isEmpty(urlPath)) {
            finish();
            return;
        }

        // The URL is lowercased so the flags match in any case; for example, "NoHeader=1" also
        // hides the header.
        String lower = urlPath.toLowerCase();
        if (lower.contains("noheader=1")) {
            pageName = null;
        }
        if (pageName == null) {
            // Without a header the status bar is made light. Dark icons are used only when the URL
            // contains statusbar=dark.
            boolean darkFont = lower.contains("statusbar=dark");
            StatusBarHelper.setLightStatusBar(getWindow(), true, darkFont);
        }

        initViews();
    }
}
