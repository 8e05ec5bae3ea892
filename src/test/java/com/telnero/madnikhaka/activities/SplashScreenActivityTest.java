package com.telnero.madnikhaka.activities;

import static com.telnero.madnikhaka.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.telnero.madnikhaka.TestHost;
import com.telnero.madnikhaka.database.DataAccess;
import com.telnero.madnikhaka.image.AppConfig;
import com.telnero.madnikhaka.image.MediaFiles;
import com.telnero.madnikhaka.model.IntPair;
import com.telnero.madnikhaka.model.SettingEntry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

    @Before
    public void setUp() throws Exception {
        TestHost.reset();
    }

    private static Intent homeScreenOpenedBy(Activity splash) throws InterruptedException {
        waitFor("the home screen", () -> shadowOf(splash).peekNextStartedActivity() != null && splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void aFirstRunStoresTheDefaultSettingsAndALaterRunKeepsTheData() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();

        assertEquals(MainActivity.class.getName(), homeScreenOpenedBy(splash).getComponent().getClassName());
        SettingEntry settings = DataAccess.getSettings();
        assertEquals(1, DataAccess.countSettings());
        assertEquals(9, settings.getVersion());
        assertEquals("first_time_yes", settings.getFirstTimeRead());

        TestHost.storeMedia(7, "Counting Stars");
        homeScreenOpenedBy(Robolectric.buildActivity(SplashScreenActivity.class).setup().get());
        assertEquals(1, DataAccess.countMedia());
        assertEquals(1, DataAccess.countSettings());
    }

    @Test
    public void aDatabaseThatCannotBeOpenedShowsAToastAndClosesTheSplash() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication().getDatabasePath("DB_madani_khaka").mkdirs());

        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();

        waitFor("the toast", () -> "Error:2! Database is not available".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void syncDatabaseRebuildsADownloadTableWithMoreRowsThanFilesFromTheFilesThatRemain() throws Exception {
        int stars = TestHost.storeMedia(4, "Counting Stars").getId();
        int hands = TestHost.storeMedia(5, "Clean Hands").getId();
        for (int id : new int[]{stars, hands, hands + 1, hands + 2}) {
            DataAccess.insertDownload(new IntPair(0, id), "video_id");
        }
        assertTrue(new File(MediaFiles.buildVideoPath("Clean Hands", 5)).createNewFile());
        // Names of another form find nothing, and do not throw.
        assertTrue(new File(AppConfig.videoFolder, "Counting Stars.mp4").createNewFile());
        assertTrue(new File(AppConfig.videoFolder, "...").createNewFile());

        Robolectric.buildActivity(SplashScreenActivity.class).get().syncDatabase();

        assertEquals(1, DataAccess.countDownloads());
        assertTrue(DataAccess.findDownloadIdByMediaId(hands) > 0);
    }
}
