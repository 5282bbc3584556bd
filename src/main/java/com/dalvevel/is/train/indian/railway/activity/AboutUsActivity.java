/*
 * Shows the activity_about_us layout. Its back image closes the screen and returns RESULT_OK to
 * whatever started it.
 */
package com.dalvevel.is.train.indian.railway.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.dalvevel.is.train.indian.railway.R;

public class AboutUsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);

        ImageView back_iv = findViewById(R.id.back_iv);
        back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The result is set before finish() so a caller waiting in onActivityResult
                // receives RESULT_OK. Leaving with the system Back key instead gives the default
                // RESULT_CANCELED.
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
