package com.telnero.madnikhaka.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.telnero.madnikhaka.TestHost;
import com.telnero.madnikhaka.model.IntPair;
import com.telnero.madnikhaka.model.MediaRecord;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DataAccessTest {

    @Before
    public void setUp() throws Exception {
        TestHost.reset();
        DataAccess.init(RuntimeEnvironment.getApplication());
    }

    private static int store(int mediaNo, String title, String duration) {
        DataAccess.insertMedia(new MediaRecord(0, mediaNo, 1, title, duration, "t", "v", "status_old", 1, "d"));
        return DataAccess.getMediaByNo(mediaNo).getId();
    }

    private static List<String> titles(String search, String order) {
        List<String> titles = new ArrayList<>();
        for (MediaRecord media : DataAccess.searchMediaWithDownloads(search, order)) {
            titles.add(media.getTitle());
        }
        return titles;
    }

    @Test
    public void searchListsOnlyDownloadedMediaFilteredAndSortedFourWays() {
        DataAccess.insertDownload(new IntPair(0, store(1, "Beta", "03:00")), "video_id");
        DataAccess.insertDownload(new IntPair(0, store(2, "Alpha", "05:00")), "video_id");
        DataAccess.insertDownload(new IntPair(0, store(3, "Gamma", "01:00")), "video_id");
        store(4, "Delta", "02:00");

        assertEquals(List.of("Alpha", "Beta", "Gamma"), titles("", "By name: A to Z"));
        assertEquals(List.of("Gamma", "Beta", "Alpha"), titles("", "By name: Z to A"));
        assertEquals(List.of("Gamma", "Beta", "Alpha"), titles("", "By size: small to big"));
        assertEquals(List.of("Alpha", "Beta", "Gamma"), titles("", "By size: big to small"));
        assertEquals(List.of("Alpha", "Beta", "Gamma"), titles("", "unknown order"));
        assertEquals(List.of("Beta"), titles("TA", "By name: A to Z"));
    }

    @Test
    public void insertDownloadAddsOneRowAMediaThenUpdatesIt() {
        int id = store(1, "Beta", "03:00");

        DataAccess.insertDownload(new IntPair(0, id), "video_id");
        int download = DataAccess.findDownloadIdByMediaId(id);
        DataAccess.insertDownload(new IntPair(0, id), "video_id");

        assertEquals(1, DataAccess.countDownloads());
        assertEquals(download, DataAccess.findDownloadIdByMediaId(id));
        assertTrue(download > 0);
    }

    @Test
    public void aTitleWithAQuoteReadsBackUnchangedAndIsFound() {
        int id = store(1, "O'Brien's Tale", "03:00");

        assertEquals("O'Brien's Tale", DataAccess.getAllMedia().get(0).getTitle());
        assertEquals("O'Brien's Tale", DataAccess.getMediaById(id).getTitle());
        assertEquals(id, DataAccess.findMediaIdByTitleAndDuration(DataAccess.getMediaById(id)));
        assertEquals(id, DataAccess.findMediaIdByTitle("o'brien's tale"));
        DataAccess.insertDownload(new IntPair(0, id), "video_id");
        assertEquals(List.of("O'Brien's Tale"), titles("brien's", "By name: A to Z"));
    }
}
