package com.tencent.imsdk.v2;

/**
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2, not served here): events of the connection. The in-memory IM has one client, so
 * nothing logs its user in elsewhere and onKickedOffline is not called.
 */
public abstract class V2TIMSDKListener {
    public void onKickedOffline() {
    }
}
