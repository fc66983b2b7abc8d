/*
 * Shows a full-screen splash for three seconds, then opens MainActivity if AppPref reports the
 * terms accepted, or DisclosurActivity otherwise, and finishes itself. onCreate posts
 * MainScreenRunnable on the handler, and onDestroy removes it. Ad_Show stops the runnable from
 * navigating again once GoToMainScreen has run.
 */
package com.ixneno.cpusysteminfo.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import com.ixneno.cpusysteminfo.R;
import com.ixneno.cpusysteminfo.utils.AppPref;

public class Splash_Activity extends Activity {

    Splash_Activity splash_activity;
    /**
     * Cleared by GoToMainScreen, and the runnable navigates only while it is still true.
     */
    boolean Ad_Show = true;
    Context context;
    Handler handler = new Handler();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // Window features have to be requested before the content view is set, which is why
            // these calls come before setContentView.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_splash);
            handler.postDelayed(new MainScreenRunnable(), 3000);
            context = this;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    protected void onDestroy() {
        // A splash left or recreated before the delay ends opens nothing; a new one posts again.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
    private void GoToMainScreen() {
        try {
            Ad_Show = false;

            if(AppPref.IsTermsAccept(context)){
                startActivity(new Intent(this, MainActivity.class));
            }
            else {
                startActivity(new Intent(this, DisclosurActivity.class));
            }

            // Finishing takes the splash off the back stack, so pressing Back on the next screen
            // does not return here.
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    class MainScreenRunnable implements Runnable {
        @Override
        public void run() {
            if (Ad_Show) {
                GoToMainScreen();
            }
        }
    }

}
