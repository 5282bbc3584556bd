/*
 * Looks up a train's details, then lets the user pick a travel date, class and quota and fetches
 * day-by-day seat availability from a booking API. init reads the intent, wires the listeners, and
 * then either parses a response cached in the static responseData or downloads the train details.
 * parseData fills the header and calls getTrainClass and getQuotas, which pick a default class and
 * quota. Tapping the availability button formats the chosen date and calls getSeatAvailableList.
 * GetSeatAvailableResponseHandler parses the POST response into the RecyclerView. The date, class
 * and quota fields are shared state written by the dialogs and read when the request is built.
 */
package com.dalvevel.is.train.indian.railway.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.dalvevel.is.train.indian.railway.R;
import com.dalvevel.is.train.indian.railway.adapter.SeatAvailableListAdapter;
import com.dalvevel.is.train.indian.railway.objects.Classes;
import com.dalvevel.is.train.indian.railway.objects.Quotas;
import com.dalvevel.is.train.indian.railway.objects.SeatAvailableData;
import com.dalvevel.is.train.indian.railway.utils.AdManager;
import com.dalvevel.is.train.indian.railway.utils.AppApplication;
import com.dalvevel.is.train.indian.railway.utils.ConnectionDetector;
import com.dalvevel.is.train.indian.railway.utils.Constants;
import com.dalvevel.is.train.indian.railway.utils.CustomDialogueClass;
import com.dalvevel.is.train.indian.railway.utils.FontText;
import com.dalvevel.is.train.indian.railway.utils.Utility;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SimpleDateFormat")
public class SeatAvailabilityActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * classCode and quotaCode start empty, and the availability button checks for the empty
     * string, so a request is only built once getTrainClass and getQuotas or the dialogs have set
     * them.
     */
    private String from = "", to = "", trainNumber = "", classCode = "", quotaCode = "";
    /**
     * Static, so a value set through setResponseData before launch is seen by the next instance
     * and lets init skip the train-details download.
     */
    private static String responseData;
    private Activity activity;
    private RecyclerView seatAvailableRecyclerView;
    private ImageView editDate;
    private FontText tvTrainNumber, tvTrainName, tvDepartureTime, tvArrivalTime, tvDepartureCode, tvArrivalCode, tvDate,
            tvClass, tvQuota, tvSeatAvailability;
    private LinearLayout dividerAboveList, lout_class, lout_quota;
    /**
     * Selected travel date, starting at today and updated by the date picker; maxCalendar marks
     * the last date the picker allows.
     */
    private Calendar currentCalendar;
    private Calendar maxCalendar;
    private String[] monthstring = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
    /**
     * Formats the request date as year, month and day joined by hyphens, the travelDate value sent
     * to the API.
     */
    private SimpleDateFormat apiSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private String apiDateStr;
    /**
     * Class names in the same order as classesList, so the index tapped in the class dialog maps
     * straight back to a Classes entry.
     */
    private String[] stringArray;
    private List<Classes> classesList = new ArrayList<>();
    private List<Quotas> quotaList = new ArrayList<>();
    private ConnectionDetector cd;
    private ArrayList<SeatAvailableData> seatAvailableDataArrayList = new ArrayList<>();
    private CustomDialogueClass mView;
    private String which;

    public static void setResponseData(String responseData) {
        SeatAvailabilityActivity.responseData = responseData;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seat_available);
        // Decides in parseData whether stations and times come from the downloaded schedule or
        // from intent extras.
        which = getIntent().getStringExtra("which");
        activity = SeatAvailabilityActivity.this;

        tvTrainNumber = findViewById(R.id.tvTrainNumber);
        tvTrainName = findViewById(R.id.tvTrainName);
        tvDepartureTime = findViewById(R.id.tvDepartureTime);
        tvArrivalTime = findViewById(R.id.tvArrivalTime);
        tvDepartureCode = findViewById(R.id.tvDepartureCode);
        tvArrivalCode = findViewById(R.id.tvArrivalCode);

        editDate = findViewById(R.id.editDate);
        tvDate = findViewById(R.id.etDate);

        tvClass = findViewById(R.id.tvClass);
        lout_class = findViewById(R.id.lout_class);
        tvQuota = findViewById(R.id.tvQuota);
        lout_quota = findViewById(R.id.lout_quota);
        tvSeatAvailability = findViewById(R.id.tvSeatAvailability);

        // The banner shows only when ads are not removed; init is called last because it uses the
        // views bound above.
        if (!AppApplication.getAdRemoved())
            AdManager.bannerAds(findViewById(R.id.layout_bannerAds));

        init();
    }

    /**
     * Reads the train code, name and class codes from data.info and the first and last entries of
     * data.schedules, fills the header, then sets defaults through getTrainClass and getQuotas. A
     * missing key or an empty schedules array throws JSONException, which shows a retry toast and
     * closes the screen.
     */
    private void parseData(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            JSONObject dataObject = jsonObject.getJSONObject("data");
            JSONObject infoObject = dataObject.getJSONObject("info");
            trainNumber = infoObject.getString("code");

            String fullName = infoObject.getString("localName");

            JSONArray scheduleArray = dataObject.getJSONArray("schedules");
            JSONObject firstSchedule = scheduleArray.getJSONObject(0);
            JSONObject lastSchedule = scheduleArray.getJSONObject(scheduleArray.length() - 1);
            JSONArray levelsArray = infoObject.getJSONArray("trainClassTypes");
            // Each class code becomes a Classes entry holding only its code; getTrainClass fills
            // in the names later.
            for (int j = 0; j < levelsArray.length(); j++) {
                Classes classes = new Classes();
                classes.setCode(levelsArray.getString(j));
                classesList.add(classes);
            }

            tvTrainNumber.setText(trainNumber);

            String startTime, endTime;
            tvTrainName.setText(fullName);
            // From the home flow, the endpoints are the destination codes of the first and last
            // schedule entries, and the times are cut to hours and minutes by Utility.getHHmm.
            // Otherwise the caller's extras overwrite the values init already read.
            if (which.equalsIgnoreCase("SeatAvailabilityHome")) {
                from = firstSchedule.getJSONObject("destination").getString("code");
                to = lastSchedule.getJSONObject("destination").getString("code");
                startTime = Utility.getHHmm(firstSchedule.getString("orgDepart"));
                endTime = Utility.getHHmm(lastSchedule.getString("dstArrive"));
            } else {
                from = getIntent().getStringExtra("from");
                to = getIntent().getStringExtra("to");
                startTime = getIntent().getStringExtra("startTime");
                endTime = getIntent().getStringExtra("endTime");
            }
            tvDepartureTime.setText(startTime);
            tvArrivalTime.setText(endTime);
            tvDepartureCode.setText(from);
            tvArrivalCode.setText(to);

            // With no classes there is nothing to book, so the screen closes instead of leaving an
            // empty class picker.
            if (classesList.size() > 0) {
                getTrainClass();
                getQuotas();
            } else {
                Utility.ToastMassage(SeatAvailabilityActivity.this, "Reservation not available !!!");
                finish();
            }
        } catch (JSONException e) {
            Utility.ToastMassage(activity, "Retry !!!");
            finish();
        }
    }

    /**
     * Builds quotaList from the parallel arrays Constants.quotaCode and Constants.quota, which
     * must be the same length, and makes the first quota the default shown and sent.
     */
    private void getQuotas() {
        for (int i = 0; i < Constants.quotaCode.length; i++) {
            Quotas quotas = new Quotas();
            quotas.setCode(Constants.quotaCode[i]);
            quotas.setName(Constants.quota[i]);
            if (i == 0) {
                tvQuota.setText(quotas.getName());
                quotaCode = quotas.getCode();
            }
            quotaList.add(quotas);
        }
    }

    /**
     * Runs once from onCreate, after the views are bound. The parse or network call comes last
     * because parseData writes to views and fields set up here.
     */
    @SuppressLint("SetTextI18n")
    public void init() {
        trainNumber = getIntent().getStringExtra("trainNumber");
        from = getIntent().getStringExtra("from");
        to = getIntent().getStringExtra("to");
        mView = new CustomDialogueClass(activity);
        cd = new ConnectionDetector(activity);

        currentCalendar = Calendar.getInstance();
        maxCalendar = Calendar.getInstance();
        // The picker's upper bound is four months from today.
        maxCalendar.add(Calendar.MONTH, 4);

        ImageView ivBack = findViewById(R.id.back_iv);
        ivBack.setOnClickListener(view -> {
            setResult(RESULT_OK);
            finish();
        });

        editDate.setOnClickListener(this);
        // The label takes the month name from monthstring, indexed by the zero-based Calendar
        // month, so month 0 gives "Jan"; the text is rendered as HTML.
        tvDate.setText(Html.fromHtml(Utility.getDateStr(currentCalendar, monthstring[currentCalendar.get(Calendar.MONTH)])));
        tvDate.setOnClickListener(this);

        lout_class.setOnClickListener(view -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(SeatAvailabilityActivity.this);
            builder.setTitle("Class");
            // Here which is the tapped position, not the field of the same name. It indexes
            // classesList because stringArray was built in the same order.
            builder.setItems(stringArray, (dialogInterface, which) -> {
                classCode = classesList.get(which).getCode();
                tvClass.setText(classesList.get(which).getName());
            });
            builder.create().show();
        });

        lout_quota.setOnClickListener(view -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(SeatAvailabilityActivity.this);
            builder.setTitle("Quota");
            // The dialog lists Constants.quota directly, which matches quotaList index for index
            // because getQuotas built the list from that array in order.
            builder.setItems(Constants.quota, (dialogInterface, which) -> {
                quotaCode = quotaList.get(which).getCode();
                tvQuota.setText(quotaList.get(which).getName());
            });
            builder.create().show();

        });

        // The date is formatted at tap time, so the latest picker choice goes into apiDateStr
        // before getSeatAvailableList reads it.
        tvSeatAvailability.setOnClickListener(view -> {
            Date date = currentCalendar.getTime();
            apiDateStr = apiSimpleDateFormat.format(date);
            if (classCode.equalsIgnoreCase(""))
                Utility.ToastMassage(activity, "Please select class !!!");
            else if (quotaCode.equalsIgnoreCase(""))
                Utility.ToastMassage(activity, "Please select quota !!!");
            else
                getSeatAvailableList();
        });

        dividerAboveList = findViewById(R.id.dividerAboveList);
        // The divider stays hidden until a response yields at least one availability row.
        dividerAboveList.setVisibility(View.GONE);
        seatAvailableRecyclerView = findViewById(R.id.availabilityRecyclerView);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        seatAvailableRecyclerView.setLayoutManager(mLayoutManager);

        // A cached response is parsed at once, with no loader or connectivity check; otherwise the
        // details are fetched and GetTrainDetailsResponseHandler parses them.
        if (responseData != null) {
            parseData(responseData);
        } else {
            if (cd.isConnectingToInternet()) {
                String tokenURL = Constants.SEARCH_TRAIN + "api/v2/trains/detailedInfo/" + trainNumber + "?languageCode=en";
                AsyncHttpClient client = Utility.settingHeaders(new AsyncHttpClient());
                // 3 * 60 * 1000 is 180000 ms, three minutes, used for both the response and
                // connect timeouts.
                client.setResponseTimeout(3 * 60 * 1000);
                client.setConnectTimeout(3 * 60 * 1000);
                client.get(tokenURL, new GetTrainDetailsResponseHandler());
            } else {
                Utility.ToastMassage(activity, getResources().getString(R.string.data_connection));
            }
        }
    }

    /**
     * Maps each class code to a display name, stores it on the entry and in stringArray, and makes
     * the first class the default. For codes ["3A", "SL"], stringArray becomes ["Third AC",
     * "Sleeper Class"] and classCode becomes "3A".
     */
    public void getTrainClass() {
        stringArray = new String[classesList.size()];
        // Unknown codes show as their code
        String className = "";
        for (int i = 0; i < classesList.size(); i++) {
            switch (classesList.get(i).getCode()) {
                case "1A":
                    className = "First AC";
                    break;
                case "2A":
                    className = "Second AC";
                    break;
                case "3A":
                    className = "Third AC";
                    break;
                case "SL":
                    className = "Sleeper Class";
                    break;
                case "CC":
                    className = "AC Chair Car";
                    break;
                case "2S":
                    className = "Second Seating";
                    break;
                case "FC":
                    className = "First Class";
                    break;
                default:
                    className = classesList.get(i).getCode();
                    break;
            }
            classesList.get(i).setName(className);

            if (i == 0) {
                tvClass.setText(classesList.get(i).getName());
                classCode = classesList.get(i).getCode();
            }
            stringArray[i] = classesList.get(i).getName();
        }
    }

    /**
     * Sends the travel date, train, source and destination stations, class and quota as a JSON
     * body in a POST; the results arrive in GetSeatAvailableResponseHandler. Errors while building
     * the body are only printed, so the user sees nothing.
     */
    public void getSeatAvailableList() {
        if (cd.isConnectingToInternet()) {
            String seatAvailableUrl = Constants.SEARCH_TRAIN + "trains/v1/booking/availability";
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("travelDate", apiDateStr);
                jsonObject.put("trainCode", trainNumber);
                jsonObject.put("srcCode", from);
                jsonObject.put("destCode", to);
                jsonObject.put("reservationClass", classCode);
                jsonObject.put("quota", quotaCode);
                StringEntity entity = new StringEntity(jsonObject.toString());
                AsyncHttpClient client = Utility.settingHeaders(new AsyncHttpClient());
                client.addHeader("Content-Type", "application/json");
                client.setResponseTimeout(3 * 60 * 1000);
                client.setConnectTimeout(3 * 60 * 1000);
                client.post(activity, seatAvailableUrl, entity, "application/json", new GetSeatAvailableResponseHandler());
            } catch (JSONException | UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            Utility.ToastMassage(activity, getResources().getString(R.string.data_connection));
        }
    }

    @Override
    public void onClick(View view) {
        // The date icon and the date label both open the same picker.
        switch (view.getId()) {
            case R.id.editDate:
            case R.id.etDate:
                DatePickerDialog datePicker = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
                    @SuppressLint("SetTextI18n")
                    public void onDateSet(DatePicker datepicker, int year, int month,
                                          int date) {
                        // The picker's month is zero-based like Calendar's, so it indexes
                        // monthstring directly. The ad shows only after a date is chosen.
                        currentCalendar.set(year, month, date);
                        tvDate.setText(Html.fromHtml(Utility.getDateStr(currentCalendar, monthstring[month])));
                        if (!AppApplication.getAdRemoved())
                            AdManager.interstitialShow(1);
                    }
                }, currentCalendar.get(Calendar.YEAR),
                        currentCalendar.get(Calendar.MONTH),
                        currentCalendar.get(Calendar.DAY_OF_MONTH));

                // Dates before now or after maxCalendar cannot be chosen.
                datePicker.getDatePicker().setMinDate(System.currentTimeMillis());
                datePicker.getDatePicker().setMaxDate(maxCalendar.getTimeInMillis());
                datePicker.show();
                break;
        }
    }

    //---------------------------------------------------Respond Handlers Mentods-----------------------------------------------------------//

    //-----------------------------------------------------Get Train Detail By Number------------------------------------------------------//

    private class GetTrainDetailsResponseHandler extends AsyncHttpResponseHandler {
        /**
         * Shows the loader from the start of the request until it ends. On success the body goes
         * to parseData; on failure the screen closes.
         */
        @Override
        public void onStart() {
            super.onStart();
            mView.showLoader();
        }

        @Override
        public void onFinish() {
            mView.cancelDialogue();
            super.onFinish();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            try {
                mView.cancelDialogue();
                String response = new String(responseBody);
                parseData(response);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            mView.cancelDialogue();
            Utility.ToastMassage(activity, "Please try after sometime !!!");
            // Without train details the screen cannot work, so it closes.
            finish();
        }
    }

    /**
     * Turns the availability response into SeatAvailableData rows for the list, or shows the API's
     * error message.
     */
    public class GetSeatAvailableResponseHandler extends AsyncHttpResponseHandler {
        @Override
        public void onStart() {
            super.onStart();
            mView.showLoader();
        }

        @Override
        public void onFinish() {
            mView.cancelDialogue();
            super.onFinish();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            try {
                // Cleared first so each query replaces the previous rows instead of adding to
                // them; the list view is told at once, so no stale rows stay on an error.
                seatAvailableDataArrayList.clear();
                if (seatAvailableRecyclerView.getAdapter() != null) seatAvailableRecyclerView.getAdapter().notifyDataSetChanged();
                String response = new String(responseBody);
                JSONObject jsonObject = new JSONObject(response);
                // The error branch is chosen by a substring search for "errors" in the serialized
                // JSON; it then reads errors.message.
                if (jsonObject.toString().contains("errors")) {
                    Utility.ToastMassage(activity, jsonObject.getJSONObject("errors").getString("message"));
                } else {
                    JSONObject dataObject = jsonObject.getJSONObject("data");
                    JSONArray availabilityClassListArray = dataObject.getJSONArray("availabilityClassList");
                    // Only the first entry of availabilityClassList is read, and each of its
                    // availabilities gives one row holding a date and a status.
                    JSONObject availabilityClassListObject_0 = availabilityClassListArray.getJSONObject(0);
                    JSONArray availabilitiesArray = availabilityClassListObject_0.getJSONArray("availabilities");
                    for (int i = 0; i < availabilitiesArray.length(); i++) {
                        SeatAvailableData seatAvailableData = new SeatAvailableData();

                        seatAvailableData.setDate(availabilitiesArray.getJSONObject(i).getString("date"));
                        seatAvailableData.setAvailable(availabilitiesArray.getJSONObject(i).getString("status"));

                        seatAvailableDataArrayList.add(seatAvailableData);
                    }
                    // A new adapter is set for every non-empty result.
                    if (seatAvailableDataArrayList.size() > 0) {
                        dividerAboveList.setVisibility(View.VISIBLE);
                        SeatAvailableListAdapter seatAvailableListAdapter = new SeatAvailableListAdapter(activity, seatAvailableDataArrayList);
                        seatAvailableRecyclerView.setAdapter(seatAvailableListAdapter);

                        // An interstitial appears only for the GN quota with class 3A, and only
                        // when ads are not removed.
                        if (quotaCode.equalsIgnoreCase("GN") && classCode.equalsIgnoreCase("3A"))
                            if (!AppApplication.getAdRemoved())
                                AdManager.interstitialShow(1);

                    } else {
                        dividerAboveList.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Utility.ToastMassage(activity, "No data found !!!");
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            // A failed availability request only closes the loader; no message is shown.
            mView.cancelDialogue();
        }
    }
}
