package com.teltator.follower;

/**
 * Written by hand, as no Gradle build generates it: the settings GlobalConfig.initFrom reads.
 * GETX_HOST_URL points the backend client at the stand-in server on this machine.
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String GETX_HOST_URL = "http://localhost:8007";
    public static final String GETX_PLATFORM = "android_follower";
    public static final String MOB_NATIVE_UNITID_FEED = "feed";
    public static final String GOOGLE_IAP_PUBLIC_KEY = "";
}
