/*
 * Shows one drawable full screen in a zoomable TouchImageView capped at 4x.
 */
package com.dalvevel.is.train.indian.railway.activity;

import android.app.Activity;
import android.os.Bundle;

import com.dalvevel.is.train.indian.railway.utils.TouchImageView;

public class SeatMapImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The resource ID comes from the "img" extra and defaults to 0 when the extra is absent.
        int img = getIntent().getIntExtra("img", 0);
        TouchImageView imageView = new TouchImageView(this);
        imageView.setImageResource(img);
        imageView.setMaxZoom(4f);
        setContentView(imageView);
    }
}
