package com.tencent.imsdk.v2;

/**
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2, not served here): the outcome of a call that gives no value.
 */
public interface V2TIMCallback {
    void onSuccess();

    void onError(int code, String desc);
}
