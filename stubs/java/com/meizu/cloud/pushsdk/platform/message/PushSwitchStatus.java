package com.meizu.cloud.pushsdk.platform.message;

/**
 * Stand-in for the Meizu push SDK (com.meizu.cloud.pushsdk, not served here): whether push is on.
 */
public class PushSwitchStatus {
}
