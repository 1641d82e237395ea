package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2, not served here): image messages, history, read marks
 * and deletion of the logged-in user's messages in the in-memory IM (see IMStore).
 */
public class V2TIMMessageManager {
    private final List<V2TIMAdvancedMsgListener> listeners = new ArrayList<>();

    V2TIMMessageManager() {
    }

    public void addAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
        V2TIMManager.getInstance().flushReceipts();
    }

    public void removeAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        listeners.remove(listener);
    }

    public V2TIMMessage createImageMessage(String imagePath) {
        V2TIMManager im = V2TIMManager.getInstance();
        V2TIMMessage m = IMStore.newMessage(V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE, im.self == null ? "" : im.self.id);
        m.imageElem = new V2TIMImageElem(imagePath);
        return m;
    }

    /** The picture stays on this machine, so sending goes from 0 to 100 at once. */
    public String sendMessage(V2TIMMessage message, String receiver, String groupID, int priority, boolean onlineUserOnly,
                              V2TIMOfflinePushInfo offlinePushInfo, V2TIMSendCallback<V2TIMMessage> callback) {
        if (callback != null) {
            IMStore.main.post(() -> callback.onProgress(0));
        }
        // The priority, onlineUserOnly and offlinePushInfo arguments are not passed on, so they
        // change nothing here, while the IM SDK uses them to rank group messages, to keep an
        // online-only message out of storage and offline delivery, and to set the offline push.
        return V2TIMManager.getInstance().send(message, receiver, groupID, callback);
    }

    public void getC2CHistoryMessageList(String userID, int count, V2TIMMessage lastMsg, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        IMStore.User me = V2TIMManager.getInstance().self;
        if (me == null) {
            IMStore.fail(callback, IMStore.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        IMStore.ok(callback, IMStore.history(me, IMStore.thread(me.id, userID), count, lastMsg));
    }

    public void getGroupHistoryMessageList(String groupID, int count, V2TIMMessage lastMsg, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        IMStore.User me = V2TIMManager.getInstance().self;
        IMStore.Group g = IMStore.groups.get(groupID);
        if (me == null || g == null || !g.roles.containsKey(me.id)) {
            IMStore.fail(callback, IMStore.ERR_NOT_MEMBER, "not a member");
            return;
        }
        IMStore.ok(callback, IMStore.history(me, g.messages, count, lastMsg));
    }

    /** Clears the unread count and lets the other user know (a read receipt). */
    public void markC2CMessageAsRead(String userID, V2TIMCallback callback) {
        IMStore.User me = V2TIMManager.getInstance().self;
        if (me == null) {
            IMStore.fail(callback, IMStore.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        markRead(me, "c2c_" + userID);
        V2TIMManager.getInstance().readReceipt(me.id, userID);
        IMStore.ok(callback);
    }

    public void markGroupMessageAsRead(String groupID, V2TIMCallback callback) {
        IMStore.User me = V2TIMManager.getInstance().self;
        if (me == null) {
            IMStore.fail(callback, IMStore.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        markRead(me, "group_" + groupID);
        IMStore.ok(callback);
    }

    private void markRead(IMStore.User me, String conversationID) {
        Integer unread = me.unread.get(conversationID);
        if (unread != null && unread > 0) {
            me.unread.put(conversationID, 0);
            V2TIMManager.getConversationManager().notifyChanged(IMStore.conversation(me, conversationID), false);
        }
    }

    /** Deletes the messages for the logged-in user only; the other side keeps them. */
    public void deleteMessages(List<V2TIMMessage> messages, V2TIMCallback callback) {
        IMStore.User me = V2TIMManager.getInstance().self;
        if (me == null) {
            IMStore.fail(callback, IMStore.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        for (V2TIMMessage m : messages) {
            me.deleted.add(m.msgID);
        }
        IMStore.ok(callback);
    }

    boolean hasListeners() {
        return !listeners.isEmpty();
    }

    void notifyNew(V2TIMMessage m) {
        for (V2TIMAdvancedMsgListener l : new ArrayList<>(listeners)) {
            IMStore.main.post(() -> l.onRecvNewMessage(m));
        }
    }

    void notifyReceipts(List<V2TIMMessageReceipt> receipts) {
        for (V2TIMAdvancedMsgListener l : new ArrayList<>(listeners)) {
            IMStore.main.post(() -> l.onRecvC2CReadReceipt(receipts));
        }
    }
}
