/*
 * Picks a thumbnail width in pixels from the default display's width by stepping up through fixed
 * bands.
 */
package com.telnero.madnikhaka.image;

import android.app.Activity;
import android.util.DisplayMetrics;

public class DisplayUtils {
    public static int getThumbnailWidth(Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = 400;
        int screenWidth = displayMetrics.widthPixels;

        // The first bound at or above the screen width wins: 360 gives 320, 720 gives 600, 1080
        // gives 900, and anything above 1100 gives 960; the initial 400 is always overwritten.
        if (screenWidth <= 400) {
            width = 320;
        } else if (screenWidth <= 450) {
            width = 400;
        } else if (screenWidth <= 500) {
            width = 450;
        } else if (screenWidth <= 600) {
            width = 500;
        } else if (screenWidth <= 800) {
            width = 600;
        } else if (screenWidth <= 1000) {
            width = 800;
        } else if (screenWidth <= 1100) {
            width = 900;
        } else {
            width = 960;
        }
        return width;
    }
}
