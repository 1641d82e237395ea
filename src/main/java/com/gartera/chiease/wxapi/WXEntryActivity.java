/*
 * Adds nothing; all behavior comes from WXCallbackActivity.
 */
package com.gartera.chiease.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

}
