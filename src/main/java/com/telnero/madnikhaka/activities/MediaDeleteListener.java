package com.telnero.madnikhaka.activities;

import android.app.Dialog;
import android.view.View;

import com.telnero.madnikhaka.database.DataAccess;

class MediaDeleteListener implements View.OnClickListener {

    final MediaDescriptionActivity activity;
    final String filePath;
    final int mediaId;
    final String mediaName;
    final Dialog dialog;

    MediaDeleteListener(MediaDescriptionActivity activity, String filePath, int mediaId, String mediaName, Dialog dialog) {
        this.activity = activity;
        this.filePath = filePath;
        this.mediaId = mediaId;
        this.mediaName = mediaName;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        String message;

        // delete folder
        if (activity.deleteRecursive(filePath)) {

            message = "Deleted Successfully.";

            // delete entry from downloads
            DataAccess.deleteDownloadByMediaId(mediaId, mediaName);

            // change icon
            activity.downloadIcon.setImageDrawable(activity.getDownloadIcon(activity.
                    media.getMediaId(), activity.
                    media.getTitle()));
        }
        else {
            message = "OOPS! this media was not deleted.";
        }

        // show message
        activity.showMessageDialog("Message!", message);

        // hide dialog
        dialog.dismiss();

    }

}
