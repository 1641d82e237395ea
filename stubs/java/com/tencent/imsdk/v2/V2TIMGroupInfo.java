package com.tencent.imsdk.v2;

/**
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2, not served here): a group's name, notice, mute state and the logged-in user's role
 * in it (0 when not a member). Fields set on a new one are the changes setGroupInfo makes.
 */
public class V2TIMGroupInfo {
    String groupID, groupName, notification;
    Boolean allMuted;
    int role;

    public String getGroupID() {
        return groupID;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getNotification() {
        return notification;
    }

    public void setAllMuted(boolean allMuted) {
        this.allMuted = allMuted;
    }

    public int getRole() {
        return role;
    }
}
