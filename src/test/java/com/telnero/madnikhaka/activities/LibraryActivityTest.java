/*
 * Checks the My Library screen against a database holding three media, only two of them marked
 * downloaded. It covers the listing order and the empty text, playing from a local file or from
 * the video URL, deletion only after confirmation, and opening a row's details. Downloads are
 * enqueued under the PendingDownloads shadow, so a fresh one counts as in progress, and each row's
 * controls are clicked through a view the list adapter builds.
 */
package com.telnero.madnikhaka.activities;

import static com.telnero.madnikhaka.TestHost.latestDialogText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;

import com.telnero.madanikhaka.R;
import com.telnero.madnikhaka.TestHost;
import com.telnero.madnikhaka.database.DataAccess;
import com.telnero.madnikhaka.image.DownloadHelper;
import com.telnero.madnikhaka.image.MediaFiles;
import com.telnero.madnikhaka.model.IntPair;
import com.telnero.madnikhaka.model.MediaRecord;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestHost.PendingDownloads.class)
public class LibraryActivityTest {

    /**
     * Zeta has media number 3 and Alpha number 5; storeMedia reads each one back, so its database
     * id is known.
     */
    private MediaRecord zeta;
    private MediaRecord alpha;

    @Before
    public void setUp() throws Exception {
        TestHost.reset();
        zeta = TestHost.storeMedia(3, "Zeta");
        alpha = TestHost.storeMedia(5, "Alpha");
        // Stored but never passed to insertDownload, so it must not appear in the library.
        TestHost.storeMedia(4, "Not Downloaded");
    }

    private LibraryActivity openWithDownloads() {
        DataAccess.insertDownload(new IntPair(0, zeta.getId()), "video_id");
        DataAccess.insertDownload(new IntPair(0, alpha.getId()), "video_id");
        return Robolectric.buildActivity(LibraryActivity.class).setup().get();
    }

    /**
     * Asks the adapter for a new view of the row, with no recycled view, and clicks a child of it,
     * which reaches the row's listeners without laying out the list.
     */
    private static void clickInRow(LibraryActivity library, int row, int id) {
        ListView list = library.findViewById(R.id.myLibraryListView);
        list.getAdapter().getView(row, null, list).findViewById(id).performClick();
    }

    /**
     * The file a finished download of this media is expected at; the tests create it empty, and
     * the screen then treats the media as on disk.
     */
    private static String path(MediaRecord media) {
        return MediaFiles.buildVideoPath(media.getTitle(), media.getMediaId());
    }

    @Test
    public void downloadedMediaAreListedFromAToZOrTheEmptyTextShows() {
        // Opened before any download is recorded, so the empty text must show.
        LibraryActivity empty = Robolectric.buildActivity(LibraryActivity.class).setup().get();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.emptyListViewText).getVisibility());

        LibraryActivity library = openWithDownloads();

        ListView list = library.findViewById(R.id.myLibraryListView);
        assertEquals(2, list.getCount());
        // Alpha, inserted after Zeta, comes first because rows are ordered by title, not by
        // insertion.
        assertEquals("Alpha", ((MediaRecord) list.getItemAtPosition(0)).getTitle());
        assertEquals("Zeta", ((MediaRecord) list.getItemAtPosition(1)).getTitle());
        assertEquals(View.GONE, library.findViewById(R.id.emptyListViewText).getVisibility());
    }

    @Test
    public void aRowPlaysItsFileOrStreamsButNotWhileDownloading() throws Exception {
        LibraryActivity library = openWithDownloads();
        // Only Alpha gets a file, so row 0 plays that path and row 1 falls back to Zeta's video
        // URL.
        assertTrue(new File(path(alpha)).createNewFile());

        clickInRow(library, 0, R.id.linearLayoutPlay);
        assertEquals(path(alpha), shadowOf(library).getNextStartedActivity().getStringExtra("video_key_126"));
        clickInRow(library, 1, R.id.linearLayoutPlay);
        assertEquals(zeta.getVideoUrl(), shadowOf(library).getNextStartedActivity().getStringExtra("video_key_126"));

        long id = DownloadHelper.enqueueDownload(zeta.getTitle(), zeta.getVideoUrl(), zeta.getMediaId());
        // The preference key is the media number as text, 3 for Zeta, and it holds the download
        // id; under the shadow that download is pending, so the click only shows a message.
        PreferenceManager.getDefaultSharedPreferences(library).edit().putLong("3", id).commit();
        clickInRow(library, 1, R.id.linearLayoutPlay);
        assertEquals("Message!: Media is Downloading", latestDialogText());
        // getNextStartedActivity consumed both earlier intents, so null here means the blocked
        // click started nothing.
        assertNull(shadowOf(library).getNextStartedActivity());
    }

    @Test
    public void aRowIsDeletedOnlyOnceConfirmed() throws Exception {
        LibraryActivity library = openWithDownloads();
        assertTrue(new File(path(alpha)).createNewFile());

        clickInRow(library, 0, R.id.linearLayoutDelete);
        assertEquals("Delete Media!: The Media 'Alpha' will be deleted.", latestDialogText());
        // Cancel must leave the file in place; only the second attempt's OK deletes it and drops
        // the row, leaving Zeta alone.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirmCancel).performClick();
        assertTrue(new File(path(alpha)).exists());

        clickInRow(library, 0, R.id.linearLayoutDelete);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirmOK).performClick();

        assertEquals("Message!: Deleted Successfully.", latestDialogText());
        assertFalse(new File(path(alpha)).exists());
        ListView list = library.findViewById(R.id.myLibraryListView);
        assertEquals(1, list.getCount());
        assertEquals("Zeta", ((MediaRecord) list.getItemAtPosition(0)).getTitle());
    }

    @Test
    public void aRowOpensItsDetailsAndBackClosesTheLibrary() {
        LibraryActivity library = openWithDownloads();
        ListView list = library.findViewById(R.id.myLibraryListView);

        // Position 1 is Zeta in the A-to-Z order, and the id passed is its database id.
        list.performItemClick(null, 1, zeta.getId());

        Intent details = shadowOf(library).getNextStartedActivity();
        assertEquals(MediaDescriptionActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("Zeta", ((MediaRecord) details.getSerializableExtra("arg_media_bean")).getTitle());
        library.findViewById(R.id.backButton).performClick();
        assertTrue(library.isFinishing());
    }
}
