package com.telnero.madnikhaka.image;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.Display;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDisplay;

@RunWith(RobolectricTestRunner.class)
public class MediaFilesTest {

    @Test
    public void buildVideoPathKeepsLettersDigitsDotsAndSpaces() {
        assertEquals(AppConfig.videoFolder + "/Qisa 3 Part-2.mp4", MediaFiles.buildVideoPath("Qisa #3: Part", 2));
        assertEquals(AppConfig.videoFolder + "/Vol. 1-7.mp4", MediaFiles.buildVideoPath("Vol. 1", 7));
        assertEquals(AppConfig.videoFolder + "/OBriens Tale-1.mp4", MediaFiles.buildVideoPath("O'Brien's Tale", 1));
    }

    @Test
    public void thumbnailWidthIsOneStepBelowTheScreenWidth() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Display display = ShadowDisplay.getDefaultDisplay();
        int[][] widths = {{400, 320}, {401, 400}, {450, 400}, {500, 450}, {600, 500}, {720, 600},
                {1000, 800}, {1080, 900}, {1100, 900}, {1101, 960}};
        for (int[] width : widths) {
            shadowOf(display).setWidth(width[0]);
            assertEquals("screen " + width[0], width[1], DisplayUtils.getThumbnailWidth(activity));
        }
    }
}
