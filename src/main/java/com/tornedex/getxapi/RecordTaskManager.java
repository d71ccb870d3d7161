/*
 * Lazily created singleton that answers whether a task's app package is present;
 * GetXApi.fetchTasks uses it to drop such tasks.
 */
package com.tornedex.getxapi;

import android.content.Context;
import android.content.SharedPreferences;

import com.tornedex.getxapi.device.PackageUtils;

public class RecordTaskManager {
    private static RecordTaskManager instance;

    private Context context;

    private SharedPreferences prefs;

    private RecordTaskManager(Context context) {
        this.context = context.getApplicationContext();
        prefs = context.getSharedPreferences("SelfOfferWallManager_RecordTask",
                Context.MODE_PRIVATE);
    }

    public static RecordTaskManager getInstance(Context context) {
        if (instance == null) {
            instance = new RecordTaskManager(context);
        }
        return instance;
    }

    /**
     * Checked live through PackageUtils.isInstalled on every call, using the application context.
     */
    public boolean hasRecord(String packageName) {
        return PackageUtils.isInstalled(context, packageName);
    }
}
