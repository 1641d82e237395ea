package com.iflytek.cloud;

/**
 * Stand-in for the iFlytek speech SDK (com.iflytek.cloud, not served here): tells the code an engine
 * was created; 0 is success.
 */
public interface InitListener {
    void onInit(int code);
}
