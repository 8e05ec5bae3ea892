/*
 * Click handler that opens the comment dialog on the media description screen.
 */
package com.telnero.madnikhaka.activities;

import android.view.View;

class MediaToggleClickListener implements View.OnClickListener {

    final MediaDescriptionActivity activity;

    MediaToggleClickListener(MediaDescriptionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        activity.showCommentDialog();
    }

}
