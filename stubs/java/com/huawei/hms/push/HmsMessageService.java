package com.huawei.hms.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for the Huawei push SDK (com.huawei.hms.push, not served here): the base of the app's
 * push service. Push is a remote service that doesn't reach this machine, so a plain stand-in
 * whose callbacks are the app's to override.
 */
public class HmsMessageService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onNewToken(String token) {
    }

    public void onTokenError(Exception e) {
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onMessageSent(String msgId) {
    }

    public void onSendError(String msgId, Exception e) {
    }

    public void onMessageDelivered(String msgId, Exception e) {
    }
}
