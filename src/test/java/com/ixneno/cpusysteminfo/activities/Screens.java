package com.ixneno.cpusysteminfo.activities;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/**
 * Moves between screens as the app does: the next activity is the one that the intent names.
 */
public class Screens {

    /** Creates, starts and resumes the activity that {@code from} started last. */
    public static Activity follow(Activity from) throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Taps an entry of the main screen and opens the screen that it starts. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(int entry) throws ClassNotFoundException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(entry).performClick();
        return (T) follow(main);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
