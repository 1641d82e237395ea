package com.gartera.chiease.push.OEMPush;

import com.gartera.chiease.push.PushManager;

/**
 * Shared state of the phone makers' push services (FCM, HMS, Meizu): the system creates those
 * services, so the callback they hand tokens to is kept here. Null while nobody listens.
 */
public class OEMPushHelper {
    public static PushManager.Callback callback;
}
