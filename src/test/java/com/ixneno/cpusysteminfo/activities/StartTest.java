/*
 * Tests of the start flow. openedBySplash builds a fresh splash, checks that nothing starts before
 * three seconds of main-looper time, checks that the splash finishes itself, and returns the class
 * it started. Each test starts with fresh preferences, so the first test sees a first run, while
 * the second accepts the disclosure and then expects the splash to lead to the main screen.
 */
package com.ixneno.cpusysteminfo.activities;

import android.Manifest;

import com.ixneno.cpusysteminfo.R;
import com.ixneno.cpusysteminfo.utils.AppPref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private String openedBySplash() {
        Splash_Activity splash = Robolectric.buildActivity(Splash_Activity.class).setup().get();
        // Nothing has started when setup returns, so the switch is delayed.
        assertNull(shadowOf(splash).peekNextStartedActivity());
        // Three seconds of looper time lets the splash's delayed start run.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void firstRunOpensTheDisclosureAfterThreeSeconds() {
        assertEquals(DisclosurActivity.class.getName(), openedBySplash());
    }

    @Test
    public void acceptingTheDisclosureOpensTheMainScreenFromThenOn() {
        DisclosurActivity disclosure = Robolectric.buildActivity(DisclosurActivity.class).setup().get();
        // Preferences start empty, so the flag reads false before the tap.
        assertFalse(AppPref.IsTermsAccept(disclosure));

        disclosure.findViewById(R.id.accept).performClick();
        assertTrue(disclosure.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(disclosure).getNextStartedActivity().getComponent().getClassName());
        // A new splash now reads the stored true and skips the disclosure.
        assertEquals(MainActivity.class.getName(), openedBySplash());
    }

    @Test
    public void mainScreenOpensEachScreenAndAsksForMissingPermissions() throws Exception {
        // With READ_PHONE_STATE granted, only CAMERA is left to ask for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA},
                shadowOf(main).getLastRequestedPermission().requestedPermissions);

        int[] entries = {R.id.cpu, R.id.battery, R.id.camera, R.id.sim};
        Class<?>[] screens = {CPU_Activity.class, Battery_Activity.class, Camera_Activity.class, SIM_Activity.class};
        for (int i = 0; i < entries.length; i++) {
            main.findViewById(entries[i]).performClick();
            // getNextStartedActivity removes each intent as it reads it, so the intent after the
            // i-th tap is the next one read. The list of screens is the failure message.
            assertEquals(Arrays.toString(screens), screens[i].getName(),
                    shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
