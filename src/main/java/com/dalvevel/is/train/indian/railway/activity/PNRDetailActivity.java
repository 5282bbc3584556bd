/*
 * Shows the details of one PNR booking from two JSON strings that callers store in static fields
 * before this screen starts: the booking and passenger data, and the train's station schedule.
 * onCreate runs init only when both strings are present. init binds the views and calls
 * parsePNRData, which fills the header and the passenger list and then calls parseTrainData.
 * parseTrainData works out the boarding and arrival dates, times and platforms. The three action
 * rows open the live-status, route and alarm screens using the fields these parsers fill, and the
 * alarm row hands over its data through a static setter rather than intent extras.
 */
package com.dalvevel.is.train.indian.railway.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvevel.is.train.indian.railway.R;
import com.dalvevel.is.train.indian.railway.objects.PNRData;
import com.dalvevel.is.train.indian.railway.objects.PNRStatusData;
import com.dalvevel.is.train.indian.railway.utils.AdManager;
import com.dalvevel.is.train.indian.railway.utils.AppApplication;
import com.dalvevel.is.train.indian.railway.utils.CustomDialogueClass;
import com.dalvevel.is.train.indian.railway.utils.Utility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PNRDetailActivity extends AppCompatActivity implements View.OnClickListener {
    TextView tvPNRNumber;
    LinearLayout lout_route, lout_live_status, lout_alarm;
    TextView tvTrainNumber, tvTrainName, tvClass;
    TextView tvSourceName, tvSourceCode, tvSourceTime, tvSourcePlatForm;
    TextView tvDestinationName, tvDestinationCode, tvDestinationTime, tvDestinationPlatForm;
    TextView tvFare, tvChart;
    /**
     * Both stay null until parseTrainData finds a schedule entry whose station code matches
     * fromCode or toCode; onClick writes "NA" for any that are still null.
     */
    Date startTime, endTime;
    Date journeyDate;
    String travelTime = "";
    String pnrNumber = "";
    String trainNumber = "";
    String trainName = "";
    String classStr = "";
    String fromCode = "";
    String toCode = "";
    CustomDialogueClass mView;
    /**
     * Static and shared by every instance, so a value stays set until the next call to setDataPNR
     * and outlives this activity; it must be set before the activity starts.
     */
    public static String pnrData;
    public static String trainData;
    public static void setDataPNR(String data) {
        pnrData = data;
    }
    public static void setDataTrain(String data) {
        trainData = data;
    }

    /**
     * Filled only by parsePNRData, before the adapter is attached, and read directly by
     * PNRStatusAdapter.
     */
    ArrayList<PNRStatusData> pnrStatusDatas = new ArrayList<>();
    RecyclerView recyclerView;
    Context ctx;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pnr_detail);
        ctx = this;

        // If either JSON string is null, init is skipped: no views are bound, no click listeners
        // are set and nothing is parsed, so the screen shows only its static layout.
        if (pnrData != null && trainData != null) {
            init();
        }
        // Ads are requested only when the application has not recorded that ads were removed; the
        // banner goes into the layout_bannerAds container.
        if (!AppApplication.getAdRemoved()) {
            AdManager.interstitialShow(1);
            AdManager.bannerAds(findViewById(R.id.layout_bannerAds));
        }
    }

    public void init() {
        mView = new CustomDialogueClass(PNRDetailActivity.this);
        ImageView backIV = findViewById(R.id.back_iv);
        backIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A caller that started this screen for a result sees success when the back arrow
                // is used.
                setResult(RESULT_OK);
                finish();
            }
        });
        tvPNRNumber = findViewById(R.id.tvPNRNumber);
        lout_route = findViewById(R.id.lout_route);
        lout_live_status = findViewById(R.id.lout_live_status);
        lout_alarm = findViewById(R.id.lout_alarm);

        // Each row uses the activity's own onClick, which tells the rows apart by view id.
        lout_route.setOnClickListener(this);
        lout_live_status.setOnClickListener(this);
        lout_alarm.setOnClickListener(this);


        tvTrainNumber = findViewById(R.id.tvTrainNumber);
        tvTrainName = findViewById(R.id.tvTrainName);
        tvClass = findViewById(R.id.tvClass);
        tvSourceName = findViewById(R.id.tvSourceName);
        tvSourceCode = findViewById(R.id.tvSourceCode);
        tvSourceTime = findViewById(R.id.tvSourceTime);
        tvSourcePlatForm = findViewById(R.id.tvSourcePlatForm);

        tvDestinationName = findViewById(R.id.tvDestinationName);
        tvDestinationCode = findViewById(R.id.tvDestinationCode);
        tvDestinationTime = findViewById(R.id.tvDestinationTime);
        tvDestinationPlatForm = findViewById(R.id.tvDestinationPlatForm);

        tvFare = findViewById(R.id.tvFare);
        tvChart = findViewById(R.id.tvChart);

        recyclerView = findViewById(R.id.recyclerView);

        // Passenger rows are laid out as a vertical, non-reversed list.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);

        //get pnr data
        parsePNRData();

    }

    /**
     * Reads the PNR JSON into fields and views, builds one PNRStatusData per passenger and
     * attaches the adapter, then parses the schedule. Only the first entry of journeyDetails and
     * otherDetails is used. Any missing key or bad boarding date throws, and the catch branch then
     * shows the response's "error" message as a toast. Views already filled before the failure
     * keep their text, and parseTrainData is not called.
     */
    @SuppressLint({"SetTextI18n", "SimpleDateFormat"})
    private void parsePNRData() {
        try {
            JSONObject jsonObject = new JSONObject(pnrData);
            pnrNumber = jsonObject.getString("pnr");
            JSONArray journeyDetails = jsonObject.getJSONArray("journeyDetails");
            trainNumber = journeyDetails.getJSONObject(0).getString("trainNumber");
            trainName = journeyDetails.getJSONObject(0).getString("trainName");
            classStr = journeyDetails.getJSONObject(0).getString("class");
            fromCode = journeyDetails.getJSONObject(0).getString("from");
            toCode = journeyDetails.getJSONObject(0).getString("to");
            String boardingDate = journeyDetails.getJSONObject(0).getString("boardingDate");
            SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
            // boardingDate must be dd-MM-yyyy; the parsed Date is midnight of that day and becomes
            // the base for both station times in parseTrainData.
            journeyDate = format.parse(boardingDate);
            tvPNRNumber.setText(Html.fromHtml("<b>PNR NUMBER :</b>  " + pnrNumber));
            tvTrainNumber.setText(trainNumber);
            tvTrainName.setText(trainName);
            tvClass.setText(classStr);
            tvSourceCode.setText(fromCode);
            tvDestinationCode.setText(toCode);
            JSONArray otherDetails = jsonObject.getJSONArray("otherDetails");
            // Prefixes the fare with the rupee sign, so "1200" is shown as "₹ 1200".
            tvFare.setText("\u20B9 " + otherDetails.getJSONObject(0).getString("totalFare"));
            tvChart.setText(otherDetails.getJSONObject(0).getString("chartingStatus"));
            JSONArray psgnDetails = jsonObject.getJSONArray("psgnDetails");
            for (int i = 0; i < psgnDetails.length(); i++) {
                JSONObject jsonObject1 = psgnDetails.getJSONObject(i);
                PNRStatusData pnrStatusData = new PNRStatusData();
                /**
                 * here we get current status data,
                 */
                String bookingStatus = jsonObject1.getString("bookingStatus");
                String currentStatus = jsonObject1.getString("currentStatus");
                jsonObject1.getString("berth");
                // The split decides how the status is shown. Three parts such as "A/B/C" are kept
                // whole, with "-" as the berth. Five parts such as "A/B/C/D/E" are shown as
                // "A/B/C", with "D" as the berth. For any other count neither value is set here;
                // only the current status is.
                String[] splits = bookingStatus.split("/");
                if (splits.length == 3) {
                    pnrStatusData.setBookingStatus(bookingStatus);
                    pnrStatusData.setBerth("-");
                } else if (splits.length == 5) {
                    pnrStatusData.setBookingStatus(splits[0] + "/" + splits[1] + "/" + splits[2]);
                    pnrStatusData.setBerth(splits[3]);
                }
                pnrStatusData.setStatus(currentStatus);
                pnrStatusDatas.add(pnrStatusData);
            }
            // set pnr data to adapter
            PNRStatusAdapter pnrStatusAdapter = new PNRStatusAdapter();
            // The adapter is attached only after the loop, so its first count already includes
            // every passenger.
            recyclerView.setAdapter(pnrStatusAdapter);
            parseTrainData();
        } catch (JSONException | ParseException e) {
            // The original response is parsed again, on the assumption that a failed lookup
            // returns an object with an "error" string; if that key is missing too, only a stack
            // trace is printed.
            try {
                JSONObject jsonObject = new JSONObject(pnrData);
                String error = jsonObject.getString("error");
                Utility.ToastMassage(getApplicationContext(), error);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * parse train schedule data for the boarding and destination stations
     */
    @SuppressLint({"SetTextI18n", "SimpleDateFormat"})
    private void parseTrainData() {
        // Each schedule entry is checked against both codes, so one pass fills both the boarding
        // and the arrival side. Any JSON or time parse error stops the loop and leaves the rest of
        // the views and times unchanged.
        try {
            JSONObject object = new JSONObject(trainData);
            JSONObject jsonobject = object.getJSONObject("data");
            JSONArray schedules = jsonobject.getJSONArray("schedules");

            for (int i = 0; i < schedules.length(); i++) {
                JSONObject myjsonobject = schedules.getJSONObject(i);
                JSONObject json = myjsonobject.getJSONObject("destination");
                if (json.getString("code").equals(fromCode)) {
                    tvSourceName.setText(json.getString("localName"));
                    String depart = myjsonobject.getString("orgDepart");
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                    // Only the hour and minute of this parse are used; the day comes from
                    // journeyDate below.
                    startTime = sdf.parse(depart);
                    int dayOfArrival = myjsonobject.getInt("dayOfArrival");
                    // dayOfArrival is taken as 1-based, so day 1 adds nothing to journeyDate and
                    // day 2 adds one day.
                    dayOfArrival -= 1;
                    // get hour and minute of departure
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(startTime);
                    // get Date dayOfArrival
                    Calendar cal1 = Calendar.getInstance();
                    cal1.setTime(journeyDate);
                    cal1.add(Calendar.DATE, dayOfArrival);
                    // Combines the shifted date with the schedule time. For example, with
                    // dayOfArrival 2 and orgDepart "22:15", the result is the day after the
                    // boarding date at 22:15. Seconds and milliseconds are not reset by this set
                    // call; they stay zero because journeyDate was parsed without a time.
                    cal1.set(cal1.get(Calendar.YEAR), cal1.get(Calendar.MONTH), cal1.get(Calendar.DAY_OF_MONTH), cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE));
                    startTime = cal1.getTime();
                    SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MMM-yyyy HH:mm");
                    String date = sdf1.format(startTime);
                    tvSourceTime.setText(date);
                    String platform = myjsonobject.getString("platform");
                    tvSourcePlatForm.setText("Platform no: " + platform);
                    // The schedule uses "0" when no platform is fixed, so the text set just above
                    // is replaced.
                    if (platform.equalsIgnoreCase("0")) {
                        tvSourcePlatForm.setText("No fixed platform");
                    }
                }
                if (json.getString("code").equals(toCode)) {
                    tvDestinationName.setText(json.getString("localName"));
                    // The destination side uses dstArrive, the arrival time, and is otherwise
                    // built the same way as the boarding side.
                    String arrive = myjsonobject.getString("dstArrive");
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                    endTime = sdf.parse(arrive);
                    int dayOfArrival = myjsonobject.getInt("dayOfArrival");
                    dayOfArrival -= 1;
                    // get hour and minute of arrival
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(endTime);
                    // get Date dayOfArrival
                    Calendar cal1 = Calendar.getInstance();
                    cal1.setTime(journeyDate);
                    cal1.add(Calendar.DATE, dayOfArrival);
                    cal1.set(cal1.get(Calendar.YEAR), cal1.get(Calendar.MONTH), cal1.get(Calendar.DAY_OF_MONTH), cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE));
                    endTime = cal1.getTime();
                    SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MMM-yyyy HH:mm");
                    String date = sdf1.format(endTime);
                    tvDestinationTime.setText(date);
                    String platform = myjsonobject.getString("platform");
                    tvDestinationPlatForm.setText("Platform no: " + platform);
                    if (platform.equalsIgnoreCase("0")) {
                        tvDestinationPlatForm.setText("No fixed platform");
                    }
                }
                // This runs on every loop pass once both times exist, so the last pass decides the
                // stored travelTime.
                if (startTime!=null && endTime!=null){
                    travelTime = Utility.dateDifference(startTime, endTime);
                }
            }
        } catch (JSONException | ParseException e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public void onClick(View view) {
        // The first two rows pass only trainNumber as the "trainNumber" extra; an empty string is
        // sent if parsing never set it.
        switch (view.getId()) {
            case R.id.lout_live_status: {
                Intent intent = new Intent(ctx, RunningLiveStatusActivity.class);
                intent.putExtra("trainNumber", trainNumber);
                startActivity(intent);
            }
            break;
            case R.id.lout_route: {
                Intent intent = new Intent(ctx, TrainRouteActivity.class);
                intent.putExtra("trainNumber", trainNumber);
                startActivity(intent);
            }
            break;
            case R.id.lout_alarm: {
                // Builds a PNRData from the parsed fields and from the current text of the views,
                // so it carries whatever parsing managed to fill, including empty view text.
                Intent intent = new Intent(PNRDetailActivity.this, AlarmActivity.class);
                PNRData pnrData = new PNRData();
                pnrData.setPnr(pnrNumber);
                pnrData.setNumber(trainNumber);
                pnrData.setTrainName(trainName);
                SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MM-yyyy HH:mm");
                // Formats with dd-MM-yyyy HH:mm, which differs from the dd-MMM-yyyy pattern shown
                // on screen.
                String date = startTime != null ? sdf1.format(startTime) : "NA";
                pnrData.setDate(date);
                pnrData.setFromStation(tvSourceName.getText().toString());
                pnrData.setToStation(tvDestinationName.getText().toString());
                pnrData.setClasss(classStr);
                pnrData.setClassName(classStr);
                pnrData.setChartPrepair(tvChart.getText().toString());
                pnrData.setBoardingCode(fromCode);
                pnrData.setBoardingName(tvSourceName.getText().toString());
                // The date and the time are stored as separate strings; if no matching station was
                // found, both become "NA".
                if (startTime!=null){
                    pnrData.setBoardingDate(new SimpleDateFormat("dd-MM-yyyy").format(startTime));
                    pnrData.setBoardingTime(new SimpleDateFormat("HH:mm").format(startTime));
                }else {
                    pnrData.setBoardingDate("NA");
                    pnrData.setBoardingTime("NA");
                }
                pnrData.setDepartureHaltTime("");
                pnrData.setDeparturePlatform(tvSourcePlatForm.getText().toString());
                pnrData.setDestinationCode(toCode);
                pnrData.setDestinationName(tvDestinationName.getText().toString());
                if (endTime!=null){
                    pnrData.setArrivalDate(new SimpleDateFormat("dd-MM-yyyy").format(endTime));
                    pnrData.setArrivalTime(new SimpleDateFormat("HH:mm").format(endTime));
                }else {
                    pnrData.setArrivalDate("NA");
                    pnrData.setArrivalTime("NA");
                }
                pnrData.setArrivalHaltTime("");
                pnrData.setArrivalPlatform(tvDestinationPlatForm.getText().toString());
                pnrData.setCoachPosition("");
                pnrData.setTotalFare(tvFare.getText().toString());
                // The data is handed over through AlarmActivity's static setter before the start,
                // not as an intent extra, so it has to be set before startActivity.
                AlarmActivity.setData(pnrData);
                startActivity(intent);
            }
            break;
        }
    }

    /**
     * An inner class so it can read the activity's pnrStatusDatas and resources directly; each row
     * shows booking status, current status and berth.
     */
    public class PNRStatusAdapter extends RecyclerView.Adapter<PNRStatusAdapter.MyViewHolder> {
        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView tvBookingStatus, tvCurrentStatus, tvBerth;

            public MyViewHolder(View view) {
                super(view);
                tvBookingStatus = view.findViewById(R.id.tvBookingStatus);
                tvCurrentStatus = view.findViewById(R.id.tvCurrentStatus);
                tvBerth = view.findViewById(R.id.tvBerth);
            }
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with the parent for layout parameters but not attached, because
            // RecyclerView attaches the row itself.
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_pnr_status, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final PNRStatusAdapter.MyViewHolder holder, final int position) {
            PNRStatusData pnrStatusData = pnrStatusDatas.get(position);
            holder.tvBookingStatus.setText(pnrStatusData.getBookingStatus());
            holder.tvCurrentStatus.setText(pnrStatusData.getStatus());
            holder.tvBerth.setText(pnrStatusData.getBerth());
            // The status colour is chosen case-insensitively: "CAN" is red, "CNF" is green, and
            // any other status, such as a waiting-list code, is blue. A null status would throw
            // here.
            if (pnrStatusData.getStatus().equalsIgnoreCase("CAN")) {
                holder.tvCurrentStatus.setTextColor(getResources().getColor(R.color.red));
            } else if (pnrStatusData.getStatus().equalsIgnoreCase("CNF")) {
                holder.tvCurrentStatus.setTextColor(getResources().getColor(R.color.green_status));
            } else {
                holder.tvCurrentStatus.setTextColor(getResources().getColor(R.color.blue));
            }
        }

        @Override
        public int getItemCount() {
            // The count follows the shared list; nothing in this class changes that list after the
            // adapter is attached.
            return pnrStatusDatas.size();
        }
    }
}
