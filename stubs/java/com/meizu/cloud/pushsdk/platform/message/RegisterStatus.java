package com.meizu.cloud.pushsdk.platform.message;

/**
 * Stand-in for the Meizu push SDK (com.meizu.cloud.pushsdk, not served here): the outcome of registering,
 * with the device's push id.
 */
public class RegisterStatus {
    private String pushId;

    public String getPushId() {
        return pushId;
    }
}
