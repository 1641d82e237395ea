/*
 * When the "sobot_notification_click" broadcast arrives, reopens the Sobot chat using the stored
 * Information settings, and does nothing if there are none.
 */
package com.gartera.chiease.page.social;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sobot.chat.ZCSobotApi;
import com.sobot.chat.api.model.Information;

public class SobotNotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if("sobot_notification_click".equals(action)){
            Information information = ZCSobotApi.getCurrentInfoSetting(context);
            if(information != null){
                ZCSobotApi.openZCChat(context, information);
            }
        }
    }
}
