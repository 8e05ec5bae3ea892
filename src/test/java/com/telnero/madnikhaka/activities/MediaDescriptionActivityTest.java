/*
 * Checks the media details screen for one stored item, number 41 unless a test stores another. It
 * covers the title, duration and comments, playing from a file or a stream, and the download
 * icon's cycle through download, cancel and delete. It also checks which download statuses count
 * as in progress, sharing, and posting comments. open() builds the screen from the intent a list
 * row would send and waits until the comment progress view is gone, so every test starts after the
 * comments have loaded. Downloads go through the PendingDownloads shadow, and their status is
 * changed by hand through the shadow request.
 */
package com.telnero.madnikhaka.activities;

import static com.telnero.madnikhaka.TestHost.latestDialogText;
import static com.telnero.madnikhaka.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.telnero.madanikhaka.R;
import com.telnero.madnikhaka.TestHost;
import com.telnero.madnikhaka.database.DataAccess;
import com.telnero.madnikhaka.image.DownloadHelper;
import com.telnero.madnikhaka.image.MediaFiles;
import com.telnero.madnikhaka.model.MediaRecord;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestHost.PendingDownloads.class)
public class MediaDescriptionActivityTest {

    private MediaRecord media;

    @Before
    public void setUp() throws Exception {
        TestHost.reset();
        // storeMedia builds the duration as "0" plus the number plus ":00", so 41 gives "041:00",
        // which the first test checks.
        media = TestHost.storeMedia(41, "Clean Hands");
    }

    private MediaDescriptionActivity open() throws InterruptedException {
        MediaDescriptionActivity details = Robolectric.buildActivity(MediaDescriptionActivity.class,
                TestHost.detailsIntent(media)).setup().get();
        // Comments load in the background, and the progress view turns GONE whether they arrived
        // or the server could not be reached.
        waitFor("the comments", () -> details.commentProgress.getVisibility() == View.GONE);
        return details;
    }

    /**
     * Reports which resource the download icon was last set from, which is how the tests read its
     * state: download, clear or delete.
     */
    private static int iconOf(MediaDescriptionActivity details) {
        ImageView icon = details.findViewById(R.id.imageViewMediaDownload);
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    private long enqueue() {
        return DownloadHelper.enqueueDownload(media.getTitle(), media.getVideoUrl(), media.getMediaId());
    }

    /**
     * Reaches the shadow request behind a download id, so a test can read its destination or set
     * its status.
     */
    private static ShadowDownloadManager.ShadowRequest downloadOf(long id) {
        DownloadManager manager = (DownloadManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.DOWNLOAD_SERVICE);
        return Shadow.extract(((ShadowDownloadManager) Shadow.extract(manager)).getRequest(id));
    }

    private String videoPath() {
        return MediaFiles.buildVideoPath(media.getTitle(), media.getMediaId());
    }

    @Test
    public void detailsShowTheMediaAndTheCommentsStoredForIt() throws Exception {
        TestHost.startServer();
        // Two comments are posted for media 41 before the screen opens, and they are listed in
        // posting order.
        TestHost.postComment(41, "First!");
        TestHost.postComment(41, "Very useful, thank you.");

        MediaDescriptionActivity details = open();

        assertEquals("Clean Hands", ((TextView) details.findViewById(R.id.textViewMediaTitle)).getText());
        assertEquals("041:00", ((TextView) details.findViewById(R.id.textViewMediaDuration)).getText());
        assertEquals(R.mipmap.ic_file_download_white_24dp, iconOf(details));
        ListView comments = details.findViewById(R.id.commentList);
        assertEquals(2, comments.getCount());
        assertEquals("First!", comments.getItemAtPosition(0));
        assertEquals("Very useful, thank you.", comments.getItemAtPosition(1));
    }

    @Test
    public void playIsBlockedWhileDownloadingThenPlaysTheFileOrStreams() throws Exception {
        MediaDescriptionActivity details = open();
        View play = details.findViewById(R.id.relativeLayoutMediaImage);

        // With no file and a network, play streams the video URL; once a file exists at the
        // download path, play uses that path.
        play.performClick();
        Intent stream = shadowOf(details).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), stream.getComponent().getClassName());
        assertEquals(media.getVideoUrl(), stream.getStringExtra("video_key_126"));

        assertTrue(new File(videoPath()).createNewFile());
        play.performClick();
        assertEquals(videoPath(), shadowOf(details).getNextStartedActivity().getStringExtra("video_key_126"));

        assertTrue(new File(videoPath()).delete());
        // With the file gone and no network, play can neither stream nor use a file, and says so.
        TestHost.goOffline();
        play.performClick();
        assertEquals("Message!: No Internet Connection.", latestDialogText());

        // The key is the media number as text; a pending download stored under it blocks play with
        // the wait message and starts nothing.
        details.prefs.edit().putLong("41", enqueue()).commit();
        play.performClick();
        assertEquals("Message!: Please wait, while the video 'Clean Hands' is downloading.", latestDialogText());
        assertNull(shadowOf(details).getNextStartedActivity());
    }

    @Test
    public void downloadCancelAndDeleteFollowTheIcon() throws Exception {
        MediaDescriptionActivity details = open();
        View download = details.findViewById(R.id.linearLayoutMediaDownload);

        // The first click enqueues a download to the video path, records it in the downloads table
        // and turns the icon to cancel.
        download.performClick();
        assertEquals("Download: The File will be saved in \"My Library\" Tab", latestDialogText());
        long id = details.prefs.getLong("41", -1);
        assertEquals(videoPath(), downloadOf(id).getDestination().getPath());
        assertEquals(1, DataAccess.countDownloads());
        assertEquals(R.mipmap.ic_clear_white_24dp, iconOf(details));

        download.performClick();
        assertEquals("Cancel Download!: The download of Media 'Clean Hands' is in progress, do you want to cancel it?",
                latestDialogText());
        // Confirming the cancel clears the preference key and the download row and turns the icon
        // back to download.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirmOK).performClick();
        assertFalse(details.prefs.contains("41"));
        assertEquals(0, DataAccess.countDownloads());
        assertEquals(R.mipmap.ic_file_download_white_24dp, iconOf(details));

        download.performClick();
        id = details.prefs.getLong("41", -1);
        // Once the download is marked successful and the file is in place, the completion
        // broadcast, run on the looper, turns the icon to delete.
        downloadOf(id).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        assertTrue(new File(videoPath()).createNewFile());
        details.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.mipmap.ic_delete_white_24dp, iconOf(details));

        download.performClick();
        assertEquals("Delete Media!: The Media 'Clean Hands' will be deleted.", latestDialogText());
        // Deleting removes the file and the downloads row, and the icon returns to download.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirmOK).performClick();
        assertEquals("Message!: Deleted Successfully.", latestDialogText());
        assertFalse(new File(videoPath()).exists());
        assertEquals(0, DataAccess.countDownloads());
        assertEquals(R.mipmap.ic_file_download_white_24dp, iconOf(details));

        // A notification click broadcast, once the looper runs, opens My Library.
        details.sendBroadcast(new Intent(DownloadManager.ACTION_NOTIFICATION_CLICKED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LibraryActivity.class.getName(),
                shadowOf(details).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void downloadStateCountsOnlyPendingRunningAndPaused() throws Exception {
        MediaDescriptionActivity details = open();
        // Each status is set on a new download stored under key 41. Pending, running and paused
        // count as downloading and keep the key; successful and failed do not count, and
        // isDownloading then removes the key.
        int[] statuses = {DownloadManager.STATUS_PENDING, DownloadManager.STATUS_RUNNING, DownloadManager.STATUS_PAUSED,
                DownloadManager.STATUS_SUCCESSFUL, DownloadManager.STATUS_FAILED};
        for (int status : statuses) {
            long id = enqueue();
            downloadOf(id).setStatus(status);
            details.prefs.edit().putLong("41", id).commit();
            boolean downloading = status != DownloadManager.STATUS_SUCCESSFUL && status != DownloadManager.STATUS_FAILED;
            assertEquals("status " + status, downloading, details.isDownloading(41));
            assertEquals("status " + status, downloading, details.prefs.contains("41"));
        }
        // An id the download manager has no record of is treated like a finished download:
        // isDownloading returns false and the key is removed.
        details.prefs.edit().putLong("41", 9999).commit();
        assertFalse(details.isDownloading(41));
        assertFalse(details.prefs.contains("41"));
    }

    @Test
    public void shareSendsTheTitleAndTheVideoUrl() throws Exception {
        MediaDescriptionActivity details = open();
        details.findViewById(R.id.linearLayoutMediaShare).performClick();

        Intent chooser = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share text ends with the title and the video URL, each on its own line.
        assertEquals("An informative video of Madani Khaka!\nPlease watch it now;\nTitle: Clean Hands\nURL: "
                + media.getVideoUrl(), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * Opens the form dialog, fills the three fields, presses post and returns the dialog, so a
     * test can read the field errors.
     */
    private static Dialog fillCommentForm(MediaDescriptionActivity details, String name, String email, String message) {
        details.findViewById(R.id.commentFormShow).performClick();
        Dialog form = ShadowDialog.getLatestDialog();
        ((TextView) form.findViewById(R.id.commentName)).setText(name);
        ((TextView) form.findViewById(R.id.commentEmail)).setText(email);
        ((TextView) form.findViewById(R.id.commentMessage)).setText(message);
        form.findViewById(R.id.commentPost).performClick();
        return form;
    }

    @Test
    public void aPostedCommentShowsInTheNextCommentsList() throws Exception {
        TestHost.startServer();
        media = TestHost.storeMedia(42, "Counting Stars");
        MediaDescriptionActivity details = open();

        TimeZone zone = TimeZone.getDefault();
        // a zone where it is now 15:00 or so, so that the posted time is an afternoon one
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours((15 - LocalTime.now(ZoneOffset.UTC).getHour() + 36) % 24 - 12)));
        try {
            fillCommentForm(details, "Ali", "ali@example.com", "Thank you for this.");
            waitFor("the post's result", () -> latestDialogText().equals("Comment: Comment Posted"));

            // A new details screen lists the posted comment, which shows the post reached the
            // server.
            ListView comments = open().findViewById(R.id.commentList);
            assertEquals(1, comments.getCount());
            assertEquals("Thank you for this.", comments.getItemAtPosition(0));

            // Reads the server's comment list for media 42 directly; parsed as yyyy-MM-dd HH:mm:ss
            // in the shifted zone, the first entry's date must lie within a minute of now.
            HttpURLConnection list = (HttpURLConnection) new URL("http://data3.example/madani_khaka/Comments/comments_list").openConnection();
            list.setDoOutput(true);
            try (OutputStream out = list.getOutputStream()) {
                out.write("media_id=42".getBytes(StandardCharsets.UTF_8));
            }
            String date = new JSONArray(new String(list.getInputStream().readAllBytes(), StandardCharsets.UTF_8))
                    .getJSONObject(0).getString("date");
            long posted = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date).getTime();
            assertTrue(date, Math.abs(System.currentTimeMillis() - posted) < 60000);
        } finally {
            // The default zone is restored even when an assertion fails, because it is JVM-wide
            // and would carry over into later tests.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void theCommentFormMarksEachBadFieldAndPostsNothing() throws Exception {
        TestHost.startServer();
        media = TestHost.storeMedia(43, "The Lost Lamb");
        MediaDescriptionActivity details = open();

        // An empty name, an email with nothing after the @ and an empty message each get their own
        // error; the form stays open and no comment reaches the server.
        Dialog form = fillCommentForm(details, "", "ali@", "");

        assertEquals("Invalid Name", ((TextView) form.findViewById(R.id.commentName)).getError().toString());
        assertEquals("Invalid Email", ((TextView) form.findViewById(R.id.commentEmail)).getError().toString());
        assertEquals("Invalid Message", ((TextView) form.findViewById(R.id.commentMessage)).getError().toString());
        assertTrue(form.isShowing());
        assertEquals(0, ((ListView) open().findViewById(R.id.commentList)).getCount());
    }

    @Test
    public void aCommentTheServerCannotTakeFailsToPost() throws Exception {
        // With no server on port 80 the post cannot connect at all, and it fails.
        TestHost.stopServer();
        MediaDescriptionActivity details = open();

        fillCommentForm(details, "Ali", "ali@example.com", "Hello");

        waitFor("the post's result", () -> latestDialogText().equals("Comment: Failed To Post Comment"));

        // A second kind of failure: a server on port 80 that reads each request and answers 500
        // with no body, which the screen reports with the same message.
        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        failing.createContext("/", exchange -> {
            exchange.getRequestBody().readAllBytes();
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        failing.start();
        try {
            fillCommentForm(details, "Ali", "ali@example.com", "Hello");
            waitFor("the answered post's result", () -> latestDialogText().equals("Comment: Failed To Post Comment"));
        } finally {
            // Stopped in finally, so port 80 is free for the next test's media server.
            failing.stop(0);
        }
    }
}
