/*
 * Checks the home screen: the grid and entry count built from stored media, thumbnails that are
 * either fetched or replaced by an icon, the update that runs on a first launch and on refresh,
 * cancelling that update, and the More options dialog. Each test starts from a reset app with a
 * settings row still marked first-time. Tests that need no update mark the launch as a later one
 * through a preference. Tests that sync start the local media server with the items it should
 * serve.
 */
package com.telnero.madnikhaka.activities;

import static com.telnero.madnikhaka.TestHost.item;
import static com.telnero.madnikhaka.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telnero.madanikhaka.R;
import com.telnero.madnikhaka.TestHost;
import com.telnero.madnikhaka.database.DataAccess;
import com.telnero.madnikhaka.model.MediaRecord;
import com.telnero.madnikhaka.model.SettingEntry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        TestHost.reset();
        DataAccess.init(RuntimeEnvironment.getApplication());
        // Every test starts with this row; the tests that build MainActivity without launchAgain
        // see an update dialog open.
        DataAccess.insertSettings(new SettingEntry(1, 9, "first_time_yes"));
    }

    /** A launch after the first: the stored list, no update. */
    private static MainActivity launchAgain() {
        // With key_update_launch set to "false" the launch opens no update dialog, which the first
        // test checks with assertNull.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("key_update_launch", "false").commit();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static String entries(MainActivity main) {
        return ((TextView) main.findViewById(R.id.noOfEntries)).getText().toString();
    }

    /**
     * Waits on the newest dialog's message view until it reads exactly the expected text, because
     * the sync answers from a background task.
     */
    private static TextView updateMessage(String expected) throws InterruptedException {
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.txtViewUpdateMessage);
        waitFor("\"" + expected + "\"", () -> message.getText().toString().equals(expected));
        return message;
    }

    @Test
    public void theHomeScreenShowsTheStoredMediaWithTheirThumbnails() throws Exception {
        // Started with an empty media list: the grid shows the stored records, and the thumbnail
        // fetch below still needs a server to answer.
        TestHost.startServer();
        MediaRecord first = TestHost.storeMedia(1, "Alpha");
        // Beta points at a thumbnail that the wait below expects to end up as the web icon.
        DataAccess.insertMedia(new MediaRecord(0, 2, 1, "Beta", "02:00",
                "http://data3.media-server.example/thumbs/missing.png", "http://x/2.mp4", "status_old", 2, "b"));

        MainActivity main = launchAgain();

        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("2 entries", entries(main));
        GridView grid = main.findViewById(R.id.homeGridView);
        assertEquals("Alpha", ((MediaRecord) grid.getItemAtPosition(0)).getTitle());
        assertEquals("Beta", ((MediaRecord) grid.getItemAtPosition(1)).getTitle());
        // The fetched thumbnail is cached under the app's external files folder, in a file named
        // from Alpha's database id.
        File thumbnail = new File(main.getExternalFilesDir(null), "mediathumbs/mt_2600" + first.getId() + ".thm");
        waitFor("the fetched thumbnail", thumbnail::isFile);
        ImageView missing = grid.getChildAt(1).findViewById(R.id.thumbnailImage);
        waitFor("the web icon", () -> missing.getDrawable() != null
                && shadowOf(missing.getDrawable()).getCreatedFromResId() == R.drawable.web_icon);
    }

    @Test
    public void theFirstLaunchUpdatesFromTheServerAndFillsTheGrid() throws Exception {
        // The server lists Beta first, yet Alpha takes grid position 0 below.
        TestHost.startServer(item(1, "Beta", 1, "Stories"), item(2, "Alpha", 2, "Lessons"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();

        updateMessage("Updated Successfully!");

        assertEquals("2 entries", entries(main));
        assertEquals("Alpha", ((MediaRecord) ((GridView) main.findViewById(R.id.homeGridView)).getItemAtPosition(0)).getTitle());
        // The dialog stays up after success and closes only once two more seconds of looper time
        // have run.
        assertTrue(dialog.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void refreshReportsNoNewRecordsThenAServerThatCannotBeReached() throws Exception {
        TestHost.startServer(item(1, "Beta", 1, "Stories"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        updateMessage("Updated Successfully!");

        shadowOf(main).clickMenuItem(R.id.action_refresh);
        // The same items a second time give no new records; once the server is stopped the refresh
        // fails, but the one stored entry is kept.
        updateMessage("No New Records Found");

        TestHost.stopServer();
        shadowOf(main).clickMenuItem(R.id.action_refresh);
        updateMessage("Could not connect to server");
        assertEquals("1 entries", entries(main));
    }

    @Test
    public void refreshWithoutAConnectionOnlyShowsAToast() {
        MainActivity main = launchAgain();
        TestHost.goOffline();

        // With no active network the refresh stops at a toast and opens no dialog.
        shadowOf(main).clickMenuItem(R.id.action_refresh);

        assertEquals("No Internet Connection!", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void cancellingTheUpdateDialogCancelsTheTask() throws Exception {
        TestHost.startServer(item(1, "Beta", 1, "Stories"));
        // Background AsyncTask work queues on this executor and runs only at runAll, so the dialog
        // can be cancelled while the sync has started but not finished.
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor("the sync task", () -> main.fetchRunning);

        // Order matters: cancel the dialog and drain the main looper first, then let the
        // background work run; the cancelled task then stores nothing and leaves the count blank.
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(main.mediaTask.isCancelled());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, DataAccess.countMedia());
        assertEquals("", entries(main));
    }

    @Test
    public void moreOptionsOpenEachChoice() {
        MainActivity main = launchAgain();
        // The expected result for each list position: an action for implicit intents, the class
        // name for explicit ones.
        String[] expected = {Intent.ACTION_CHOOSER, Intent.ACTION_VIEW, Intent.ACTION_VIEW,
                AboutActivity.class.getName(), LibraryActivity.class.getName()};
        for (int position = 0; position < expected.length; position++) {
            // The dialog is reopened for each position, because every choice closes it, as checked
            // below.
            shadowOf(main).clickMenuItem(R.id.action_more);
            Dialog options = ShadowDialog.getLatestDialog();
            ListView list = options.findViewById(R.id.listViewMoreOptions);
            assertEquals(5, list.getCount());

            // The id passed is the position plus one, as with 4 for About Us in the next test.
            list.performItemClick(null, position, position + 1);

            Intent started = shadowOf(main).getNextStartedActivity();
            String what = started.getComponent() != null ? started.getComponent().getClassName() : started.getAction();
            assertEquals(expected[position], what);
            assertFalse(options.isShowing());
            // Position 0 wraps a send intent whose text is checked, and position 1 opens a store
            // page URL.
            if (position == 0) {
                Intent share = started.getParcelableExtra(Intent.EXTRA_INTENT);
                assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Madani Khaka Mobile App for Android devices"));
            } else if (position == 1) {
                assertEquals("http://play.google.com/store/apps/details?id=com.telnero.madanikhaka", started.getDataString());
            }
        }
        shadowOf(main).clickMenuItem(R.id.action_more);
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonMoreOptionsCancel).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aboutUsOpensTheAboutScreenAndBackClosesIt() {
        MainActivity main = launchAgain();
        shadowOf(main).clickMenuItem(R.id.action_more);
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listViewMoreOptions)).performItemClick(null, 3, 4);

        // The about screen is built from the very intent MainActivity started for position 3.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();

        ArrayList<View> shown = new ArrayList<>();
        about.getWindow().getDecorView().findViewsWithText(shown, "I.T department of Contoso Media", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, shown.size());
        about.onBackPressed();
        assertTrue(about.isFinishing());
    }
}
