/*
 * Holds all IM state in static fields of this process, so users, messages and groups exist only
 * while the app runs and only inside it, unlike the Tencent IM, whose server keeps them and relays
 * them between devices.
 */
package com.tencent.imsdk.v2;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Part of the stand-in for the Tencent IM SDK (com.tencent.imsdk.v2, not served here): the IM's
 * "server" in memory: its users (profile, blacklist, conversations, deleted messages), the C2C
 * message threads and the groups (members by role, messages, mute state). It hands each new
 * message to the client's listeners when its receiver is the logged-in user. Calls come from the
 * main thread; results are posted back to it.
 */
final class IMStore {
    static final int ROLE_MEMBER = 200, ROLE_ADMIN = 300, ROLE_OWNER = 400;
    static final int ERR_NOT_LOGGED_IN = 6014, ERR_INVALID = 6017, ERR_NOT_MEMBER = 10007,
            ERR_MUTED = 10017, ERR_BLOCKED = 20007, ERR_NO_GROUP = 10010;

    static final class User {
        final String id;
        String nickName, faceUrl;
        final Set<String> blocked = new HashSet<>();
        final Set<String> deleted = new HashSet<>();
        final List<V2TIMMessageReceipt> receipts = new ArrayList<>();
        /** Conversations by id: unread count. */
        final Map<String, Integer> unread = new LinkedHashMap<>();

        User(String id) {
            this.id = id;
        }
    }

    static final class Group {
        final String id;
        String name, notification;
        boolean allMuted;
        final LinkedHashMap<String, Integer> roles = new LinkedHashMap<>();
        final List<V2TIMMessage> messages = new ArrayList<>();

        Group(String id) {
            this.id = id;
        }
    }

    static final Handler main = new Handler(Looper.getMainLooper());
    static final Map<String, User> users = new HashMap<>();
    static final Map<String, List<V2TIMMessage>> threads = new HashMap<>();
    static final Map<String, Group> groups = new HashMap<>();
    private static long nextId;

    private IMStore() {
    }

    static User user(String id) {
        User u = users.get(id);
        if (u == null) {
            u = new User(id);
            users.put(id, u);
        }
        return u;
    }

    static List<V2TIMMessage> thread(String a, String b) {
        String key = a.compareTo(b) < 0 ? a + "|" + b : b + "|" + a;
        List<V2TIMMessage> list = threads.get(key);
        if (list == null) {
            list = new ArrayList<>();
            threads.put(key, list);
        }
        return list;
    }

    static V2TIMMessage newMessage(int type, String sender) {
        V2TIMMessage m = new V2TIMMessage(type);
        User u = user(sender);
        m.msgID = "msg_" + (++nextId);
        m.sender = sender;
        m.nickName = u.nickName;
        m.faceUrl = u.faceUrl;
        // Stamps the device's own clock in seconds, where the SDK's messages carry the server's
        // time.
        m.timestamp = System.currentTimeMillis() / 1000;
        return m;
    }

    /** The conversation as the user sees it now. */
    static V2TIMConversation conversation(User me, String conversationID) {
        V2TIMConversation c = new V2TIMConversation();
        c.conversationID = conversationID;
        Integer unread = me.unread.get(conversationID);
        c.unreadCount = unread == null ? 0 : unread;
        List<V2TIMMessage> messages;
        if (conversationID.startsWith("group_")) {
            c.type = V2TIMConversation.V2TIM_GROUP;
            c.groupID = conversationID.substring(6);
            Group g = groups.get(c.groupID);
            c.showName = g != null && g.name != null ? g.name : c.groupID;
            messages = g == null ? new ArrayList<>() : g.messages;
        } else {
            c.type = V2TIMConversation.V2TIM_C2C;
            c.userID = conversationID.substring(4);
            User peer = user(c.userID);
            c.showName = peer.nickName != null ? peer.nickName : peer.id;
            c.faceUrl = peer.faceUrl;
            messages = thread(me.id, c.userID);
        }
        for (int i = messages.size() - 1; i >= 0 && c.lastMessage == null; i--) {
            if (!me.deleted.contains(messages.get(i).msgID)) c.lastMessage = messages.get(i);
        }
        return c;
    }

    /** Messages before last (or the newest), newest first, at most count. */
    static List<V2TIMMessage> history(User me, List<V2TIMMessage> messages, int count, V2TIMMessage last) {
        List<V2TIMMessage> list = new ArrayList<>();
        for (int i = messages.size() - 1; i >= 0 && list.size() < count; i--) {
            V2TIMMessage m = messages.get(i);
            if ((last == null || m.seq < last.seq) && !me.deleted.contains(m.msgID)) list.add(m);
        }
        return list;
    }

    static V2TIMGroupMemberFullInfo member(Group g, String userID) {
        V2TIMGroupMemberFullInfo info = new V2TIMGroupMemberFullInfo();
        User u = user(userID);
        info.userID = userID;
        info.nickName = u.nickName;
        info.faceUrl = u.faceUrl;
        Integer role = g.roles.get(userID);
        info.role = role == null ? 0 : role;
        return info;
    }

    static void ok(V2TIMCallback cb) {
        if (cb != null) main.post(cb::onSuccess);
    }

    static <T> void ok(V2TIMValueCallback<T> cb, T value) {
        if (cb != null) main.post(() -> cb.onSuccess(value));
    }

    static void fail(V2TIMCallback cb, int code, String desc) {
        if (cb != null) main.post(() -> cb.onError(code, desc));
    }

    static void fail(V2TIMValueCallback<?> cb, int code, String desc) {
        if (cb != null) main.post(() -> cb.onError(code, desc));
    }
}
