/*
 * Lists only conversations that got a message while this process ran, since IMStore keeps nothing
 * across restarts, unlike the SDK, which syncs the list from the server.
 */
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2, not served here): the logged-in user's conversations in
 * the in-memory IM (see IMStore), the latest message first.
 */
public class V2TIMConversationManager {
    private final List<V2TIMConversationListener> listeners = new ArrayList<>();

    V2TIMConversationManager() {
    }

    public void addConversationListener(V2TIMConversationListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeConversationListener(V2TIMConversationListener listener) {
        listeners.remove(listener);
    }

    /** From the nextSeq-th conversation on, at most count. */
    public void getConversationList(long nextSeq, int count, V2TIMValueCallback<V2TIMConversationResult> callback) {
        IMStore.User me = V2TIMManager.getInstance().self;
        if (me == null) {
            IMStore.fail(callback, IMStore.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        List<V2TIMConversation> all = new ArrayList<>();
        for (String id : me.unread.keySet()) {
            all.add(IMStore.conversation(me, id));
        }
        Collections.sort(all, (a, b) -> Long.compare(time(b), time(a)));
        V2TIMConversationResult result = new V2TIMConversationResult();
        int from = (int) Math.min(nextSeq, all.size()), to = (int) Math.min(all.size(), (long) from + count);
        result.conversationList = new ArrayList<>(all.subList(from, to));
        result.finished = to >= all.size();
        result.nextSeq = result.finished ? 0 : to;
        IMStore.ok(callback, result);
    }

    private static long time(V2TIMConversation c) {
        return c.lastMessage == null ? 0 : c.lastMessage.timestamp * 1000000 + c.lastMessage.seq;
    }

    /** The conversation, empty when the two have not chatted yet. */
    public void getConversation(String conversationID, V2TIMValueCallback<V2TIMConversation> callback) {
        IMStore.User me = V2TIMManager.getInstance().self;
        if (me == null || conversationID == null || !conversationID.startsWith("c2c_") && !conversationID.startsWith("group_")) {
            IMStore.fail(callback, IMStore.ERR_INVALID, "not logged in or no such conversation");
            return;
        }
        IMStore.ok(callback, IMStore.conversation(me, conversationID));
    }

    public void deleteConversation(String conversationID, V2TIMCallback callback) {
        IMStore.User me = V2TIMManager.getInstance().self;
        if (me == null) {
            IMStore.fail(callback, IMStore.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        // Drops only the unread entry, so the messages stay in IMStore, whereas the SDK's
        // deleteConversation also deletes the conversation's local and roaming messages.
        me.unread.remove(conversationID);
        IMStore.ok(callback);
    }

    void notifyChanged(V2TIMConversation conversation, boolean isNew) {
        List<V2TIMConversation> list = Collections.singletonList(conversation);
        IMStore.User me = V2TIMManager.getInstance().self;
        long total = 0;
        for (int unread : me == null ? Collections.<Integer>emptyList() : me.unread.values()) {
            total += unread;
        }
        final long unreadTotal = total;
        for (V2TIMConversationListener l : new ArrayList<>(listeners)) {
            IMStore.main.post(() -> {
                if (isNew) l.onNewConversation(list);
                else l.onConversationChanged(list);
                l.onTotalUnreadMessageCountChanged(unreadTotal);
            });
        }
    }
}
