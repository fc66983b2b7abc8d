/*
 * Opens the CPU screen from the main menu and compares each value it shows with what the same
 * source gives inside the test: Build fields, the core count, the screen's own getCPUInfo map and
 * getMaxCPUFrequency.
 */
package com.ixneno.cpusysteminfo.activities;

import android.os.Build;

import com.ixneno.cpusysteminfo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Map;

import static com.ixneno.cpusysteminfo.activities.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CpuTest {

    @Test
    public void showsBuildCpuinfoStatAndClockValues() throws Exception {
        CPU_Activity cpu = Screens.open(R.id.cpu);

        assertEquals(String.valueOf(Runtime.getRuntime().availableProcessors()), text(cpu, R.id.cores));
        assertEquals(Build.BOARD, text(cpu, R.id.board_nm));
        assertEquals(Arrays.toString(Build.SUPPORTED_ABIS), text(cpu, R.id.instru_set));

        // What the machine's own files hold can't be set here: the screen shows what the code reads.
        Map<String, String> info = cpu.getCPUInfo();
        String[] keys = {"Processor", "Hardware", "Serial", "Features"};
        int[] views = {R.id.cpu_architeture, R.id.chipset, R.id.serial, R.id.features};
        for (int i = 0; i < keys.length; i++) {
            // A key missing from the map must show empty text. The key serves as the assert
            // message.
            assertEquals(keys[i], info.containsKey(keys[i]) ? info.get(keys[i]) : "", text(cpu, views[i]));
        }
        // Only the form of the process counts is checked: one or more digits.
        assertTrue(text(cpu, R.id.pro_run).matches("\\d+"));
        assertTrue(text(cpu, R.id.pro_blocked).matches("\\d+"));
        String max;
        try {
            // The frequency divided by 1000 is shown with Mhz. If reading it throws, both clock
            // views must be empty.
            max = cpu.getMaxCPUFrequency() / 1000 + " Mhz";
        } catch (Exception e) {
            max = "";
        }
        assertEquals(max, text(cpu, R.id.clock_sp));
        assertEquals(max, text(cpu, R.id.cpu1));

        Screens.assertBackCloses(cpu);
    }
}
