/*
 * Sends the user to the app's Play Store page and later guesses from the time away whether they
 * rated it. markStart records a start time, openRatePage opens the store and sets the rated flag
 * in RateStore, and checkRatingPrompt clears that flag and reports onRated or onLater depending on
 * elapsed time. markStart must run before checkRatingPrompt; with no start recorded, startTime is
 * 0 and any check counts as rated.
 */
package com.teltator.chasing.confirm;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.teltator.chasing.media.RateStore;

import java.util.Calendar;

public class RateHelper {
    private Context context;
    private long startTime;
    private long currentTime;

    private static RateHelper instance;

    private RateListener listener;

    private RateHelper(Context context, RateListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Each call builds a new helper and replaces the stored instance; nothing reuses an earlier
     * one.
     */
    public static RateHelper getInstance(Context context, RateListener listener) {
        instance = new RateHelper(context, listener);
        return instance;
    }

    public void openRatePage() {
        String packageName = context.getPackageName();
        Intent rateIntent = new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
        context.startActivity(rateIntent);
        RateStore.getInstance(context).setRated(true);
    }

    public void checkRatingPrompt() {
        currentTime = Calendar.getInstance().getTimeInMillis();
        if (RateStore.getInstance(context).isRated()) {
            // Clearing the flag before notifying means one store visit yields at most one
            // callback.
            RateStore.getInstance(context).setRated(false);
            try {
                // More than 15 seconds since markStart counts as rated: a check 20000 ms after
                // start calls onRated, one at 10000 ms or exactly 15000 ms calls onLater.
                if (currentTime - startTime > 15000) {
                    if (listener != null) {
                        listener.onRated();
                    }
                } else {
                    if (listener != null) {
                        listener.onLater();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void markStart() {
        startTime = Calendar.getInstance().getTimeInMillis();
    }

    public interface RateListener {
        void onRated();

        void onLater();
    }

}
