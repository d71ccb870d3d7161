/*
 * Reports whether PackageManager knows a package name; a null or empty name returns false without
 * any lookup.
 */
package com.tornedex.getxapi.device;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class PackageUtils {

    /**
     * 判断某个App是否已安装
     */
    public static boolean isInstalled(Context context, String packageName) {
        boolean installed = false;

        if (!TextUtils.isEmpty(packageName)) {
            try {
                // MATCH_UNINSTALLED_PACKAGES also matches packages removed with their data kept. A
                // NameNotFoundException skips the assignment below and leaves installed false.
                context.getPackageManager().getApplicationInfo(packageName, PackageManager.MATCH_UNINSTALLED_PACKAGES);
                installed = true;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        return installed;
    }
}
