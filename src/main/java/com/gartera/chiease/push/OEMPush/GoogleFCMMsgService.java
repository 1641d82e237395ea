/*
 * Receives Firebase token refreshes and logs each one, then passes it to the shared callback held
 * in OEMPushHelper when one is set; otherwise the token is only logged.
 */
package com.gartera.chiease.push.OEMPush;

import com.common.lib.util.Logger;
import com.gartera.chiease.push.PushManager;
import com.google.firebase.messaging.FirebaseMessagingService;

public class GoogleFCMMsgService extends FirebaseMessagingService {
    private final String tag = "TIMPUSH";

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        Logger.debug(tag, "google fcm onNewToken : " + token);

        PushManager.Callback callback = OEMPushHelper.callback;
        if (callback != null)
            callback.onToken(token);
    }
}
