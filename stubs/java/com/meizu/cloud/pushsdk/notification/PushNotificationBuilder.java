package com.meizu.cloud.pushsdk.notification;

/**
 * Stand-in for the Meizu push SDK (com.meizu.cloud.pushsdk, not served here): how push notifications look.
 */
public class PushNotificationBuilder {
}
