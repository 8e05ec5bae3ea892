/*
 * Hides the video player's loading indicator once the media is prepared and ready to start.
 */
package com.telnero.madnikhaka.activities;

import android.media.MediaPlayer;

class VideoPreparedListener implements MediaPlayer.OnPreparedListener {

    final VideoPlayerActivity activity;

    VideoPreparedListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        activity.hideProgress();
    }

}
