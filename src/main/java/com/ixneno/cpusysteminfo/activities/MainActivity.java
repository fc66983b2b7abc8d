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
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    // SIM_Activity checks READ_PHONE_STATE, and Camera.open needs CAMERA.
    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        findViewById(R.id.cpu).setOnClickListener(this);
        findViewById(R.id.battery).setOnClickListener(this);
        findViewById(R.id.camera).setOnClickListener(this);
        findViewById(R.id.sim).setOnClickListener(this);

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

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cpu:
                startActivity(new Intent(this, CPU_Activity.class));
                break;
            case R.id.battery:
                startActivity(new Intent(this, Battery_Activity.class));
                break;
            case R.id.camera:
                startActivity(new Intent(this, Camera_Activity.class));
                break;
            case R.id.sim:
                startActivity(new Intent(this, SIM_Activity.class));
                break;
        }
    }
}
