/*
 * Playback error handler that hides the loading indicator and shows an error dialog whose OK
 * button closes the player.
 */
package com.telnero.madnikhaka.activities;

import android.media.MediaPlayer;

class VideoErrorListener implements MediaPlayer.OnErrorListener {

    final VideoPlayerActivity activity;

    VideoErrorListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {

        activity.hideProgress();

        activity.showMessageDialog("Error!","This video cannot be played.");

        // Returning true marks the error as handled, so the player does not go on to report
        // completion.
        return true;
    }

}
