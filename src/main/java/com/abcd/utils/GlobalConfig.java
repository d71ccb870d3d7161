/*
 * Copies values into these public static fields from the same-named public static fields of the
 * class passed to initFrom, so initFrom must run before any of them is read.
 */
package com.abcd.utils;

import java.lang.reflect.Field;

/**
 * App-wide settings, filled from the same-named static fields of a BuildConfig class.
 */
public class GlobalConfig {
    public static boolean DEBUG;
    public static String GETX_HOST_URL;
    public static String GETX_PLATFORM;
    public static String MOB_NATIVE_UNITID_FEED;
    public static String GOOGLE_IAP_PUBLIC_KEY;

    public static void initFrom(Class<?> buildConfig) {
        for (Field field : GlobalConfig.class.getFields()) {
            try {
                // A field that buildConfig lacks prints its stack trace and keeps its default
                // value, and the loop moves on to the next field.
                field.set(null, buildConfig.getField(field.getName()).get(null));
            } catch (NoSuchFieldException | IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }
}
