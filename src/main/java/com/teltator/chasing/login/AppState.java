/*
 * Process-wide static state: loaded tasks, screen size, loading flags, the Instagram profile
 * module, the current user and a lazily cached device id.
 */
package com.teltator.chasing.login;

import android.content.Context;
import android.text.TextUtils;

import com.tornedex.getxapi.device.DeviceIdProvider;
import com.tornedex.getxapi.models.GxUser;
import com.tornedex.getxapi.models.GxTask;
import com.tornedex.instagramprofile.module.ProfileModule;

import java.util.ArrayList;

public class AppState {
    public static ArrayList<GxTask> offers;
    public static int screenWidth = 0;
    public static int screenHeight = 0;
    public static boolean isLoading = false;
    public static boolean isRefreshing = false;
    public static ProfileModule profile;

    public static GxUser user = new GxUser();

    private static String cachedUserId;

    /**
     * Asks the provider for the id only while the cache is null or empty, then returns the stored
     * value on later calls.
     */
    public static String getUserId(Context context) {
        if (TextUtils.isEmpty(cachedUserId)) {
            cachedUserId = DeviceIdProvider.create(context).getDeviceId();
        }
        return cachedUserId;
    }
}
