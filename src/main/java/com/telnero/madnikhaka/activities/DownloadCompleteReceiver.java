/*
 * Broadcast receiver for DownloadManager completion events. It refreshes the description screen's
 * download icon when the finished download's id is one of the values stored in the activity's
 * preferences.
 */
package com.telnero.madnikhaka.activities;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Map;

class DownloadCompleteReceiver extends BroadcastReceiver {

    final MediaDescriptionActivity activity;

    DownloadCompleteReceiver(MediaDescriptionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // get completed download id.
        long completedDownload = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L);

        // get all IDs we've used to download stuff.
        Map<String, ?> downloads = activity.prefs.getAll();

        // The id is boxed to a Long, so it matches only preference values stored as longs; unknown
        // ids and the -1 default when the extra is missing match none.
        if (downloads.containsValue(completedDownload)) {
            // update the download icon
            activity.downloadIcon.setImageDrawable(activity.getDownloadIcon(activity.media.getMediaId(), activity.media.getTitle()));
        }

    }

}
