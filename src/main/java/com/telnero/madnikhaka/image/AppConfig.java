/*
 * Static settings: videoFolder is built once from the external storage root when the class loads
 * and roots every video path, and cleanupEnabled gates MediaSyncTask's download check.
 */
package com.telnero.madnikhaka.image;

import android.os.Environment;

public class AppConfig {
    private static final String externalRoot = Environment.getExternalStorageDirectory().getPath();
    public static final String videoFolder = externalRoot + "/Zehni Azmaish";
    public static boolean cleanupEnabled = true;
    public static String currentStatusKey = "status_current";
}
