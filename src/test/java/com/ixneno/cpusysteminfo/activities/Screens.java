package com.ixneno.cpusysteminfo.activities;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.ixneno.cpusysteminfo.R;

import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Moves between screens as the app does: the next activity is the one that the intent names.
 */
public class Screens {

    /** Creates, starts and resumes the activity that the intent names. */
    public static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Starts the activity that {@code from} started last. */
    public static Activity follow(Activity from) throws ClassNotFoundException {
        return start(shadowOf(from).getNextStartedActivity());
    }

    /** Taps an entry of the main screen and opens the screen that it starts. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(int entry) throws ClassNotFoundException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(entry).performClick();
        return (T) follow(main);
    }

    /** Each pair is what the screen should show, then what it shows. */
    static void assertShown(String[][] shown) {
        for (String[] value : shown) {
            assertEquals(value[0], value[1]);
        }
    }

    static void assertBackCloses(Activity screen) {
        screen.findViewById(R.id.back).performClick();
        assertTrue(screen.isFinishing());
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
