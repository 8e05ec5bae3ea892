/*
 * Click handler that shares the current media's title and video URL through the description
 * activity.
 */
package com.telnero.madnikhaka.activities;

import android.view.View;

class MediaInfoClickListener implements View.OnClickListener {

    final MediaDescriptionActivity activity;

    MediaInfoClickListener(MediaDescriptionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.shareMedia(activity.media.getTitle(),activity.media.getVideoUrl());
    }

}
