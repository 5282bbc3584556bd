/*
 * Shows the stop-by-stop route of one train. onCreate takes the number from the "trainNumber"
 * extra, and init binds the header views and the list before getDetails requests the train's
 * detailed info. GetTrainDetailsResponseHandler passes a non-empty body to parseData, which fills
 * the header fields and builds one RouteListData per schedule entry before attaching a
 * TrainRouteAdapter. The live status button reuses trainNumber, which parseData replaces with the
 * code returned by the server.
 */
package com.dalvevel.is.train.indian.railway.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.dalvevel.is.train.indian.railway.R;
import com.dalvevel.is.train.indian.railway.adapter.TrainRouteAdapter;
import com.dalvevel.is.train.indian.railway.objects.RouteListData;
import com.dalvevel.is.train.indian.railway.utils.AdManager;
import com.dalvevel.is.train.indian.railway.utils.AppApplication;
import com.dalvevel.is.train.indian.railway.utils.ConnectionDetector;
import com.dalvevel.is.train.indian.railway.utils.Constants;
import com.dalvevel.is.train.indian.railway.utils.Utility;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrainRouteActivity extends AppCompatActivity {
    TextView tvTrainNumber, tvTrainName, tvDepartureTime, tvArrivalTime, tvDepartureCode, tvArrivalCode, tvLiveStatus;
    RecyclerView routeList;
    TrainRouteAdapter trainRouteAdapter;
    /**
     * Filled only by parseData, one entry per schedule, and never cleared.
     */
    ArrayList<RouteListData> routeListDataArrayList;
    LinearLayoutManager mLayoutManager;

    /**
     * Header values stay empty strings until parseData fills them from the response.
     */
    private String trainNumber = "";
    private String trainName = "";
    private String startTime = "";
    private String endTime = "";
    private String startCode = "";
    private String endCode = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train_route);

        routeListDataArrayList = new ArrayList<>();
        trainNumber = getIntent().getStringExtra("trainNumber");

        if (!AppApplication.getAdRemoved()){
            RelativeLayout bannerAds = findViewById(R.id.layout_bannerAds);
            AdManager.bannerAds(bannerAds);
        }

        init();
    }

    /**
     * Expects data.info with code, localName, origin.code and destination.code, plus a
     * data.schedules array. Any missing key throws JSONException, which shows "Retry" and closes
     * the screen.
     */
    private void parseData(String responseData) {
        try {
            JSONObject mainObj = new JSONObject(responseData);
            JSONObject dataObject = mainObj.getJSONObject("data");
            JSONObject infoObject = dataObject.getJSONObject("info");

            trainNumber = infoObject.getString("code");
            trainName = infoObject.getString("localName");

            JSONObject originObj = infoObject.getJSONObject("origin");
            startCode = originObj.getString("code");

            JSONObject destinationObj = infoObject.getJSONObject("destination");
            endCode = destinationObj.getString("code");

            JSONArray schedule = dataObject.getJSONArray("schedules");
            for (int i = 0; i < schedule.length(); i++) {
                RouteListData data = new RouteListData();

                JSONObject scheduleObj = schedule.getJSONObject(i);
                JSONObject stationObj = scheduleObj.getJSONObject("destination");

                data.setStationCode(stationObj.getString("code"));
                data.setStationName(stationObj.getString("localName"));

                // With three schedules, row 0 gets arrival "Start" and sets startTime from
                // orgDepart, row 1 keeps both raw times, and row 2 gets departure "Stop" and sets
                // endTime from dstArrive. A single schedule gets both Start and Stop. Header times
                // go through Utility.getHHmm, while row times stay as received.
                if (i == 0) {
                    data.setArrivalTime("Start");
                    startTime = Utility.getHHmm(scheduleObj.getString("orgDepart"));
                } else {
                    data.setArrivalTime(scheduleObj.getString("dstArrive"));
                }

                if (i == schedule.length() - 1) {
                    data.setDepartureTime("Stop");
                    endTime = Utility.getHHmm(scheduleObj.getString("dstArrive"));
                } else {
                    // Rows in the middle fall back to "--:--" when the serialized object does not
                    // contain the orgDepart key text.
                    if (scheduleObj.toString().contains("orgDepart")) {
                        data.setDepartureTime(scheduleObj.getString("orgDepart"));
                    } else {
                        data.setDepartureTime("--:--");
                    }
                }

                // Distance and platform are read as ints; a missing or non-numeric value throws
                // and ends the whole parse.
                data.setDistance(scheduleObj.getInt("distance"));
                data.setPlatForm(scheduleObj.getInt("platform"));

                routeListDataArrayList.add(data);
            }

            tvTrainNumber.setText(trainNumber);
            tvTrainName.setText(trainName);
            tvDepartureTime.setText(startTime);
            tvArrivalTime.setText(endTime);
            tvDepartureCode.setText(startCode);
            tvArrivalCode.setText(endCode);

            // No schedules means a toast and closing the screen; otherwise an interstitial is
            // requested and the adapter is attached.
            if (routeListDataArrayList.size() > 0) {
                AdManager.interstitialShow(1);
                trainRouteAdapter = new TrainRouteAdapter(this, routeListDataArrayList);
                routeList.setAdapter(trainRouteAdapter);
            } else {
                Utility.ToastMassage(TrainRouteActivity.this, "No route found !!!");
                finish();
            }
        } catch (JSONException e) {
            Utility.ToastMassage(TrainRouteActivity.this, "Retry !!!");
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void init() {
        findViewById(R.id.back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(RESULT_OK);
                finish();
            }
        });
        tvTrainNumber = findViewById(R.id.tvTrainNumber);
        tvTrainName = findViewById(R.id.tvTrainName);
        tvDepartureTime = findViewById(R.id.tvDepartureTime);
        tvArrivalTime = findViewById(R.id.tvArrivalTime);
        tvDepartureCode = findViewById(R.id.tvDepartureCode);
        tvArrivalCode = findViewById(R.id.tvArrivalCode);
        tvLiveStatus = findViewById(R.id.tvLiveStatus);

        tvLiveStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TrainRouteActivity.this, RunningLiveStatusActivity.class);
                intent.putExtra("trainNumber", trainNumber);
                startActivity(intent);
            }
        });

        routeList = findViewById(R.id.routeList);
        mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        // A vertical layout manager is set before getDetails so the list can render as soon as
        // parseData attaches its adapter.
        routeList.setLayoutManager(mLayoutManager);

        getDetails();
    }

    /**
     * Builds the same detailed-info URL with 180000 ms timeouts. When offline it only shows a
     * toast, leaving the screen empty.
     */
    private void getDetails() {
        ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
        if (cd.isConnectingToInternet()) {
            String url = Constants.SEARCH_TRAIN + "api/v2/trains/detailedInfo/" + trainNumber + "?languageCode=en";
            AsyncHttpClient client = Utility.settingHeaders(new AsyncHttpClient());
            client.setResponseTimeout(3 * 60 * 1000);
            client.setConnectTimeout(3 * 60 * 1000);
            client.get(url, new GetTrainDetailsResponseHandler());
        } else {
            Utility.ToastMassage(getApplicationContext(), getResources().getString(R.string.data_connection));
        }
    }

    /**
     * onStart and onFinish only call super, so this screen shows no loader while the request runs.
     */
    public class GetTrainDetailsResponseHandler extends AsyncHttpResponseHandler {
        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onFinish() {
            super.onFinish();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            try {
                String response = new String(responseBody);

                // An empty body shows a toast but keeps the screen open, unlike parseData's
                // empty-schedule case, which finishes. Exceptions from parseData other than
                // JSONException are only logged.
                if (!response.equalsIgnoreCase("")) {
                    parseData(response);
                } else {
                    Utility.ToastMassage(getApplicationContext(), "No route found !!!");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            // Any failure shows one toast and leaves the screen without data; there is no retry.
            Utility.ToastMassage(getApplicationContext(), "Something went wrong, Please try after sometime!!!");
        }
    }
}
