/*
 * Looks up device and app details, namely the Android ID, version code and name, and language, and
 * keeps results in public static fields so later calls can skip the system lookup.
 */
package com.tornedex.getxapi;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.TextUtils;

public class DeviceInfo {
    public static String androidId;
    public static String platform = "";

    public static String getAndroidId(Context context) {
        if (TextUtils.isEmpty(androidId)) {
            androidId = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        }
        return androidId;
    }

    public static int cachedVersionCode = 0;
    public static String cachedVersionName = "";

    public static int getVersionCode(Context context) {
        // Zero means nothing is cached; a failed package lookup also ends with 0 returned.
        if (cachedVersionCode != 0) {
            return cachedVersionCode;
        }
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return cachedVersionCode;
    }

    public static String getVersionName(Context context) {
        if (!TextUtils.isEmpty(cachedVersionName)) {
            return cachedVersionName;
        }
        try {
            // String.valueOf turns a null versionName into the text "null", which is then cached.
            String versionName = String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
            cachedVersionName = versionName;
            return versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return cachedVersionName;
    }

    public static String cachedLanguage = "";

    public static String getLanguage(Context context) {
        if (!TextUtils.isEmpty(cachedLanguage)) {
            return cachedLanguage;
        }
        // The language is read from the configuration locale on the first call only; later locale
        // changes aren't seen because the cached value is returned.
        String language = context.getResources().getConfiguration().locale.getLanguage();
        cachedLanguage = language;
        return language;
    }
}
