/*
 * Lists seat maps by handing Constants.seatMap to SeatMapListAdapter and showing it in a vertical
 * RecyclerView. On open, an interstitial ad shows unless ads are removed. init then wires the back
 * icon, which returns RESULT_OK and closes the screen, and builds the list.
 */
package com.dalvevel.is.train.indian.railway.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.dalvevel.is.train.indian.railway.R;
import com.dalvevel.is.train.indian.railway.adapter.SeatMapListAdapter;
import com.dalvevel.is.train.indian.railway.utils.AdManager;
import com.dalvevel.is.train.indian.railway.utils.AppApplication;
import com.dalvevel.is.train.indian.railway.utils.Constants;

public class SeatMapActivity extends AppCompatActivity {
    RecyclerView seatList;
    LinearLayoutManager mLayoutManager;
    SeatMapListAdapter seatMapListAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seatmap);

        if (!AppApplication.getAdRemoved())
            AdManager.interstitialShow(1);
        init();
    }

    public void init() {
        ImageView ivBack = findViewById(R.id.back_iv);
        ivBack.setOnClickListener((View view) -> {
            setResult(RESULT_OK);
            finish();
        });

        seatList = findViewById(R.id.seatList);
        mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        seatList.setLayoutManager(mLayoutManager);
        // The adapter gets this activity as its context, while the layout manager uses the
        // application context.
        seatMapListAdapter = new SeatMapListAdapter(this, Constants.seatMap);
        seatList.setAdapter(seatMapListAdapter);
    }
}
