package com.meizu.cloud.pushsdk.handler;

/**
 * Stand-in for the Meizu push SDK (com.meizu.cloud.pushsdk, not served here): a notification message.
 */
public class MzPushMessage {
}
