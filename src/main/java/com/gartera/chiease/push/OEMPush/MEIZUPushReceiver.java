/*
 * Receives Meizu push events and forwards only the registration push id, as a token, to the
 * callback shared through OEMPushHelper. Incoming messages and notification clicks are logged.
 * Notification arrival, deletion, notify-message arrival and builder updates defer to the base
 * class, and the switch, unregister, tag, alias and plain register callbacks do nothing.
 */
package com.gartera.chiease.push.OEMPush;

import android.content.Context;
import android.content.Intent;

import com.common.lib.util.Logger;
import com.gartera.chiease.push.PushManager;
import com.meizu.cloud.pushsdk.MzPushMessageReceiver;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

public class MEIZUPushReceiver extends MzPushMessageReceiver {
    @Override
    public void onMessage(Context context, Intent intent) {
        // Logs the whole extras bundle as text, since this overload receives the raw intent rather
        // than a parsed message.
        String message = intent.getExtras().toString();
        Logger.debug("TIMPUSH", "flyme3 onMessage = " + message);
    }

    /**
     * Of the three onMessage overloads, this one gets only the message text and the next adds the
     * platform extra string; each logs with its own label, so the log shows which overload fired.
     */
    @Override
    public void onMessage(Context context, String message) {
        Logger.debug("TIMPUSH", "onMessage method1 msg = " + message);
    }

    @Override
    public void onMessage(Context context, String message, String platformExtra) {
        Logger.debug("TIMPUSH", "onMessage method2 msg = "
                + message + ", platformExtra = " + platformExtra);
    }

    @Override
    public void onUpdateNotificationBuilder(PushNotificationBuilder pushNotificationBuilder) {
        super.onUpdateNotificationBuilder(pushNotificationBuilder);
    }

    @Override
    public void onPushStatus(Context context, PushSwitchStatus pushSwitchStatus) {

    }

    @Override
    public void onRegisterStatus(Context context, RegisterStatus registerStatus) {
        // The push id from the registration status is the value sent on as the token; it is read
        // twice, once for the log and once for the callback.
        Logger.debug("TIMPUSH", "onRegisterStatus token = " + registerStatus.getPushId());

        PushManager.Callback callback = OEMPushHelper.callback;
        if (callback != null)
            callback.onToken(registerStatus.getPushId());

    }

    @Override
    public void onUnRegisterStatus(Context context, UnRegisterStatus unRegisterStatus) {

    }

    /**
     * Left empty like the other status callbacks here, so unregistering never reaches the shared
     * callback.
     */
    @Override
    public void onUnRegister(Context context, boolean b) {

    }

    @Override
    public void onSubTagsStatus(Context context, SubTagsStatus subTagsStatus) {

    }

    @Override
    public void onSubAliasStatus(Context context, SubAliasStatus subAliasStatus) {

    }

    @Override
    public void onRegister(Context context, String s) {

    }

    @Override
    public void onNotificationArrived(Context context, MzPushMessage mzPushMessage) {
        super.onNotificationArrived(context, mzPushMessage);
    }

    @Override
    public void onNotificationClicked(Context context, MzPushMessage mzPushMessage) {
        Logger.debug("TIMPUSH", "onNotificationClicked mzPushMessage " + mzPushMessage.toString());
    }

    @Override
    public void onNotificationDeleted(Context context, MzPushMessage mzPushMessage) {
        super.onNotificationDeleted(context, mzPushMessage);
    }

    @Override
    public void onNotifyMessageArrived(Context context, String mzPushMessage) {
        super.onNotifyMessageArrived(context, mzPushMessage);
    }
}
