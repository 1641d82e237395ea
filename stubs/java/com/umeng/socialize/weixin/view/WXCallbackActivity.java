package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for Umeng share (com.umeng.socialize, not served here): the activity WeChat calls back
 * into after a share or sign-in. The stand-in's shares and sign-ins don't go through WeChat's
 * SDK, so it has nothing to hand on and closes.
 */
public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
