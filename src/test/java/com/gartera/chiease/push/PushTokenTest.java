/*
 * Checks that GoogleFCMMsgService and HUAWEIHmsMessageService, each started through Robolectric,
 * pass every new token to the one static OEMPushHelper.callback in the order the tokens arrive.
 * The callback is read when a token comes in, so it has to be set before the tokens the test
 * expects.
 */
package com.gartera.chiease.push;

import static org.junit.Assert.assertEquals;

import com.gartera.chiease.push.OEMPush.GoogleFCMMsgService;
import com.gartera.chiease.push.OEMPush.HUAWEIHmsMessageService;
import com.gartera.chiease.push.OEMPush.OEMPushHelper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The phone makers' push services that the system starts hand the device token they are given
 * to the shared callback.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTokenTest {

    @Test
    public void eachProviderHandsItsTokenToTheCallback() {
        List<String> tokens = new ArrayList<>();
        // Sent while the callback is still unset; the final list shows this token is not kept and
        // handed over later.
        Robolectric.setupService(GoogleFCMMsgService.class).onNewToken("fcm-before");
        OEMPushHelper.callback = tokens::add;
        Robolectric.setupService(GoogleFCMMsgService.class).onNewToken("fcm-1");
        Robolectric.setupService(HUAWEIHmsMessageService.class).onNewToken("hms-1");
        assertEquals(List.of("fcm-1", "hms-1"), tokens);
    }
}
