/*
 * Lists the trains found between two stations. The list comes in through a static setter called
 * before the activity starts, and the from and to labels come from the intent. onCreate builds the
 * list only when that static list has been set, so setDataNew must run before launch; otherwise
 * the screen shows only its layout and the banner.
 */
package com.dalvevel.is.train.indian.railway.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvevel.is.train.indian.railway.R;
import com.dalvevel.is.train.indian.railway.adapter.TrainListAdapter;
import com.dalvevel.is.train.indian.railway.objects.SearchTrainData;
import com.dalvevel.is.train.indian.railway.objects.trainsbtwstations.TrainsBetweenStation;
import com.dalvevel.is.train.indian.railway.utils.AdManager;
import com.dalvevel.is.train.indian.railway.utils.AppApplication;
import com.dalvevel.is.train.indian.railway.utils.ConnectionDetector;
import com.dalvevel.is.train.indian.railway.utils.CustomDialogueClass;

import java.util.ArrayList;

public class SearchedTrainListActivity extends AppCompatActivity {
    /**
     * Static, so a list set here is what the next created instance reads.
     */
    static ArrayList<SearchTrainData> searchTrainDatas;
    private static ArrayList<TrainsBetweenStation> trainsBetweenStationArrayList;
    ConnectionDetector cd;
    String from, to;
    protected CustomDialogueClass mView;
    Boolean isInternetPresent = false, searchByTrain;

    LinearLayoutManager mLayoutManager;
    TrainListAdapter trainListAdapter;

    /**
     * Keeps a new list holding the same elements, so adding to or removing from the caller's list
     * later does not change what the adapter shows.
     */
    public static void setDataNew(ArrayList<TrainsBetweenStation> data) {
        trainsBetweenStationArrayList = new ArrayList<>(data);
    }

    /**
     * Stores the caller's list reference itself, not a copy.
     */
    public static void setData(ArrayList<SearchTrainData> searchTrainDatas) {
        SearchedTrainListActivity.searchTrainDatas = searchTrainDatas;

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searched_list);
        // Without data set through setDataNew, no views are wired, including the back button.
        if(trainsBetweenStationArrayList!=null){
            init();
        }
        if (!AppApplication.getAdRemoved()) {
            RelativeLayout layout_bannerAds=findViewById(R.id.layout_bannerAds);
            AdManager.bannerAds(layout_bannerAds);
        }

    }

    public void init() {
        ImageView backButton = findViewById(R.id.back_iv);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // RESULT_OK is returned to the caller when the back icon is tapped.
                setResult(RESULT_OK);
                SearchedTrainListActivity.this.finish();
            }
        });


        cd = new ConnectionDetector(getApplicationContext());
        isInternetPresent = cd.isConnectingToInternet();
        mView = new CustomDialogueClass(this);

        from = getIntent().getStringExtra("from");

        to = getIntent().getStringExtra("to");

        searchByTrain = getIntent().getBooleanExtra("searchByTrain", false);

        TextView tvFrom = findViewById(R.id.from);
        TextView tvTo = findViewById(R.id.to);

        tvFrom.setText(from);
        tvTo.setText(to);

        RecyclerView trainList = findViewById(R.id.trainList);

        mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        // An interstitial is requested every time the list is built.
        AdManager.interstitialShow(1);
        trainList.setLayoutManager(mLayoutManager);

        // The adapter receives the static list directly, together with the from and to labels
        // shown in the header.
        trainListAdapter = new TrainListAdapter(this, trainsBetweenStationArrayList, from, to);
        trainList.setAdapter(trainListAdapter);

    }
}
