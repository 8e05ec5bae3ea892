/*
 * OK handler for the video player's message dialog that closes the dialog and then finishes the
 * player, so acknowledging a message leaves the player screen.
 */
package com.telnero.madnikhaka.activities;

import android.app.Dialog;
import android.view.View;

class VideoDialogOkListener implements View.OnClickListener {

    final VideoPlayerActivity activity;
    final Dialog dialog;

    VideoDialogOkListener(VideoPlayerActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.finish();
    }

}
