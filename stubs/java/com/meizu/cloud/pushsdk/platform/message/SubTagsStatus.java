package com.meizu.cloud.pushsdk.platform.message;

/**
 * Stand-in for the Meizu push SDK (com.meizu.cloud.pushsdk, not served here): the outcome of a tag subscription.
 */
public class SubTagsStatus {
}
