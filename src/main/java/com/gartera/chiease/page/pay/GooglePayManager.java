/*
 * Wraps a Google Play BillingClient to sell one product per request and to finish the purchases
 * the store reports back. requestPay stores the payload and callback and makes sure the client is
 * connected, parking the work in pendingAction until setup succeeds. querySku then looks the
 * product up and launchBillingFlow opens the store sheet. Returned purchases flow through
 * onPurchasesUpdated, dispatchPurchase and handlePurchase into consumeOrAcknowledge, which ends in
 * onPurchaseDone: the purchase goes to purchaseCallback and is counted off in onTaskDone. Failures
 * close the loading dialog, open PayResultActivity and are reported through BackgroundTasks.
 */
package com.gartera.chiease.page.pay;

import android.app.Activity;
import android.content.Context;

import app.callback.Action;
import app.callback.PairAction;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.common.lib.app.ActivityListener;
import com.common.lib.util.Logger;
import com.gartera.chiease.page.base.BaseActivity;
import com.gartera.chiease.util.AnalyticsUtil;
import com.gartera.chiease.util.BackgroundTasks;
import com.gartera.chiease.view.ActivityProgressDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class GooglePayManager {

    private static final String TAG = "r0";
    private Context context;
    private String payType;
    private BillingClient billingClient;
    /**
     * Set by requestPay and attached to the billing flow params as the account id.
     */
    private String developerPayload;
    /**
     * Product last sent to the store sheet; handlePurchase compares a returned purchase's first
     * SKU with it to skip a second lookup.
     */
    private SkuDetails skuDetails;
    /**
     * Single deferred task, run once after a successful setup and then cleared; a second request
     * made before setup replaces the first.
     */
    private Runnable pendingAction;

    /**
     * Completion callback of restorePurchases, run by onTaskDone once pendingCount drops to zero
     * or below.
     */
    private Runnable onAllDone;
    private int pendingCount;
    private ActivityProgressDialog loadingDialog;
    private Action<Purchase> purchaseCallback;
    /**
     * Stops requestPay and restorePurchases from starting a second connection while one is under
     * way.
     */
    private boolean connecting;

    public GooglePayManager(Context context, ActivityProgressDialog loadingDialog, String payType) {
        this.context = context;
        this.loadingDialog = loadingDialog;
        this.payType = payType;
        // Only a BaseActivity host closes the connection on destroy; with any other context only
        // endConnection closes it.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).addActivityListener(new ActivityListener() {
                @Override
                public void onDestroy() {
                    billingClient.endConnection();
                }
            });
        }
        // The listener forwards every purchase update, and enablePendingPurchases lets the store
        // report pending purchases that dispatchPurchase passes on unconsumed.
        billingClient = BillingClient.newBuilder(context.getApplicationContext()).setListener(((billingResult, list) -> {
            onPurchasesUpdated(loadingDialog, payType, context, billingResult, list);
        })).enablePendingPurchases().build();
        startConnection();
    }


    private void runQuerySku(String productId, boolean isSubscribe) {
        querySku(productId, isSubscribe);
    }

    /**
     * A non-zero code leads to the pending page, an empty or null list to the warning page;
     * otherwise the first returned detail is launched.
     */
    private void onSkuQueried(String productId, BillingResult billingResult, List skuDetailsList) {
        if (billingResult.getResponseCode() != 0) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            PayResultActivity.startPending(context, payType);
            Logger.debug(TAG, "query sku fail:" + billingResult.getResponseCode());
            BackgroundTasks.reportDevice("Google Pay query sku fail: " + productId);
        } else if (skuDetailsList != null && !skuDetailsList.isEmpty()) {
            SkuDetails skuDetails = (SkuDetails) skuDetailsList.get(0);
            launchBillingFlow(skuDetails);
        } else {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            PayResultActivity.startWarning(context, payType);
            Logger.debug(TAG, "sku not found");
            BackgroundTasks.reportDevice("Google Pay sku not found: " + productId);
        }
    }

    /**
     * The parameters carry the same dialog, type and context the constructor captured in the
     * listener lambda.
     */
    private void onPurchasesUpdated(ActivityProgressDialog loadingDialog, String payType, Context context, BillingResult billingResult, List list) {
        Logger.debug(TAG, "Purchase response code: " + billingResult.getResponseCode());
        if (billingResult.getResponseCode() == 0) {
            if (list != null) {
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    dispatchPurchase((Purchase) it.next(), true);
                }
            }
        } else {
            if (loadingDialog != null) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            // 1: canceled by the user, 7: item already owned
            if (billingResult.getResponseCode() == 1 || billingResult.getResponseCode() == 7) {
                String tag;
                // Only "vip" and "coin" map to an analytics event; any other pay type logs nothing
                // for a cancel or an owned item.
                if ("vip".equals(payType)) {
                    tag = "vip_member_activate_fail";
                } else if ("coin".equals(payType)) {
                    tag = "coin_charge_fail";
                } else {
                    return;
                }
                AnalyticsUtil.logEvent(tag);
            } else {
                PayResultActivity.startPending(context, payType);
                BackgroundTasks.reportDevice("Google Pay purchase error: " + billingResult.getResponseCode());
            }
        }
    }

    /**
     * Second step of querySkuDetails: if the in-app lookup succeeded with entries, those are
     * returned, otherwise the same ids are queried as subscriptions and onDone gets false with
     * null when that also fails or is empty.
     */
    private void onOwnedChecked(PairAction<Boolean, List<SkuDetails>> onDone, List skuIds, Boolean hasOwned, List ownedList) {
        if (hasOwned && ownedList != null && !ownedList.isEmpty()) {
            onDone.accept(true, ownedList);
        } else {
            querySkuList(skuIds, true, (ok, skuDetailsList) -> {
                boolean found = ok && skuDetailsList != null && !skuDetailsList.isEmpty();
                onDone.accept(found, found ? skuDetailsList : null);
            });
        }
    }

    /**
     * Subscriptions are refused when the device reports the feature unsupported; both branches
     * close the loading dialog first.
     */
    private void launchBillingFlow(SkuDetails skuDetails) {
        if ("subs".equals(skuDetails.getType()) && this.billingClient.isFeatureSupported("subscriptions").getResponseCode() != 0) {
            if (loadingDialog != null) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
            PayResultActivity.startPending(context, payType);
            Logger.debug(TAG, "do not support subscription");
            BackgroundTasks.reportDevice("Google Pay do not support subscription");
        } else {
            if (loadingDialog != null) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
            // Kept so handlePurchase can match the purchase the store returns for this sheet.
            this.skuDetails = skuDetails;
            BillingFlowParams flowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).setObfuscatedAccountId(developerPayload).build();
            // The cast holds because requestPay returns early for any context that is not an
            // Activity.
            this.billingClient.launchBillingFlow((Activity) context, flowParams);
        }
    }

    // No purchases are queried here, so the list stays empty and the task finishes at once.
    private void handleQueriedPurchases() {
        List purchases = new ArrayList();
        if (purchases.isEmpty()) {
            onTaskDone();
        } else {
            // Counts each dispatched purchase so onAllDone waits until every one has reached
            // onTaskDone.
            pendingCount = purchases.size();
            Iterator iterator = purchases.iterator();
            while (iterator.hasNext()) {
                dispatchPurchase((Purchase) iterator.next(), false);
            }
        }
    }


    // Looks the SKUs up as in-app products first, then as subscriptions.
    private void querySkuDetails(List<String> skuIds, PairAction<Boolean, List<SkuDetails>> onDone) {
        querySkuList(skuIds, false, (hasOwned, ownedList) -> {
            onOwnedChecked(onDone, skuIds, hasOwned, ownedList);
        });
    }

    private void onPurchaseDone(Purchase purchase) {
        if (purchaseCallback != null) {
            purchaseCallback.accept(purchase);
        }
        onTaskDone();
    }

    /**
     * Matches on the purchase's first SKU; for example, buying the product just launched reuses
     * skuDetails, while a purchase for another product is looked up first.
     */
    private void handlePurchase(Purchase purchase) {
        if (this.skuDetails != null && this.skuDetails.getSku().equals(purchase.getSkus().get(0))) {
            // Restores the full budget, so a failing consume or acknowledge gets up to three
            // retries whatever a connection attempt used.
            this.retryCount = 3;
            consumeOrAcknowledge(purchase, this.skuDetails);
        } else {
            querySkuDetails(purchase.getSkus(), (hasOwned, ownedList) -> onSkuForPurchase(purchase, hasOwned, ownedList));
        }
    }

    private void consumeOrAcknowledge(Purchase purchase, SkuDetails skuDetails) {
        // In-app products are consumed so they can be bought again; other types are acknowledged
        // unless the store already marks them acknowledged.
        if ("inapp".equals(skuDetails.getType())) {
            ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
            this.billingClient.consumeAsync(consumeParams, (billingResult, s) -> {
                onConsumeResult(purchase, skuDetails, billingResult, s);
            });
        } else if (!purchase.isAcknowledged()) {
            AcknowledgePurchaseParams ackParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
            this.billingClient.acknowledgePurchase(ackParams, billingResult -> onAcknowledgeResult(purchase, skuDetails, billingResult));
        } else {
            onPurchaseDone(purchase);
        }
    }

    // Retry budget shared by connecting, consuming and acknowledging.
    private int retryCount = 3;

    /**
     * connecting is set before the ready check and cleared again only on success, on an
     * already-ready client or when retries run out with a dialog present.
     */
    private void startConnection() {
        connecting = true;
        if (this.billingClient.isReady()) {
            connecting = false;
            return;
        }
        if (loadingDialog != null) {
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
        this.billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == 0) {
                    connecting = false;
                    if (pendingAction != null) {
                        pendingAction.run();
                        pendingAction = null;
                    }
                } else {
                    // A failed setup is treated like a lost connection and goes through the same
                    // retry path.
                    onBillingServiceDisconnected();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Reconnects with this same listener; starting from 3, up to three more attempts
                // are made before giving up.
                if (retryCount > 0) {
                    retryCount--;
                    billingClient.startConnection(this);
                } else if (loadingDialog != null) {
                    connecting = false;
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    // The pending page opens only after requestPay or restorePurchases has set
                    // purchaseCallback.
                    if (purchaseCallback != null) {
                        PayResultActivity.startPending(context, payType);
                        BackgroundTasks.reportDevice("Google Pay connect error");
                    }
                    Logger.debug(TAG, "service connect fail");
                }
            }
        });
    }

    /**
     * For example, restorePurchases with nothing to handle takes pendingCount from 0 to -1, which
     * is still at most zero, so onAllDone runs at once.
     */
    private void onTaskDone() {
        --pendingCount;
        if (pendingCount <= 0 && onAllDone != null) {
            onAllDone.run();
        }
    }


    /**
     * State 1 is purchased and goes on to consume or acknowledge; state 2 is pending and goes
     * straight to the callback without consuming; any other state only counts the task off.
     */
    private void dispatchPurchase(Purchase purchase, boolean retry) {
        if (purchase.getPurchaseState() == 1) {
            Logger.debug(TAG, "purchase state PURCHASED: " + purchase.getOrderId());
            handlePurchase(purchase);
        } else if (purchase.getPurchaseState() == 2) {
            Logger.debug(TAG, "purchase state PENDING: " + purchase.getOrderId());
            onPurchaseDone(purchase);
        } else {
            onTaskDone();
        }
    }

    /**
     * Uses the first detail found; if no detail could be found, the purchase is counted off
     * without being consumed, acknowledged or passed to the callback.
     */
    private void onSkuForPurchase(Purchase purchase, Boolean hasOwned, List skuDetailsList) {
        if (hasOwned && skuDetailsList != null && !skuDetailsList.isEmpty()) {
            this.retryCount = 3;
            SkuDetails skuDetails = (SkuDetails) skuDetailsList.get(0);
            consumeOrAcknowledge(purchase, skuDetails);
        } else {
            onTaskDone();
        }
    }

    /**
     * With retryCount at 3, a failing consume is retried three times, after which onPurchaseDone
     * runs even though the last attempt failed.
     */
    private void onConsumeResult(Purchase purchase, SkuDetails skuDetails, BillingResult billingResult, String s) {
        if (billingResult.getResponseCode() != 0 && retryCount > 0) {
            retryCount--;
            consumeOrAcknowledge(purchase, skuDetails);
        } else {
            onPurchaseDone(purchase);
        }
    }

    /**
     * Uses the same shared budget and the same fall-through to onPurchaseDone as onConsumeResult.
     */
    private void onAcknowledgeResult(Purchase purchase, SkuDetails skuDetails, BillingResult billingResult) {
        if (billingResult.getResponseCode() != 0 && retryCount > 0) {
            retryCount--;
            consumeOrAcknowledge(purchase, skuDetails);
        } else {
            onPurchaseDone(purchase);
        }
    }

    /**
     * Returns without doing anything for a non-Activity context, since the store sheet needs an
     * Activity.
     */
    public void requestPay(String productId, boolean isSubscribe, String developerPayload, Action<Purchase> onPurchased) {
        if (!(context instanceof Activity)) {
            return;
        }
        this.developerPayload = developerPayload;
        this.purchaseCallback = onPurchased;
        if (this.billingClient.isReady()) {
            querySku(productId, isSubscribe);
        } else {
            if (!connecting) {
                startConnection();
            }
            // Set after startConnection is called, which works because setup reports back
            // asynchronously, before pendingAction is read.
            pendingAction = () -> {
                runQuerySku(productId, isSubscribe);
            };
        }
    }

    public void querySku(String productId, boolean isSubscribe) {
        if (loadingDialog != null) {
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
        // Queries one id as "subs" or "inapp", and onSkuQueried decides between launching and the
        // error pages.
        SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(Collections.singletonList(productId)).setType(isSubscribe ? "subs" : "inapp").build();
        this.billingClient.querySkuDetailsAsync(params, (billingResult, skuDetailsList) -> {
            onSkuQueried(productId, billingResult, skuDetailsList);
        });
    }

    /**
     * Reports true with the list only for response code 0, otherwise false with null; a true
     * result can still carry an empty list.
     */
    public void querySkuList(List<String> skuList, boolean isSubscribe, PairAction<Boolean, List<SkuDetails>> onResult) {
        SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(skuList).setType(isSubscribe ? "subs" : "inapp").build();
        this.billingClient.querySkuDetailsAsync(params, (billingResult, skuDetailsList) -> {
            onResult.accept(billingResult.getResponseCode() == 0, billingResult.getResponseCode() == 0 ? skuDetailsList : null);
        });
    }

    /**
     * Ends the connection only while the client is ready.
     */
    public void endConnection() {
        if (this.billingClient.isReady()) {
            this.billingClient.endConnection();
        }
    }

    /**
     * Both callbacks replace those of any earlier request, and the work waits in pendingAction
     * when the client is not ready.
     */
    public void restorePurchases(Action<Purchase> onItem, Runnable onComplete) {
        this.purchaseCallback = onItem;
        this.onAllDone = onComplete;
        if (this.billingClient.isReady()) {
            handleQueriedPurchases();
        } else {
            if (!connecting) {
                startConnection();
            }
            pendingAction = () -> handleQueriedPurchases();
        }
    }
}
