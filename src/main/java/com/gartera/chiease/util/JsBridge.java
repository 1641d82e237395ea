/*
 * Exposes native app features to the page in a WebView through @JavascriptInterface methods.
 * Android calls these on a WebView background thread, so any method that touches views, dialogs or
 * activities posts that work to the activity's UI thread and returns a result string at once. Work
 * that needs a login is parked in pendingAction and run when an EventBus login event arrives.
 * Purchases go through one lazily created PaymentManager whose success callback reloads the page.
 * Sharing goes through a dialog or confirmation to ShareUtil and, on success, asks the server for
 * a coin reward. Call release when the page is torn down.
 */
package com.gartera.chiease.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.common.lib.util.DensityUtil;
import com.common.lib.util.ShellBridge;
import com.gartera.chiease.AppConstants;
import com.gartera.chiease.AppLanguage;
import com.gartera.chiease.MyApplication;
import com.gartera.chiease.R;
import com.gartera.chiease.api.ApiConfig;
import com.gartera.chiease.api.MiscServerApi;
import com.gartera.chiease.model.Advert;
import com.gartera.chiease.model.UserProfile;
import com.gartera.chiease.page.base.GeneralWebViewActivity;
import com.gartera.chiease.page.mine.ActivationCodeActivity;
import com.gartera.chiease.page.misc.CoinRewardDialog;
import com.gartera.chiease.page.misc.LoginActivity;
import com.gartera.chiease.page.misc.LoginPromptDialog;
import com.gartera.chiease.page.pay.PaymentManager;
import com.gartera.chiease.page.social.SocialFragment;
import com.gartera.chiease.view.MessageDialog;
import com.gartera.chiease.view.ShareDialog;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * js交互桥梁
 */
public class JsBridge extends ShellBridge {
    /**
     * Created on the first buyVip or buyVip2 call and then reused, so whichever of the two runs
     * first fixes its success callback; both callbacks reload the WebView.
     */
    private PaymentManager purchaser;

    public JsBridge(Activity activity, WebView webView) {
        super(activity, webView);
    }

    @JavascriptInterface // 登录
    public String login(String callback) {
        // The lambda captures callback, so the same Runnable can run now or later from onEvent
        // once login finishes.
        pendingAction = () -> handleLoginResult(callback);
        // When already logged in, the Runnable is posted and the field cleared at once; the posted
        // Runnable keeps its own reference, so clearing it does not cancel it.
        if (MyApplication.isLoggedIn()) {
            activity.runOnUiThread(pendingAction);
            pendingAction = null;
        } else {
            // Registration lets onEvent receive the login broadcast. It must happen before
            // LoginActivity starts so the event cannot be missed.
            EventBus.getDefault().register(this);
            LoginActivity.start(activity, LoginActivity.LOGIN_INTENT);
        }
        return successResult(null);
    }

    @JavascriptInterface// 激活码
    public String jumpToActivationCode() {
        activity.runOnUiThread(this::openActivation);
        return successResult(null);
    }

    @JavascriptInterface //获取http请求头数据
    public String getHttpHeaders() {
        HashMap<String, String> headers = ApiConfig.getCommonHeaders();
        headers.put("app-channel", "yingyongbaoHms");
        // Each double quote is escaped, so {"a":"b"} is returned as {\"a\":\"b\"}.
        return stringResult(new Gson().toJson(headers).replace("\"", "\\\""));
    }

    @JavascriptInterface // 获取语言代码
    public String getLanguage() {
        return stringResult(AppLanguage.current().getLocale().getLanguage());
    }

    @JavascriptInterface // 获取会话ID
    public String getSessionId() {
        UserProfile user = MyApplication.getUser();
        // Falls back to MyApplication.getUserId() when there is no user or the user's session id
        // is empty.
        return stringResult(user != null && !TextUtils.isEmpty(user.getSessionId()) ? user.getSessionId() : MyApplication.getUserId());
    }

    @JavascriptInterface // 获取状态栏高度（dp）
    public String getStatusBarHeight() {
        if (!activity.isFinishing()) {
            activity.runOnUiThread(this::sendStatusBarHeight);
        }
        // The height is not in this return value; the page receives it later through callDone,
        // which sendStatusBarHeight calls on the UI thread.
        return asyncResponse();
    }

    @JavascriptInterface
    public String jumpToPlan(String tpe, String classId, String planId) {
        return successResult(null);
    }

    @JavascriptInterface //页面跳转
    public String jumpToAdvert(String json) {
        try {
            Gson gson = new Gson();
            Advert advert = gson.fromJson(json, Advert.class);
            // Any parse failure or exception thrown by go is swallowed, and the page still gets a
            // success result.
            advert.go(activity);
        } catch (Exception e) {
        }
        return successResult(null);
    }

    @JavascriptInterface //购买VIP
    public String buyVip(String itemId) {
        if (!activity.isFinishing()) {
            if (purchaser == null) {
                purchaser = new PaymentManager(activity);
                purchaser.setSuccessCallback(this::reloadPage);
            }
            activity.runOnUiThread(() -> buyVipPlan(itemId));
        }
        return successResult(null);
    }

    @JavascriptInterface //指定支付渠道购买
    public String buyVip2(String itemType, String itemId, String plain, String channel){
        // The channel must be one of AppConstants.payChannelKeys; otherwise nothing happens, but a
        // success result is still returned.
        if (!activity.isFinishing() && Arrays.asList(AppConstants.payChannelKeys).contains(channel)) {
            if (purchaser == null) {
                purchaser = new PaymentManager(activity);
                purchaser.setSuccessCallback(this::reloadAfterLogin);
            }
            activity.runOnUiThread(() -> buyVip2Plan(itemType, itemId, plain, channel));
        }
        return successResult(null);
    }

    @JavascriptInterface //展示分享对话框
    public String share(String iconUrl, String thumbUrl, String url, String title, String description) {
        // Sharing and title updates only run inside a GeneralWebViewActivity, because setTitle
        // casts the activity to that type.
        if (!activity.isFinishing() && activity instanceof GeneralWebViewActivity) {
            activity.runOnUiThread(() -> showShareDialog(iconUrl, thumbUrl, url, title, description));
        }
        return successResult(null);
    }

    @JavascriptInterface //设置标题
    public String setPageTitle(String title) {
        if (!activity.isFinishing() && activity instanceof GeneralWebViewActivity) {
            activity.runOnUiThread(() -> setTitle(title));
        }
        return successResult(null);
    }

    @JavascriptInterface //联系客服
    public String payService() {
        SocialFragment.openCustomerService(activity);
        return successResult(null);
    }

    /**
     * Builds an explicit Intent from JSON. "component" (a class name) is required. "flag",
     * "extra", "action" and "data" are optional. Any exception, including an unknown class, is
     * ignored.
     */
    @JavascriptInterface //拉起应用页面
    public String startActivity(String json) {
        try {
            JsonObject obj = new Gson().fromJson(json, JsonObject.class);
            if (obj.has("component")) {
                Intent i = new Intent(activity, Class.forName(obj.get("component").getAsString()));
                if (obj.has("flag")) {
                    // setFlags replaces all flags with the given integer rather than adding to
                    // them.
                    i.setFlags(obj.get("flag").getAsInt());
                }
                if (obj.has("extra")) {
                    JsonObject extra = obj.get("extra").getAsJsonObject();
                    Bundle bundle = new Bundle();
                    for (Map.Entry<String, JsonElement> entry : extra.entrySet()) {
                        if (entry.getValue().isJsonPrimitive()) {
                            JsonPrimitive primitive = entry.getValue().getAsJsonPrimitive();
                            if (primitive.isBoolean()) {
                                bundle.putBoolean(entry.getKey(), primitive.getAsBoolean());
                            } else if (primitive.isNumber()) {
                                // Every JSON number is stored as an int, so 2.5 becomes 2, and a
                                // long value is truncated.
                                bundle.putInt(entry.getKey(), primitive.getAsInt());
                            } else {
                                bundle.putString(entry.getKey(), primitive.getAsString());
                            }
                        } else if (entry.getValue().isJsonArray()) {
                            JsonArray array = entry.getValue().getAsJsonArray();
                            ArrayList<String> list = new ArrayList<>();
                            for (int j = 0; j < array.size(); j++) {
                                // Each array element is read as a string; nested objects or arrays
                                // make getAsString throw and abort the whole launch. Extras that
                                // are JSON objects or null are skipped.
                                list.add(array.get(j).getAsString());
                            }
                            bundle.putStringArrayList(entry.getKey(), list);
                        }
                    }
                    i.putExtras(bundle);
                }
                if (obj.has("action")) {
                    i.setAction(obj.get("action").getAsString());
                }
                if (obj.has("data")) {
                    i.setData(Uri.parse(obj.get("data").getAsString()));
                }
                activity.startActivity(i);
            }
        } catch (Exception ignore) {
        }
        return successResult(null);
    }

    @JavascriptInterface // 分享到第三方平台（Facebook,微信好友，微信朋友圈）
    public String shareTo(String platform, String imgUrl, String thumbUrl, String url, String title, String des) {
        if (!activity.isFinishing() && activity instanceof GeneralWebViewActivity) {
            activity.runOnUiThread(() -> shareTo2(platform, imgUrl, thumbUrl, url, title, des));
        }
        return successResult(null);
    }

    /**
     * Call this when the page goes away, so this bridge stops receiving login events and the
     * payment manager releases what it holds.
     */
    public void release() {
        EventBus.getDefault().unregister(this);
        if (purchaser != null) purchaser.release();
    }

    /**
     * Holds at most one action, so a second login call before the first login finishes replaces
     * the earlier action.
     */
    private Runnable pendingAction;// 登录前的等待事件

    /**
     * If the user is not logged in, the activation intent is handed to the login prompt dialog
     * instead of being started.
     */
    private void openActivation(){
        Intent intent = new Intent(activity, ActivationCodeActivity.class);
        if (MyApplication.isLoggedIn()) {
            activity.startActivity(intent);
        }else{
            LoginPromptDialog.showWithIntent(activity, intent);
        }
    }

    private void handleLoginResult(String callback) {
        // When the page passes the string "false", it is told about the login through an event;
        // for any other value, including null, the whole page reloads.
        if ("false".equals(callback)) {
            sendEvent("EVENT_USER_LOGIN");
        } else {
            webView.reload();
        }
    }

    private void reloadPage() {
        webView.reload();
    }

    @Subscriber
    private void onEvent(String event) {
        // Only the exact lowercase "event_user_login" string runs the parked action, and the
        // action is cleared so it runs once.
        if ("event_user_login".equals(event)) {
            if (pendingAction != null) {
                pendingAction.run();
                pendingAction = null;
            }
        }
    }

    private void buyVipPlan(String planId) {
        purchaser.openVipPageAfterLogin(planId, "web");
    }

    private void buyVip2Plan(String itemType, String itemId, String plain, String channel){
        purchaser.startPaymentWithMethod(false, itemType, itemId, plain, channel);
    }

    private void reloadAfterLogin() {
        webView.reload();
    }

    private void showShareDialog(String iconUrl, String webUrl, String url, String title, String des) {
        new ShareDialog(activity, media -> shareWithMedia(iconUrl, webUrl, url, title, des, media)).show();
    }

    private void setTitle(String title) {
        ((GeneralWebViewActivity) activity).updateTitle(title);
    }

    private void shareTo2(String platform, String iconUrl, String webUrl, String url, String title, String des) {
        // Only Facebook, WeChat friends and WeChat moments get a confirmation dialog and a share;
        // any other platform string does nothing.
        SHARE_MEDIA shareMedia = SHARE_MEDIA.convertToEmun(platform);
        if (shareMedia == SHARE_MEDIA.FACEBOOK
                || shareMedia == SHARE_MEDIA.WEIXIN
                || shareMedia == SHARE_MEDIA.WEIXIN_CIRCLE) {
            new MessageDialog(activity)
                    .setMessage(activity.getString(R.string.share_tips))
                    .setConfirmText(activity.getString(R.string.ok))
                    .setCancelText(activity.getString(R.string.cancel))
                    .setButtonListener(new MessageDialog.ButtonCallback() {
                        @Override
                        public void onConfirm() {
                            doShare(shareMedia, iconUrl, webUrl, url, title, des);
                        }

                        @Override
                        public void onCancel() {
                            // no-op
                        }
                    }).show();
        }
    }

    private void shareWithMedia(String iconUrl, String webUrl, String url, String title, String des, SHARE_MEDIA media) {
        doShare(media, iconUrl, webUrl, url, title, des);
    }

    private void doShare(SHARE_MEDIA media, String iconUrl, String webUrl, String url, String title, String des) {
        ShareUtil.shareWithCallback(activity, media, new ShareInfo(des, iconUrl, webUrl, url, title),
                (success, e) -> onShareResult(des, media, success, e));
    }

    /**
     * The description doubles as the reward tag: a reward is requested only after a successful
     * share with a non-empty description.
     */
    private void onShareResult(String tag, SHARE_MEDIA media, boolean result, Throwable t) {
        if (result) {
            Toast.makeText(activity, R.string.share_success, Toast.LENGTH_SHORT).show();
            if (!TextUtils.isEmpty(tag)) {
                new MiscServerApi(activity, true).afterShare(tag, ShareUtil.getPlatformName(media), this::onShareReward);
            }
        } else if (t != null) {
            Toast.makeText(activity, R.string.share_fail, Toast.LENGTH_SHORT).show();
        }
    }

    private void onShareReward(Boolean success, Integer coin) {
        // A dialog is shown only for a positive coin amount while the activity is still alive, so
        // a zero or null reward shows nothing.
        if (success && coin != null && coin > 0 && !activity.isFinishing()) {
            new CoinRewardDialog(activity, R.string.share_reward, coin).show();
        }
    }

    private void sendStatusBarHeight() {
        // Converts physical pixels to page units by dividing by the WebView scale; 72 px at scale
        // 3.0 gives "24". The fraction is truncated.
        callDone(String.valueOf((int) (DensityUtil.getStatusBarHeight(activity) / webView.getScale())));
    }

}
