/*
 * Sets the activity window's status bar color on API 21 or later, where Window.setStatusBarColor
 * exists; on older versions the call does nothing.
 */
package com.teltator.chasing.animation;

import android.app.Activity;
import android.os.Build;

/**
 * Colors the status bar; before Lollipop the system bar keeps its own color.
 */
public class StatusBarUtil {
    public static void setStatusBarColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(color);
        }
    }
}
