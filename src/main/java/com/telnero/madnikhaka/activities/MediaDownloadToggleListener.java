/*
 * Confirm handler that cancels a media item's download. It looks up the download id saved in the
 * activity's preferences under the media id, and if there is one it cancels the download, removes
 * the saved id, resets the icon and drops the download record.
 */
package com.telnero.madnikhaka.activities;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.telnero.madanikhaka.R;
import com.telnero.madnikhaka.database.DataAccess;
import com.telnero.madnikhaka.image.DownloadHelper;

class MediaDownloadToggleListener implements View.OnClickListener {

    final MediaDescriptionActivity activity;
    final int mediaId;
    final ImageView iconView;
    final int rowId;
    final String fileType;
    final Dialog dialog;

    MediaDownloadToggleListener(MediaDescriptionActivity activity, int mediaId, ImageView iconView, int rowId, String fileType, Dialog dialog) {
        this.activity = activity;
        this.mediaId = mediaId;
        this.iconView = iconView;
        this.rowId = rowId;
        this.fileType = fileType;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        // The preferences key is the media id as text; for example, mediaId 42 gives the key "42".
        String mediaDownloadId = "" + mediaId;

        long downloadId = activity.prefs.getLong(mediaDownloadId, -1L);

        // -1 is the default for a missing key, so only a stored id leads to cancellation;
        // otherwise the handler just closes the dialog.
        if (downloadId > -1) {

            // cancel download
            DownloadHelper.cancelDownload(downloadId);

            // remove download id
            activity.prefs.edit().remove(mediaDownloadId).commit();

            // change download icon
            Drawable downloadDrawable = activity.getResources().getDrawable(R.mipmap.ic_file_download_white_24dp);
            iconView.setImageDrawable(downloadDrawable);

            // delete entry from downloads
            DataAccess.deleteDownloadByMediaId(rowId, fileType);
        }

        // hide dialog
        dialog.dismiss();

    }

}
