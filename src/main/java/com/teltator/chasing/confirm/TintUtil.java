/*
 * Loads a drawable resource through the application context and tints it with a color resource.
 */
package com.teltator.chasing.confirm;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;

import com.teltator.chasing.drawable.AppInitializer;

public class TintUtil {

    public static Drawable tintDrawable(int resId, int resColor) {
        // mutate gives this copy its own state, so the tint does not spread to other drawables
        // loaded from the same resource.
        Drawable drawable = ContextCompat.getDrawable(AppInitializer.getApplication(), resId).mutate();
        DrawableCompat.setTint(drawable, ContextCompat.getColor(AppInitializer.getApplication(), resColor));
        return drawable;
    }
}
