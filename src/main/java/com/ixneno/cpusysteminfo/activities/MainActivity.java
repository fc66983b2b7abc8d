/*
 * Main menu: onCreate gives each of the four entries a listener through opens, then asks in a
 * single request for whichever of READ_PHONE_STATE and CAMERA is not yet granted. Each tap starts
 * a new activity in front of this one.
 */
package com.ixneno.cpusysteminfo.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.ixneno.cpusysteminfo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the CPU, Battery, Camera and SIM screens, and asks for the permissions that they need.
 */
public class MainActivity extends AppCompatActivity {

    // SIM_Activity checks READ_PHONE_STATE, and Camera.open needs CAMERA.
    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        opens(R.id.cpu, CPU_Activity.class);
        opens(R.id.battery, Battery_Activity.class);
        opens(R.id.camera, Camera_Activity.class);
        opens(R.id.sim, SIM_Activity.class);

        // Only ungranted permissions go into the request, so with both granted no request is made,
        // and with READ_PHONE_STATE granted the request holds CAMERA alone, as StartTest checks.
        List<String> missing = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), 1);
        }
    }

    /**
     * A tap on the entry opens the screen.
     */
    private void opens(int entry, final Class<?> screen) {
        // screen is final so that the anonymous listener can capture it. Each call binds its own
        // listener to its own entry.
        findViewById(entry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, screen));
            }
        });
    }
}
