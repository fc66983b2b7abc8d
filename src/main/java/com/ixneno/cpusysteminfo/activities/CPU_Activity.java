/*
 * Shows CPU and process details read from kernel files under /proc and /sys. onCreate calls set,
 * which binds views and fills the core count, fields parsed from /proc/cpuinfo, the board name,
 * supported ABIs and the cpu0 clock speeds. onCreate then scans /proc/stat for the running and
 * blocked process counts. Clock speeds come from sysfs files read through a cat subprocess, parsed
 * as kHz ints and shown divided by 1000 as MHz. Read failures are printed, and the affected views
 * keep their layout text.
 */
package com.ixneno.cpusysteminfo.activities;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixneno.cpusysteminfo.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.regex.Pattern;

public class CPU_Activity extends AppCompatActivity {

    TextView cores, cpu_architeture, board_nm, chipset, serial, features, instru_set,cpu1,
            pro_run, pro_blocked,clock_sp,clock_sp1,clock_sp2;
    ImageView back;
    String[] DATA = {"/system/bin/cat", "/proc/cpuinfo"};

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cpu_);


        set();


         getNumCores();


       Field[] fields = Build.VERSION_CODES.class.getFields();
       String codeName= fields[Build.VERSION.SDK_INT].getName();

        try {
        RandomAccessFile reader = new RandomAccessFile("/proc/stat", "r");

        // The first line of /proc/stat is the aggregate cpu line; reading it here moves the reader
        // past it before the loop.
        String load = reader.readLine();

        String[] toks = load.split(" +");  // Split on one or more spaces

        while(true)
        {
         String line = reader.readLine();
            if(line==null)
                break;

            if (line.contains("procs_running")) {
                 // A line such as "procs_running 3" splits on runs of spaces into
                 // ["procs_running", "3"], so index 1 is the count.
                 pro_run.setText(line.split(" +")[1]);
            }
            if (line.contains("procs_blocked")) {
                 pro_blocked.setText(line.split(" +")[1]);
            }
        }
        reader.close();

    } catch (IOException ex) {
        ex.printStackTrace();
    }


}


    /**
     * Parses each "key : value" line into a map. A key is trimmed and its spaces become
     * underscores, and "model name" is renamed cpu_model with runs of whitespace collapsed. For
     * example "model name\t: ARMv7  Processor" gives cpu_model = "ARMv7 Processor". Lines with no
     * colon, or with nothing after it (split drops trailing empty parts), are skipped. Only the
     * text between the first and second colon is kept as the value. When the file repeats keys per
     * processor, the last block's value wins.
     */
    public Map<String, String> getCPUInfo() throws IOException {
        BufferedReader br = new BufferedReader(new FileReader("/proc/cpuinfo"));
        Map<String, String> props = new HashMap<>();
        String line;
        while ((line = br.readLine()) != null) {
            String[] pair = line.split(":");
            if (pair.length > 1) {
                String key = pair[0].trim().replace(" ", "_");
                if (key.equals("model_name")) key = "cpu_model";
                String value = pair[1].trim();
                if (key.equals("cpu_model")) value = value.replaceAll("\\s+", " ");
                props.put(key, value);
            }
        }
        br.close();
        return props;
    }


    /**
     * Each getCPUInfo call below reads /proc/cpuinfo again. A key the file lacks makes get return
     * null, which the TextView shows as empty.
     */
    @SuppressLint("NewApi")
    public void set(){

        cores = (TextView) findViewById(R.id.cores);
        cpu_architeture = (TextView) findViewById(R.id.cpu_architeture);
        board_nm = (TextView) findViewById(R.id.board_nm);
        chipset = (TextView) findViewById(R.id.chipset);
        serial = (TextView) findViewById(R.id.serial);
        features = (TextView) findViewById(R.id.features);
        instru_set = (TextView) findViewById(R.id.instru_set);
        pro_run=(TextView)findViewById(R.id.pro_run);
        pro_blocked=(TextView)findViewById(R.id.pro_blocked);
        cpu1=(TextView)findViewById(R.id.cpu1);
        clock_sp=(TextView)findViewById(R.id.clock_sp);
        clock_sp1=(TextView)findViewById(R.id.clock_sp1);
        clock_sp2=(TextView)findViewById(R.id.clock_sp2);
        back=(ImageView)findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        try {
            cores.setText(String.valueOf(getNumberOfCores()));

            cpu_architeture.setText(getCPUInfo().get("Processor"));

        board_nm.setText(Build.BOARD);

            chipset.setText(getCPUInfo().get("Hardware"));

            serial.setText(getCPUInfo().get("Serial"));

        features.setText(getCPUInfo().get("Features"));

            // Build.SUPPORTED_ABIS needs API 21, which the SuppressLint on this method covers.
            instru_set.setText(Arrays.toString(Build.SUPPORTED_ABIS));

            // The inner try keeps clock read failures from reaching the outer handler. The first
            // failing read skips the clock reads after it.
            try {
                // The sysfs values are in kHz and the division is integer: 1800000 / 1000 shows
                // "1800 Mhz".
                clock_sp.setText(String.valueOf(getMaxCPUFrequency()/1000)+" Mhz");
                clock_sp1.setText(String.valueOf(getCurrentCPUFrequency()/1000)+" Mhz");
                clock_sp2.setText(String.valueOf(getMinCPUFrequency()/1000)+" Mhz");
                cpu1.setText(String.valueOf(getMaxCPUFrequency()/1000)+" Mhz"); }

            catch (Exception e){
            e.printStackTrace();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }



    }

    public int getCurrentCPUFrequency() throws Exception
    {

        String current = "/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq";

        return readSystemFileAsInt(current);
    }

    public int getMinCPUFrequency() throws Exception
    {
        String min = "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq";

        return readSystemFileAsInt(min);
    }

    public int getMaxCPUFrequency() throws Exception
    {
        String max = "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq";

        return readSystemFileAsInt(max);
    }

    /**
     * Reads the file through a cat subprocess, which is destroyed once read, and parses the whole
     * output as a decimal int. Empty or non-numeric output is rethrown wrapped in an Exception.
     */
    private int readSystemFileAsInt(String filename) throws Exception
    {
        String[] cmd = new String[] {"/system/bin/cat",filename};

        try {
            Process process = new ProcessBuilder(cmd).start();
            String content = readFully(process.getInputStream());
            process.destroy();
            return Integer.parseInt(content);
        } catch (Exception e) {
            throw new Exception(e);
        }
    }

    /**
     * Joins all lines with no separator, so single-number sysfs output comes back as just the
     * digits and parses as one int.
     */
    public String readFully(InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        Scanner sc = new Scanner(in);
        while(sc.hasNextLine()) {
            sb.append(sc.nextLine());
        }

        return sb.toString();
    }

    /**
     * On API 17 and later this uses the processor count the runtime reports as available. Older
     * versions count the cpuN entries in sysfs instead.
     */
    private int getNumberOfCores() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return Runtime.getRuntime().availableProcessors();
        } else {
            return getNumCores();
        }
    }
    /**
     * Counts entries in /sys/devices/system/cpu named "cpu" followed by digits, such as cpu0 to
     * cpu7 giving 8. listFiles returns null when the directory cannot be listed; the
     * NullPointerException that follows is caught, and the method returns 1.
     */
    private int getNumCores() {
        //Private Class to display only CPU devices in the directory listing
        class CpuFilter implements FileFilter {

            @Override
            public boolean accept(File pathname) {
                //Check if filename is "cpu", followed by one or more digits
                if(Pattern.matches("cpu[0-9]+", pathname.getName())) {
                    return true;
                }
                return false;
            }
        }

        try {
            //Get directory containing CPU info
            File dir = new File("/sys/devices/system/cpu/");
            //Filter to only list the devices we care about
            File[] files = dir.listFiles(new CpuFilter());
            //Return the number of cores (virtual CPU devices)
            return files.length;
        } catch(Exception e) {
            //Print exception
            e.printStackTrace();
            //Default to return 1 core
            return 1;
        }
    }

}
