package com.telnero.madnikhaka.image;

import static com.telnero.madnikhaka.TestHost.item;
import static com.telnero.madnikhaka.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.telnero.madnikhaka.TestHost;
import com.telnero.madnikhaka.callback.StatusCallback;
import com.telnero.madnikhaka.database.DataAccess;
import com.telnero.madnikhaka.model.SettingEntry;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MediaSyncTaskTest {

    @Before
    public void setUp() throws Exception {
        TestHost.reset();
        DataAccess.init(RuntimeEnvironment.getApplication());
        DataAccess.insertSettings(new SettingEntry(1, 9, "first_time_yes"));
    }

    /** Runs a sync of these items and returns its result, with whether it came from the server. */
    private static String sync(JSONObject... items) throws InterruptedException {
        String[] result = new String[1];
        JSONArray array = new JSONArray();
        for (JSONObject item : items) {
            array.put(item);
        }
        new MediaSyncTask(new StatusCallback() {
            public void showStatus(String message) {
            }

            public void showProgress(String message, int percentage) {
            }

            public void showResult(String message, boolean fromServer) {
                result[0] = message + (fromServer ? " (stored)" : "");
            }
        }, array).execute();
        waitFor("the sync's result", () -> result[0] != null);
        return result[0];
    }

    private static String statusOf(int mediaNo) {
        return DataAccess.getMediaByNo(mediaNo).getStatus();
    }

    @Test
    public void aFirstSyncStoresOldRecordsAndLaterOnesMarkNewMedia() throws Exception {
        assertEquals("Updated Successfully! (stored)", sync(item(1, "Alpha", 1, "Stories"), item(2, "Beta", 2, "Lessons")));
        assertEquals(2, DataAccess.countCategories());
        assertEquals("status_old", statusOf(1));
        assertEquals("status_old", DataAccess.getCategoryByNo(2).getStatus());
        assertEquals("first_time_no", DataAccess.getSettings().getFirstTimeRead());

        assertEquals("Updated Successfully! (stored)",
                sync(item(1, "Alpha", 1, "Stories"), item(2, "Beta", 2, "Lessons"), item(3, "Gamma", 2, "Lessons")));
        assertEquals("status_new", statusOf(3));
        assertEquals("status_old", statusOf(1));
        assertEquals(DataAccess.getCategoryByNo(2).getId(), DataAccess.getMediaByNo(3).getCategoryId());

        assertEquals("No New Records Found",
                sync(item(1, "Alpha", 1, "Stories"), item(2, "Beta", 2, "Lessons"), item(3, "Gamma", 2, "Lessons")));
        assertEquals(3, DataAccess.countMedia());
    }

    @Test
    public void aChangedTitleUpdatesTheRowAndMovesItsDownloadedFile() throws Exception {
        sync(item(1, "Alpha", 1, "Stories"));
        File old = new File(MediaFiles.buildVideoPath("Alpha", 1));
        assertTrue(old.createNewFile());

        assertEquals("Updated Successfully! (stored)", sync(item(1, "Alpha Two", 1, "Stories")));

        assertEquals("Alpha Two", DataAccess.getMediaByNo(1).getTitle());
        assertEquals(1, DataAccess.countMedia());
        assertFalse(old.exists());
        assertTrue(new File(MediaFiles.buildVideoPath("Alpha Two", 1)).isFile());
        assertTrue(DataAccess.findDownloadIdByMediaId(DataAccess.getMediaByNo(1).getId()) > 0);
    }

    @Test
    public void anItemWithAMissingKeyOrANonNumericIdIsSkipped() throws Exception {
        JSONObject noTitle = item(1, "Alpha", 1, "Stories");
        noTitle.remove("title");
        JSONObject badId = item(2, "Beta", 1, "Stories").put("id", "two");

        assertEquals("Updated Successfully! (stored)", sync(noTitle, badId, item(3, "Gamma", 1, "Stories")));

        assertEquals(1, DataAccess.countMedia());
        assertEquals("Gamma", DataAccess.getMediaByNo(3).getTitle());
    }

    @Test
    public void anEmptyListCannotHaveComeFromTheServer() throws Exception {
        assertEquals("Could not connect to server.", sync());
        assertEquals("first_time_yes", DataAccess.getSettings().getFirstTimeRead());
    }
}
