/*
 * Helpers shared by the screen tests. await polls a condition while running the main looper.
 * snackbar reads the text of the shown snackbar from the window. loadProfile fetches an account
 * into AppState, using await to wait for the callback. Callers signal readiness with a non-null
 * value, hence checks written as "cond ? true : null".
 */
package com.teltator.chasing;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.teltator.chasing.login.AppState;
import com.tornedex.instagramprofile.api.ProfileRepository;
import com.tornedex.instagramprofile.module.ProfileModule;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Waits for answers of the stand-in servers and reads what a screen shows.
 */
class Screens {
    /**
     * Runs the main looper until check gives a value, for up to 10 s.
     */
    static <T> T await(Callable<T> check) throws Exception {
        T value = null;
        // A null from check means not ready, and the loop stops at the first non-null value.
        for (int i = 0; i < 500 && value == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            value = check.call();
            if (value == null) {
                // The sleep lets work on other threads progress before the next round.
                Thread.sleep(20);
            }
        }
        // A value that stays null until the last round fails the test here.
        assertNotNull(value);
        return value;
    }

    /**
     * The text of the snackbar that the activity shows, or null.
     */
    static String snackbar(Activity activity) {
        View text = activity.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_text);
        return text == null ? null : ((TextView) text).getText().toString();
    }

    /**
     * Loads the account from the profile stand-in into AppState, as LoginActivity does.
     */
    static ProfileModule loadProfile(String username) throws Exception {
        // A one-element array lets the callback store the profile, since an anonymous class cannot
        // assign the local.
        final ProfileModule[] loaded = new ProfileModule[1];
        ProfileRepository.loadProfile(username, new ProfileRepository.ProfileCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(ProfileModule profile) {
                loaded[0] = profile;
            }

            // An error leaves loaded[0] null, so the await below fails once its rounds run out.
            @Override
            public void onError(String error) {
            }
        });
        AppState.profile = await(() -> loaded[0]);
        return AppState.profile;
    }
}
