/*
 * Starts the player's video view and gives it focus; because it touches views, it must run on the
 * UI thread.
 */
package com.telnero.madnikhaka.activities;

class VideoStartRunnable implements Runnable {

    final VideoPlayerActivity activity;

    VideoStartRunnable(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.videoView.start();

        activity.videoView.requestFocus();
    }

}
