package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2, not served here): the logged-in user's blacklist in the
 * in-memory IM; a blocked user's C2C messages to them fail.
 */
public class V2TIMFriendshipManager {

    V2TIMFriendshipManager() {
    }

    public void addToBlackList(List<String> userIDList, V2TIMValueCallback<List<V2TIMFriendOperationResult>> callback) {
        change(userIDList, true, callback);
    }

    public void deleteFromBlackList(List<String> userIDList, V2TIMValueCallback<List<V2TIMFriendOperationResult>> callback) {
        change(userIDList, false, callback);
    }

    private void change(List<String> userIDList, boolean block, V2TIMValueCallback<List<V2TIMFriendOperationResult>> callback) {
        IMStore.User me = V2TIMManager.getInstance().self;
        if (me == null) {
            IMStore.fail(callback, IMStore.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        List<V2TIMFriendOperationResult> results = new ArrayList<>();
        for (String id : userIDList) {
            if (block) me.blocked.add(id);
            else me.blocked.remove(id);
            results.add(new V2TIMFriendOperationResult(id));
        }
        IMStore.ok(callback, results);
    }
}
