package com.tencent.imsdk.v2;

/**
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2, not served here): the outcome for one user of a blacklist change (0 is success).
 */
public class V2TIMFriendOperationResult {
    final String userID;

    V2TIMFriendOperationResult(String userID) {
        this.userID = userID;
    }
}
