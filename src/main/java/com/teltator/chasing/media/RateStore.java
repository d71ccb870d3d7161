/*
 * Keeps one process-wide instance around the "Rate" SharedPreferences file, which holds a single
 * boolean under "ISRate". Because the constructor writes false, the flag is cleared the first time
 * the singleton is created in each process. It therefore keeps its value only while the process
 * lives.
 */
package com.teltator.chasing.media;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class RateStore {

    private static RateStore instance;

    public static RateStore getInstance(Context context) {
        if (instance == null) {
            instance = new RateStore(context);
        }
        return instance;
    }

    private RateStore(Context context) {
        // The application context is kept so that the singleton holds no activity.
        appContext = context.getApplicationContext();
        prefs = openPrefs();
        prefs.edit().putBoolean("ISRate",false).apply();


    }

    private Context appContext;
    private SharedPreferences prefs;

    private SharedPreferences openPrefs() {
        return appContext.getSharedPreferences("Rate", Context.MODE_PRIVATE);
    }




    public void setRated(boolean isRate) {
        prefs.edit().putBoolean("ISRate",isRate).apply();
        Log.d("aaa","setRate");

    }
    /**
     * False is returned when the key is absent.
     */
    public boolean isRated() {
        return prefs.getBoolean("ISRate",false);
    }


}
