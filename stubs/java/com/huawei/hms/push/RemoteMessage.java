package com.huawei.hms.push;

/**
 * Stand-in for the Huawei push SDK (com.huawei.hms.push, not served here): a pushed message.
 */
public class RemoteMessage {
}
