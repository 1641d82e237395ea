package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2, not served here): members and info of groups in the
 * in-memory IM (see IMStore).
 */
public class V2TIMGroupManager {
    private static final int PAGE = 100;

    V2TIMGroupManager() {
    }

    /** filter 0 gives everyone; else its bits pick owners (1), admins (2) and members (4). */
    public void getGroupMemberList(String groupID, int filter, long nextSeq, V2TIMValueCallback<V2TIMGroupMemberInfoResult> callback) {
        IMStore.Group g = IMStore.groups.get(groupID);
        if (g == null) {
            IMStore.fail(callback, IMStore.ERR_NO_GROUP, "no such group");
            return;
        }
        List<V2TIMGroupMemberFullInfo> all = new ArrayList<>();
        for (String id : g.roles.keySet()) {
            int role = g.roles.get(id);
            int bit = role == IMStore.ROLE_OWNER ? 1 : role == IMStore.ROLE_ADMIN ? 2 : 4;
            if (filter == 0 || (filter & bit) != 0) all.add(IMStore.member(g, id));
        }
        V2TIMGroupMemberInfoResult result = new V2TIMGroupMemberInfoResult();
        int from = (int) Math.min(nextSeq, all.size()), to = Math.min(all.size(), from + PAGE);
        result.memberInfoList = new ArrayList<>(all.subList(from, to));
        result.nextSeq = to >= all.size() ? 0 : to;
        IMStore.ok(callback, result);
    }

    public void getGroupMembersInfo(String groupID, List<String> memberList, V2TIMValueCallback<List<V2TIMGroupMemberFullInfo>> callback) {
        IMStore.Group g = IMStore.groups.get(groupID);
        if (g == null) {
            IMStore.fail(callback, IMStore.ERR_NO_GROUP, "no such group");
            return;
        }
        List<V2TIMGroupMemberFullInfo> list = new ArrayList<>();
        for (String id : memberList) {
            if (g.roles.containsKey(id)) list.add(IMStore.member(g, id));
        }
        IMStore.ok(callback, list);
    }

    /** A group that doesn't exist, or doesn't have the logged-in user, gives role 0. */
    public void getGroupsInfo(List<String> groupIDList, V2TIMValueCallback<List<V2TIMGroupInfoResult>> callback) {
        IMStore.User me = V2TIMManager.getInstance().self;
        List<V2TIMGroupInfoResult> list = new ArrayList<>();
        for (String id : groupIDList) {
            IMStore.Group g = IMStore.groups.get(id);
            V2TIMGroupInfo info = new V2TIMGroupInfo();
            info.groupID = id;
            if (g != null) {
                info.groupName = g.name != null ? g.name : id;
                info.notification = g.notification;
                info.allMuted = g.allMuted;
                Integer role = me == null ? null : g.roles.get(me.id);
                info.role = role == null ? 0 : role;
            }
            // Each result lacks the per-group result code that the SDK's result carries, so an
            // unknown group comes back as info with only its id set, not as an error.
            V2TIMGroupInfoResult result = new V2TIMGroupInfoResult();
            result.groupInfo = info;
            list.add(result);
        }
        IMStore.ok(callback, list);
    }

    /** Owners and admins may mute or unmute the group; members are told of the change. */
    public void setGroupInfo(V2TIMGroupInfo info, V2TIMCallback callback) {
        IMStore.User me = V2TIMManager.getInstance().self;
        IMStore.Group g = IMStore.groups.get(info.groupID);
        Integer role = g == null || me == null ? null : g.roles.get(me.id);
        if (role == null || role == IMStore.ROLE_MEMBER) {
            IMStore.fail(callback, IMStore.ERR_NOT_MEMBER, "not the group's owner or admin");
            return;
        }
        // Only the mute flag is applied here; the SDK's setGroupInfo also changes the name,
        // notice, face and other fields set on the info.
        if (info.allMuted != null && info.allMuted != g.allMuted) {
            g.allMuted = info.allMuted;
            V2TIMManager.getInstance().notifyGroupChange(g.id,
                    new V2TIMGroupChangeInfo(V2TIMGroupChangeInfo.V2TIM_GROUP_INFO_CHANGE_TYPE_SHUT_UP_ALL, String.valueOf(g.allMuted)));
        }
        IMStore.ok(callback);
    }
}
