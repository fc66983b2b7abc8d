package com.ixneno.cpusysteminfo.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.ixneno.cpusysteminfo.R;
import com.ixneno.cpusysteminfo.utils.AppPref;

/**
 * Shows what the app reads. Accepting is stored, so the splash opens the main screen from then on.
 */
public class DisclosurActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disclosur);

        findViewById(R.id.accept).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppPref.setTermsAccept(DisclosurActivity.this, true);
                startActivity(new Intent(DisclosurActivity.this, MainActivity.class));
                finish();
            }
        });
    }
}
