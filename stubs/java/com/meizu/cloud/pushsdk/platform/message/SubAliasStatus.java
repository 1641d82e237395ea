package com.meizu.cloud.pushsdk.platform.message;

/**
 * Stand-in for the Meizu push SDK (com.meizu.cloud.pushsdk, not served here): the outcome of an alias subscription.
 */
public class SubAliasStatus {
}
