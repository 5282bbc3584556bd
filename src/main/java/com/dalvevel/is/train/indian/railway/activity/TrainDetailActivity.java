/*
 * Shows one train's details from a JSON response that a caller stores through the static setter
 * before launching the screen. onCreate binds the layout and calls init only if that response is
 * present. init looks up the views, registers the click handlers and calls parseData, which fills
 * in the number, name, amenity icons, travel time, speed, boarding and alighting stations with
 * their times and distance, and the highlighted running days. The from and to codes come from
 * intent extras when the launch mode is "list"; otherwise they stay empty and the first and last
 * schedule entries are used. Clicks reuse the parsed values and the shared response to open the
 * route, live status, booking, fare and seat screens.
 */
package com.dalvevel.is.train.indian.railway.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvevel.is.train.indian.railway.R;
import com.dalvevel.is.train.indian.railway.utils.AdManager;
import com.dalvevel.is.train.indian.railway.utils.AppApplication;
import com.dalvevel.is.train.indian.railway.utils.CircularTextView;
import com.dalvevel.is.train.indian.railway.utils.Utility;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrainDetailActivity extends AppCompatActivity implements View.OnClickListener {
    TextView tvTrainNumber, tvTrainName, tvDepartureTime, tvArrivalTime, tvDepartureName, tvArrivalName, tvRoute, tvLiveStatus, tvSeatAvailability, tvFare;
    TextView tvDistance, tvTravelTime, tvTrainSpeed;
    ImageView foodIV, cateringIV, foodIVExist, cateringIVExist;
    CircularTextView[] tvDays = new CircularTextView[7];
    Activity activity;
    /**
     * Static so the caller can hand over the raw JSON before the activity exists; onClick forwards
     * it again to the fare and seat screens.
     */
    private static String responseData;
    private String trainNumber = "", trainName = "";
    private String startTime = "", endTime = "", runningOn = "", startCode = "", endCode = "",
            departureName = "", arrivalName = "";
    /**
     * Station codes picked by the user; while empty, the schedule loop falls back to the first and
     * last stations, and onClick replaces them with startCode and endCode.
     */
    String from = "", to = "", which;
    /**
     * Cumulative schedule distances of the boarding and alighting stations; their difference is
     * the shown trip length.
     */
    int startDistance, endDistance;

    public TrainDetailActivity() {
    }

    public static void setResponseData(String responseData) {
        TrainDetailActivity.responseData = responseData;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train_detail);
        activity = this;
        if (!AppApplication.getAdRemoved())
            AdManager.bannerAds(findViewById(R.id.layout_bannerAds));

        // Without a stored response there is nothing to show, so the user is told and the screen
        // closes instead of binding empty views.
        if (responseData != null)
            init();
        else {
            Utility.ToastMassage(this, "Train Detail not found, please try again!!!");
            finish();
        }
    }

    public void init() {
        Intent intent = getIntent();
        which = intent.getStringExtra("which");

        findViewById(R.id.back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports RESULT_OK to the launching activity when the on-screen back icon is
                // used; the system back key goes through onBackPressed, which sets no result in
                // this class.
                setResult(RESULT_OK);
                finish();
            }
        });

        tvTrainNumber = findViewById(R.id.tvTrainNumber);
        tvTrainName = findViewById(R.id.tvTrainName);
        tvDepartureTime = findViewById(R.id.tvDepartureTime);
        tvArrivalTime = findViewById(R.id.tvArrivalTime);
        tvDepartureName = findViewById(R.id.tvDepartureName);
        tvArrivalName = findViewById(R.id.tvArrivalName);
        tvRoute = findViewById(R.id.tvRoute);
        tvLiveStatus = findViewById(R.id.tvLiveStatus);
        tvSeatAvailability = findViewById(R.id.tvSeatAvailability);
        tvFare = findViewById(R.id.tvFare);

        tvDays[0] = findViewById(R.id.tvMon);
        tvDays[1] = findViewById(R.id.tvTue);
        tvDays[2] = findViewById(R.id.tvWed);
        tvDays[3] = findViewById(R.id.tvThur);
        tvDays[4] = findViewById(R.id.tvFri);
        tvDays[5] = findViewById(R.id.tvSat);
        tvDays[6] = findViewById(R.id.tvSun);
        // Every day starts grey; parseData later recolours only the days the train runs.
        for (int i = 0; i < tvDays.length; i++) {
            tvDays[i].setStrokeWidth(1);
            tvDays[i].setStrokeColor("#909090");
            tvDays[i].setSolidColor("#909090");
        }
        foodIV = findViewById(R.id.ivFood);
        foodIVExist = findViewById(R.id.ivFoodExist);
        cateringIV = findViewById(R.id.ivCatering);
        cateringIVExist = findViewById(R.id.ivCateringExist);

        tvDistance = findViewById(R.id.tvDistance);
        tvTravelTime = findViewById(R.id.tvTravelTime);
        tvTrainSpeed = findViewById(R.id.tvTrainSpeed);

        // This activity's onClick dispatches on view id for these five buttons.
        tvSeatAvailability.setOnClickListener(this);
        tvRoute.setOnClickListener(this);
        tvLiveStatus.setOnClickListener(this);
        tvFare.setOnClickListener(this);
        findViewById(R.id.tvBook).setOnClickListener(this);

        // Called last so every view that parsing writes to is already bound.
        parseData(responseData);
    }

    @SuppressLint("SetTextI18n")
    private void parseData(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response).getJSONObject("data");
            JSONObject infoObject = jsonObject.getJSONObject("info");
            trainNumber = infoObject.getString("code");
            trainName = infoObject.getString("localName");
            runningOn = infoObject.getString("doo");
            boolean pantry = infoObject.getBoolean("pantry");
            // Icons are switched only when the flag is true; otherwise visibility is left as the
            // layout sets it.
            if (pantry) {
                foodIV.setVisibility(View.GONE);
                foodIVExist.setVisibility(View.VISIBLE);
            }
            boolean catering = infoObject.getBoolean("catering");
            if (catering) {
                cateringIV.setVisibility(View.GONE);
                cateringIVExist.setVisibility(View.VISIBLE);
            }
            // Presence of the duration is tested by searching the object's JSON text for the key
            // name; when it is absent, placeholder text is shown.
            if (infoObject.toString().contains("travelDurationInSeconds")) {
                String duration = getTravelTime(infoObject.getLong("travelDurationInSeconds"));
                tvTravelTime.setText(duration);
            } else tvTravelTime.setText("No found");

            // In list mode the chosen stations and a precomputed time come from the intent,
            // overriding the duration above; they must be read here, before the schedule loop
            // matches station codes against from and to.
            if (which.equalsIgnoreCase("list")) {
                from = getIntent().getStringExtra("from");
                to = getIntent().getStringExtra("to");
                tvTravelTime.setText(getIntent().getStringExtra("time"));
            }
            int speed = infoObject.getInt("avgSpeedInKmph");
            tvTrainSpeed.setText(speed + " Km/h");

            int dayOfArrival = 0;
            // dayOfArrival holds the boarding station's day offset from the origin, made
            // zero-based, so 0 means the day the train leaves its origin.
            JSONArray jsonArraySchedule = jsonObject.getJSONArray("schedules");
            for (int i = 0; i < jsonArraySchedule.length(); i++) {
                JSONObject jsonObjectSchedule = jsonArraySchedule.getJSONObject(i);
                JSONObject jsonObjectSource = jsonObjectSchedule.getJSONObject("destination");
                // Index 0 always matches, so the origin is the default start; a later entry whose
                // code equals from overwrites it. With from empty, only entry 0 sets the start
                // fields.
                if (jsonObjectSource.getString("code").equals(from) || i == 0) {
                    startCode = jsonObjectSource.getString("code");
                    departureName = jsonObjectSource.getString("localName");
                    if (jsonObjectSchedule.toString().contains("orgDepart"))
                        startTime = Utility.getHHmm(jsonObjectSchedule.getString("orgDepart"));
                    dayOfArrival = jsonObjectSchedule.getInt("dayOfArrival") - 1;
                    startDistance = jsonObjectSchedule.getInt("distance");
                }
                // With to empty, every entry matches and the last station wins; otherwise only the
                // entry matching to sets the end fields.
                if (jsonObjectSource.getString("code").equals(to) || to.equalsIgnoreCase("")) {
                    arrivalName = jsonObjectSource.getString("localName");
                    endCode = jsonObjectSource.getString("code");
                    if (jsonObjectSchedule.toString().contains("dstArrive"))
                        endTime = Utility.getHHmm(jsonObjectSchedule.getString("dstArrive"));
                    endDistance = jsonObjectSchedule.getInt("distance");
                }
            }
            // For example, a start at 120 km and an end at 560 km shows 440 Kms.
            tvDistance.setText((endDistance - startDistance) + " Kms");

            char[] runningDays = getRunningOnFlag(runningOn);
            char[] week = new char[]{'0', '0', '0', '0', '0', '0', '0'};
            // Shift the running days by the departure station's day offset, wrapping around the week
            if (dayOfArrival != 0) {
                for (int i = 0; i < runningDays.length; i++) {
                    // Example: a train that runs Mon and Sun with offset 1 marks week[1] (Tue) for
                    // Mon (0), and for Sun (6) i + 1 == 7 wraps to week[0] (Mon). With offset 2,
                    // Sat (5) gives 7 and also lands on week[0].
                    if (dayOfArrival == 1 && runningDays[i] == '1') {
                        if (i + 1 == 7) week[0] = '1';
                        else week[i + 1] = '1';
                    } else if (dayOfArrival == 2 && runningDays[i] == '1') {
                        if (i + 2 == 7) week[0] = '1';
                        else if (i + 2 == 8) week[1] = '1';
                        else week[i + 2] = '1';
                    } else if (dayOfArrival == 3 && runningDays[i] == '1') {
                        if (i + 3 == 7) week[0] = '1';
                        else if (i + 3 == 8) week[1] = '1';
                        else if (i + 3 == 9) week[2] = '1';
                        else week[i + 3] = '1';
                    } else if (dayOfArrival > 3 && runningDays[i] == '1') {
                        // Offsets above 3 wrap with modulo; for example, offset 4 on Fri (4) gives
                        // 8 % 7 = 1, marking Tuesday.
                        week[(i + dayOfArrival) % 7] = '1';
                    }
                }
                // Replaced only when shifted; with offset 0 the origin's running days are used
                // directly.
                runningDays = week;
            }
            // Index order matches tvDays, with Monday at 0 through Sunday at 6.
            for (int i = 0; i < runningDays.length; i++) {
                if (runningDays[i] == '1') {
                    tvDays[i].setStrokeColor("#3D193A");
                    tvDays[i].setSolidColor("#3D193A");
                }
            }

            tvTrainNumber.setText(trainNumber);
            tvTrainName.setText(trainName);
            tvDepartureTime.setText(startTime);
            tvArrivalTime.setText(endTime);
            tvDepartureName.setText(departureName);
            tvArrivalName.setText(arrivalName);

        } catch (JSONException e) {
            e.printStackTrace();
            Utility.ToastMassage(this, "Retry !!!");
            finish();
        }
    }

    /**
     * Splits seconds into whole days, hours and minutes, dropping leftover seconds. Example: 93784
     * s gives 1 day, rest 7384, 2 h, rest 184, 3 m, so "1d 2h 3m". Days appear only when positive,
     * while hours and minutes are printed even when zero, so 3600 gives "1h 0m".
     */
    private String getTravelTime(long time) {
        StringBuilder s = new StringBuilder();

        long d = time / (24 * 60 * 60);
        long rest = time % (24 * 60 * 60);
        long h = rest / (60 * 60);
        long rest2 = rest % (60 * 60);
        long m = rest2 / 60;

        if (d > 0) s.append(d + "d ");
        if (h >= 0) s.append(h + "h ");
        if (m >= 0) s.append(m + "m");

        return s.toString();
    }

    /**
     * Turns a comma-separated list of three-letter day names into seven '0'/'1' flags, Monday
     * first. Spaces are removed, case is ignored and unknown tokens are skipped, so "Mon, Wed"
     * gives 1010000.
     */
    private char[] getRunningOnFlag(String days) {
        String runningOn = days.replace(" ", "");
        char runningOnFlags[] = new char[]{'0', '0', '0', '0', '0', '0', '0'};
        for (String word : runningOn.split(",")) {
            if (word.equalsIgnoreCase("Mon")) runningOnFlags[0] = '1';
            else if (word.equalsIgnoreCase("Tue")) runningOnFlags[1] = '1';
            else if (word.equalsIgnoreCase("Wed")) runningOnFlags[2] = '1';
            else if (word.equalsIgnoreCase("Thu")) runningOnFlags[3] = '1';
            else if (word.equalsIgnoreCase("Fri")) runningOnFlags[4] = '1';
            else if (word.equalsIgnoreCase("Sat")) runningOnFlags[5] = '1';
            else if (word.equalsIgnoreCase("Sun")) runningOnFlags[6] = '1';
        }

        return runningOnFlags;
    }

    @Override
    public void onClick(View v) {
        // If either station is unset, both are replaced by the codes parsed from the schedule, so
        // the launched screens receive a matching pair.
        if (from.equalsIgnoreCase("") || to.equalsIgnoreCase("")) {
            from = startCode;
            to = endCode;
        }
        switch (v.getId()) {
            case R.id.tvRoute:
                Intent intent = new Intent(activity, TrainRouteActivity.class);
                intent.putExtra("trainNumber", trainNumber);
                startActivity(intent);
                break;
            case R.id.tvLiveStatus:
                intent = new Intent(activity, RunningLiveStatusActivity.class);
                intent.putExtra("trainNumber", trainNumber);
                intent.putExtra("which", which);
                startActivity(intent);
                break;
            case R.id.tvBook:
                startActivity(new Intent(activity, IRCTCBookViewActivity.class));
                break;
            case R.id.tvFare:
                // The fare screen reads the response through its static setter, so the response is
                // stored before the intent starts that screen.
                FareFinderActivityActivity.setResponseData(responseData);
                intent = new Intent(activity, FareFinderActivityActivity.class);
                intent.putExtra("from", from);
                intent.putExtra("to", to);
                intent.putExtra("trainNumber", trainNumber);
                intent.putExtra("startTime", startTime);
                intent.putExtra("endTime", endTime);
                intent.putExtra("which", which);
                startActivity(intent);
                break;
            case R.id.tvSeatAvailability:
                // Same static hand-off as the fare screen, with the same station, time and mode
                // extras.
                SeatAvailabilityActivity.setResponseData(responseData);
                intent = new Intent(activity, SeatAvailabilityActivity.class);
                intent.putExtra("from", from);
                intent.putExtra("to", to);
                intent.putExtra("trainNumber", trainNumber);
                intent.putExtra("startTime", startTime);
                intent.putExtra("endTime", endTime);
                intent.putExtra("which", which);
                startActivity(intent);
                break;
        }
    }
}
