package com.tencent.imsdk.v2;

import java.util.Map;

/**
 * Part of the stand-in for the Tencent IM service: its server-side group API, which the app's
 * server calls (here the server stand-in, in the same process) to put a group's members, name and
 * notice into the in-memory IM (IMStore). The change is made on the main thread, where the IM
 * clients run.
 */
public final class IMGroupAdmin {
    private IMGroupAdmin() {
    }

    /** roles: IM user id to 400 (owner), 300 (admin) or 200 (member). */
    public static void importGroup(String groupID, String name, String notification, Map<String, Integer> roles) {
        IMStore.main.post(() -> {
            IMStore.Group g = IMStore.groups.get(groupID);
            if (g == null) {
                g = new IMStore.Group(groupID);
                IMStore.groups.put(groupID, g);
            }
            g.name = name;
            if (notification != null && !notification.equals(g.notification)) {
                g.notification = notification;
                V2TIMManager.getInstance().notifyGroupChange(groupID, new V2TIMGroupChangeInfo(
                        V2TIMGroupChangeInfo.V2TIM_GROUP_INFO_CHANGE_TYPE_NOTIFICATION, notification));
            }
            for (Map.Entry<String, Integer> e : roles.entrySet()) {
                IMStore.user(e.getKey());
                g.roles.put(e.getKey(), e.getValue());
            }
        });
    }
}
