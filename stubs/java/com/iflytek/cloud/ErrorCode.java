package com.iflytek.cloud;

/**
 * Stand-in for the iFlytek speech SDK (com.iflytek.cloud, not served here): error codes.
 */
public class ErrorCode {
    public static final int SUCCESS = 0;
}
