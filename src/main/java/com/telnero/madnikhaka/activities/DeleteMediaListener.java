/*
 * Confirm handler for deleting a downloaded media item from the library. It removes the files
 * under filePath, and only if that succeeds does it drop the download record for rowId and
 * fileType and reload the list.
 */
package com.telnero.madnikhaka.activities;

import android.app.Dialog;
import android.view.View;

import com.telnero.madnikhaka.database.DataAccess;

class DeleteMediaListener implements View.OnClickListener {

    final LibraryActivity activity;
    final String filePath;
    final int rowId;
    final String fileType;
    final Dialog dialog;

    DeleteMediaListener(LibraryActivity activity, String filePath, int rowId, String fileType, Dialog dialog) {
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
        if (activity.deleteRecursively(filePath)) {

            message = "Deleted Successfully.";

            // delete entry from downloads
            DataAccess.deleteDownloadByMediaId(rowId, fileType);

            // Reload list
            activity.loadMediaList();
        }
        else {
            // A failed delete leaves the record and the list unchanged; in both cases a message is
            // shown and the dialog closes.
            message = "OOPS! this media was not deleted.";
        }

        // show message
        activity.showMessage("Message!", message);

        // hide dialog
        dialog.dismiss();
    }

}
