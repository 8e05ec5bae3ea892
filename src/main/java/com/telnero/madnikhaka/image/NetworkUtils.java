/*
 * Reports whether any network is connected or connecting, and can briefly vibrate the device when
 * none is.
 */
package com.telnero.madnikhaka.image;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Vibrator;

public class NetworkUtils {

    // check the internet connectivity. if not available and asked to, vibrate the device
    @SuppressLint("NewApi")
    public static boolean checkConnectionAndVibrate(Context context, boolean forceVibrate) {
        ConnectivityManager conManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network this is null, which counts as offline.
        NetworkInfo netInfo = conManager.getActiveNetworkInfo();
        boolean connected = netInfo != null && netInfo.isConnectedOrConnecting();

        // Vibrator.hasVibrator exists only from Honeycomb on, which is why the level check and the
        // lint suppression are there.
        if (connected == false && forceVibrate && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            // Vibrate for 125 milliseconds
            if (vibrator.hasVibrator()) {
                vibrator.vibrate(125);
            }
        }
        return connected;
    }
}
