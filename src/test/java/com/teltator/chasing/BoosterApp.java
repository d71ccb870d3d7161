/*
 * Test Application that sets a fixed Android id and starts the backend and profile servers on
 * their default ports and data files before the app's own start-up runs.
 */
package com.teltator.chasing;

import android.provider.Settings;

import com.teltator.moretags.zcmkz.MyApplication;

import standin.backend.BackendServer;
import standin.profile.ProfileServer;

/**
 * The app's own Application, on a device that has an Android id and the two stand-in servers.
 */
public class BoosterApp extends MyApplication {
    @Override
    public void onCreate() {
        Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "booster-test");
        try {
            BackendServer.start(BackendServer.DEFAULT_PORT, BackendServer.DEFAULT_DATA_FILE);
            ProfileServer.start(ProfileServer.DEFAULT_PORT, ProfileServer.DEFAULT_DATA_FILE);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        // Called last, so MyApplication's start-up already finds the id set and both servers
        // listening.
        super.onCreate();
    }
}
