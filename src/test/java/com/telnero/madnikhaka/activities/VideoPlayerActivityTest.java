package com.telnero.madnikhaka.activities;

import static com.telnero.madnikhaka.TestHost.latestDialogText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.VideoView;

import com.telnero.madanikhaka.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest {

    private static VideoPlayerActivity play(String path) {
        Intent intent = new Intent().putExtra("video_key_126", path);
        return Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
    }

    @Test
    public void playsTheGivenVideoAndTheProgressFollowsBuffering() throws Exception {
        VideoPlayerActivity player = play("http://data3.media-server.example/videos/4.mp4");
        VideoView video = player.findViewById(R.id.videoView);
        View progress = player.findViewById(R.id.linearLayoutVideoProgress);
        ShadowVideoView shadow = shadowOf(video);

        assertEquals("http://data3.media-server.example/videos/4.mp4", shadow.getVideoURIString());
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
        assertEquals(View.VISIBLE, progress.getVisibility());
        shadow.getOnPreparedListener().onPrepared(null);
        assertEquals(View.GONE, progress.getVisibility());

        Field info = VideoView.class.getDeclaredField("mOnInfoListener");
        info.setAccessible(true);
        MediaPlayer.OnInfoListener listener = (MediaPlayer.OnInfoListener) info.get(video);
        listener.onInfo(null, MediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
        assertEquals(View.VISIBLE, progress.getVisibility());
        listener.onInfo(null, MediaPlayer.MEDIA_INFO_BUFFERING_END, 0);
        assertEquals(View.GONE, progress.getVisibility());
    }

    @Test
    public void noVideoOrAPlayerErrorShowsThatItCannotBePlayed() {
        VideoPlayerActivity player = play("");
        assertEquals("Error!: This video cannot be played.", latestDialogText());
        ShadowDialog.getLatestDialog().findViewById(R.id.btnMessageOk).performClick();
        assertTrue(player.isFinishing());

        player = play("/sdcard/missing.mp4");
        shadowOf((VideoView) player.findViewById(R.id.videoView)).getOnErrorListener().onError(null, 1, 0);
        assertEquals("Error!: This video cannot be played.", latestDialogText());
        assertEquals(View.GONE, player.findViewById(R.id.linearLayoutVideoProgress).getVisibility());
    }
}
