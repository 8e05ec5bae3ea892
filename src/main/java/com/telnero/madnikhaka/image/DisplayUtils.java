package com.telnero.madnikhaka.image;

import android.app.Activity;
import android.util.DisplayMetrics;

public class DisplayUtils {
    /**
     * Maps screen width in pixels to a thumbnail width one step down. For example, 720 gives 600,
     * 1080 gives 900, and anything over 1100 gives 960.
     */
    public static int getThumbnailWidth(Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = 400;
        int dw = displayMetrics.widthPixels;

        if (dw <= 400) {
            width = 320;
        } else if (dw <= 450) {
            width = 400;
        } else if (dw <= 500) {
            width = 450;
        } else if (dw <= 600) {
            width = 500;
        } else if (dw <= 800) {
            width = 600;
        } else if (dw <= 1000) {
            width = 800;
        } else if (dw <= 1100) {
            width = 900;
        } else {
            width = 960;
        }
        return width;
    }
}
