package com.telnero.madnikhaka;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.telnero.madanikhaka.R;
import com.telnero.madnikhaka.database.DataAccess;
import com.telnero.madnikhaka.image.AppConfig;
import com.telnero.madnikhaka.image.DownloadHelper;
import com.telnero.madnikhaka.image.ImageManager;
import com.telnero.madnikhaka.model.MediaRecord;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Iterator;
import java.util.function.BooleanSupplier;

/**
 * What the tests share: a fresh app state, waiting on the main looper, and the media server
 * stand-in (stubs/MediaServer.java) run as its own process on port 80.
 */
public final class TestHost {

    private static Process server;
    private static File mediaData;

    private TestHost() {
    }

    /**
     * The app keeps its database helper, download manager and request queue in statics, which
     * outlive Robolectric's application between tests; downloaded files stay in the video folder.
     */
    public static void reset() throws Exception {
        setStatic(DataAccess.class, "helper", null);
        setStatic(DownloadHelper.class, "downloadManager", null);
        Field instance = ImageManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        if (instance.get(null) != null) {
            ((ImageManager) instance.get(null)).getRequestQueue().stop();
        }
        instance.set(null, null);
        File[] videos = new File(AppConfig.videoFolder).listFiles();
        for (File video : videos != null ? videos : new File[0]) {
            assertTrue(video.delete());
        }
        new File(AppConfig.videoFolder).mkdirs();
    }

    /** Stores a media item as a sync would, in a category of its own, and reads it back. */
    public static MediaRecord storeMedia(int mediaNo, String title) {
        DataAccess.init(RuntimeEnvironment.getApplication());
        DataAccess.insertMedia(new MediaRecord(0, mediaNo, 1, title, "0" + mediaNo + ":00",
                "http://data3.media-server.example/thumbs/1.png",
                "http://data3.media-server.example/videos/" + mediaNo + ".mp4", "status_old", mediaNo, "About " + title));
        return DataAccess.getMediaByNo(mediaNo);
    }

    /** The intent a grid or library row hands to the details screen. */
    public static Intent detailsIntent(MediaRecord media) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("arg_media_bean", media);
        return new Intent().putExtras(bundle);
    }

    /** The title and text of the newest dialog_message or dialog_confirm. */
    public static String latestDialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView title = dialog.findViewById(R.id.textViewMessageTitle);
        TextView message = dialog.findViewById(R.id.txtViewMessageMessage);
        if (title == null) {
            title = dialog.findViewById(R.id.textViewConfirmTitle);
            message = dialog.findViewById(R.id.txtViewConfirmMessage);
        }
        return title == null ? "" : title.getText() + ": " + message.getText();
    }

    public static void goOffline() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    /** Posts a comment to the stand-in as another user of the app would. */
    public static void postComment(int mediaId, String comment) throws IOException {
        HttpURLConnection post = (HttpURLConnection) new URL(
                "http://data3.mediaportal.example/madani_khaka/comments/add_comments").openConnection();
        post.setDoOutput(true);
        try (OutputStream out = post.getOutputStream()) {
            out.write(("name=Tester&email=t%40example.com&media_id=" + mediaId + "&comment="
                    + URLEncoder.encode(comment, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, post.getResponseCode());
    }

    /** As on a device, a download that was just enqueued is pending, not of no status at all. */
    @Implements(DownloadManager.class)
    public static class PendingDownloads extends ShadowDownloadManager {
        @Implementation
        @Override
        protected long enqueue(DownloadManager.Request request) {
            long id = super.enqueue(request);
            ((ShadowRequest) Shadow.extract(request)).setStatus(DownloadManager.STATUS_PENDING);
            return id;
        }
    }

    static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * Lets the main looper's clock follow real time, running what falls due, until the condition
     * holds, for at most 20 s.
     */
    public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }

    /** One media item as the server sends it: every value a string. */
    public static JSONObject item(int id, String title, int categoryId, String categoryName) throws JSONException {
        return new JSONObject()
                .put("id", "" + id)
                .put("title", title)
                .put("duration", "0" + id + ":00")
                .put("description", "About " + title)
                .put("videourl", "http://data3.media-server.example/videos/" + id + ".mp4")
                .put("ep_no", "" + id)
                .put("thumbnailurl", "http://data3.media-server.example/thumbs/" + (id % 5 + 1) + ".png")
                .put("category_id", "" + categoryId)
                .put("category_id_value", categoryName)
                .put("category_show_order", "" + categoryId);
    }

    /** Starts the stand-in if it is not running, and gives it these media as its data file. */
    public static void startServer(JSONObject... media) throws Exception {
        if (mediaData == null) {
            mediaData = File.createTempFile("media_list", ".tsv");
            mediaData.deleteOnExit();
        }
        StringBuilder tsv = new StringBuilder();
        for (int i = 0; i < media.length; i++) {
            if (i == 0) {
                tsv.append(String.join("\t", (Iterable<String>) media[0]::keys)).append('\n');
            }
            for (Iterator<String> keys = media[0].keys(); keys.hasNext(); ) {
                tsv.append(media[i].getString(keys.next())).append(keys.hasNext() ? "\t" : "\n");
            }
        }
        Files.writeString(mediaData.toPath(), tsv);
        if (server != null && server.isAlive()) {
            return;
        }
        try (Socket socket = new Socket("127.0.0.1", 80)) {
            fail("port 80 is taken: stop whatever listens there (a stand-in started by hand?)");
        } catch (IOException free) {
            // as expected
        }
        String java = System.getProperty("java.home") + "/bin/java";
        server = new ProcessBuilder(java, "stubs/MediaServer.java", mediaData.getPath())
                .redirectErrorStream(true).redirectOutput(new File("target/media-server.log")).start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end && server.isAlive()) {
            try (Socket socket = new Socket("127.0.0.1", 80)) {
                return;
            } catch (IOException notYet) {
                Thread.sleep(100);
            }
        }
        fail("the media server stand-in did not start: see target/media-server.log");
    }

    public static void stopServer() throws InterruptedException {
        if (server != null) {
            server.destroy();
            server.waitFor();
        }
    }
}
