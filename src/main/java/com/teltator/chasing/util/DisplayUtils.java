/*
 * Converts dp to whole pixels using the app's screen density, adding 0.5 so positive values round
 * to the nearest pixel.
 */
package com.teltator.chasing.util;

import com.teltator.chasing.drawable.AppInitializer;

public class DisplayUtils {

    public static int dpToPx(float dp) {
        final float scale = AppInitializer.getApplication().getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }
}
