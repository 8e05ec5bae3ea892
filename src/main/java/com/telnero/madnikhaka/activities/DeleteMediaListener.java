package com.telnero.madnikhaka.activities;

import android.app.Dialog;
import android.view.View;

import com.telnero.madnikhaka.database.DataAccess;

class DeleteMediaListener implements View.OnClickListener {

    final LibraryActivity activity;
    final String filePath;
    final int mediaId;
    final String mediaName;
    final Dialog dialog;

    DeleteMediaListener(LibraryActivity activity, String filePath, int mediaId, String mediaName, Dialog dialog) {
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
        if (activity.deleteRecursively(filePath)) {

            message = "Deleted Successfully.";

            // delete entry from downloads
            DataAccess.deleteDownloadByMediaId(mediaId, mediaName);

            // Reload list
            activity.loadMediaList();
        }
        else {
            message = "OOPS! this media was not deleted.";
        }

        // show message
        activity.showMessage("Message!", message);

        // hide dialog
        dialog.dismiss();
    }

}
