package com.tencent.imsdk.v2;

/**
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2, not served here): the info of one group asked for.
 */
public class V2TIMGroupInfoResult {
    V2TIMGroupInfo groupInfo;

    public V2TIMGroupInfo getGroupInfo() {
        return groupInfo;
    }
}
