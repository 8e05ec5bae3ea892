/*
 * Button handler for the description screen's comment dialog that closes that dialog without
 * submitting anything; the activity reference goes unused.
 */
package com.telnero.madnikhaka.activities;

import android.app.Dialog;
import android.view.View;

class MediaCommentDialogDismissListener implements View.OnClickListener {

    final MediaDescriptionActivity activity;
    final Dialog dialog;

    MediaCommentDialogDismissListener(MediaDescriptionActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

}
