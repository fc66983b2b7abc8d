/*
 * Tests of the battery screen, each opened from the main menu with Screens.open. battery builds an
 * ACTION_BATTERY_CHANGED intent, and send broadcasts it and drains the main looper, so the
 * screen's receiver has updated its views before the asserts read them. The tests cover the values
 * shown on opening, the tables that turn codes into names, unit conversion, the full-charge sound
 * and removal of the receiver on destroy.
 */
package com.ixneno.cpusysteminfo.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.BatteryManager;
import android.os.Looper;

import com.dinuscxj.progressbar.CircleProgressBar;
import com.ixneno.cpusysteminfo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static com.ixneno.cpusysteminfo.activities.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BatteryTest {

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * As the expected texts show, temperature is read in tenths of a degree and voltage in
     * millivolts. For example, 312 shows as 31.2 ℃ and 4123 as 4.1 Volt.
     */
    private static Intent battery(int level, int health, int status, int temperature, int voltage) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", level).putExtra("health", health)
                .putExtra("status", status).putExtra("temperature", temperature)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, voltage).putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion");
    }

    private void send(Intent battery) {
        app.sendBroadcast(battery);
        // Without idling, the broadcast would stay queued and the views would still hold their old
        // values.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsTheBatteryBroadcastCapacitiesAndAppCounts() throws Exception {
        // The broadcast is sticky, so the screen's receiver gets it as soon as it registers, with
        // no send call. The capacity property is set apart from the level extra.
        app.sendStickyBroadcast(battery(45, 2, 2, 312, 4123));
        shadowOf((BatteryManager) app.getSystemService(Context.BATTERY_SERVICE))
                .setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 45);
        // The expected app counts of 3, 2 and 1 rest on these two added packages and on the
        // launcher entry that only the game gets.
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        for (String name : new String[]{"com.example.game", "com.example.service"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = name;
            packages.installPackage(info);
        }
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "com.example.game";
        launcher.activityInfo.name = "com.example.game.Start";
        packages.addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), launcher);

        Battery_Activity screen = Screens.open(R.id.battery);

        // The current capacity is 45 percent of the rated 1000 mAh: 1000 × 45 / 100 = 450 mAh.
        assertEquals(45, ((CircleProgressBar) screen.findViewById(R.id.progressBar1)).getProgress());
        String[][] shown = {
                {"GOOD", text(screen, R.id.health)}, {"Charging", text(screen, R.id.status)},
                {"31.2 \u2103", text(screen, R.id.temp)}, {"4.1 Volt", text(screen, R.id.voltage)},
                {"Li-ion", text(screen, R.id.technology1)},
                // Robolectric's power profile rates the battery at 1000 mAh.
                {"1000 mAh", text(screen, R.id.tot_capacity)}, {"450 mAh", text(screen, R.id.cur_capacity)},
                {"3", text(screen, R.id.total_app_txt)}, {"2", text(screen, R.id.user_app)},
                {"1", text(screen, R.id.system_app)}};
        Screens.assertShown(shown);

        Screens.assertBackCloses(screen);
    }

    @Test
    public void healthAndStatusCodesShowTheirNames() throws Exception {
        Battery_Activity screen = Screens.open(R.id.battery);
        // The index is the code sent for both health and status. Codes without a name show empty
        // text: 0 and 8 for health, and 0 and 6 to 8 for status.
        String[] healths = {"", "UNKNOWN", "GOOD", "OVER HEAT", "DEAD", "OVER VOLTAGE", "UNSPECIFIED FAILURE", "COLD", ""};
        String[] statuses = {"", "Unknown", "Charging", "Discharging", "Not Charging", "Full", "", "", ""};
        for (int code = 0; code < healths.length; code++) {
            send(battery(50, code, code, 0, 0));
            assertEquals(healths[code], text(screen, R.id.health));
            assertEquals(statuses[code], text(screen, R.id.status));
        }
    }

    /**
     * The expected texts still use a point, so the conversion must not follow the locale's
     * separator.
     */
    @Test
    @Config(qualifiers = "de") // a comma is the decimal separator here
    public void temperatureAndVoltageAreConvertedAndMissingExtrasShowZero() throws Exception {
        Battery_Activity screen = Screens.open(R.id.battery);
        // -52 tenths gives -5.2 ℃. 4160 mV gives 4.2 Volt, so voltage is rounded to one decimal
        // rather than cut off.
        send(battery(50, 2, 2, -52, 4160));
        assertEquals("-5.2 \u2103", text(screen, R.id.temp));
        assertEquals("4.2 Volt", text(screen, R.id.voltage));

        // An intent without extras: every value falls back to zero, status 0 has no name, and the
        // ring drops to 0.
        send(new Intent(Intent.ACTION_BATTERY_CHANGED));
        assertEquals("0.0 \u2103", text(screen, R.id.temp));
        assertEquals("0.0 Volt", text(screen, R.id.voltage));
        assertEquals("", text(screen, R.id.status));
        assertEquals(0, ((CircleProgressBar) screen.findViewById(R.id.progressBar1)).getProgress());
    }

    @Test
    public void fullChargePlaysTheClipFromTheAssets() throws Exception {
        // Collects the shadow of each media player the screen creates. Every source reports a 1000
        // ms duration with no preparation delay, so the clip can finish within the looper time
        // given below.
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Battery_Activity screen = Screens.open(R.id.battery);

        // Level 99 while charging starts nothing. Level 100 with status 5 (Full) starts exactly
        // one player.
        send(battery(99, 2, 2, 300, 4200));
        assertTrue(players.isEmpty());
        send(battery(100, 2, 5, 300, 4200));
        assertEquals(1, players.size());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        // One second of looper time lets the clip run out. END means the player was released after
        // completing.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
    }

    @Test
    public void leavingTheScreenStopsItsBatteryUpdates() {
        Intent update = new Intent(Intent.ACTION_BATTERY_CHANGED);
        // setup runs the screen to resumed. One receiver for ACTION_BATTERY_CHANGED is registered
        // then, and none is left after destroy.
        ActivityController<Battery_Activity> screen = Robolectric.buildActivity(Battery_Activity.class).setup();
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(update).size());
        screen.destroy();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(update).isEmpty());
    }
}
