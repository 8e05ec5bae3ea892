/*
 * Click handler that passes the current media and the screen's download icon to the description
 * activity's downloadMedia.
 */
package com.telnero.madnikhaka.activities;

import android.view.View;

class MediaRefreshListener implements View.OnClickListener {

    final MediaDescriptionActivity activity;

    MediaRefreshListener(MediaDescriptionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        activity.downloadMedia(activity.media, activity.downloadIcon);
    }

}
