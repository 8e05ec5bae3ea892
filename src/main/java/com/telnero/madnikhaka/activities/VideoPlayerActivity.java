/*
 * Full-screen activity that plays the video URL passed in its launch intent, with standard
 * playback controls. onCreate builds the view, shows a loading indicator and attaches the
 * listeners that hide or show it, then loads and starts the video. A missing URL or a playback
 * error shows a message dialog whose OK button finishes the activity. Back stops playback before
 * leaving with a slide animation.
 */
package com.telnero.madnikhaka.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.telnero.madanikhaka.R;
import com.telnero.madnikhaka.image.DisplayUtils;

public class VideoPlayerActivity extends Activity {

	/**
	 * Package-visible so that VideoStartRunnable can start it and give it focus.
	 */
	VideoView videoView;

    private LinearLayout videoProgressLayout;

	/**
	 * The dialog cannot be cancelled with back or an outside touch, so its OK button, which also
	 * finishes the activity, is the only way out.
	 */
	final void showMessageDialog(String title, String message){
		// Declaring Dialog
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_message);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		dialog.setCancelable(false);

		// setting dialog width
		LinearLayout dialogLayout = (LinearLayout) dialog.findViewById(R.id.linearLayoutMessage);
		dialogLayout.getLayoutParams().width = DisplayUtils.getThumbnailWidth(this);

		TextView titleView = (TextView) dialog.findViewById(R.id.textViewMessageTitle);
		TextView messageView = (TextView) dialog.findViewById(R.id.txtViewMessageMessage);

		Button okButton = (Button) dialog.findViewById(R.id.btnMessageOk);

		okButton.setOnClickListener(new VideoDialogOkListener(this, dialog));

		titleView.setText(title);
		messageView.setText(message);

		dialog.show();
	}

	private void loadVideoFromIntent() {
		// source
		String videoUrl = getIntent().getStringExtra("video_key_126");

		// Both null and the empty string count as no video.
		if (videoUrl != null && !videoUrl.equals("")) {
			Uri uri = Uri.parse(videoUrl);
			videoView.setVideoURI(uri);
			// Called from onCreate on the UI thread, so runOnUiThread runs the start at once,
			// after the URI has been set.
			runOnUiThread(new VideoStartRunnable(this));
		}
		else {
            hideProgress();

            showMessageDialog("Error!","This video cannot be played.");
		}
	}

    final void showProgress(){
        videoProgressLayout.setVisibility(View.VISIBLE);
    }

    final void hideProgress(){
        videoProgressLayout.setVisibility(View.GONE);
    }

    public void stopVideo() {

         if (videoView != null) {
            videoView.stopPlayback();
         }
    }

	@Override
	public void onBackPressed(){

		stopVideo();

		super.onBackPressed();

		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
	}

	@Override
	public void onConfigurationChanged(Configuration configuration){
		super.onConfigurationChanged(configuration);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// hide status bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// setContentView comes after the window feature request because Android requires that
		// request to be made before content is added.
		setContentView(R.layout.activity_video_player);

		videoView = (VideoView) findViewById(R.id.videoView);

        videoProgressLayout = (LinearLayout) findViewById(R.id.linearLayoutVideoProgress);

        // The indicator stays shown until the prepared, info or error listeners hide it.
        showProgress();

		MediaController mediaController = new MediaController(this);
		mediaController.setAnchorView(videoView);
		mediaController.setMediaPlayer(videoView);

		videoView.setMediaController(mediaController);

		videoView.setOnPreparedListener(new VideoPreparedListener(this));

		videoView.setOnErrorListener(new VideoErrorListener(this));

		// The info callback needs API 17, so on older devices only the prepared and error
		// listeners hide the indicator.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			videoView.setOnInfoListener(new VideoInfoListener(this));
		}

		loadVideoFromIntent();
	}

}
