/*
 * Reads the activity's display size in pixels; the width comes back as a float, widened from the
 * int widthPixels.
 */
package com.obrezo.entityskin.skins.utils;

import android.app.Activity;

public class ScreenSize {

    public static int getHeightPX(Activity activity) {
        return activity.getResources().getDisplayMetrics().heightPixels;
    }

    public static float getWidthPX(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }
}
