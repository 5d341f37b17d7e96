/*
 * Reports the display width from the context's resources.
 */
package com.prinovia.huala.utils;

import android.content.Context;

/**
 * Screen measurements.
 */
public class ScreenUtils {

    /**
     * The display width in pixels.
     */
    public static int getScreenWidth(Context context) {
        // Follows the current orientation, so the value changes on rotation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
