/*
 * Checks under Robolectric that a failed WeChat payment answer, delivered to WXPayEntryActivity,
 * makes that activity finish and start PayResultActivity. The test starts ApiTestServer and
 * creates a PaymentManager on a plain host activity. It then builds the SDK's response bundle and
 * lets MMessageActV2.send turn it into the Intent that would open the entry activity. Finally it
 * builds WXPayEntryActivity from that Intent and reads the next started activity through the
 * host's shadow.
 */
package com.gartera.chiease.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.gartera.chiease.api.ApiTestServer;
import com.gartera.chiease.page.pay.PayResultActivity;
import com.gartera.chiease.page.pay.PaymentManager;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * WeChat answers a payment by opening WXPayEntryActivity; the answer reaches the PaymentManager
 * that started the payment.
 */
@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {

    @Test
    public void failedWechatPaymentOpensTheFailureScreen() throws Exception {
        ApiTestServer.start();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new PaymentManager(host, "elec");

        // WeChat's answer, sent the way the WeChat SDK delivers one to the app
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_COMM;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = host.getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.content = "weixin://sendresp";
        args.bundle = bundle;
        // Under Robolectric, the Intent passed to startActivity is recorded, not launched. The
        // first getNextStartedActivity call takes it off the queue, so the later call sees only
        // what the entry activity starts.
        assertTrue(MMessageActV2.send(host, args));
        Intent answer = shadowOf(host).getNextStartedActivity();

        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup().get();
        assertTrue(entry.isFinishing());
        // This second read returns the activity started after the answer Intent was consumed,
        // which is the one WXPayEntryActivity started.
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(PayResultActivity.class.getName(), next.getComponent().getClassName());
    }
}
