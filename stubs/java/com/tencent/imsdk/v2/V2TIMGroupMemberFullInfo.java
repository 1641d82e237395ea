package com.tencent.imsdk.v2;

/**
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2, not served here): a member of a group with its role: 200 member, 300 admin,
 * 400 owner.
 */
public class V2TIMGroupMemberFullInfo extends V2TIMGroupMemberInfo {
    int role;

    public int getRole() {
        return role;
    }
}
