/*
 * Shows battery state and app counts on one screen. onCreate binds the views and fills the values
 * computed once through setDetails: the estimated current charge and the installed, launcher and
 * remaining app counts. It then registers batteryReceiver for ACTION_BATTERY_CHANGED, which
 * refreshes level, health, status, temperature, voltage and technology on each broadcast. Rated
 * capacity is read by reflection from the platform's internal PowerProfile class in two ways:
 * getBatteryCapacitys returns it for the charge estimate, and getBatteryCapacity writes it into
 * tot_capacity. The receiver is registered on the application context, so onDestroy must
 * unregister it on that same context object.
 */
package com.ixneno.cpusysteminfo.activities;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dinuscxj.progressbar.CircleProgressBar;
import com.ixneno.cpusysteminfo.R;
import com.ixneno.cpusysteminfo.utils.StorageUtil;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

public class Battery_Activity extends AppCompatActivity {

    int i = 0;
    CircleProgressBar pb;
    TextView healths, status_my, temper, voltage1, technology1,cur_capacity, tot_capacity,total_app_txt,user_app,system_app;
    ImageView back;
    TextView tv;
    public static String PACKAGE_NAME;
    String battery_level;
    /**
     * Written by batteryReceiver on each broadcast; they hold only the latest voltage reading and
     * are not read anywhere else in this class.
     */
    int volageValue;
    DecimalFormat decimalformat;
    private Context mContext;
    Double decimalVoltage;
    float fullVoltage;


    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_battery_);

           // The receiver is registered and later unregistered through this one stored context;
           // unregisterReceiver has to be called on the same context that registered it.
           mContext=getApplicationContext();
        // Views must be bound before registering, because ACTION_BATTERY_CHANGED is a sticky
        // broadcast and the receiver gets the current battery state soon after registration,
        // writing straight into pb and the text views.
        setDetails();

        IntentFilter mIntentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        mContext.registerReceiver(batteryReceiver, mIntentFilter);

        // Called for its side effect of filling tot_capacity; the returned value is 0 on every
        // path and is discarded here.
        getBatteryCapacity();

  }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so the receiver no longer writes into views of a
        // finished activity.
        mContext.unregisterReceiver(batteryReceiver);
        super.onDestroy();
    }


    /**
     * Binds views, wires the back button and fills the values that do not change while the screen
     * is open. The API 21 requirement comes from BatteryManager.getIntProperty.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void setDetails() {

        pb = (CircleProgressBar) findViewById(R.id.progressBar1);
        healths = (TextView) findViewById(R.id.health);
        status_my = (TextView) findViewById(R.id.status);
        temper = (TextView) findViewById(R.id.temp);
        voltage1 = (TextView) findViewById(R.id.voltage);
        technology1 = (TextView) findViewById(R.id.technology1);
        cur_capacity=(TextView)findViewById(R.id.cur_capacity);
        tot_capacity=(TextView)findViewById(R.id.tot_capacity);

        total_app_txt = (TextView) findViewById(R.id.total_app_txt);

        user_app = (TextView) findViewById(R.id.user_app);
        system_app = (TextView) findViewById(R.id.system_app);
        back=(ImageView)findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                onBackPressed();

            }
        });

        // Current charge estimated from the remaining percentage of the rated capacity
        BatteryManager mBatteryManager = (BatteryManager)getSystemService(Context.BATTERY_SERVICE);
        int chargLevel = mBatteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
        double ratedCapacity = getBatteryCapacitys(this);
        // Example: a rated 3000 mAh at 45 percent gives 3000 * 45 / 100 = 1350 mAh. When
        // getBatteryCapacitys fails it returns 0, so the text shows zero whatever the level.
        double currentCharge = (ratedCapacity * chargLevel) / 100;
        cur_capacity.setText(StorageUtil.decimalFormatter(currentCharge) + " mAh");

        // Flag 0 asks for every installed application package the caller can see, with no extra
        // metadata.
        List<ApplicationInfo> installed=getPackageManager().getInstalledApplications(0);
        total_app_txt.setText(String.valueOf(installed.size()));
        Intent mainIntent = new Intent(Intent.ACTION_MAIN,null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // Counts activities that show in the launcher, not packages, so one app with two launcher
        // entries adds two to this count.
        List<ResolveInfo> pkgAppsList = getApplicationContext().getPackageManager().queryIntentActivities( mainIntent, 0);
        user_app.setText(String.valueOf(pkgAppsList.size()));
        // The system figure is the difference of the two counts, not a check of system flags; for
        // example 150 installed and 40 launcher entries shows 110.
        system_app.setText(String.valueOf(installed.size()-pkgAppsList.size()));

        }


    /**
     * Runs on the main thread for each ACTION_BATTERY_CHANGED broadcast while registered,
     * overwriting every battery view with the new values.
     */
    private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {

        @SuppressLint("NewApi")
        @Override
        public void onReceive(Context context, Intent intent) {
            // The level is used directly as a percentage, with no division by the "scale" extra;
            // missing extras fall back to 0.
            int percentage = intent.getIntExtra("level", 0);
            int healthInt = intent.getIntExtra("health", 0);
            String health = "";

            int statusInt;
            int temp = intent.getIntExtra("temperature", 0);
            // The extra is in tenths of a degree Celsius: 312 becomes 31.2.
            float temperature = temp / 10f;


            pb.setProgress(percentage);

            // Runs on every battery broadcast while the level is 100, so the clip can play more
            // than once; each player is released when its clip ends. A missing or unreadable asset
            // only skips playback.
            if (percentage == 100) {
                try {


                    AssetFileDescriptor descriptor = getAssets().openFd("small.mp4");
                    MediaPlayer player = new MediaPlayer();
                    player.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
                    // MediaPlayer only needs the descriptor during setDataSource, so closing it
                    // right after is allowed; the player keeps its own reference to the data.
                    descriptor.close();
                    player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            mediaPlayer.release();
                        }
                    });
                    // prepare is synchronous, so the asset is loaded on the main thread before
                    // start.
                    player.prepare();
                    player.start();
                } catch (IOException e) {
                }


            }


            // Any other health code leaves the text empty.
            switch (healthInt) {
                case BatteryManager.BATTERY_HEALTH_COLD:
                    health = "COLD";
                    break;
                case BatteryManager.BATTERY_HEALTH_DEAD:
                    health = "DEAD";
                    break;
                case BatteryManager.BATTERY_HEALTH_GOOD:
                    health = "GOOD";
                    break;
                case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                    health = "OVER HEAT";
                    break;
                case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                    health = "OVER VOLTAGE";
                    break;
                case BatteryManager.BATTERY_HEALTH_UNKNOWN:
                    health = "UNKNOWN";
                    break;
                case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
                    health = "UNSPECIFIED FAILURE";
                    break;
            }

            healths.setText(health);


            // status display
            statusInt = intent.getIntExtra("status", -1);
            String status = "";

            // The -1 default or any unlisted code leaves the text empty.
            switch (statusInt) {
                case BatteryManager.BATTERY_STATUS_UNKNOWN:
                    status = "Unknown";
                    break;
                case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                    status = "Not Charging";
                    break;
                case BatteryManager.BATTERY_STATUS_FULL:
                    status = "Full";
                    break;
                case BatteryManager.BATTERY_STATUS_DISCHARGING:
                    status = "Discharging";
                    break;
                case BatteryManager.BATTERY_STATUS_CHARGING:
                    status = "Charging";
                    break;
            }

            status_my.setText(status);


            //temp display
            temper.setText(temperature + " \u2103");


            //voltage display
            volageValue = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
            // The extra is in millivolts: 4123 becomes 4.123 V, and "#.#" then rounds it to 4.1. The
            // point is fixed so that Double.valueOf reads it back in any locale.
            fullVoltage = (float) (volageValue * 0.001);
            decimalformat = new DecimalFormat("#.#", DecimalFormatSymbols.getInstance(Locale.US));
            decimalVoltage = Double.valueOf(decimalformat.format(fullVoltage));

            // The value is printed as a Double, so a whole number keeps ".0": 4000 mV formats to
            // "4", is read back as 4.0 and shows "4.0 Volt".
            voltage1.setText(decimalVoltage + " Volt");

            String tech = intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
            technology1.setText(tech);


        }
    };


    /**
     * Builds a PowerProfile through its Context constructor by reflection and asks it for the
     * average power of the "battery.capacity" key, writing that value in mAh into tot_capacity.
     * Each step catches and prints its own exception. If construction fails, powerProfile stays
     * null, the invoke then throws, and tot_capacity keeps its layout text. The (double) cast
     * unboxes the Double returned by invoke.
     */
    public double getBatteryCapacity() {

        Object powerProfile = null;
        double batteryCapacity = 0;

        final String POWER_PROFILE_CLASS = "com.android.internal.os.PowerProfile";

        try {
            powerProfile = Class.forName(POWER_PROFILE_CLASS)
                    .getConstructor(Context.class)
                    .newInstance(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            batteryCapacity = (double) Class
                    .forName(POWER_PROFILE_CLASS)
                    .getMethod("getAveragePower", String.class)
                    .invoke(powerProfile, "battery.capacity");
            tot_capacity.setText(StorageUtil.decimalFormatter(batteryCapacity) + " mAh");


        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * Same reflective PowerProfile lookup, but it calls the no-argument getBatteryCapacity and
     * returns the value instead of showing it. Both steps share one try, so a failure at either
     * one returns 0.
     */
    public double getBatteryCapacitys(Context context) {

        Object powerProfile = null;
        double batteryCapacity = 0;

        final String POWER_PROFILE_CLASS = "com.android.internal.os.PowerProfile";

        try {
            powerProfile = Class.forName(POWER_PROFILE_CLASS)
                    .getConstructor(Context.class)
                    .newInstance(context);
            batteryCapacity = (double)
                    Class.forName(POWER_PROFILE_CLASS)
                            .getMethod("getBatteryCapacity")
                            .invoke(powerProfile);
        } catch (Exception e) {
            e.printStackTrace();
            batteryCapacity = 0;
        }

        return batteryCapacity;
    }
}
