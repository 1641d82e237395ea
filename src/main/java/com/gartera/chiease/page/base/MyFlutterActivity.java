/*
 * Flutter host activity. It keeps a static list of live instances, forwards EventBus events to
 * Flutter through FlutterRouter, and starts in-app payments whose results go back to Flutter.
 * Registration and list membership begin in onCreate and end in onDestroy.
 */
package com.gartera.chiease.page.base;

import android.os.Bundle;

import com.gartera.chiease.page.pay.PaymentManager;
import com.gartera.chiease.util.FlutterRouter;
import com.umeng.analytics.MobclickAgent;

import io.flutter.embedding.android.FlutterActivity;

import java.util.ArrayList;
import java.util.Objects;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class MyFlutterActivity extends FlutterActivity {

    /**
     * Added in onCreate and removed in onDestroy, so the last entry is the most recently created
     * instance still alive.
     */
    private static final ArrayList<MyFlutterActivity> instances = new ArrayList<>();

    public static MyFlutterActivity getTopInstance() {
        return instances.isEmpty() ? null : instances.get(instances.size() - 1);
    }

    private PaymentManager paymentHelper;
    private String orderNo;

    @Subscriber
    private void onEvent(String event) {
        if ("event_user_login".equals(event)) {
            FlutterRouter.sendLoginCommand();
        }
    }

    @Subscriber(tag = "event_close")
    private void onEventClose(String name) {
        // Only the instance whose flutter_container extra equals the event's name finishes.
        // Objects.equals lets a null name match a missing extra.
        String currentFlutterName = getIntent().getStringExtra("flutter_container");
        if (Objects.equals(currentFlutterName, name)) {
            finish();
        }
    }

    @Subscriber(tag = "ebook_pay_result")
    private void onEventEbookPay(Integer payResult) {
        // Maps the result code: 0 means success, 2 means pending, and any other value means
        // failed.
        FlutterRouter.sendPayResult(orderNo, payResult == 0 ? "success" : (payResult == 2 ? "pending" : "failed"));
    }

    public void startPayment(String orderNo, String orderType) {
        // Stored so that later results, including ones from the EventBus, report this order.
        this.orderNo = orderNo;
        // The manager is created once and reused. Its success callback reads the field at call
        // time, so it reports the latest order, not the first one.
        if (paymentHelper == null) {
            paymentHelper = new PaymentManager(this, "elec");
            paymentHelper.setSuccessCallback(() -> {
                FlutterRouter.sendPayResult(MyFlutterActivity.this.orderNo, "success");
            });
        }
        paymentHelper.startPurchase(orderNo, orderType);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        instances.add(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        instances.remove(this);
        if (paymentHelper != null) {
            paymentHelper.release();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

}
