/*
 * Shows the given message as a long toast and then finishes the splash activity; Toast.makeText
 * needs a Looper thread, so this must run on the UI thread.
 */
package com.telnero.madnikhaka.activities;

import android.widget.Toast;

class ToastAndFinishRunnable implements Runnable {

    final SplashScreenActivity activity;
    final String message;

    ToastAndFinishRunnable(SplashScreenActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        Toast.makeText(activity.getApplicationContext(), message, Toast.LENGTH_LONG).show();

        activity.finish();
    }

}
