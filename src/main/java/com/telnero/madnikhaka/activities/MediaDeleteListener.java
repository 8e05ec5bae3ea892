/*
 * Confirm handler for deleting a downloaded media item from its description screen. It removes the
 * files under filePath, and only if that succeeds does it drop the download record for rowId and
 * fileType and refresh the download icon.
 */
package com.telnero.madnikhaka.activities;

import android.app.Dialog;
import android.view.View;

import com.telnero.madnikhaka.database.DataAccess;

class MediaDeleteListener implements View.OnClickListener {

    final MediaDescriptionActivity activity;
    final String filePath;
    final int rowId;
    final String fileType;
    final Dialog dialog;

    MediaDeleteListener(MediaDescriptionActivity activity, String filePath, int rowId, String fileType, Dialog dialog) {
        this.activity = activity;
        this.filePath = filePath;
        this.rowId = rowId;
        this.fileType = fileType;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        String message;

        // delete folder
        if (activity.deleteRecursive(filePath)) {

            // On success the record is removed before the icon is refreshed, so getDownloadIcon
            // runs against the updated downloads for the current media's id and title.
            message = "Deleted Successfully.";

            // delete entry from downloads
            DataAccess.deleteDownloadByMediaId(rowId, fileType);

            // change icon
            activity.downloadIcon.setImageDrawable(activity.getDownloadIcon(activity.
                    media.getMediaId(), activity.
                    media.getTitle()));
        }
        else {
            // A failed delete leaves the record and the icon as they were; in both cases a message
            // is shown and the dialog closes.
            message = "OOPS! this media was not deleted.";
        }

        // show message
        activity.showMessageDialog("Message!", message);

        // hide dialog
        dialog.dismiss();

    }

}
