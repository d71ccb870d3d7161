/*
 * Records offer tasks when they are opened and lists those whose package is installed. openOffer
 * stores the task under its package name and then opens its URL, getRecordedTasks rebuilds tasks
 * from the stored JSON, and removeRecord drops one task by package.
 */
package com.teltator.chasing.animation;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.google.gson.Gson;
import com.tornedex.getxapi.device.PackageUtils;
import com.tornedex.getxapi.models.GxTask;

import java.util.ArrayList;
import java.util.Map;

/**
 * Process-wide singleton that keeps one JSON-encoded GxTask per package name in its own
 * preferences file.
 */
public class TaskRecordManager {
    private static TaskRecordManager instance;
    private Context appContext;
    private SharedPreferences prefs;
    Gson gson;
    private TaskRecordManager(Context context) {
        appContext = context.getApplicationContext();
        prefs = context.getSharedPreferences("SelfOfferWallManager_RecordTask", Context.MODE_PRIVATE);
        gson = new Gson();
    }

    /**
     * Created lazily without locking; the first caller's context sets up the stored context and
     * preferences for every later call.
     */
    public static TaskRecordManager getInstance(Context context) {
        if (instance == null) {
            instance = new TaskRecordManager(context);
        }
        return instance;
    }

    /**
     * Every stored value must be a string; records for packages that are not installed are skipped
     * but stay stored. The order follows the map's key set.
     */
    public ArrayList<GxTask> getRecordedTasks() {
        ArrayList<GxTask> records = new ArrayList<>();
        Map<String, ?> cache = prefs.getAll();
        if (!cache.isEmpty()) {


            for (String key : cache.keySet()) {
                if (isInstalled(key)) {
                    String json = (String) cache.get(key);
                    records.add(gson.fromJson(json, GxTask.class));
                }
            }
        }

        return records;
    }

    public void openOffer(Context context, GxTask record) {
        if (record !=null) {
            // A second task for the same package replaces the first, since the package name is the
            // key.
            prefs.edit().putString(record.packageName, gson.toJson(record)).apply();
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(record.url)));
        }
    }

    public void removeRecord(String pkg) {
        if (prefs.contains(pkg)) {
            prefs.edit().remove(pkg).apply();
        }
    }

    public boolean isInstalled(String packageName) {
        return PackageUtils.isInstalled(appContext, packageName);
    }
}
