/*
 * Lets the user search trains running between two stations on a chosen date, or look up one train
 * by its number, and opens the matching result screen. Each keystroke in a station field requests
 * suggestions from a remote lookup. Picking a suggestion fills the station-code fields, and the
 * search button checks those codes. The last chosen pair of stations is stored as JSON in the
 * activity's preferences and restored when the view is created. The between-stations response is
 * parsed into TrainsBetweenStation objects and handed to SearchedTrainListActivity through a
 * static setter plus intent extras, while the train-number lookup passes the raw response body to
 * TrainDetailActivity. A background task loads the bundled train names into Constants.TRAINLIST to
 * feed suggestions in the train-name field.
 */
package com.dalvevel.is.train.indian.railway.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.matpag.clickdrawabletextview.ClickDrawableAutoCompleteTextView;
import com.matpag.clickdrawabletextview.CsDrawable;
import com.matpag.clickdrawabletextview.DrawablePosition;
import com.matpag.clickdrawabletextview.interfaces.OnDrawableClickListener;
import com.dalvevel.is.train.indian.railway.R;
import com.dalvevel.is.train.indian.railway.activity.SearchedTrainListActivity;
import com.dalvevel.is.train.indian.railway.activity.TrainDetailActivity;
import com.dalvevel.is.train.indian.railway.adapter.FromStationAdapter;
import com.dalvevel.is.train.indian.railway.adapter.ToStationAdapter;
import com.dalvevel.is.train.indian.railway.objects.StationWithCode;
import com.dalvevel.is.train.indian.railway.objects.trainsbtwstations.Attributes;
import com.dalvevel.is.train.indian.railway.objects.trainsbtwstations.Fares;
import com.dalvevel.is.train.indian.railway.objects.trainsbtwstations.TrainsBetweenStation;
import com.dalvevel.is.train.indian.railway.utils.ConnectionDetector;
import com.dalvevel.is.train.indian.railway.utils.Constants;
import com.dalvevel.is.train.indian.railway.utils.CustomDialogueClass;
import com.dalvevel.is.train.indian.railway.utils.SqlLiteDbHelper;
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

public class SearchFragment extends Fragment {

    /**
     * Taken once in onCreateView and used by every listener and response handler as their context.
     */
    private Activity activity;
    private View view;
    /**
     * Comes from getPreferences, so the saved stations belong to the hosting activity rather than
     * the whole app.
     */
    private SharedPreferences sharedPreferences;
    private ClickDrawableAutoCompleteTextView etSourceStation, etDestiStation, etTrainName;
    private TextView etDate;
    private FromStationAdapter fromStationAdapter;
    private ToStationAdapter toStationAdapter;
    /**
     * Read once in init, then read again at search time, so a connection change after start-up is
     * still picked up.
     */
    private Boolean isInternetPresent = false;
    /**
     * The preference key for the saved source station; toObjStr below is the key for the
     * destination.
     */
    private String fromObjStr = "fromObj";
    private String toObjStr = "toObj";
    /**
     * Created lazily by the watchers, one per field, so cancelling source lookups never touches a
     * pending destination lookup.
     */
    private AsyncHttpClient sourceAsyncHttpClient, destinationAsyncHttpClient;
    /**
     * The loader dialog, shown and dismissed by the two search response handlers.
     */
    private CustomDialogueClass mView;

    /**
     * Indexed by Calendar.MONTH (0 to 11) and used only for the date label shown on screen.
     */
    private String[] monthArrStr = new String[]{"Jan", "Feb", "Mar", "Apr", "May", "Jun", "July", "Aug", "Sep", "Oct", "Nov", "Dec"};
    /**
     * Rebuilt from each suggestion response and wrapped in a new adapter; the selection listeners
     * read items back from that adapter by position.
     */
    private ArrayList<StationWithCode> fromStationWithCodes = new ArrayList<>();
    private ArrayList<StationWithCode> toStationWithCodes = new ArrayList<>();
    /**
     * An empty code means no station has been chosen. The search button tests these codes, not the
     * field text, so typed text alone is not enough.
     */
    private String fromStationCode = "";
    private String toStationCode = "";
    private String fromStationName = "";
    private String toStationName = "";
    /**
     * The date pieces used in the search request. The month is zero-padded to two digits and the
     * day is not padded.
     */
    private String month = "";
    private String day = "";
    private String year = "";
    /**
     * calSelected seeds the picker and supplies the date extras for the result screen; calMax is
     * rebuilt each time the picker opens.
     */
    private Calendar calMax, calSelected;
    /**
     * The station objects picked or restored most recently; they are serialized into preferences
     * when a search starts.
     */
    private StationWithCode fromStationWithCodeTemp;
    private StationWithCode toStationWithCodeTemp;
    private TextView tvShowTrain, tvShowTrainbyName;
    /**
     * Reused across searches. It is cleared in GetTrainListResponseHandler.onStart, so each search
     * starts from an empty list.
     */
    private ArrayList<TrainsBetweenStation> trainsBetweenStationArrayList = new ArrayList<>();
    private ConnectionDetector cd;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_search_train, container, false);
        activity = getActivity();
        sharedPreferences = activity.getPreferences(Context.MODE_PRIVATE);

        // onPostExecute of this task runs on the main thread only after onCreateView returns, so
        // init has already assigned etTrainName before the adapter is set.
        new GettingTrainList().execute();

        // Must run after view and activity are assigned, because every lookup below uses them.
        init();
        return view;
    }

    @SuppressLint("SetTextI18n")
    public void init() {

        cd = new ConnectionDetector(activity);
        // Only sets the starting value; the search-by-stations path reads the connection again
        // before sending.
        isInternetPresent = cd.isConnectingToInternet();

        mView = new CustomDialogueClass(activity);

        etSourceStation = view.findViewById(R.id.etSourceStation);
        etDestiStation = view.findViewById(R.id.etDestiStation);
        etTrainName = view.findViewById(R.id.etTrainNAme);
        tvShowTrain = view.findViewById(R.id.tvShowTrain);
        tvShowTrainbyName = view.findViewById(R.id.tvShowTrainbyName);
        etDate = view.findViewById(R.id.etDate);

        // Adds the clear icons, restores the saved stations and attaches the listeners before the
        // default date is set.
        setAutoCompleteTextview();

        calSelected = Calendar.getInstance();
        int date = calSelected.get(Calendar.DAY_OF_MONTH);
        int month = calSelected.get(Calendar.MONTH);
        int year = calSelected.get(Calendar.YEAR);
        // The label shows the day without padding, for example "7-Mar-" followed by the year.
        etDate.setText(date + "-" + monthArrStr[month] + "-" + year);
        // Pads the 1-based month and then keeps the last two characters: index 2 gives "03", which
        // stays "03", and index 10 gives "011", which becomes "11".
        this.month = "0" + String.valueOf((month + 1));
        this.month = this.month.substring(this.month.length() - 2);
        day = String.valueOf(date);
        this.year = String.valueOf(year);

        calMax = Calendar.getInstance();
        clickEvent();
    }

    public void clickEvent() {
        etDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens on calSelected, so it reopens on the last chosen day rather
                // than on today.
                DatePickerDialog date = new DatePickerDialog(activity,
                        new DatePickerDialog.OnDateSetListener() {

                            @SuppressLint("SetTextI18n")
                            @Override
                            public void onDateSet(DatePicker datePicker, int year, int month, int dateOfMonth) {
                                etDate.setText(dateOfMonth + "-" + monthArrStr[month] + "-" + year);
                                // Uses the same padding as init, so the month is always two digits
                                // in the request date.
                                SearchFragment.this.month = "0" + String.valueOf(month + 1);
                                SearchFragment.this.month = SearchFragment.this.month.substring(SearchFragment.this.month.length() - 2);
                                day = String.valueOf(dateOfMonth);
                                SearchFragment.this.year = String.valueOf(year);
                                // Keeps calSelected in step with the label, because the result
                                // screen's day, month and year extras are read from it.
                                calSelected.set(year, month, dateOfMonth);
                            }
                        }, calSelected.get(Calendar.YEAR), calSelected.get(Calendar.MONTH),
                        calSelected.get(Calendar.DAY_OF_MONTH));
                // Past days cannot be picked. The window runs from now to four months ahead and is
                // recomputed each time the picker opens.
                date.getDatePicker().setMinDate(System.currentTimeMillis());
                calMax = Calendar.getInstance();
                calMax.add(Calendar.MONTH, 4);
                date.getDatePicker().setMaxDate(calMax.getTimeInMillis());
                date.show();
            }
        });

        tvShowTrain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each failed check focuses the field, shows an error on it and forces the soft
                // keyboard up, so the user can correct the entry at once.
                if (fromStationCode.equals("")) {
                    etSourceStation.requestFocus();
                    etSourceStation.setError("Please input source station");
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                    }
                } else if (toStationCode.equals("")) {
                    etDestiStation.requestFocus();
                    etDestiStation.setError("Please input destination station");
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                    }
                } else if (etDate.getText().length() == 0) {
                    Utility.ToastMassage(activity, "Please select Date !!!");
                } else {
                    isInternetPresent = cd.isConnectingToInternet();
                    if (isInternetPresent) {
                        // Builds the date as year-month-day, for example month "03" and day "5"
                        // give the year followed by "-03-5".
                        String date = year + "-" + month + "-" + day;
                        // Utility.settingHeaders prepares the client with its headers; the station
                        // codes go into the path and the date into the query.
                        AsyncHttpClient client = Utility.settingHeaders(new AsyncHttpClient());
                        String URL = Constants.SEARCH_TRAIN + "trains/v1/search/between/" + fromStationCode +
                                "/" + toStationCode + "?languageCode=en&date=" + date;
                        // The chosen stations are saved before the request is sent, so they come
                        // back on the next visit whether or not the search succeeds.
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        Gson gson = new Gson();
                        String json = gson.toJson(fromStationWithCodeTemp);
                        editor.putString(fromObjStr, json);
                        String json2 = gson.toJson(toStationWithCodeTemp);
                        editor.putString(toObjStr, json2);
                        editor.apply();
                        // Parsing and navigation happen in GetTrainListResponseHandler.
                        client.get(URL, new GetTrainListResponseHandler());
                    } else {
                        Utility.ToastMassage(activity, getResources().getString(R.string.data_connection));
                    }
                }
            }
        });

        tvShowTrainbyName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String trainName = etTrainName.getText().toString();
                // An empty field is rejected here. Any other text must begin with a five-character
                // number, which is taken as the train code.
                if (trainName.equals("")) {
                    etTrainName.setError("Please enter valid train number/name !!!");
                    etTrainName.requestFocus();
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                    }
                } else {
                    try {
                        // Text shorter than five characters makes substring throw; the outer catch
                        // turns that into the "valid train number" error.
                        String trainCode = trainName.substring(0, 5);
                        if (trainCode.length() == 5) {
                            try {
                                // only checks that the train code is numeric
                                Integer.valueOf(trainCode);
                                if (cd.isConnectingToInternet()) {
                                    String url = Constants.SEARCH_TRAIN + "api/v2/trains/detailedInfo/" + trainCode + "?languageCode=en";
                                    AsyncHttpClient client = Utility.settingHeaders(new AsyncHttpClient());
                                    // Both timeouts are 3 × 60 × 1000 = 180000 ms, three minutes,
                                    // on this client only.
                                    client.setResponseTimeout(3 * 60 * 1000);
                                    client.setConnectTimeout(3 * 60 * 1000);
                                    client.get(url, new GetTrainDetailsResponseHandler());
                                } else {
                                    Utility.ToastMassage(activity, activity.getResources().getString(R.string.data_connection));
                                }
                            } catch (NumberFormatException nfe) {
                                etTrainName.setError("Please select valid train !!!");
                                etTrainName.setText("");
                                etTrainName.requestFocus();
                            }
                        } else {
                            etTrainName.setError("Please enter valid train number/name !!!");
                            etTrainName.requestFocus();
                            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                            if (imm != null) {
                                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                            }
                        }
                    } catch (Exception ex) {
                        etTrainName.setError("Please enter valid train number !!!");
                        etTrainName.requestFocus();
                    }
                }
            }
        });
    }

    public void setAutoCompleteTextview() {
        // One icon per field, because each field needs its own CsDrawable instance. Each starts
        // hidden and appears once a value is set.
        CsDrawable closeDrawable = new CsDrawable.Builder(activity, R.drawable.iv_close).setDrawableDpSize(25, 25)
                .setVisibility(false).build();
        CsDrawable closeDrawable1 = new CsDrawable.Builder(activity, R.drawable.iv_close).setDrawableDpSize(25, 25)
                .setVisibility(false).build();
        CsDrawable closeDrawable2 = new CsDrawable.Builder(activity, R.drawable.iv_close).setDrawableDpSize(25, 25)
                .setVisibility(false).build();

        etSourceStation.addEndCsDrawable(closeDrawable);
        etDestiStation.addEndCsDrawable(closeDrawable1);
        etTrainName.addEndCsDrawable(closeDrawable2);

        Gson gson = new Gson();
        try {
            // If nothing was saved or the stored JSON can't be used, the catch swallows the error
            // and the code stays empty, so the search asks for a station.
            String json = sharedPreferences.getString(fromObjStr, "");
            fromStationWithCodeTemp = gson.fromJson(json, StationWithCode.class);
            fromStationCode = fromStationWithCodeTemp.getApiCode();
            fromStationName = fromStationWithCodeTemp.getStation();
            // The text is restored before the watcher is attached below, so restoring does not
            // send a suggestion request.
            etSourceStation.setText(fromStationName);
            etSourceStation.showEndCsDrawable(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            String json1 = sharedPreferences.getString(toObjStr, "");
            toStationWithCodeTemp = gson.fromJson(json1, StationWithCode.class);
            toStationCode = toStationWithCodeTemp.getApiCode();
            toStationName = toStationWithCodeTemp.getStation();
            etDestiStation.setText(toStationName);
            etDestiStation.showEndCsDrawable(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        etSourceStation.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Empty text, such as after the clear icon is pressed, sends no request.
                if (!charSequence.toString().equalsIgnoreCase("")) {
                    RequestParams params = new RequestParams();
                    params.put("searchFor", "trainstations");
                    params.put("anchor", "false");
                    params.put("value", charSequence.toString());
                    // One client serves every keystroke and the lookups carry the activity, so
                    // cancelAllRequests stops the previous lookup before the next one starts.
                    if (sourceAsyncHttpClient == null) sourceAsyncHttpClient = new AsyncHttpClient();
                    sourceAsyncHttpClient.cancelAllRequests(true);
                    // The query is built from the three parameters, with the typed text as the
                    // value.
                    String URL = Constants.SEARCH_TRAIN + "action/content/trainstation?" + params.toString();
                    // The call passes the activity as its context; the response fills the source
                    // suggestions in getSourceStationsResponseHandler.
                    sourceAsyncHttpClient.get(activity, URL, new getSourceStationsResponseHandler());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        etDestiStation.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (!charSequence.toString().equalsIgnoreCase("")) {
                    RequestParams params = new RequestParams();
                    params.put("searchFor", "trainstations");
                    params.put("anchor", "false");
                    params.put("value", charSequence.toString());
                    // Works like the source watcher, but with its own client and handler, so
                    // destination lookups run and cancel on their own.
                    if (destinationAsyncHttpClient == null) destinationAsyncHttpClient = new AsyncHttpClient();
                    destinationAsyncHttpClient.cancelAllRequests(true);
                    String URL = Constants.SEARCH_TRAIN + "action/content/trainstation?" + params.toString();
                    destinationAsyncHttpClient.get(activity, URL, new getDestinationStationsResponseHandler());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // The end icon clears the field and the code and makes the field editable again, so a new
        // station must be picked before searching.
        etSourceStation.setOnDrawableClickListener(new OnDrawableClickListener() {
            @Override
            public void onClick(View target, DrawablePosition drawablePosition) {
                switch (drawablePosition) {
                    case END:
                        etSourceStation.showEndCsDrawable(false);
                        etSourceStation.enableFocusOnText(true);
                        etSourceStation.setText("");
                        fromStationCode = "";
                        break;

                    default:
                        break;
                }
            }
        });

        etDestiStation.setOnDrawableClickListener(new OnDrawableClickListener() {
            @Override
            public void onClick(View target, DrawablePosition drawablePosition) {
                switch (drawablePosition) {
                    case END:
                        etDestiStation.showEndCsDrawable(false);
                        etDestiStation.enableFocusOnText(true);
                        etDestiStation.setText("");
                        // Resetting the code matters because the search checks the code, not the
                        // text.
                        toStationCode = "";
                        break;

                    default:
                        break;
                }
            }
        });

        etSourceStation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The item is read from the adapter of the latest response, which is the list the
                // dropdown is showing.
                fromStationWithCodeTemp = fromStationAdapter.getItem(position);
                fromStationCode = fromStationAdapter.getItem(position).getApiCode();
                fromStationName = fromStationAdapter.getItem(position).getStation();
                etSourceStation.showEndCsDrawable(true);
                // Locks the field after a choice; only the clear icon unlocks it. Focus then moves
                // on to the destination.
                etSourceStation.disableFocusOnText(true, false);
                etDestiStation.requestFocus();
            }
        });

        etDestiStation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                toStationWithCodeTemp = toStationAdapter.getItem(position);
                toStationCode = toStationAdapter.getItem(position).getApiCode();
                toStationName = toStationAdapter.getItem(position).getStation();
                etDestiStation.showEndCsDrawable(true);
                // Unlike the source field, focus stays here once the destination is chosen.
                etDestiStation.disableFocusOnText(true, false);
            }
        });

        etTrainName.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Selecting only locks the field; the detail request is sent by the train-name
                // button, which reads this text.
                etTrainName.showEndCsDrawable(true);
                etTrainName.disableFocusOnText(true, true);
            }
        });

        etTrainName.setOnDrawableClickListener(new OnDrawableClickListener() {
            @Override
            public void onClick(View target, DrawablePosition drawablePosition) {
                switch (drawablePosition) {
                    case END:
                        etTrainName.setText("");
                        etTrainName.enableFocusOnText(true);
                        etTrainName.showEndCsDrawable(false);
                        break;

                    default:
                        break;
                }
            }
        });
    }

    /**
     * Builds a seven-flag array indexed Monday=0 to Sunday=6. Spaces are removed and the string is
     * split on commas, and unknown tokens are ignored.
     */
    private char[] getRunningOnFlag(String runningOn) {
        String str = runningOn.replace(" ", "");
        // For example "Mon, Wed, Sun" becomes "Mon,Wed,Sun" and gives 1,0,1,0,0,0,1. Empty input
        // leaves every flag '0'.
        char[] runningOnFlags = new char[]{'0', '0', '0', '0', '0', '0', '0'};
        String[] days = str.split(",");
        for (String day : days) {
            if (day.equalsIgnoreCase("Mon")) {
                runningOnFlags[0] = '1';
            } else if (day.equalsIgnoreCase("Tue")) {
                runningOnFlags[1] = '1';
            } else if (day.equalsIgnoreCase("Wed")) {
                runningOnFlags[2] = '1';
            } else if (day.equalsIgnoreCase("Thu")) {
                runningOnFlags[3] = '1';
            } else if (day.equalsIgnoreCase("Fri")) {
                runningOnFlags[4] = '1';
            } else if (day.equalsIgnoreCase("Sat")) {
                runningOnFlags[5] = '1';
            } else if ((day.equalsIgnoreCase("Sun"))) {
                runningOnFlags[6] = '1';
            }
        }
        return runningOnFlags;
    }

    /**
     * Turns one suggestion response into destination entries. Each entry takes its display text
     * from "e" and is marked as a group when "c" is null.
     */
    public class getDestinationStationsResponseHandler extends AsyncHttpResponseHandler {
        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            // The body is decoded with the platform default charset.
            String Response = new String(responseBody);
            try {
                // If the body is not a JSON array, the exception comes before the clear, and the
                // previous suggestions stay in place.
                JSONArray jsonArray = new JSONArray(Response);
                // A JSONException part-way through the loop leaves the list half rebuilt, and the
                // adapter is not replaced.
                toStationWithCodes.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String stationWithCode = jsonObject.getString("e");
                    String apiCode, searchingCode;
                    // An entry without a code or naming "stations" is a group.
                    if (jsonObject.isNull("c") || jsonObject.getString("e").contains("stations")) {
                        apiCode = "All";
                        // Group entries search by the text with "stations" and spaces removed; for
                        // example "Xyz stations" gives "Xyz".
                        searchingCode = stationWithCode.replace("stations", "").replace(" ", "");
                    } else if (stationWithCode.contains("(")) {
                        // For "Name (ABC)" this gives "ABC"; an entry without brackets has no code
                        // and is left out.
                        apiCode = stationWithCode.substring(stationWithCode.indexOf("(") + 1, stationWithCode.indexOf(")"));
                        searchingCode = apiCode;
                    } else {
                        continue;
                    }
                    // Arguments in order: the code sent in searches, the full display text, and
                    // the code used when matching.
                    StationWithCode obj = new StationWithCode(apiCode, stationWithCode, searchingCode);
                    toStationWithCodes.add(obj);
                }
                // When nothing usable comes back, the old adapter stays attached and only a toast
                // is shown.
                if (toStationWithCodes.size() > 0) {
                    toStationAdapter = new ToStationAdapter(activity, toStationWithCodes);
                    // A new adapter is set on every response so the dropdown shows the latest
                    // list.
                    etDestiStation.setAdapter(toStationAdapter);
                } else {
                    Utility.ToastMassage(activity, "No found train!!!");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        }
    }

    /**
     * Same parsing as the destination handler, but it fills fromStationWithCodes and the source
     * field's adapter.
     */
    public class getSourceStationsResponseHandler extends AsyncHttpResponseHandler {
        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            String Response = new String(responseBody);
            try {
                JSONArray jsonArray = new JSONArray(Response);
                fromStationWithCodes.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String stationWithCode = jsonObject.getString("e");
                    String apiCode, searchingCode;
                    // Group entries get the code "All"; bracketed entries take the code between
                    // the brackets; entries with neither are skipped.
                    if (jsonObject.isNull("c") || jsonObject.getString("e").contains("stations")) {
                        apiCode = "All";
                        searchingCode = stationWithCode.replace("stations", "").replace(" ", "");
                    } else if (stationWithCode.contains("(")) {
                        apiCode = stationWithCode.substring(stationWithCode.indexOf("(") + 1, stationWithCode.indexOf(")"));
                        searchingCode = apiCode;
                    } else {
                        continue;
                    }
                    StationWithCode obj = new StationWithCode(apiCode, stationWithCode, searchingCode);
                    fromStationWithCodes.add(obj);
                }
                if (fromStationWithCodes.size() > 0) {
                    fromStationAdapter = new FromStationAdapter(activity, fromStationWithCodes);
                    etSourceStation.setAdapter(fromStationAdapter);
                } else {
                    Utility.ToastMassage(activity, "No found train!!!");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        }
    }

    /**
     * Shows the loader for the search, builds TrainsBetweenStation objects from the response and
     * opens the list screen when at least one train was parsed.
     */
    public class GetTrainListResponseHandler extends AsyncHttpResponseHandler {

        @Override
        public void onStart() {
            super.onStart();
            mView.showLoader();
            // Clearing here stops results from an earlier search from mixing with this one.
            if (trainsBetweenStationArrayList != null) {
                trainsBetweenStationArrayList.clear();
            }
        }

        @Override
        public void onFinish() {
            // onFinish runs after success and after failure, so the loader is always dismissed.
            mView.cancelDialogue();
            super.onFinish();
        }

        @SuppressLint("SimpleDateFormat")
        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            try {
                String Response = new String(responseBody);
                JSONObject jsonObject = new JSONObject(Response);
                // Expects an object whose "data" holds the "trainsBetweenStations" array; a
                // different shape throws and falls into the catch below.
                jsonObject = jsonObject.getJSONObject("data");
                JSONArray jsonArray = jsonObject.getJSONArray("trainsBetweenStations");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                    TrainsBetweenStation trainsBetweenStation = new TrainsBetweenStation();
                    trainsBetweenStation.setBoard(jsonObject1.getString("board"));
                    trainsBetweenStation.setBoardStation(jsonObject1.getString("boardStation"));
                    trainsBetweenStation.setDeboard(jsonObject1.getString("deboard"));
                    trainsBetweenStation.setDeboardStation(jsonObject1.getString("deboardStation"));
                    trainsBetweenStation.setDepartDate(jsonObject1.getString("departDate"));
                    trainsBetweenStation.setArrivalDate(jsonObject1.getString("arrivalDate"));
                    trainsBetweenStation.setDistance(jsonObject1.getInt("distance"));
                    JSONObject jsonObject2 = jsonObject1.getJSONObject("attributes");
                    Attributes attributes = new Attributes();
                    attributes.setNumber(jsonObject2.getString("number"));
                    attributes.setLocalName(jsonObject2.getString("localName"));
                    attributes.setType(jsonObject2.getString("type"));
                    attributes.setDepartTime(jsonObject2.getString("departTime"));
                    attributes.setArrivalTime(jsonObject2.getString("arrivalTime"));
                    attributes.setDayOfJourney(jsonObject2.getInt("dayOfJourney"));
                    attributes.setDaysOfOperation(jsonObject2.getString("daysOfOperation"));
                    attributes.setBookable(jsonObject2.getBoolean("bookable"));
                    trainsBetweenStation.setAttributes(attributes);

                    // Turns departure time into a sortable number: "07:45:00" formats as "07:45",
                    // then "07.45", giving 7.45. Minutes stay below 60, so the order by time of
                    // day is kept.
                    SimpleDateFormat simpleDateFormat24 = new SimpleDateFormat("HH:mm:ss");
                    Date date = simpleDateFormat24.parse(jsonObject2.getString("departTime"));
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
                    String hourMinute = simpleDateFormat.format(date);
                    hourMinute = hourMinute.replace(":", ".");
                    trainsBetweenStation.setSortBy(Float.valueOf(hourMinute));
                    // "fareClasses" lists class names. Only classes that also have an entry under
                    // "fares" end up in the train's fares.
                    JSONArray fareClasses = jsonObject2.getJSONArray("fareClasses");
                    List<Fares> faresList = new ArrayList<>();
                    List<Fares> faresList2 = new ArrayList<>();
                    for (int j = 0; j < fareClasses.length(); j++) {
                        Fares fares = new Fares();
                        fares.setType(fareClasses.get(j).toString());
                        faresList.add(fares);
                    }
                    for (Fares fares : faresList) {
                        String type = fares.getType();
                        JSONObject fareObject = jsonObject1.getJSONObject("fares");
                        // This test searches the fares object's JSON text for the name;
                        // getJSONObject then needs the exact key, and if it is missing it throws
                        // into the catch.
                        if (fareObject.toString().contains(type)) {
                            JSONObject fareObject2 = fareObject.getJSONObject(type);
                            fares.setBaseFare(fareObject2.getInt("baseFare"));
                            fares.setServiceCharge(fareObject2.getInt("serviceCharge"));
                            fares.setRailwayCharges(fareObject2.getInt("railwayCharges"));
                            fares.setCateringCharges(fareObject2.getInt("cateringCharges"));
                            fares.setOtherCharges(fareObject2.getInt("otherCharges"));
                            // The total is the sum of the five integer parts, for example 500 + 20
                            // + 30 + 40 + 10 = 600.
                            fares.setTotal(fares.getBaseFare() + fares.getServiceCharge() + fares.getRailwayCharges()
                                    + fares.getCateringCharges() + fares.getOtherCharges());
                            faresList2.add(fares);
                        }
                    }
                    trainsBetweenStation.setFares(faresList2);
                    trainsBetweenStationArrayList.add(trainsBetweenStation);
                }
                // The list itself goes to the activity through a static setter, and only the date
                // and station details travel as extras.
                if (trainsBetweenStationArrayList.size() > 0) {
                    Intent intent = new Intent(activity, SearchedTrainListActivity.class);
                    SearchedTrainListActivity.setDataNew(trainsBetweenStationArrayList);
                    intent.putExtra("day", String.valueOf(calSelected.get(Calendar.DAY_OF_MONTH)));
                    // The month extra is 1-based and not padded, so index 2 is sent as "3".
                    intent.putExtra("month", String.valueOf(calSelected.get(Calendar.MONTH) + 1));
                    intent.putExtra("year", String.valueOf(calSelected.get(Calendar.YEAR)));
                    intent.putExtra("from", fromStationCode);
                    // The display names come from the first train's board and deboard stations,
                    // not from the station fields.
                    intent.putExtra("fromname", trainsBetweenStationArrayList.get(0).getBoardStation());
                    intent.putExtra("to", toStationCode);
                    intent.putExtra("toname", trainsBetweenStationArrayList.get(0).getDeboardStation());
                    startActivityForResult(intent, 1);
                } else {
                    Utility.ToastMassage(activity, "Not found train !!!");
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (trainsBetweenStationArrayList.size() > 0) {
                    Intent intent = new Intent(activity, SearchedTrainListActivity.class);
                    SearchedTrainListActivity.setDataNew(trainsBetweenStationArrayList);
                    intent.putExtra("day", String.valueOf(calSelected.get(Calendar.DAY_OF_MONTH)));
                    intent.putExtra("month", String.valueOf(calSelected.get(Calendar.MONTH) + 1));
                    intent.putExtra("year", String.valueOf(calSelected.get(Calendar.YEAR)));
                    intent.putExtra("from", fromStationCode);
                    intent.putExtra("fromname", trainsBetweenStationArrayList.get(0).getBoardStation());
                    intent.putExtra("to", toStationCode);
                    intent.putExtra("toname", trainsBetweenStationArrayList.get(0).getDeboardStation());
                    startActivityForResult(intent, 1);
                } else {
                    Utility.ToastMassage(activity, "Not found train !!!");
                }
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            // The loader is dismissed here as well as in onFinish, before a general error toast.
            mView.cancelDialogue();
            Utility.ToastMassage(activity, "Internal server error, Please after some time");
        }
    }

    /**
     * Copies the bundled database and reads the train names off the main thread, then attaches
     * them to the train-name field.
     */
    @SuppressLint("StaticFieldLeak")
    class GettingTrainList extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {
                SqlLiteDbHelper sqlLiteDbHelper = new SqlLiteDbHelper(activity);
                sqlLiteDbHelper.CopyDataBaseFromAsset();
                // Constants.TRAINLIST is a static shared with the rest of the app, and this task
                // overwrites it each time the view is created.
                Constants.TRAINLIST = sqlLiteDbHelper.getTrainList();
            } catch (Exception e) {
                // Any failure falls back to an empty array, so the adapter in onPostExecute still
                // gets a non-null array.
                Constants.TRAINLIST = new String[]{};
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Runs on the main thread, where setting the adapter on the view is allowed.
            ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, Constants.TRAINLIST);
            etTrainName.setAdapter(adapter);
        }
    }

    /**
     * Sends the raw train-detail response to TrainDetailActivity, or shows a toast when the body
     * is empty.
     */
    private class GetTrainDetailsResponseHandler extends AsyncHttpResponseHandler {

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
                // The loader is dismissed here before navigating, and again in onFinish.
                mView.cancelDialogue();
                String Response = new String(responseBody);
                if (Response.equalsIgnoreCase("")) {
                    Utility.ToastMassage(activity, "No detail found !!!");
                } else {
                    // The body goes across through a static setter rather than the intent, and the
                    // "which" extra tells the screen which caller opened it.
                    TrainDetailActivity.setResponseData(Response);
                    Intent intent = new Intent(activity, TrainDetailActivity.class);
                    intent.putExtra("which", "TrainDetailHome");
                    activity.startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            mView.cancelDialogue();
            // Failures and timeouts, after up to three minutes, both end in this toast.
            Utility.ToastMassage(activity, "Please try after sometime !!!");
        }
    }
}
