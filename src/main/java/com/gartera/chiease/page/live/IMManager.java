/*
 * Wraps the Tencent IM SDK's V2TIMManager as the app's IM client. init must run first: it starts
 * the SDK and forwards kicks, new messages and read receipts to EventBus. login stores the user in
 * loginInfo, which isLoggedIn, refreshSelfInfo and refreshConversations need before they act; a
 * kick or setCurrentUser(null) clears it. Most other methods pass straight to the SDK through
 * callback or valueCallback, which turn its success and error calls into a Boolean plus value and
 * log each failure. unreadCounts is filled per conversation, and its total is posted for the
 * social tab's title.
 */
package com.gartera.chiease.page.live;

import android.content.Context;

import app.callback.Action;
import app.callback.PairAction;
import app.callback.TripleAction;

import com.common.lib.util.Logger;
import com.gartera.chiease.api.ApiConfig;
import com.gartera.chiease.data.interact.ImUserProfile;
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationListener;
import com.tencent.imsdk.v2.V2TIMConversationResult;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfoResult;
import com.tencent.imsdk.v2.V2TIMGroupListener;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfoResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMMessageReceipt;
import com.tencent.imsdk.v2.V2TIMSDKConfig;
import com.tencent.imsdk.v2.V2TIMSDKListener;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.imsdk.v2.V2TIMSimpleMsgListener;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * The app's IM client over the Tencent IM SDK: the login of the current user, chats with users
 * and groups, their messages, conversations and unread counts. Callbacks get whether the call
 * succeeded and its result, on the main thread as the SDK calls back.
 */
public class IMManager {

    /**
     * Application context, so the manager can outlive any screen that built it.
     */
    private final Context context;
    /**
     * What initSDK returned; isInitialized only reports it.
     */
    private boolean initialized;
    /**
     * Set by a kick from another device and cleared by the next successful login.
     */
    private boolean kickedOffline;
    /**
     * The user of the current login; null before login, after a kick or after
     * setCurrentUser(null), and isLoggedIn is false then whatever the SDK's own status says.
     */
    private ImUserProfile loginInfo;
    /**
     * One message, group and conversation listener is kept per kind, so that setting a new one can
     * take the old one out of the SDK.
     */
    private V2TIMSimpleMsgListener simpleMsgListener;
    private V2TIMGroupListener groupListener;
    private V2TIMConversationListener conversationListener;
    /**
     * Unread messages by conversation id.
     */
    private final HashMap<String, Long> unreadCounts = new HashMap<>();

    public IMManager(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Starts the SDK; a kick from another device is posted as "event_tim_kicked", each message
     * that arrives as "event_tim_onRecvNewMessage" and read receipts as
     * "event_tim_onRecvC2CReadReceipt".
     */
    public void init() {
        V2TIMSDKConfig config = new V2TIMSDKConfig();
        // Only the kick is handled here; nulling loginInfo there makes isLoggedIn false at once
        // and stops refreshSelfInfo and refreshConversations.
        initialized = V2TIMManager.getInstance().initSDK(context, ApiConfig.getAppId(), config, new V2TIMSDKListener() {
            @Override
            public void onKickedOffline() {
                kickedOffline = true;
                loginInfo = null;
                EventBus.getDefault().post("event_tim_kicked");
            }
        });
        // Each message and receipt list is posted under its tag, so subscribers get the SDK's own
        // objects.
        V2TIMManager.getMessageManager().addAdvancedMsgListener(new V2TIMAdvancedMsgListener() {
            @Override
            public void onRecvNewMessage(V2TIMMessage msg) {
                EventBus.getDefault().post(msg, "event_tim_onRecvNewMessage");
            }

            @Override
            public void onRecvC2CReadReceipt(List<V2TIMMessageReceipt> receiptList) {
                EventBus.getDefault().post(receiptList, "event_tim_onRecvC2CReadReceipt");
            }
        });
    }

    public boolean isInitialized() {
        return initialized;
    }

    public boolean isLoggedIn() {
        // Both are needed: a stored user and the SDK's logged-in status.
        return loginInfo != null && V2TIMManager.getInstance().getLoginStatus() == V2TIMManager.V2TIM_STATUS_LOGINED;
    }

    public boolean isKickedOffline() {
        return kickedOffline;
    }

    public ImUserProfile getLoginInfo() {
        return loginInfo;
    }

    /**
     * Turns a no-value SDK callback into an Action<Boolean>; what names the call in the warning,
     * e.g. "login fail, code=..., info=...". result may be null, as for the logout and setSelfInfo
     * calls.
     */
    private static V2TIMCallback callback(String what, Action<Boolean> result) {
        return new V2TIMCallback() {
            @Override
            public void onSuccess() {
                if (result != null) {
                    result.accept(true);
                }
            }

            @Override
            public void onError(int code, String desc) {
                Logger.warn("TIM", what + " fail, code=" + code + ", info=" + desc);
                if (result != null) {
                    result.accept(false);
                }
            }
        };
    }

    /**
     * Same for calls that return a value: success passes the value, an error passes (false, null),
     * so callers must check the flag before the value.
     */
    private static <T> V2TIMValueCallback<T> valueCallback(String what, PairAction<Boolean, T> result) {
        return new V2TIMValueCallback<T>() {
            @Override
            public void onSuccess(T t) {
                if (result != null) {
                    result.accept(true, t);
                }
            }

            @Override
            public void onError(int code, String desc) {
                Logger.warn("TIM", what + " fail, code=" + code + ", info=" + desc);
                if (result != null) {
                    result.accept(false, null);
                }
            }
        };
    }

    /**
     * Logs the user in with the signature the server gave, and posts "event_tim_onLogin".
     */
    public void login(ImUserProfile user, Action<Boolean> result) {
        // Logging in again as the user already logged in answers true at once without touching the
        // SDK; a different id goes through a new SDK login.
        if (isLoggedIn() && loginInfo.getId().equals(user.getId())) {
            // result is called with no null check on both paths, so callers must pass one;
            // setCurrentUser passes an empty lambda.
            result.accept(true);
            return;
        }
        V2TIMManager.getInstance().login(user.getId(), user.getSig(), callback("login", success -> {
            if (success) {
                // loginInfo is set before refreshSelfInfo, which returns early while it is null,
                // so the name and avatar sent to the SDK are this user's.
                loginInfo = user;
                kickedOffline = false;
                EventBus.getDefault().post("event_tim_onLogin");
                refreshSelfInfo();
            }
            result.accept(success);
        }));
    }

    /**
     * Logs the current user out; a null user only forgets the login.
     */
    public void setCurrentUser(ImUserProfile user) {
        if (user == null) {
            // Counts are cleared so the next user starts from none; the logout's outcome only
            // reaches the log.
            loginInfo = null;
            unreadCounts.clear();
            V2TIMManager.getInstance().logout(callback("logout", null));
        } else {
            // The login result is dropped; a failure shows only in the log.
            login(user, success -> {
            });
        }
    }

    /**
     * Gives the IM the user's name and avatar.
     */
    public void refreshSelfInfo() {
        if (loginInfo == null) {
            return;
        }
        V2TIMUserFullInfo info = new V2TIMUserFullInfo();
        info.setNickname(loginInfo.getNickName());
        info.setFaceUrl(loginInfo.getFaceUrl());
        V2TIMManager.getInstance().setSelfInfo(info, callback("setSelfInfo", null));
    }

    public void loginAndJoinGroup(String groupId, ImUserProfile user, Action<Boolean> result) {
        login(user, success -> {
            if (!success) {
                result.accept(false);
                return;
            }
            V2TIMManager.getInstance().joinGroup(groupId, "", callback("joinGroup", result));
        });
    }

    public void quitGroup(String groupId, Action<Boolean> result) {
        V2TIMManager.getInstance().quitGroup(groupId, callback("quitGroup", result));
    }

    /**
     * One listener at a time; null removes it.
     */
    public void addSimpleMsgListener2(V2TIMSimpleMsgListener listener) {
        // The stored listener is taken off first, so at most one listener added here is live in
        // the SDK.
        removeSimpleMsgListener2(simpleMsgListener);
        simpleMsgListener = listener;
        V2TIMManager.getInstance().addSimpleMsgListener(listener);
    }

    /**
     * Any listener given is removed from the SDK, but the stored field is cleared only when it is
     * the one stored; removing an older listener leaves the current one in place.
     */
    public void removeSimpleMsgListener2(V2TIMSimpleMsgListener listener) {
        if (listener != null) {
            V2TIMManager.getInstance().removeSimpleMsgListener(listener);
        }
        if (listener == simpleMsgListener) {
            simpleMsgListener = null;
        }
    }

    public void setGroupListener2(V2TIMGroupListener listener) {
        // The old listener is removed before the new one is stored, and null leaves none
        // registered.
        if (groupListener != null) {
            V2TIMManager.getInstance().removeGroupListener(groupListener);
        }
        groupListener = listener;
        if (listener != null) {
            V2TIMManager.getInstance().addGroupListener(listener);
        }
    }

    public void setConversationListener2(V2TIMConversationListener listener) {
        if (conversationListener != null) {
            V2TIMManager.getConversationManager().removeConversationListener(conversationListener);
        }
        conversationListener = listener;
        if (listener != null) {
            V2TIMManager.getConversationManager().addConversationListener(listener);
        }
    }

    public void sendC2CTextMessage(Context context, String text, String userId, PairAction<Boolean, V2TIMMessage> result) {
        V2TIMManager.getInstance().sendC2CTextMessage(text, userId, valueCallback("sendC2CText", result));
    }

    public void sendC2CCustomMessage2(Context context, String json, String userId, PairAction<Boolean, V2TIMMessage> result) {
        // The JSON string becomes bytes in the platform default charset, which on Android is
        // UTF-8.
        V2TIMManager.getInstance().sendC2CCustomMessage(json.getBytes(), userId, valueCallback("sendC2CCustom", result));
    }

    /**
     * With important set the message goes out with high priority.
     */
    public void sendGroupTextMessage2(Context context, String groupId, String text, boolean important, PairAction<Boolean, V2TIMMessage> result) {
        // important maps to the SDK's high priority, anything else to normal.
        int priority = important ? V2TIMMessage.V2TIM_PRIORITY_HIGH : V2TIMMessage.V2TIM_PRIORITY_NORMAL;
        V2TIMManager.getInstance().sendGroupTextMessage(text, groupId, priority, valueCallback("sendGroupText", result));
    }

    public void sendGroupCustomMessage(Context context, String groupId, byte[] data, PairAction<Boolean, V2TIMMessage> result) {
        V2TIMManager.getInstance().sendGroupCustomMessage(data, groupId, V2TIMMessage.V2TIM_PRIORITY_NORMAL, valueCallback("sendGroupCustom", result));
    }

    public void sendC2CImageMessage(Context context, String file, String userId, TripleAction<Boolean, Integer, V2TIMMessage> result) {
        sendImageMessage(file, userId, null, result);
    }

    public void sendGroupImageMessage(Context context, String file, String groupId, TripleAction<Boolean, Integer, V2TIMMessage> result) {
        sendImageMessage(file, null, groupId, result);
    }

    /**
     * The result gets the progress in percent while sending, then (true, 101) once sent (above 100
     * means done) or (false, 0).
     */
    private void sendImageMessage(String file, String userId, String groupId, TripleAction<Boolean, Integer, V2TIMMessage> result) {
        // Exactly one of userId and groupId is set: the C2C path passes a null groupId and the
        // group path a null userId, which tells the SDK where to send.
        V2TIMMessage message = V2TIMManager.getMessageManager().createImageMessage(file);
        V2TIMManager.getMessageManager().sendMessage(message, userId, groupId, V2TIMMessage.V2TIM_PRIORITY_NORMAL,
                false, null, new V2TIMSendCallback<V2TIMMessage>() {
                    @Override
                    public void onProgress(int progress) {
                        // Progress calls pass the locally created message; success passes the
                        // message the SDK hands back.
                        result.accept(true, progress, message);
                    }

                    @Override
                    public void onSuccess(V2TIMMessage sent) {
                        result.accept(true, 101, sent);
                    }

                    @Override
                    public void onError(int code, String desc) {
                        Logger.warn("TIM", "sendImage fail, code=" + code + ", info=" + desc);
                        result.accept(false, 0, message);
                    }
                });
    }

    /**
     * Messages before lastMessage, or the latest ones when it is null.
     */
    public void getC2CHistoryMessageList2(String userId, int count, V2TIMMessage lastMessage, PairAction<Boolean, List> result) {
        // The raw cast lets the SDK's typed message list reach this raw List callback.
        V2TIMManager.getMessageManager().getC2CHistoryMessageList(userId, count, lastMessage,
                valueCallback("getC2CHistory", (PairAction) result));
    }

    public void getGroupHistoryMessageList2(String groupId, int count, V2TIMMessage lastMessage, PairAction<Boolean, List> result) {
        V2TIMManager.getMessageManager().getGroupHistoryMessageList(groupId, count, lastMessage,
                valueCallback("getGroupHistory", (PairAction) result));
    }

    public void markC2CMessageAsRead2(String userId, Action<Boolean> result) {
        V2TIMManager.getMessageManager().markC2CMessageAsRead(userId, callback("markC2CRead", result));
    }

    public void markGroupMessageAsRead(String groupId, Action<Boolean> result) {
        V2TIMManager.getMessageManager().markGroupMessageAsRead(groupId, callback("markGroupRead", result));
    }

    /**
     * The conversations from nextSeq on, 100 at a time.
     */
    public void getConversationList2(long nextSeq, PairAction<Boolean, V2TIMConversationResult> result) {
        // One page of at most 100 conversations; pass the result's next sequence to read the
        // following page.
        V2TIMManager.getConversationManager().getConversationList(nextSeq, 100, valueCallback("getConversationList", result));
    }

    public void getConversation(String userId, PairAction<Boolean, V2TIMConversation> result) {
        // One-to-one conversation ids carry a c2c_ prefix, e.g. user abc gives c2c_abc.
        V2TIMManager.getConversationManager().getConversation("c2c_" + userId, valueCallback("getConversation", result));
    }

    /**
     * Loads the conversations again to refresh the unread counts.
     */
    public void refreshConversations() {
        if (!isLoggedIn()) {
            return;
        }
        // Only the first page (up to 100 conversations) is read; those entries are overwritten and
        // any others keep their last value.
        getConversationList2(0, (success, result) -> {
            if (success && result != null) {
                updateUnreadCounts(result.getConversationList(), true);
            }
        });
    }

    /**
     * Keeps the unread counts of these conversations; with notify the total is posted as
     * "event_tim_message_update".
     */
    public void updateUnreadCounts(List<V2TIMConversation> conversations, boolean notify) {
        // Entries are replaced by conversation id and never removed here. E.g. with {a:2, b:3}
        // stored, a list holding a with 0 unread gives {a:0, b:3} and, with notify, posts a total
        // of 3.
        for (V2TIMConversation conversation : conversations) {
            unreadCounts.put(conversation.getConversationID(), (long) conversation.getUnreadCount());
        }
        if (notify) {
            long total = 0;
            for (long count : unreadCounts.values()) {
                total += count;
            }
            // Posted as a Long under the tag the main screen's social tab title subscribes to.
            EventBus.getDefault().post(total, "event_tim_message_update");
        }
    }

    /**
     * Sets a conversation's unread count; 0 marks its messages read.
     */
    public void updateUnreadCount(V2TIMConversation conversation, int count) {
        // Stores the count but posts no new total; the posted total changes only through
        // updateUnreadCounts with notify or refreshConversations.
        unreadCounts.put(conversation.getConversationID(), (long) count);
        if (count == 0) {
            // A group conversation is marked read by its group id, any other by its user id.
            if (conversation.getType() == V2TIMConversation.V2TIM_GROUP) {
                markGroupMessageAsRead(conversation.getGroupID(), null);
            } else {
                markC2CMessageAsRead2(conversation.getUserID(), null);
            }
        }
    }

    /**
     * filter is the SDK's member filter; nextSeq 0 starts from the first member.
     */
    public void getGroupMemberList2(String groupId, int filter, long nextSeq, PairAction<Boolean, V2TIMGroupMemberInfoResult> result) {
        // nextSeq from the result of one call reads the next page of members.
        V2TIMManager.getGroupManager().getGroupMemberList(groupId, filter, nextSeq, valueCallback("getGroupMemberList", result));
    }

    public void getGroupMembersInfo2(String groupId, List<String> userIds, PairAction<Boolean, List<V2TIMGroupMemberFullInfo>> result) {
        V2TIMManager.getGroupManager().getGroupMembersInfo(groupId, userIds, valueCallback("getGroupMembersInfo", result));
    }

    /**
     * Gives the group's info, or null when it can't be had.
     */
    public void getGroupInfo2(String groupId, Action<V2TIMGroupInfo> result) {
        // A single-id list is sent and the first result's info taken; failure or an empty list
        // gives null, and result is called in every case, so it must not be null.
        V2TIMManager.getGroupManager().getGroupsInfo(Collections.singletonList(groupId),
                valueCallback("getGroupsInfo", (PairAction<Boolean, List<V2TIMGroupInfoResult>>) (success, list) ->
                        result.accept(success && list != null && !list.isEmpty() ? list.get(0).getGroupInfo() : null)));
    }

    /**
     * Mutes or unmutes every member of the group.
     */
    public void setGroupMute(String groupId, boolean mute, Action<Boolean> result) {
        // Only the group id and the all-muted flag are set on the info passed to setGroupInfo.
        V2TIMGroupInfo info = new V2TIMGroupInfo();
        info.setGroupID(groupId);
        info.setAllMuted(mute);
        V2TIMManager.getGroupManager().setGroupInfo(info, callback("setGroupInfo", result));
    }

    public void addToBlacklist(String userId, Action<Boolean> result) {
        // The SDK's per-user results are dropped; only whether the call succeeded is passed on,
        // and a null result is allowed.
        V2TIMManager.getFriendshipManager().addToBlackList(Collections.singletonList(userId),
                valueCallback("addToBlackList", (success, list) -> {
                    if (result != null) {
                        result.accept(success);
                    }
                }));
    }

    public void removeFromBlacklist(String userId, Action<Boolean> result) {
        // Works as addToBlacklist does, removing the user instead.
        V2TIMManager.getFriendshipManager().deleteFromBlackList(Collections.singletonList(userId),
                valueCallback("deleteFromBlackList", (success, list) -> {
                    if (result != null) {
                        result.accept(success);
                    }
                }));
    }
}
