/*
 * Opens the first task in the stored task list. If the task's package is installed, its launcher
 * activity starts; otherwise the task's url is opened with a view intent, so another app such as a
 * browser handles it. A null or empty list does nothing.
 */
package com.teltator.chasing.media;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.tornedex.getxapi.SettingManager;
import com.tornedex.getxapi.device.PackageUtils;
import com.tornedex.getxapi.models.GxTask;

import java.util.ArrayList;

public class AppLauncher {
    public static void launchFirstApp(Context context) {
        ArrayList<GxTask> tasks = SettingManager.getInstance(context).getTaskList();
        if (tasks!=null&&(!tasks.isEmpty())) {
            // Only the head of the list is used; the order comes from SettingManager.
            GxTask task = tasks.get(0);
            if (PackageUtils.isInstalled(context, task.packageName)) {
                Intent LaunchIntent = context.getPackageManager().getLaunchIntentForPackage(task.packageName);
                // NEW_TASK is needed when context is not an activity. A package without a launcher
                // activity has no launch intent, and nothing is started.
                if (LaunchIntent != null) {
                    LaunchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(LaunchIntent);
                }
            }else{
                // This also needs NEW_TASK, because the context may not be an activity; if no
                // installed app handles the url, startActivity throws ActivityNotFoundException.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(task.url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        }
    }
}
