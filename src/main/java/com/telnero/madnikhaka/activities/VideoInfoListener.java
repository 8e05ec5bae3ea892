/*
 * Switches the player's loading indicator from MediaPlayer info events: it is shown when buffering
 * starts and hidden when buffering ends or the first video frame renders.
 */
package com.telnero.madnikhaka.activities;

import android.media.MediaPlayer;

class VideoInfoListener implements MediaPlayer.OnInfoListener {

    final VideoPlayerActivity activity;

    VideoInfoListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {


        if(MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START == what){
            activity.hideProgress();
        }

        if(MediaPlayer.MEDIA_INFO_BUFFERING_START == what){
            activity.showProgress();
        }

        if(MediaPlayer.MEDIA_INFO_BUFFERING_END == what){
            activity.hideProgress();
        }

        // Returning false reports the event as not handled here.
        return false;
    }

}
