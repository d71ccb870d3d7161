/*
 * init passes SERVER_URL and a Handler on the application's main Looper to
 * ProfileRepository.configure, so it has to run before any profile is loaded.
 */
package com.tornedex.instagramprofile.core;

import android.app.Application;
import android.os.Handler;

import com.tornedex.instagramprofile.api.ProfileRepository;

/**
 * Readies the profile lookup at app start: ProfileRepository talks to the profile server at
 * SERVER_URL and answers on the application's main thread.
 */
public class ProfileInitializer {

    /**
     * The setting that points the lookup at the profile server, a stand-in on this machine.
     */
    public static final String SERVER_URL = "http://localhost:8008";

    public static void init(Application application) {
        ProfileRepository.configure(SERVER_URL, new Handler(application.getMainLooper()));
    }
}
