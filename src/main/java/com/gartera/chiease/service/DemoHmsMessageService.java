package com.gartera.chiease.service;

import com.common.lib.util.Logger;
import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;

public class DemoHmsMessageService extends HmsMessageService {

    /**
     * Adds no handling beyond the superclass.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Called when a message is received
        super.onMessageReceived(remoteMessage);
    }

    /**
     * Only logs the new token; nothing here stores or forwards it.
     */
    @Override
    public void onNewToken(String token) {
        Logger.debug("MobPush", "Huawei token: " + token);
        // Called when the token used to identify the device is updated or refreshed.
    }
}
