package com.tencent.imsdk.v2;

/**
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2, not served here): push settings of a message; the in-memory IM sends no pushes.
 */
public class V2TIMOfflinePushInfo {
}
