/*
 * Runs a purchase from channel choice to result. The public start methods store the item fields
 * and check login; when the user is not logged in, the next step is parked in pendingAction and
 * runs when the "event_user_login" event arrives. The next step is either PayMethodDialog or a
 * direct call to beginPayment. beginPayment shows a loading dialog; for Google it first restores
 * earlier purchases. submitPayOrder then asks the server for an order chosen by payType, and
 * onOrderCreated starts the WeChat, Alipay or Google flow. Results come back through EventBus
 * subscribers or the Google purchase callback and end in onPurchaseSuccess or a PayResultActivity
 * page.
 */
package com.gartera.chiease.page.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alipay.sdk.app.PayTask;
import com.android.billingclient.api.Purchase;
import com.common.lib.app.ActivityListener;
import com.common.lib.bind.OnViewClick;
import com.common.lib.util.Logger;
import com.common.lib.util.StringUtils;
import com.gartera.chiease.AppConstants;
import com.gartera.chiease.MyApplication;
import com.gartera.chiease.R;
import com.gartera.chiease.api.MiscServerApi;
import com.gartera.chiease.binding.IconTextItemBinding3;
import com.gartera.chiease.page.base.BaseActivity;
import com.gartera.chiease.page.misc.LoginPromptDialog;
import com.gartera.chiease.util.AnalyticsUtil;
import com.gartera.chiease.util.BackgroundTasks;
import com.gartera.chiease.view.ActivityProgressDialog;
import com.gartera.chiease.view.BaseDialog;
import com.gartera.chiease.view.IconMessageDialog;
import com.gartera.chiease.view.MessageDialog;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import app.callback.PairAction;
import app.res.image.loader.ImageLoader2;

public class PaymentManager {
    private final Activity activity;
    /**
     * Selects both the server call in submitPayOrder and the dialog shown in onPurchaseSuccess.
     * The code handles "vip", "elec", "exchange" and "onlineClass", and the one-argument
     * constructor uses "vip".
     */
    private final String payType;

    private GooglePayManager googlePayHelper;
    private MiscServerApi serverApi;
    private ActivityProgressDialog loadingDialog;

    private String productId;
    private String itemId;
    /**
     * Set only in the Google branch of onOrderCreated; it is sent back to the server with the
     * store order id once the purchase completes.
     */
    private String orderId;
    private String secondaryId;
    private AppConstants.PayChannel payMethod;
    /**
     * Set by beginPayment and cleared by submitPayOrder or by a pending restored purchase. Because
     * submitPayOrder stops when the flag is already false, each beginPayment produces at most one
     * order request.
     */
    private boolean pendingActivation;
    private String subjectName;
    private String coverUrl;
    private boolean isSubscription;
    private String itemType;
    private Runnable successCallback;
    /**
     * The single step parked until login; onEvent runs it once and clears it. A later start call
     * made before login replaces it.
     */
    private Runnable pendingAction;
    /**
     * Time of the last Alipay result handled, used to drop repeated deliveries.
     */
    private long lastAlipayResultTime;

    public PaymentManager(Activity activity) {
        this(activity, "vip");
    }

    public PaymentManager(Activity activity, String payType) {
        this.activity = activity;
        this.payType = payType;
        // The constructor registers with EventBus, so release must run to unregister. That happens
        // automatically only when the host is a BaseActivity, through its onDestroy listener.
        EventBus.getDefault().register(this);

        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).addActivityListener(new ActivityListener() {
                @Override
                public void onDestroy() {
                    release();
                }
            });
        }
    }

    /**
     * payV2 blocks until the Alipay flow ends, which is why startAlipay runs this on a new thread.
     * The result map is posted under "event_alipay_result" for onAlipayResult.
     */
    private void runAlipayPay(String paymentInfo) {
        PayTask alipay = new PayTask(activity);
        Map<String, String> result = alipay.payV2(paymentInfo, true);
        EventBus.getDefault().post(result, "event_alipay_result");
    }

    /**
     * success is the server's answer to paySuccess. On failure the store purchase has gone through
     * but the server did not record it, so the user sees the pending page and the device report
     * carries both order ids.
     */
    private void onGoogleOrderSubmitted(ActivityProgressDialog progressDialog, Purchase purchase, Boolean success) {
        progressDialog.dismiss();
        if (success) {
            onPurchaseSuccess();
        } else {
            PayResultActivity.startPending(activity, payType);
            BackgroundTasks.reportDevice("Google pay success but submit order fail, orderId=" + orderId + " , paymentTradeNo=" + purchase.getOrderId());
        }
    }

    /**
     * Passed as the customizer of the elective success dialog. The cover appears only when
     * loadEdInfo found a cover URL for the product.
     */
    private void loadCover(View view) {
        if (!TextUtils.isEmpty(coverUrl)) {
            ImageView imageView = view.findViewById(R.id.coverImg);
            imageView.setVisibility(View.VISIBLE);
            ImageLoader2.load(coverUrl, imageView);
        }
    }

    private void finishLoading(ActivityProgressDialog dialog) {
        dialog.dismiss();
        onPurchaseSuccess();
    }

    private void handlePurchaseUpdate(Purchase purchase) {
        // In Google Play Billing, state 2 is PENDING. A pending restored purchase shows the "wait"
        // message once and clears pendingActivation, so the following submitPayOrder creates no
        // new order.
        if (purchase.getPurchaseState() == 2) {
            if (pendingActivation) {
                showActivateDialog(false);
            }
            pendingActivation = false;
        }
    }

    private void submitPayOrder() {
        // Reached with the flag already cleared when a pending restored purchase was found. The
        // spinner is dismissed and the activation failure is logged instead of ordering again.
        if (!pendingActivation) {
            loadingDialog.dismiss();
            AnalyticsUtil.logEvent("vip_member_activate_fail");
            return;
        }
        pendingActivation = false;
        // Created lazily here as well as in startPurchase, because the VIP and payment start
        // methods never create it.
        if (serverApi == null) {
            serverApi = new MiscServerApi(activity);
        }
        PairAction<Boolean, String> callback = this::onOrderCreated;
        if ("vip".equals(payType)) {
            serverApi.buyVip(itemType, secondaryId, payMethod.toString(), callback);
        } else if ("elec".equals(payType)) {
            serverApi.buyElecData(productId, payMethod.toString(), callback);
        } else if ("exchange".equals(payType)) {
            serverApi.exchangeCoin(itemType, payMethod.toString(), callback);
        } else if ("onlineClass".equals(payType)) {
            serverApi.buyOnlineClass(itemType, payMethod.toString(), callback);
        }
    }

    private void startAlipay(String paymentInfo) {
        new Thread(() -> runAlipayPay(paymentInfo)).start();
    }

    private void verifyPurchase(Purchase purchase) {
        // PurchaseState 2 is PENDING and 1 is PURCHASED.
        if (purchase.getPurchaseState() == 2) {
            showActivateDialog(true);
            AnalyticsUtil.logEvent("vip_member_activate_fail");
        } else if (purchase.getPurchaseState() == 1) {
            // For a completed purchase, the store order id and token are reported together with
            // the server order id. The non-cancelable spinner stays up until
            // onGoogleOrderSubmitted. serverApi is already set, because this path begins with
            // submitPayOrder.
            ActivityProgressDialog progressDialog = new ActivityProgressDialog(activity);
            progressDialog.setCancelable(false);
            progressDialog.show();
            serverApi.paySuccess(orderId, purchase.getOrderId(), purchase.getPurchaseToken(),
                    success -> onGoogleOrderSubmitted(progressDialog, purchase, success));
        }
    }

    private void onPurchaseSuccess() {
        // This instance is itself subscribed to untagged String events, so onEvent also receives
        // this post.
        EventBus.getDefault().post("event_purchase_success");
        AnalyticsUtil.logEvent("vip_member_activate_success");
        if (successCallback != null) {
            successCallback.run();
        }
        BaseDialog dialog;
        if ("vip".equals(payType)) {
            dialog = new VipActivatedDialog(activity);
        } else if ("elec".equals(payType)) {
            dialog = new IconMessageDialog(activity).setLayoutRes(R.layout.dialog_icon_message1)
                    .setTitleRes(R.string.str_pay_success).setMessageText(activity.getString(R.string.success_elective_enroll) + "\n" + subjectName)
                    .setMessageGravity(Gravity.CENTER).setButtonRes(R.string.str_confirm_done).setCustomizer(this::loadCover);
        } else {
            // For "exchange", "onlineClass" or any other payType, the event, analytics and
            // callback still happen, but no dialog is shown.
            return;
        }
        dialog.show();
    }

    private void showPaySuccessDelayed() {
        // Holds a non-cancelable spinner for 2000 ms before finishLoading dismisses it and runs
        // the success path. Both WeChat and Alipay successes go through here.
        ActivityProgressDialog loading = new ActivityProgressDialog(activity);
        loading.show();
        loading.setCancelable(false);
        new Handler().postDelayed(() -> finishLoading(loading), 2000);
    }

    private void startWechatPay(String str) {
        try {
            // orderInfo must be a JSON object holding all six WeChat keys. A missing key makes
            // json.get return null, so getAsString throws, and the catch shows the failure page.
            // The actual result comes later through "event_wechat_pay_result".
            JsonObject json = new Gson().fromJson(str, JsonObject.class);
            IWXAPI api = WXAPIFactory.createWXAPI(activity, null);
            api.registerApp("WECHAT_APP_ID");
            PayReq payReq = new PayReq();
            payReq.appId = "WECHAT_APP_ID";
            payReq.partnerId = json.get("partnerid").getAsString();
            payReq.prepayId = json.get("prepayid").getAsString();
            payReq.packageValue = json.get("package").getAsString();
            payReq.nonceStr = json.get("noncestr").getAsString();
            payReq.timeStamp = json.get("timestamp").getAsString();
            payReq.sign = json.get("sign").getAsString();
            api.sendReq(payReq);
        } catch (Exception e) {
            e.printStackTrace();
            PayResultActivity.startFailure(activity, payType);
            BackgroundTasks.reportDevice("Wechat Pay error");
        }
    }

    private void beginPayment() {
        pendingActivation = true;
        // Any spinner still showing is dismissed before loadingDialog is replaced, so only one
        // spinner is ever tracked.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = new ActivityProgressDialog(activity);
        loadingDialog.show();
        if (payMethod == AppConstants.PayChannel.GOOGLE) {
            // The Google helper is created once and reused until release ends its connection.
            // restorePurchases is given handlePurchaseUpdate for restored purchases and
            // submitPayOrder as the next step.
            if (googlePayHelper == null) {
                googlePayHelper = new GooglePayManager(activity, loadingDialog, payType);
            }
            PaymentManager self = this;
            googlePayHelper.restorePurchases(self::handlePurchaseUpdate, self::submitPayOrder);
        } else {
            submitPayOrder();
        }
    }

    private void showActivateDialog(boolean activated) {
        MessageDialog dialog = new MessageDialog(activity);
        int title = activated ? R.string.str_title_congratulations : R.string.str_title_attention;
        int message = activated ? R.string.str_message_account_activated : R.string.str_message_wait_process;
        dialog.setTitleText(activity.getString(title)).setMessage(activity.getString(message)).show();
    }

    private void onPayMethodSelected(AppConstants.PayChannel channel) {
        payMethod = channel;
        beginPayment();
    }

    private void showPayMethodDialog() {
        PayMethodDialog.showDialog(activity, false, this::onPayMethodSelected);
    }

    private void loadEdInfo(String itemId, Boolean success, List<JsonObject> items) {
        // Finds the entry whose "edId" equals the product id passed in and keeps its subject and
        // cover for the success dialog. If several entries match, the last one wins.
        if (success && items != null) {
            for (JsonObject item : items) {
                if (item.get("edId").getAsString().equals(itemId)) {
                    subjectName = item.get("edSubject").getAsString();
                    coverUrl = item.get("cover").getAsString();
                }
            }
        }
    }

    private void onPayMethodReselected(AppConstants.PayChannel channel) {
        payMethod = channel;
        beginPayment();
    }

    @Subscriber(tag = "event_alipay_result")
    private void onAlipayResult(Map<String, String> params) {
        long now = System.currentTimeMillis();
        // Ignore repeated results arriving within a second
        if (lastAlipayResultTime > 0 && (now - lastAlipayResultTime) < 1000) {
            return;
        }
        lastAlipayResultTime = now;
        Logger.debug("Alipay", params.toString());
        if (!params.containsKey("resultStatus")) {
            return;
        }
        String status = params.get("resultStatus");
        // The code treats "9000" as success, "8000" and "6004" as pending, and "6001" as a silent
        // return with no page or report. Any other status shows the failure page and reports the
        // status.
        if ("9000".equals(status)) {
            showPaySuccessDelayed();
        } else {
            String log;
            if ("8000".equals(status) || "6004".equals(status)) {
                PayResultActivity.startPending(activity, payType);
                log = "Alipay order pending";
            } else if ("6001".equals(status)) {
                return;
            } else {
                PayResultActivity.startFailure(activity, payType);
                log = "Alipay error: " + status;
            }

            BackgroundTasks.reportDevice(log);
        }
    }

    @Subscriber
    private void onEvent(String code) {
        // Both checks are independent, so one String event can trigger at most one of them, since
        // the two codes differ.
        if ("event_purchase_success".equals(code) && successCallback != null) {
            successCallback.run();
        }
        if ("event_user_login".equals(code) && pendingAction != null) {
            pendingAction.run();
            pendingAction = null;
        }
    }

    @Subscriber(tag = "event_wechat_pay_result")
    private void onWeChatResult(int status) {
        // 0 runs the delayed success path and -1 shows the failure page. Any other status shows
        // nothing.
        if (status == 0) {
            showPaySuccessDelayed();
        } else if (status == -1) {
            PayResultActivity.startFailure(activity, payType);
            BackgroundTasks.reportDevice("Wechat Pay error");
        }
    }

    /**
     * When googleOnly is true, the chooser offers only Google; startPayment passes isSubscription
     * here.
     */
    private void showPayMethodDialogFor(boolean googleOnly) {
        PayMethodDialog.showDialog(activity, googleOnly, this::onPayMethodReselected);
    }

    private void openVipPage(String itemId, String type) {
        VipPayActivity.start(activity, itemId, type);
    }

    private void onPurchaseUpdated(Purchase purchase) {
        verifyPurchase(purchase);
    }

    private void verifyPurchaseOnMainThread(Purchase purchase) {
        // The billing callback is moved onto the UI thread, because verifyPurchase creates and
        // shows dialogs.
        activity.runOnUiThread(() -> onPurchaseUpdated(purchase));
    }

    private void onOrderCreated(Boolean success, String orderInfo) {
        // orderInfo is the payload for the chosen channel: the WeChat JSON, the Alipay order
        // string, or, for Google, the server order id. An empty payload counts as failure, the
        // same as success being false.
        loadingDialog.dismiss();
        if (!success || TextUtils.isEmpty(orderInfo)) {
            PayResultActivity.startFailure(activity, payType);
            BackgroundTasks.reportDevice("Pay error, fail to create order, itemId=" + itemId);
            return;
        }

        if (payMethod == AppConstants.PayChannel.WECHAT) {
            startWechatPay(orderInfo);
        } else if (payMethod == AppConstants.PayChannel.ALIPAY) {
            startAlipay(orderInfo);
        } else {
            orderId = orderInfo;
            // googlePayHelper exists here, because beginPayment created it before the Google order
            // was requested.
            googlePayHelper.requestPay(itemId, isSubscription, orderInfo, this::verifyPurchaseOnMainThread);
        }
    }

    public void setSuccessCallback(Runnable callback) {
        this.successCallback = callback;
    }

    /**
     * Used for elective purchases, where productId feeds the "elec" order. The elective library is
     * fetched whether or not the user is logged in, so the subject and cover are usually ready by
     * the time the success dialog needs them.
     */
    public void startPurchase(String productId, String itemId) {
        this.productId = productId;
        this.itemId = itemId;
        this.isSubscription = false;
        Runnable showDialog = this::showPayMethodDialog;
        if (MyApplication.isLoggedIn()) {
            showDialog.run();
        } else {
            pendingAction = showDialog;
            LoginPromptDialog.showDefault(activity);
        }
        if (serverApi == null) {
            serverApi = new MiscServerApi(activity);
        }
        serverApi.getElecLibrary(null, (success, data) -> loadEdInfo(productId, success, data));
    }

    /**
     * Non-subscription purchase with no secondary id; the chooser shows all channels.
     */
    public void startVipPurchase(String itemType, String itemId) {
        startPayment(false, itemType, itemId, null);
    }

    /**
     * Same call as startVipPurchase.
     */
    public void startRenewPurchase(String itemType, String itemId) {
        startPayment(false, itemType, itemId, null);
    }

    /**
     * secondaryId is sent only by the "vip" order. A subscription restricts the chooser to Google.
     */
    public void startPayment(boolean isSubscription, String itemType, String itemId, String secondaryId) {
        this.isSubscription = isSubscription;
        this.itemType = itemType;
        this.itemId = itemId;
        this.secondaryId = secondaryId;
        Runnable showDialog = () -> showPayMethodDialogFor(isSubscription);
        if (MyApplication.isLoggedIn()) {
            showDialog.run();
        } else {
            pendingAction = showDialog;
            LoginPromptDialog.showDefault(activity);
        }
    }

    public void startPaymentWithMethod(boolean isSubscription, String itemType, String itemId, String secondaryId, String channelKey) {
        // channelKey is matched by position: the key at index i in payChannelKeys selects
        // PayChannel.values()[i]. An unknown key returns before any field changes.
        int index = Arrays.asList(AppConstants.payChannelKeys).indexOf(channelKey);
        if (index < 0) {
            return;
        }
        this.isSubscription = isSubscription;
        this.itemType = itemType;
        this.itemId = itemId;
        this.secondaryId = secondaryId;
        this.payMethod = AppConstants.PayChannel.values()[index];
        // A subscription through a channel other than Google returns with no payment. The item
        // fields and payMethod have already been overwritten at this point.
        if (isSubscription && this.payMethod != AppConstants.PayChannel.GOOGLE) {
            return;
        }
        if (MyApplication.isLoggedIn()) {
            beginPayment();
        } else {
            Runnable processPayment = this::beginPayment;
            pendingAction = processPayment;
            LoginPromptDialog.showDefault(activity);
        }
    }

    /**
     * Unregisters from EventBus and ends the billing connection. A later Google payment creates a
     * new helper.
     */
    public void release() {
        EventBus.getDefault().unregister(this);
        if (googlePayHelper != null) {
            googlePayHelper.endConnection();
            googlePayHelper = null;
        }
    }

    public void openVipPageAfterLogin(String itemType, String itemId) {
        // Opens VipPayActivity right away when logged in; otherwise it opens after the login
        // event.
        Runnable openPage = () -> openVipPage(itemId, itemType);
        if (MyApplication.isLoggedIn()) {
            openPage.run();
        } else {
            pendingAction = openPage;
            LoginPromptDialog.showDefault(activity);
        }
    }

    /**
     * Success dialog for "vip" purchases. It shows the expiry date, which may change after
     * activation.
     */
    private static class VipActivatedDialog extends BaseDialog {
        private final Handler handler = new Handler();
        private IconTextItemBinding3 binding;

        public VipActivatedDialog(Context context) {
            super(context);
        }

        private void showActivationSuccess() {
            binding.timeText.setText(R.string.str_member_activity_success);
            binding.titleText.setText(R.string.success_vip_activate);
            Runnable update = this::updateExpireDate;
            update.run();
            // Refresh the expiry date again after short delays
            handler.postDelayed(update, 500);
            handler.postDelayed(update, 1500);
            handler.postDelayed(update, 3000);
        }

        private void updateExpireDate() {
            // When isVip2 is false, an empty string fills the placeholder.
            String expireDate = MyApplication.isVip2() ? MyApplication.getUser().getUserVip().getExpireDate() : "";
            String message = getContext().getString(R.string.str_member_tips1);
            binding.subtitleText.setText(StringUtils.replacePlaceholders(message, expireDate));
        }

        @OnViewClick({R.id.divider2, R.id.avatar_image})
        private void onConfirmClick(View view) {
            dismiss();
        }

        @Override
        protected View createContentView(LayoutInflater inflater, ViewGroup container) {
            binding = IconTextItemBinding3.inflate(inflater, container, false);
            showActivationSuccess();
            return binding.getRoot();
        }

        @Override
        public void dismiss() {
            handler.removeCallbacksAndMessages(null);
            super.dismiss();
        }
    }
}
