/*
 * Handles HMS push events, but only a new token is passed on, to the callback shared in
 * OEMPushHelper. Token errors, incoming messages, and send, delivery and error reports are just
 * logged.
 */
package com.gartera.chiease.push.OEMPush;

import com.common.lib.util.Logger;
import com.gartera.chiease.push.PushManager;
import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;

public class HUAWEIHmsMessageService extends HmsMessageService {
    @Override
    public void onNewToken(String token) {
        Logger.debug("TIMPUSH", "onNewToken token=" + token);

        // The callback is read once into a local and null-checked, so a token that arrives before
        // any callback is registered is logged but not delivered.
        PushManager.Callback callback = OEMPushHelper.callback;
        if (callback != null)
            callback.onToken(token);
    }

    @Override
    public void onTokenError(Exception e) {
        Logger.debug("TIMPUSH", "onTokenError exception=" + e);
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        Logger.debug("TIMPUSH", "onMessageReceived message=" + message);
    }

    @Override
    public void onMessageSent(String msgId) {
        Logger.debug("TIMPUSH", "onMessageSent msgId=" + msgId);
    }

    @Override
    public void onSendError(String msgId, Exception e) {
        Logger.debug("TIMPUSH", "onSendError msgId=" + msgId);
    }

    @Override
    public void onMessageDelivered(String msgId, Exception e) {
        Logger.debug("TIMPUSH", "onMessageDelivered msgId=" + msgId);
    }
}
