package com.powerad.tags;

/**
 * Written by hand, as no Gradle build generates it.
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
}
