/*
 * Shows a fare lookup screen for one train. It gets the train's detail JSON either from the static
 * responseData handed over earlier or from a GET request, fills the header and class list from it,
 * then builds quota and age choices from Constants. Class, quota and age are each picked from an
 * AlertDialog whose position indexes the matching list, and the first entry of each list is
 * preselected so a fare can be requested at once. The journey date lives in currentCalendar and is
 * changed only through a DatePickerDialog limited to the range from now to four months ahead. Get
 * Fare formats that date and sends an Ion request whose JSON reply fills tvFare.
 */
package com.dalvevel.is.train.indian.railway.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.dalvevel.is.train.indian.railway.R;
import com.dalvevel.is.train.indian.railway.objects.Ages;
import com.dalvevel.is.train.indian.railway.objects.Classes;
import com.dalvevel.is.train.indian.railway.objects.Quotas;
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
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SimpleDateFormat")
public class FareFinderActivityActivity extends AppCompatActivity implements View.OnClickListener {
    Activity activity;
    FontText tvTrainNumber, tvTrainName, tvDepartureTime, tvArrivalTime, tvDepartureCode, tvArrivalCode, etDate, tvClass, tvQuota, tvAge, tvGetFare;
    /**
     * Selection codes start empty, and the Get Fare handler treats an empty code as not chosen;
     * classCode, quotaCode and ageCode are filled from the first list entry once parsing succeeds.
     */
    String from = "", to = "", trainNumber = "", classCode = "", quotaCode = "", ageCode = "";
    /**
     * currentCalendar holds the chosen journey date, which Get Fare reads; maxCalendar is set once
     * in init to four months after launch and caps the date picker.
     */
    private Calendar currentCalendar, maxCalendar;
    Boolean isInternetPresent = false;
    ConnectionDetector cd;
    /**
     * Names for the class dialog, filled by getTrainClass in the same order as classesList so a
     * dialog position maps to the same class.
     */
    String[] stringArray;
    /**
     * Indexed by Calendar.MONTH, which is zero-based, so index 0 is January.
     */
    String[] monthstring = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
    List<Classes> classesList = new ArrayList<>();
    List<Quotas> quotaList = new ArrayList<>();
    List<Ages> ageList = new ArrayList<>();
    /**
     * Gives the journey date as a two-digit day, two-digit month and four-digit year joined by
     * dashes, as the fare URL expects.
     */
    SimpleDateFormat apiSimpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");
    /**
     * Static, so it keeps its value across instances of this screen; only setResponseData changes
     * it, and when it is set init parses it instead of fetching.
     */
    private static String responseData;
    LinearLayout lout_class, lout_quota, lout_age, linearFare;
    FontText tvFare;
    ImageView editDate;
    /**
     * which names the launching screen, and "FareInquiryHome" makes parseData take stations and
     * times from the schedule instead of the intent; apiDateStr is set on each Get Fare press.
     */
    String which, apiDateStr;
    CustomDialogueClass mView;

    /**
     * Lets another screen hand over detail JSON it already holds; it must be called before this
     * activity is created for init to use it.
     */
    public static void setResponseData(String responseData) {
        FareFinderActivityActivity.responseData = responseData;
    }

    /**
     * Binds the views and adds a banner unless ads were removed, then calls init, which depends on
     * these fields already being bound.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fare_finder);
        activity = this;
        tvTrainNumber = findViewById(R.id.tvTrainNumber);
        tvTrainName = findViewById(R.id.tvTrainName);

        tvDepartureTime = findViewById(R.id.tvDepartureTime);
        tvArrivalTime = findViewById(R.id.tvArrivalTime);
        tvDepartureCode = findViewById(R.id.tvDepartureCode);
        tvArrivalCode = findViewById(R.id.tvArrivalCode);
        editDate = findViewById(R.id.editDate);
        editDate.setOnClickListener(this);
        etDate = findViewById(R.id.etDate);
        etDate.setOnClickListener(this);
        tvClass = findViewById(R.id.tvClass);
        lout_class = findViewById(R.id.lout_class);
        tvQuota = findViewById(R.id.tvQuota);
        lout_quota = findViewById(R.id.lout_quota);
        tvAge = findViewById(R.id.tvAge);
        lout_age = findViewById(R.id.lout_age);
        tvGetFare = findViewById(R.id.tvGetFare);
        if (!AppApplication.getAdRemoved()) {
            RelativeLayout layout_bannerAds = findViewById(R.id.layout_bannerAds);
            AdManager.bannerAds(layout_bannerAds);
        }
        init();
    }

    /**
     * Reads the train number, stations and caller tag from the intent, sets the date bounds and
     * the three picker dialogs, then loads train details. Parsing happens at once when
     * responseData is set, or later in GetTrainDetailsResponseHandler after a network fetch.
     */
    @SuppressLint("SetTextI18n")
    public void init() {
        which = getIntent().getStringExtra("which");
        trainNumber = getIntent().getStringExtra("trainNumber");
        from = getIntent().getStringExtra("from");
        to = getIntent().getStringExtra("to");

        mView = new CustomDialogueClass(this);
        cd = new ConnectionDetector(getApplicationContext());
        isInternetPresent = cd.isConnectingToInternet();
        currentCalendar = Calendar.getInstance();
        maxCalendar = Calendar.getInstance();
        // Upper bound for the picker is four calendar months ahead; for example, launched on the
        // 10th of January it allows dates up to the 10th of May.
        maxCalendar.add(Calendar.MONTH, 4);

        // Shows today as the default journey date, with the month abbreviation looked up in
        // monthstring.
        etDate.setText(Html.fromHtml(Utility.getDateStr(currentCalendar, monthstring[currentCalendar.get(Calendar.MONTH)])));

        ImageView back_iv = findViewById(R.id.back_iv);
        back_iv.setOnClickListener(this);
        lout_class.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(FareFinderActivityActivity.this);
                builder.setTitle("Class");
                // stringArray is only filled by getTrainClass after a successful parse, so the
                // list depends on details having loaded.
                builder.setItems(stringArray, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int position) {
                        // position indexes classesList directly because stringArray was built in
                        // the same order.
                        classCode = classesList.get(position).getCode();
                        tvClass.setText(classesList.get(position).getName());
                    }
                });
                builder.create().show();
            }
        });
        lout_quota.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(FareFinderActivityActivity.this);
                builder.setTitle("Quota");
                // The dialog lists Constants.quota while the click reads quotaList; getQuotas
                // builds quotaList from that array in the same order, so the positions line up.
                builder.setItems(Constants.quota, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int position) {
                        quotaCode = quotaList.get(position).getCode();
                        tvQuota.setText(quotaList.get(position).getName());
                    }
                });
                builder.create().show();
            }
        });
        lout_age.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(FareFinderActivityActivity.this);
                builder.setTitle("Age");
                // Same pairing as quotas: the dialog shows Constants.age and the click reads
                // ageList, which getAges builds in that order.
                builder.setItems(Constants.age, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int position) {
                        ageCode = ageList.get(position).getCode();
                        tvAge.setText(ageList.get(position).getName());
                    }
                });
                builder.create().show();
            }
        });
        tvGetFare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The date is formatted when the button is pressed, so the latest picker choice is
                // used.
                Date date = currentCalendar.getTime();
                apiDateStr = apiSimpleDateFormat.format(date);
                // The checks run in order, so only the first missing choice is reported; after a
                // successful parse all three are preselected and control reaches getFare.
                if (classCode.equalsIgnoreCase("")) {
                    Utility.ToastMassage(getApplicationContext(), "Please select class !!!");
                } else if (quotaCode.equalsIgnoreCase("")) {
                    Utility.ToastMassage(getApplicationContext(), "Please select quota !!!");
                } else if (ageCode.equalsIgnoreCase("")) {
                    Utility.ToastMassage(getApplicationContext(), "Please select age !!!");
                } else {
                    getFare();
                }
            }
        });
        linearFare = findViewById(R.id.linearFare);
        // Kept hidden until a fare arrives.
        linearFare.setVisibility(View.GONE);
        tvFare = findViewById(R.id.tvFare);

        // When details were handed over, the views and lists are filled right here with no network
        // call.
        if (responseData != null) {
            parseData(responseData);
        } else {
            if (cd.isConnectingToInternet()) {
                // Details are requested by train number; the reply goes to
                // GetTrainDetailsResponseHandler, which passes the body to parseData.
                String stringUrl = Constants.SEARCH_TRAIN + "api/v2/trains/detailedInfo/" + trainNumber + "?languageCode=en";
                AsyncHttpClient client = Utility.settingHeaders(new AsyncHttpClient());
                // Both timeouts are three minutes, 3 × 60 × 1000 = 180000 ms.
                client.setResponseTimeout(3 * 60 * 1000);
                client.setConnectTimeout(3 * 60 * 1000);
                client.get(stringUrl, new GetTrainDetailsResponseHandler());
            } else {
                // Without a connection the screen stays open, showing only the intent data and no
                // class list.
                Utility.ToastMassage(activity, getResources().getString(R.string.data_connection));
            }
        }
    }

    /**
     * Shows the loader while the detail request runs and passes the body to parseData; a failed
     * request closes the screen.
     */
    private class GetTrainDetailsResponseHandler extends AsyncHttpResponseHandler {
        @Override
        public void onStart() {
            // called before request is started
            super.onStart();
            mView.showLoader();
        }

        @Override
        public void onFinish() {
            mView.cancelDialogue();
            super.onFinish();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] response) {
            try {
                mView.cancelDialogue();
                // The bytes are decoded with the platform default charset.
                String responseString = new String(response);
                parseData(responseString);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
            mView.cancelDialogue();
            Utility.ToastMassage(activity, "Please try after sometime !!!");
            // The screen closes because nothing can be priced without the train details.
            finish();
        }
    }

    /**
     * Reads data.info for the number, name and class codes, and data.schedules for the first and
     * last stops. A missing key, or an empty schedules array making getJSONObject(0) throw, ends
     * in a Retry toast and finish.
     */
    private void parseData(String responseString) {
        try {
            JSONObject jsonObject = new JSONObject(responseString);
            JSONObject dataObject = jsonObject.getJSONObject("data");
            JSONObject infoObject = dataObject.getJSONObject("info");
            trainNumber = infoObject.getString("code");
            String trainName = infoObject.getString("localName");
            JSONArray scheduleArray = dataObject.getJSONArray("schedules");
            JSONObject firstSchedule = scheduleArray.getJSONObject(0);
            JSONObject lastSchedule = scheduleArray.getJSONObject(scheduleArray.length() - 1);

            // A fresh list replaces the old one, so parsing again does not duplicate classes.
            classesList = new ArrayList<>();
            JSONArray typesArray = infoObject.getJSONArray("trainClassTypes");
            for (int i = 0; i < typesArray.length(); i++) {
                Classes classes = new Classes();
                classes.setCode(typesArray.getString(i));
                classesList.add(classes);
            }

            tvTrainNumber.setText(trainNumber);
            tvTrainName.setText(trainName);
            String orgDepart = "";
            String dstArrive = "";
            // From FareInquiryHome the stations come from the first and last schedule destination
            // codes and the times from the schedule; other callers keep the stations and times
            // they passed in the intent.
            if (which.equalsIgnoreCase("FareInquiryHome")) {
                from = firstSchedule.getJSONObject("destination").getString("code");
                to = lastSchedule.getJSONObject("destination").getString("code");
                orgDepart = Utility.getHHmm(firstSchedule.getString("orgDepart"));
                dstArrive = Utility.getHHmm(lastSchedule.getString("dstArrive"));
            } else {
                from = getIntent().getStringExtra("from");
                to = getIntent().getStringExtra("to");
                orgDepart = getIntent().getStringExtra("startTime");
                dstArrive = getIntent().getStringExtra("endTime");
            }
            tvDepartureTime.setText(orgDepart);
            tvArrivalTime.setText(dstArrive);
            tvDepartureCode.setText(from);
            tvArrivalCode.setText(to);
            // A train with no class types cannot be priced, so the screen closes; otherwise the
            // three pickers are filled and each gets its first entry preselected.
            if (classesList != null && classesList.size() > 0) {
                getTrainClass();
                getQuotas();
                getAges();
            } else {
                Utility.ToastMassage(FareFinderActivityActivity.this, "Reservation not available !!!");
                finish();
            }
        } catch (JSONException e) {
            Utility.ToastMassage(FareFinderActivityActivity.this, "Retry !!!");
            finish();
        }
    }

    /**
     * Turns each class code into a display name and writes it to both the Classes object and
     * stringArray at the same index, then preselects the first class in tvClass and the classCode
     * field. For example, codes [SL, 3A] give stringArray [Sleeper Class, Third AC] with SL
     * preselected.
     */
    public void getTrainClass() {
        stringArray = new String[classesList.size()];
        // An unknown class code shows as the code itself
        String className = "";
        for (int i = 0; i < classesList.size(); i++) {
            // This local shadows the classCode field, which is why the field is written through
            // this.classCode below.
            String classCode = classesList.get(i).getCode();
            switch (classCode) {
                case "1A":
                    className = "First AC";
                    break;
                case "2A":
                    className = "Second AC";
                    break;
                case "3A":
                    className = "Third AC";
                    break;
                case "CC":
                    className = "AC Chair Car";
                    break;
                case "SL":
                    className = "Sleeper Class";
                    break;
                case "2S":
                    className = "Second Seating";
                    break;
                case "FC":
                    className = "First Class";
                    break;
                default:
                    className = classCode;
                    break;
            }
            classesList.get(i).setName(className);
            if (i == 0) {
                tvClass.setText(classesList.get(i).getName());
                this.classCode = classesList.get(i).getCode();
            }
            stringArray[i] = classesList.get(i).getName();
        }
    }

    /**
     * Pairs Constants.quotaCode with Constants.quota by index, so both arrays must match in length
     * and order; the loop length comes from quotaCode, and the first pair is preselected.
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
     * Loops over the length of Constants.age and reads Constants.ageCode at the same index, so
     * both arrays must match; the first age is preselected.
     */
    private void getAges() {
        for (int i = 0; i < Constants.age.length; i++) {
            Ages ages = new Ages();
            ages.setCode(Constants.ageCode[i]);
            ages.setName(Constants.age[i]);
            if (i == 0) {
                tvAge.setText(ages.getName());
                ageCode = ages.getCode();
            }
            ageList.add(ages);
        }
    }

    /**
     * Builds the fare URL from the train number, stations, age, class, quota and date string,
     * fetches it with Ion, and shows the integer fare only when response_code is "200". A network
     * error, a parse error or any other code all give the same retry toast. apiDateStr is only set
     * by the Get Fare click handler, so that handler must run first.
     */
    public void getFare() {
        if (cd.isConnectingToInternet()) {
            // Hides the previous fare while the new one loads.
            linearFare.setVisibility(View.GONE);
            String url = Constants.FARE_BASE + "v2/fare/train/" + trainNumber + "/source/" + from + "/dest/" + to + "/age/" + ageCode + "/pref/" + classCode + "/quota/" + quotaCode + "/date/" + apiDateStr + "/apikey/YOUR_API_KEY";
            mView.showLoader();
            Ion.with(activity).load(url)
                    .setTimeout(3 * 60 * 1000)
                    .asString()
                    .setCallback(new FutureCallback<String>() {
                        @SuppressLint("SetTextI18n")
                        @Override
                        public void onCompleted(Exception e, String result) {
                            // The loader is closed first on every completion path.
                            mView.cancelDialogue();
                            if (e == null) {
                                try {
                                    JSONObject jsonObject = new JSONObject(result);
                                    String response_code = jsonObject.getString("response_code");
                                    if (response_code.equalsIgnoreCase("200")) {
                                        // getInt throws when fare is missing or not numeric, and
                                        // that is handled by the catch below.
                                        int fare = jsonObject.getInt("fare");
                                        tvFare.setText(fare + "");
                                        tvFare.setTextColor(getResources().getColor(R.color.black));
                                        linearFare.setVisibility(View.VISIBLE);
                                        // An interstitial is shown only for quota GN, class 3A and
                                        // age code 30 together, and only when ads have not been
                                        // removed.
                                        if (quotaCode.equalsIgnoreCase("GN")
                                                && classCode.equalsIgnoreCase("3A")
                                                && ageCode.equalsIgnoreCase("30")) {
                                            if (!AppApplication.getAdRemoved()) {
                                                AdManager.interstitialShow(1);
                                            }
                                        }
                                    } else {
                                        Utility.ToastMassage(getApplicationContext(), "Try after sometime !!!");
                                    }
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                    Utility.ToastMassage(getApplicationContext(), "Try after sometime !!!");
                                }
                            } else {
                                Utility.ToastMassage(getApplicationContext(), "Try after sometime !!!");
                            }
                        }
                    });
        } else {
            Utility.ToastMassage(getApplicationContext(), getResources().getString(R.string.data_connection));
        }

    }

    /**
     * Stores the picked date in currentCalendar, which Get Fare reads later, and refreshes the
     * label.
     */
    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @SuppressLint("SetTextI18n")
        @Override
        public void onDateSet(DatePicker datepicker, int year, int month, int dayOfMonth) {
            // Calendar.set takes a zero-based month, the same as the picker, so no adjustment is
            // needed.
            currentCalendar.set(year, month, dayOfMonth);
            etDate.setText(Html.fromHtml(Utility.getDateStr(currentCalendar, monthstring[month])));
            if (!AppApplication.getAdRemoved()) {
                AdManager.interstitialShow(1);
            }
        }
    };

    /**
     * Handles the back arrow and both date views; the date dialog opens on the currently chosen
     * date.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                setResult(RESULT_OK);
                finish();
                break;

            case R.id.etDate:
            case R.id.editDate:
                DatePickerDialog dialog = new DatePickerDialog(activity, dateSetListener, currentCalendar.get(Calendar.YEAR), currentCalendar.get(Calendar.MONTH), currentCalendar.get(Calendar.DATE));
                // The lower bound is the current moment, so past days cannot be picked.
                dialog.getDatePicker().setMinDate(System.currentTimeMillis());
                // maxCalendar was fixed in init, so the allowed range does not move while the
                // screen stays open.
                dialog.getDatePicker().setMaxDate(maxCalendar.getTimeInMillis());
                dialog.show();
                break;
        }
    }
}
