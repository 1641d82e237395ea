package com.tencent.imsdk.v2;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2, not served here): the client of an IM
 * kept in memory on this machine (see IMStore). Its user logs in with any non-empty signature
 * (there is no IM server to check it), joins groups (the first to join a group owns it), and
 * sends text, custom and image messages to users and groups; a message reaches the listeners
 * when its receiver is the logged-in user, and waits in the receiver's conversations otherwise.
 */
public class V2TIMManager {
    public static final int V2TIM_STATUS_LOGINED = 1;
    static final int V2TIM_STATUS_LOGOUT = 3;

    private static final V2TIMManager instance = new V2TIMManager();
    private static final V2TIMMessageManager messageManager = new V2TIMMessageManager();
    private static final V2TIMConversationManager conversationManager = new V2TIMConversationManager();
    private static final V2TIMGroupManager groupManager = new V2TIMGroupManager();
    private static final V2TIMFriendshipManager friendshipManager = new V2TIMFriendshipManager();

    private boolean initialized;
    IMStore.User self;
    final List<V2TIMSimpleMsgListener> simpleListeners = new ArrayList<>();
    final List<V2TIMGroupListener> groupListeners = new ArrayList<>();

    public static V2TIMManager getInstance() {
        return instance;
    }

    public static V2TIMMessageManager getMessageManager() {
        return messageManager;
    }

    public static V2TIMConversationManager getConversationManager() {
        return conversationManager;
    }

    public static V2TIMGroupManager getGroupManager() {
        return groupManager;
    }

    public static V2TIMFriendshipManager getFriendshipManager() {
        return friendshipManager;
    }

    /**
     * Ignores the context, app id, config and listener and always succeeds; the SDK ties the
     * client to the app id's service and reports connection state to the listener.
     */
    public boolean initSDK(Context context, int sdkAppID, V2TIMSDKConfig config, V2TIMSDKListener listener) {
        initialized = true;
        return true;
    }

    public void login(String userID, String userSig, V2TIMCallback callback) {
        if (!initialized || userID == null || userID.isEmpty() || userSig == null || userSig.isEmpty()) {
            IMStore.fail(callback, IMStore.ERR_INVALID, "not initialized or no user or signature");
            return;
        }
        self = IMStore.user(userID);
        IMStore.ok(callback);
        flushReceipts();
    }

    public void logout(V2TIMCallback callback) {
        self = null;
        IMStore.ok(callback);
    }

    public int getLoginStatus() {
        return self != null ? V2TIM_STATUS_LOGINED : V2TIM_STATUS_LOGOUT;
    }

    public void setSelfInfo(V2TIMUserFullInfo info, V2TIMCallback callback) {
        if (self == null) {
            IMStore.fail(callback, IMStore.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        if (info.nickName != null) self.nickName = info.nickName;
        if (info.faceUrl != null) self.faceUrl = info.faceUrl;
        IMStore.ok(callback);
    }

    public void joinGroup(String groupID, String message, V2TIMCallback callback) {
        if (self == null || groupID == null || groupID.isEmpty()) {
            IMStore.fail(callback, IMStore.ERR_INVALID, "not logged in or no group");
            return;
        }
        // Creates a missing group on the spot, whereas the SDK fails joinGroup for a group that
        // was never created with createGroup; message is ignored here, while the SDK sends it as
        // the request text when joining needs approval.
        IMStore.Group g = IMStore.groups.get(groupID);
        if (g == null) {
            g = new IMStore.Group(groupID);
            IMStore.groups.put(groupID, g);
        }
        if (!g.roles.containsKey(self.id)) {
            g.roles.put(self.id, g.roles.isEmpty() ? IMStore.ROLE_OWNER : IMStore.ROLE_MEMBER);
            V2TIMGroupMemberInfo member = IMStore.member(g, self.id);
            for (V2TIMGroupListener l : new ArrayList<>(groupListeners)) {
                IMStore.main.post(() -> l.onMemberEnter(groupID, Collections.singletonList(member)));
            }
        }
        IMStore.ok(callback);
    }

    public void quitGroup(String groupID, V2TIMCallback callback) {
        IMStore.Group g = IMStore.groups.get(groupID);
        if (self == null || g == null || !g.roles.containsKey(self.id)) {
            IMStore.fail(callback, IMStore.ERR_NOT_MEMBER, "not a member");
            return;
        }
        V2TIMGroupMemberInfo member = IMStore.member(g, self.id);
        g.roles.remove(self.id);
        if (g.roles.isEmpty()) {
            IMStore.groups.remove(groupID);
        }
        for (V2TIMGroupListener l : new ArrayList<>(groupListeners)) {
            IMStore.main.post(() -> l.onMemberLeave(groupID, member));
        }
        IMStore.ok(callback);
    }

    public void addSimpleMsgListener(V2TIMSimpleMsgListener listener) {
        if (!simpleListeners.contains(listener)) simpleListeners.add(listener);
    }

    public void removeSimpleMsgListener(V2TIMSimpleMsgListener listener) {
        simpleListeners.remove(listener);
    }

    public void addGroupListener(V2TIMGroupListener listener) {
        if (!groupListeners.contains(listener)) groupListeners.add(listener);
    }

    public void removeGroupListener(V2TIMGroupListener listener) {
        groupListeners.remove(listener);
    }

    public String sendC2CTextMessage(String text, String userID, V2TIMValueCallback<V2TIMMessage> callback) {
        V2TIMMessage m = newMessage(V2TIMMessage.V2TIM_ELEM_TYPE_TEXT);
        m.textElem = new V2TIMTextElem(text);
        return send(m, userID, null, callback);
    }

    public String sendC2CCustomMessage(byte[] customData, String userID, V2TIMValueCallback<V2TIMMessage> callback) {
        V2TIMMessage m = newMessage(V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM);
        m.customElem = new V2TIMCustomElem(customData);
        return send(m, userID, null, callback);
    }

    /**
     * priority is ignored here; the SDK uses it to rank group messages, so that low-priority ones
     * are dropped first when the group is busy.
     */
    public String sendGroupTextMessage(String text, String groupID, int priority, V2TIMValueCallback<V2TIMMessage> callback) {
        V2TIMMessage m = newMessage(V2TIMMessage.V2TIM_ELEM_TYPE_TEXT);
        m.textElem = new V2TIMTextElem(text);
        return send(m, null, groupID, callback);
    }

    public String sendGroupCustomMessage(byte[] customData, String groupID, int priority, V2TIMValueCallback<V2TIMMessage> callback) {
        V2TIMMessage m = newMessage(V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM);
        m.customElem = new V2TIMCustomElem(customData);
        return send(m, null, groupID, callback);
    }

    private V2TIMMessage newMessage(int type) {
        return IMStore.newMessage(type, self == null ? "" : self.id);
    }

    /** Stores the message with its receiver and hands it on; gives its id, or null on failure. */
    String send(V2TIMMessage m, String userID, String groupID, V2TIMValueCallback<V2TIMMessage> callback) {
        if (self == null || !self.id.equals(m.sender)) {
            IMStore.fail(callback, IMStore.ERR_NOT_LOGGED_IN, "not logged in");
            return null;
        }
        List<String> receivers = new ArrayList<>();
        if (groupID != null && !groupID.isEmpty()) {
            IMStore.Group g = IMStore.groups.get(groupID);
            Integer role = g == null ? null : g.roles.get(self.id);
            if (role == null) {
                IMStore.fail(callback, g == null ? IMStore.ERR_NO_GROUP : IMStore.ERR_NOT_MEMBER, "not a member");
                return null;
            }
            if (g.allMuted && role == IMStore.ROLE_MEMBER) {
                IMStore.fail(callback, IMStore.ERR_MUTED, "the group is muted");
                return null;
            }
            m.groupID = groupID;
            m.seq = g.messages.size() + 1;
            g.messages.add(m);
            receivers.addAll(g.roles.keySet());
        } else if (userID != null && !userID.isEmpty()) {
            if (IMStore.user(userID).blocked.contains(self.id)) {
                IMStore.fail(callback, IMStore.ERR_BLOCKED, "blocked by the receiver");
                return null;
            }
            m.receiver = userID;
            List<V2TIMMessage> thread = IMStore.thread(self.id, userID);
            m.seq = thread.size() + 1;
            thread.add(m);
            receivers.add(userID);
            receivers.add(self.id);
        } else {
            IMStore.fail(callback, IMStore.ERR_INVALID, "no receiver");
            return null;
        }
        for (String id : receivers) {
            IMStore.User u = IMStore.user(id);
            String conversationID = m.groupID != null ? "group_" + m.groupID : "c2c_" + (id.equals(m.sender) ? userID : m.sender);
            boolean isNew = !u.unread.containsKey(conversationID);
            Integer unread = u.unread.get(conversationID);
            u.unread.put(conversationID, (unread == null ? 0 : unread) + (id.equals(m.sender) ? 0 : 1));
            // Only the logged-in user of this process hears of the message at once; other
            // receivers see it only on a later login in this same process, whereas the SDK's
            // server pushes it to each online receiver.
            if (u == self) {
                conversationManager.notifyChanged(IMStore.conversation(u, conversationID), isNew);
                if (!id.equals(m.sender)) deliver(m);
            }
        }
        IMStore.ok(callback, m);
        return m.msgID;
    }

    private void deliver(V2TIMMessage m) {
        for (V2TIMSimpleMsgListener l : new ArrayList<>(simpleListeners)) {
            if (m.groupID != null) {
                V2TIMGroupMemberInfo sender = IMStore.member(IMStore.groups.get(m.groupID), m.sender);
                if (m.textElem != null) IMStore.main.post(() -> l.onRecvGroupTextMessage(m.msgID, m.groupID, sender, m.textElem.text));
                if (m.customElem != null) IMStore.main.post(() -> l.onRecvGroupCustomMessage(m.msgID, m.groupID, sender, m.customElem.data));
            } else {
                V2TIMUserInfo sender = new V2TIMUserInfo();
                sender.userID = m.sender;
                sender.nickName = m.nickName;
                sender.faceUrl = m.faceUrl;
                if (m.textElem != null) IMStore.main.post(() -> l.onRecvC2CTextMessage(m.msgID, sender, m.textElem.text));
                if (m.customElem != null) IMStore.main.post(() -> l.onRecvC2CCustomMessage(m.msgID, sender, m.customElem.data));
            }
        }
        messageManager.notifyNew(m);
    }

    /** Keeps for peer that reader read their chat; it reaches peer while peer is logged in. */
    void readReceipt(String reader, String peer) {
        IMStore.user(peer).receipts.add(new V2TIMMessageReceipt(reader, System.currentTimeMillis() / 1000));
        flushReceipts();
    }

    void flushReceipts() {
        if (self != null && !self.receipts.isEmpty() && messageManager.hasListeners()) {
            messageManager.notifyReceipts(new ArrayList<>(self.receipts));
            self.receipts.clear();
        }
    }

    void notifyGroupChange(String groupID, V2TIMGroupChangeInfo change) {
        for (V2TIMGroupListener l : new ArrayList<>(groupListeners)) {
            IMStore.main.post(() -> l.onGroupInfoChanged(groupID, Collections.singletonList(change)));
        }
    }
}
