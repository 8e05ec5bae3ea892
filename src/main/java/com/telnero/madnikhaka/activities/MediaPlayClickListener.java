/*
 * Play button handler that asks the description activity to open the current media, passing its
 * id, title and video URL.
 */
package com.telnero.madnikhaka.activities;

import android.view.View;

class MediaPlayClickListener implements View.OnClickListener {

    final MediaDescriptionActivity activity;

    MediaPlayClickListener(MediaDescriptionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        // open media
        activity.openMedia(activity.
                media.getMediaId(), activity.
                media.getTitle(),activity.
                media.getVideoUrl());
    }

}
