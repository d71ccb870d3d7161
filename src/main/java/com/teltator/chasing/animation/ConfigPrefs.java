/*
 * Stores one shown flag in the private config preferences: init must run first to keep the
 * application context and open the file once, then isShown reads the flag, false by default, and
 * markShown sets it asynchronously.
 */
package com.teltator.chasing.animation;

import android.content.Context;
import android.content.SharedPreferences;

public class ConfigPrefs {
    private static Context appContext;
    private static SharedPreferences prefs = null;

   public static void markShown(){
       prefs.edit().putBoolean("u89cdn4831n8197sm381su329",true).apply();
   }
    public static void init(Context context){
        appContext = context.getApplicationContext();
        ensurePrefs();
    }

    public static boolean isShown(){
        return prefs.getBoolean("u89cdn4831n8197sm381su329",false);
    }

    private static void ensurePrefs(){
        if(prefs == null){
            prefs = appContext.getSharedPreferences("config",Context.MODE_PRIVATE);
        }
    }
}
