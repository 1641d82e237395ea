package com.sobot.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sobot.chat.activity.SobotChatActivity;
import com.sobot.chat.api.model.Information;

/**
 * Stand-in for the Sobot customer-chat SDK (com.sobot.chat, not served here). Customer service is
 * a remote service with agents, so a plain stand-in: it keeps the user's chat settings, the
 * connection state and the unread count in memory. No agent is behind it, so no message arrives;
 * opening the chat opens its screen (SobotChatActivity: the service, the user, no agent online)
 * and broadcasts the unread count (0) as the SDK does ("sobot_unreadCountBrocast").
 */
public class ZCSobotApi {
    private static Information current;
    private static String connectedUser;
    private static String lastMessage = "";
    private static int unread;
    private static boolean notifications;
    private static String language;

    public static void openZCChat(Context context, Information info) {
        current = info;
        unread = 0;
        Intent intent = new Intent("sobot_unreadCountBrocast");
        intent.setPackage(context.getPackageName());
        intent.putExtra("noReadCount", unread);
        intent.putExtra("content", lastMessage);
        context.sendBroadcast(intent);
        Intent chat = new Intent(context, SobotChatActivity.class).putExtra("info", info);
        if (!(context instanceof Activity)) {
            chat.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chat);
    }

    public static Information getCurrentInfoSetting(Context context) {
        return current;
    }

    public static String getLastMessage(Context context) {
        return lastMessage;
    }

    public static void setNotificationFlag(Context context, boolean flag, int smallIcon, int largeIcon) {
        notifications = flag;
    }

    public static void setInternationalLanguage(Context context, String language, boolean isReDownload) {
        ZCSobotApi.language = language;
    }

    public static void checkIMConnected(Context context, String partnerId) {
        connectedUser = partnerId;
    }

    public static void outCurrentUserZCLibInfo(Context context) {
        current = null;
        lastMessage = "";
        unread = 0;
    }

    public static void closeIMConnection(Context context) {
        connectedUser = null;
    }
}
