/*
 * Opens the using guide in the shared web view screen and logs analytics events that the page
 * sends through the JS bridge. Messages are JSON pairs; only one whose first field is "event" and
 * whose second is non-empty is logged, and anything else is ignored.
 */
package com.gartera.chiease.page.guide;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.common.lib.util.ShellBridge;
import com.gartera.chiease.page.base.GeneralWebViewActivity;
import com.gartera.chiease.util.AnalyticsUtil;
import com.google.gson.Gson;

public class UsingGuideActivity extends GeneralWebViewActivity {

    public static void start(Context context, String pageName, String urlPath) {
        Intent intent = new Intent(context, UsingGuideActivity.class);
        intent.putExtra("param_pagename", pageName);
        intent.putExtra("param_url_path", urlPath);
        intent.putExtra("param_allow_back", true);
        context.startActivity(intent);
    }

    private void handleWebMessage(String msg) {
        ShellBridge.StringPair pair;
        try {
            pair = new Gson().fromJson(msg, ShellBridge.StringPair.class);
        } catch (Exception exp) {
            return;
        }
        // Gson returns null for empty input, which is dropped here too.
        if (pair == null) {
            return;
        }
        if ("event".equals(pair.first)) {
            if (!TextUtils.isEmpty(pair.second)) {
                AnalyticsUtil.logEvent(pair.second);
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        webViewHelper.getJsBridge().setCallback(this::handleWebMessage);
        AnalyticsUtil.logEvent("using_guide_open");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so any read of it during the base class's setup already
        // sees false.
        rightTextEnabled = false;
        super.onCreate(savedInstanceState);
    }
}
