package com.tencent.imsdk.v2;

/**
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2, not served here): settings of initSDK; the in-memory IM has none.
 */
public class V2TIMSDKConfig {
}
