/*
 * Shows activity_splash for two seconds with a Handler timer, then switches to MainActivity
 * without keeping itself around.
 */
package com.dalvevel.is.train.indian.railway.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.dalvevel.is.train.indian.railway.R;

/**
 * Launcher screen: shows the app icon and name briefly, then opens MainActivity and closes.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // new Handler() binds to the looper of the thread running onCreate, which is the main
        // thread. run() therefore starts the next screen on the UI thread after 2000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                // finish() removes the splash from the back stack, so Back from MainActivity
                // leaves the app instead of returning here.
                finish();
            }
        }, 2000);
    }
}
