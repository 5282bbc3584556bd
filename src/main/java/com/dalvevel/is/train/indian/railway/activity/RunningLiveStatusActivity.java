/*
 * Shows one train's running history for yesterday, today and tomorrow, each in its own list behind
 * three tab labels. Loading is a chain of HTTP requests that init starts with today's date. Each
 * response handler then issues the next request: today leads to yesterday, and yesterday leads to
 * tomorrow, so only one request is in flight at a time. Every response fills the list for its day,
 * remembers the row of the train's current station and may overwrite the shared route header
 * fields. The tab click handler only swaps which list is visible and scrolls to the remembered
 * row; it never fetches.
 */
package com.dalvevel.is.train.indian.railway.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.dalvevel.is.train.indian.railway.R;
import com.dalvevel.is.train.indian.railway.adapter.LiveStatusListAdapter;
import com.dalvevel.is.train.indian.railway.objects.TrainStatusData;
import com.dalvevel.is.train.indian.railway.utils.AdManager;
import com.dalvevel.is.train.indian.railway.utils.AppApplication;
import com.dalvevel.is.train.indian.railway.utils.ConnectionDetector;
import com.dalvevel.is.train.indian.railway.utils.Constants;
import com.dalvevel.is.train.indian.railway.utils.CustomDialogueClass;
import com.dalvevel.is.train.indian.railway.utils.FontText;
import com.dalvevel.is.train.indian.railway.utils.Utility;

import cz.msebera.android.httpclient.Header;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class RunningLiveStatusActivity extends AppCompatActivity implements View.OnClickListener {

    RecyclerView todayRecyclerView,
            yesterdayRecyclerView, tomorrowRecyclerView;
    FontText tvToday, tvYesterday, tvTomorrow,tvNotFound;
    Activity activity;
    CustomDialogueClass mView;
    /**
     * Produces six digits, two each for day, month and year; this string is what the date query
     * parameter receives.
     */
    @SuppressLint("SimpleDateFormat")
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("ddMMyy");

    /**
     * Only the response handlers add to these lists, one per day; the tab handler reads their
     * sizes to choose between showing the list and a not-found message.
     */
    ArrayList<TrainStatusData> yesterdayTrainStatusDataArrayList, todayTrainStatusDataArrayList,
            tomorrowTrainStatusDataArrayList;
    LiveStatusListAdapter liveStatusListAdapterYesterday,
            liveStatusListAdapterToday, liveStatusListAdapterTomorrow;
    /**
     * Train number read from the launching intent; it goes into every request URL and into the
     * header.
     */
    private String trainNumber;
    FontText tvTrainNumber, tvTrainName, tvDepartureTime, tvDepartureCode, tvArrivalTime, tvArrivalCode;
    LinearLayoutManager mLayoutManagerYesterday, mLayoutManagerToday, mLayoutManagerTomorrow;

    /**
     * Row index of the station whose code matches the response's curStn; it stays 0 when no
     * station matches.
     */
    private int yesterdayPosition = 0, todayPosition = 0, tomorrowPosition = 0;

    /**
     * Route endpoints shared by all three responses; each parsed response may overwrite them, so
     * the header shows whatever the latest parsed response set.
     */
    private String startTime="", endTime="", startCode="", endCode="";
    /**
     * Day offset for today, compared against the handler's day; the handler declares -1 and +1 for
     * yesterday and tomorrow.
     */
    private int today=0;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_status);
        activity = this;
        mView = new CustomDialogueClass(activity);

        // The lists must exist before init runs, because init starts the first request and its
        // handler adds to them.
        yesterdayTrainStatusDataArrayList = new ArrayList<>();
        todayTrainStatusDataArrayList = new ArrayList<>();
        tomorrowTrainStatusDataArrayList = new ArrayList<>();
        if (!AppApplication.getAdRemoved()) {
            RelativeLayout layout_bannerAds=findViewById(R.id.layout_bannerAds);
            AdManager.bannerAds(layout_bannerAds);
        }
        init();
    }

    public void init() {
        ImageView backButton = findViewById(R.id.back_iv);
        tvTrainNumber = findViewById(R.id.tvTrainNumber);
        tvTrainName = findViewById(R.id.tvTrainName);
        tvDepartureTime = findViewById(R.id.tvDepartureTime);
        tvArrivalTime = findViewById(R.id.tvArrivalTime);
        tvDepartureCode = findViewById(R.id.tvDepartureCode);
        tvArrivalCode = findViewById(R.id.tvArrivalCode);
        tvYesterday = findViewById(R.id.tvYesterday);
        tvToday = findViewById(R.id.tvToday);
        tvTomorrow = findViewById(R.id.tvTomorrow);
        tvNotFound = findViewById(R.id.tvNotFound);

        trainNumber = getIntent().getStringExtra("trainNumber");

        mLayoutManagerYesterday = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        yesterdayRecyclerView = findViewById(R.id.liveStatusListYesterday);
        yesterdayRecyclerView.setLayoutManager(mLayoutManagerYesterday);

        mLayoutManagerToday = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        todayRecyclerView = findViewById(R.id.liveStatusListToday);
        todayRecyclerView.setLayoutManager(mLayoutManagerToday);

        mLayoutManagerTomorrow = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        tomorrowRecyclerView = findViewById(R.id.liveStatusListTomorrow);
        tomorrowRecyclerView.setLayoutManager(mLayoutManagerTomorrow);

        backButton.setOnClickListener(this);
        tvYesterday.setOnClickListener(this);
        tvToday.setOnClickListener(this);
        tvTomorrow.setOnClickListener(this);

        // onFinish in the handler cancels this loader, so it closes as soon as the first (today)
        // request completes, successful or not.
        mView.showLoader();
        // Starts the chain with offset 0 and the current date; each handler decides which request
        // comes next.
        getLiveStatus(today, simpleDateFormat.format(new Date()));
    }

    /**
     * Builds the history URL from trainNumber and the given date and sends it asynchronously.
     * dayNumber travels inside the handler so the response knows which list to fill. With no
     * connection only a toast appears and no handler runs, so the chain stops at this day.
     */
    private void getLiveStatus(int dayNumber, String strDate) {
        ConnectionDetector cd = new ConnectionDetector(activity);
        if (cd.isConnectingToInternet()) {
            String url = Constants.SEARCH_TRAIN + "api/v3/trains/running/history?trainNumber=" + trainNumber + "&date=" + strDate;
            AsyncHttpClient client = Utility.settingHeaders(new AsyncHttpClient());
            // Both timeouts are 180000 ms, three minutes, so a slow server delays every later day
            // in the chain.
            client.setResponseTimeout(180000);
            client.setConnectTimeout(180000);
            client.get(url, new getLiveStatusResponseHandler(dayNumber));
        } else {
            Utility.ToastMassage(activity, activity.getResources().getString(R.string.data_connection));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.tvYesterday:
                tvYesterday.setBackground(getResources().getDrawable(R.drawable.button_primary_drawable));
                tvToday.setBackground(getResources().getDrawable(R.drawable.button_gray_drawable));
                tvTomorrow.setBackground(getResources().getDrawable(R.drawable.button_gray_drawable));

                yesterdayRecyclerView.setVisibility(View.VISIBLE);
                todayRecyclerView.setVisibility(View.GONE);
                tomorrowRecyclerView.setVisibility(View.GONE);
                if (yesterdayTrainStatusDataArrayList.size() != 0) {
                    yesterdayRecyclerView.scrollToPosition(yesterdayPosition);
                    tvNotFound.setText("");
                } else {
                    tvNotFound.setText("Status not found for yesterday");
                }
                break;
            case R.id.tvToday:
                tvYesterday.setBackground(getResources().getDrawable(R.drawable.button_gray_drawable));
                tvToday.setBackground(getResources().getDrawable(R.drawable.button_primary_drawable));
                tvTomorrow.setBackground(getResources().getDrawable(R.drawable.button_gray_drawable));
                yesterdayRecyclerView.setVisibility(View.GONE);
                todayRecyclerView.setVisibility(View.VISIBLE);
                tomorrowRecyclerView.setVisibility(View.GONE);
                if (todayTrainStatusDataArrayList.size() != 0) {
                    todayRecyclerView.scrollToPosition(todayPosition);
                    tvNotFound.setText("");
                } else {
                    tvNotFound.setText("Status not found for today");
                }
                break;
            case R.id.tvTomorrow:
                tvYesterday.setBackground(getResources().getDrawable(R.drawable.button_gray_drawable));
                tvToday.setBackground(getResources().getDrawable(R.drawable.button_gray_drawable));
                tvTomorrow.setBackground(getResources().getDrawable(R.drawable.button_primary_drawable));

                yesterdayRecyclerView.setVisibility(View.GONE);
                todayRecyclerView.setVisibility(View.GONE);
                tomorrowRecyclerView.setVisibility(View.VISIBLE);
                if (tomorrowTrainStatusDataArrayList.size() != 0) {
                    tomorrowRecyclerView.scrollToPosition(tomorrowPosition);
                    tvNotFound.setText("");
                } else {
                    tvNotFound.setText("Status not found for tomorrow");
                }
                break;
        }
    }

    /**
     * Handles one day's response. day is -1, 0 or +1 and selects both the list to fill and the
     * next request: today leads to yesterday, yesterday leads to tomorrow, and tomorrow ends the
     * chain.
     */
    public class getLiveStatusResponseHandler extends AsyncHttpResponseHandler {
        int yesterday = -1, tomorrow = +1;
        int day=0;
        getLiveStatusResponseHandler(int day) {
            this.day=day;
        }

        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onFinish() {
            super.onFinish();
            mView.cancelDialogue();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            try {
                JSONObject jsonObject = new JSONObject(new String(responseBody));
                JSONObject mJsonObject = jsonObject.getJSONObject("data");
                String trainName = mJsonObject.getString("trainName"),
                        currentStation = mJsonObject.getString("curStn");
                JSONArray mJsonArray = mJsonObject.getJSONArray("stations");
                for (int i = 0; i < mJsonArray.length(); i++) {
                    JSONObject stationObject = mJsonArray.getJSONObject(i);
                    TrainStatusData trainStatusData = new TrainStatusData();
                    trainStatusData.setStnCode(stationObject.getString("stnCode"));
                    trainStatusData.setStnName(stationObject.getString("stnName"));
                    trainStatusData.setSchArrTime(stationObject.getString("schArrTime"));
                    // A scheduled arrival of 00:00 marks this station as the route start, so its
                    // departure time and code go to the header.
                    if(trainStatusData.getSchArrTime().equalsIgnoreCase("00:00")){
                        startTime=stationObject.getString("schDepTime");
                        startCode=stationObject.getString("stnCode");
                    }
                    trainStatusData.setSchDepTime(stationObject.getString("schDepTime"));
                    // A scheduled departure of 00:00 marks the route end, so this station's
                    // arrival time and code go to the header.
                    if(trainStatusData.getSchDepTime().equalsIgnoreCase("00:00")){
                        endTime=stationObject.getString("schArrTime");
                        endCode=stationObject.getString("stnCode");
                    }
                    trainStatusData.setDistance(stationObject.getInt("distance"));
                    trainStatusData.setPfNo(stationObject.getInt("pfNo"));
                    // haltMins is optional; when the object's text does not contain it, the halt
                    // is stored as 0.
                    if (stationObject.toString().contains("haltMins")) {
                        trainStatusData.setHaltMins(stationObject.getInt("haltMins"));
                    } else {
                        trainStatusData.setHaltMins(0);
                    }
                    trainStatusData.setStoppingStn(stationObject.getBoolean("stoppingStn"));
                    trainStatusData.setActArr(stationObject.getString("actArr"));
                    trainStatusData.setActDep(stationObject.getString("actDep"));
                    trainStatusData.setActArrDate(stationObject.getString("actArrDate"));
                    // Without actDepDate, the arrival date is reused as the departure date.
                    if (stationObject.toString().contains("actDepDate")) {
                        trainStatusData.setActDepDate(stationObject.getString("actDepDate"));
                    } else {
                        trainStatusData.setActDepDate(stationObject.getString("actArrDate"));
                    }
                    trainStatusData.setDelayArr(stationObject.getInt("delayArr"));
                    trainStatusData.setDelayDep(stationObject.getInt("delayDep"));
                    trainStatusData.setArr(stationObject.getBoolean("arr"));
                    trainStatusData.setDep(stationObject.getBoolean("dep"));

                    // Each station adds exactly one row, so i is also the row index; if curStn
                    // matches the fourth station, the position becomes 3.
                    if(day==yesterday){
                        if(currentStation.equalsIgnoreCase(trainStatusData.getStnCode())){
                            yesterdayPosition=i;
                        }
                        yesterdayTrainStatusDataArrayList.add(trainStatusData);
                    }
                    else if(day==today){
                        if(currentStation.equalsIgnoreCase(trainStatusData.getStnCode())){
                            todayPosition=i;
                        }
                        todayTrainStatusDataArrayList.add(trainStatusData);
                    }
                    else{
                        if(currentStation.equalsIgnoreCase(trainStatusData.getStnCode())){
                            tomorrowPosition=i;
                        }
                        tomorrowTrainStatusDataArrayList.add(trainStatusData);
                    }
                }
                tvTrainNumber.setText(trainNumber);
                tvTrainName.setText(trainName);
                tvDepartureTime.setText(startTime);
                tvArrivalTime.setText(endTime);
                tvDepartureCode.setText(startCode);
                tvArrivalCode.setText(endCode);

                if(day==yesterday){
                    liveStatusListAdapterYesterday = new LiveStatusListAdapter(activity, yesterdayTrainStatusDataArrayList);
                    yesterdayRecyclerView.setAdapter(liveStatusListAdapterYesterday);
                    liveStatusListAdapterYesterday.notifyDataSetChanged();

                    // Tomorrow is fetched only when yesterday returned stations; an empty list
                    // ends the chain here.
                    if (yesterdayTrainStatusDataArrayList.size() != 0) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.add(Calendar.DATE, +1);
                        Date date = calendar.getTime();
                        getLiveStatus(tomorrow, simpleDateFormat.format(date));
                    }

                }
                else if(day==today){
                    // The interstitial is requested only after today's response, the first in the
                    // chain.
                    AdManager.interstitialShow(1);
                    liveStatusListAdapterToday = new LiveStatusListAdapter(activity, todayTrainStatusDataArrayList);
                    todayRecyclerView.setAdapter(liveStatusListAdapterToday);
                    liveStatusListAdapterToday.notifyDataSetChanged();
                    // Yesterday is requested only when today had stations; otherwise the chain
                    // stops with the not-found message. The date is taken from the clock at this
                    // moment.
                    if (todayTrainStatusDataArrayList.size() != 0) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.add(Calendar.DATE, -1);
                        Date date = calendar.getTime();
                        getLiveStatus(yesterday, simpleDateFormat.format(date));
                    }
                    else{
                        tvNotFound.setText("Status not found for today");
                    }

                }
                else{
                    // Tomorrow is the last link, so the loader is closed and no further request is
                    // made.
                    mView.cancelDialogue();
                    liveStatusListAdapterTomorrow = new LiveStatusListAdapter(activity, tomorrowTrainStatusDataArrayList);
                    tomorrowRecyclerView.setAdapter(liveStatusListAdapterTomorrow);
                    liveStatusListAdapterTomorrow.notifyDataSetChanged();
                }

            } catch (Exception e) {
                // A parse error on one day still advances the chain, so a bad response for today
                // does not prevent yesterday and tomorrow from loading. The stations parsed before
                // the error are dropped, so that day's tab shows its not-found message.
                if(day==yesterday){
                    yesterdayTrainStatusDataArrayList.clear();
                    Calendar calendar = Calendar.getInstance();
                    calendar.add(Calendar.DATE, +1);
                    Date date = calendar.getTime();
                    getLiveStatus(tomorrow, simpleDateFormat.format(date));
                }
                else if(day==today){
                    todayTrainStatusDataArrayList.clear();
                    Calendar calendar = Calendar.getInstance();
                    calendar.add(Calendar.DATE, -1);
                    Date date = calendar.getTime();
                    getLiveStatus(yesterday, simpleDateFormat.format(date));
                    if(todayTrainStatusDataArrayList.size()!=0){
                        tvNotFound.setText("");
                    }
                    else{
                        tvNotFound.setText("Status not found for today");
                    }
                }

                else{
                    tomorrowTrainStatusDataArrayList.clear();
                    mView.cancelDialogue();
                    // The screen closes with a toast only when all three lists are empty at the
                    // end of the chain; otherwise whatever loaded stays visible.
                    if(yesterdayTrainStatusDataArrayList.size()==0 && todayTrainStatusDataArrayList.size()==0
                            && tomorrowTrainStatusDataArrayList.size()==0){
                        Utility.ToastMassage(RunningLiveStatusActivity.this, "No live status found !!!");
                        finish();
                    }
                }

            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            if(day==yesterday){
                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.DATE, +1);
                Date date = calendar.getTime();
                getLiveStatus(tomorrow, simpleDateFormat.format(date));
            }
            else if(day==today){
                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.DATE, -1);
                Date date = calendar.getTime();
                getLiveStatus(yesterday, simpleDateFormat.format(date));
                if(todayTrainStatusDataArrayList.size()!=0){
                    tvNotFound.setText("");
                }
                else{
                    tvNotFound.setText("Status not found for today");
                }
            }

            else{
                if(yesterdayTrainStatusDataArrayList.size()==0 && todayTrainStatusDataArrayList.size()==0
                        && tomorrowTrainStatusDataArrayList.size()==0){
                    Utility.ToastMassage(RunningLiveStatusActivity.this, "No live status found !!!");
                    finish();
                }
            }

        }
    }
}
