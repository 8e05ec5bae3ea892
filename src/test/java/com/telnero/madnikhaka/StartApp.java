/*
 * Runs the app end to end inside Robolectric and prints the home screen instead of asserting
 * anything. The splash activity is set up first, and the activity it starts is then built from
 * that very intent. Once the entry count has text, the count and each grid item's title and
 * duration go to standard output.
 */
package com.telnero.madnikhaka;

import static com.telnero.madnikhaka.TestHost.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.telnero.madanikhaka.R;
import com.telnero.madnikhaka.activities.SplashScreenActivity;
import com.telnero.madnikhaka.model.MediaRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The app's host, not a test: starts the launcher activity in Robolectric, then the activity its
 * intent names, as Android would, and prints what the home screen shows. The README's start
 * command runs it with the media server stand-in up.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // peekNextStartedActivity leaves the intent in place, so the next line can still take it.
        waitFor("the splash to open the next screen", () -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        // The home class is read from the intent's component rather than fixed, so whichever
        // activity the splash picks is the one built, and it gets the splash's extras.
        Class<? extends Activity> home = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity main = Robolectric.buildActivity(home, next).setup().get();

        TextView entries = main.findViewById(R.id.noOfEntries);
        waitFor("the home screen's list", () -> entries.length() > 0);
        Dialog update = ShadowDialog.getLatestDialog();
        // A first launch shows the update dialog; two seconds of looper time let it close before
        // the list is printed, as MainActivityTest expects of that dialog.
        if (update != null) {
            System.out.println("Update: " + ((TextView) update.findViewById(R.id.txtViewUpdateMessage)).getText());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
        System.out.println("Home screen: " + entries.getText());
        GridView grid = main.findViewById(R.id.homeGridView);
        for (int i = 0; i < grid.getCount(); i++) {
            MediaRecord media = (MediaRecord) grid.getItemAtPosition(i);
            System.out.println("  " + media.getTitle() + " (" + media.getDuration() + ")");
        }
    }
}
