/*
 * Back button handler for the media description screen that runs the activity's normal back-press
 * behaviour.
 */
package com.telnero.madnikhaka.activities;

import android.view.View;

class MediaBackClickListener implements View.OnClickListener {

    final MediaDescriptionActivity activity;

    MediaBackClickListener(MediaDescriptionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        // activity finished
        activity.onBackPressed();
    }

}
