package com.gartera.chiease;

/**
 * The build's settings. BASE_URL is the app's server: the stand-in in stubs/ on this machine,
 * or the address given in the system property chiease.baseUrl.
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.gartera.chiease";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";
    public static final String BASE_URL = System.getProperty("chiease.baseUrl", "http://127.0.0.1:8808");
}
