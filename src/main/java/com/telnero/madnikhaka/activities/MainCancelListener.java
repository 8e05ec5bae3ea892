/*
 * Handles cancellation of the main screen's update dialog by flagging the update as cancelled and
 * stopping any fetch that is running.
 */
package com.telnero.madnikhaka.activities;

import android.content.DialogInterface;

class MainCancelListener implements DialogInterface.OnCancelListener {

    final MainActivity activity;

    MainCancelListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        // This flag is set first so that MainErrorListener stays silent for a request that fails
        // after the user cancelled.
        activity.updateCancelled = true;

        if (activity.fetchRunning) {

            // the task is already running, we need to cancel it
            if (activity.mediaTask != null && !activity.mediaTask.isCancelled()) {
                activity.mediaTask.cancel(true);
            }

            activity.fetchRunning = false;
            activity.updateDialog.dismiss();

        }
    }

}
