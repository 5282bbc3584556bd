/*
 * Lets the user pick a source and a destination station from live suggestions, then fetches the
 * trains due at that station and lists them. Submitting starts a three-step exchange, and each
 * step posts to the same endpoint. The first post sends the chosen stations. The server replies
 * with a harRequest naming a page. The app fetches that page with Ion and posts its body back as a
 * harResponse marked SCRAP_HOME_PAGE. The reply names a second page, which goes back the same way
 * marked RESULT, and that final reply fills the RecyclerView. One loader dialog, mView, spans all
 * three steps: the first handler shows it, and either the third handler or onFail dismisses it.
 */
package com.dalvevel.is.train.indian.railway.activity;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.matpag.clickdrawabletextview.ClickDrawableAutoCompleteTextView;
import com.matpag.clickdrawabletextview.CsDrawable;
import com.matpag.clickdrawabletextview.DrawablePosition;
import com.matpag.clickdrawabletextview.interfaces.OnDrawableClickListener;
import com.dalvevel.is.train.indian.railway.R;
import com.dalvevel.is.train.indian.railway.adapter.FromStationAdapter;
import com.dalvevel.is.train.indian.railway.adapter.StationStatusAdapter;
import com.dalvevel.is.train.indian.railway.adapter.ToStationAdapter;
import com.dalvevel.is.train.indian.railway.objects.StationStatusData;
import com.dalvevel.is.train.indian.railway.objects.StationWithCode;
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
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StationStatusActivity extends AppCompatActivity {

    /**
     * An empty string means no station has been picked. A suggestion click sets the code from
     * getApiCode, and the close drawable or resetfield clears it. The submit click will not post
     * while startCode is empty.
     */
    String startCode = "", endCode = "";
    /**
     * All three steps post here. The first body holds only "params", while the later ones also
     * carry "harResponse" and a "routeToken" naming the step.
     */
    String urlMain = Constants.STATION_STATUS_BASE + "train/station-status";
    String TAG = "StationStatus";
    /**
     * Starts as an empty placeholder rather than null, so the submit click can call getStation
     * before any suggestion has been picked.
     */
    StationWithCode fromStationWithCode = new StationWithCode("", "", "");
    StationWithCode toStationWithCode = new StationWithCode("", "", "");
    Boolean isInternetPresent = false;
    View view_line;
    CustomDialogueClass mView;
    /**
     * One list is reused for every search. The final response handler clears it and refills it,
     * then hands it to a new adapter.
     */
    ArrayList<StationStatusData> statusDataArrayList = new ArrayList<>();
    RecyclerView StationStatusList;
    StationStatusAdapter stationStatusAdapter;
    LinearLayoutManager mLayoutManager;
    ClickDrawableAutoCompleteTextView etDestinationStation, etSourceStation;
    Context ctx;
    FontText tvDetail, tvStationStatus;
    ConnectionDetector cd;
    FromStationAdapter fromStationAdapter;
    ToStationAdapter toStationAdapter;
    ArrayList<StationWithCode> fromStationWithCodes, toStationWithCodes;
    // One client per field, so that each keystroke cancels the lookup that the one before started
    AsyncHttpClient sourceAsyncHttpClient = new AsyncHttpClient(), destinationAsyncHttpClient = new AsyncHttpClient();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_station_status);
        ctx = this;
        // init replaces this dialog with one built on the activity. That later instance is the one
        // the response handlers show and dismiss.
        mView = new CustomDialogueClass(getApplicationContext());


        // The banner is loaded only while ads have not been removed.
        if (!AppApplication.getAdRemoved()) {
            AdManager.bannerAds(findViewById(R.id.layout_bannerAds));
        }

        init();
    }


    public void init() {
        // Built on the activity context. This is the instance used by onFail and the response
        // handlers.
        mView = new CustomDialogueClass(StationStatusActivity.this);
        cd = new ConnectionDetector(getApplicationContext());
        isInternetPresent = cd.isConnectingToInternet();
        // back arrow closes this screen
        ImageView back_iv = findViewById(R.id.back_iv);
        back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(RESULT_OK);
                finish();
            }
        });
        view_line = findViewById(R.id.view_line);
        // The divider stays hidden until a search returns at least one train. The final response
        // handler then makes it visible.
        view_line.setVisibility(View.GONE);
        tvDetail = findViewById(R.id.tvDetail);
        tvStationStatus = findViewById(R.id.tvStationStatus);
        etSourceStation = findViewById(R.id.etSourceStation);
        etDestinationStation = findViewById(R.id.etDestinationStation);

        // The font's asset path comes from a string resource, and the same light face is applied
        // to both station fields.
        Typeface mFont = Typeface.createFromAsset(getAssets(), getResources().getString(R.string.font_light));
        etSourceStation.setTypeface(mFont);
        etDestinationStation.setTypeface(mFont);

        setAutoCompleteTextview();
        clickEvent();

        StationStatusList = findViewById(R.id.StationStatusList);
        // Only the vertical layout is set here. The adapter is attached later, from the final
        // response, and replaced on each search.
        mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        StationStatusList.setLayoutManager(mLayoutManager);
    }
    public void clickEvent() {
        tvStationStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked again on every tap, rather than relying on the value
                // read once in init.
                if (new ConnectionDetector(getApplicationContext()).isConnectingToInternet()) {
                     if (startCode.equalsIgnoreCase("")) {
                        etSourceStation.setError("Select valid station !!!");
                    } else {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            // The display text carries the code in brackets, so that part is
                            // removed to leave a plain name. For example, "Alpha Junction (AJ)"
                            // with startCode "AJ" becomes "Alpha Junction " and then "Alpha
                            // Junction" after trim.
                            jsonObject.put("orgStationName", fromStationWithCode.getStation().replace("(" + startCode + ")", "").trim());
                            jsonObject.put("orgStationCode", startCode);
                            jsonObject.put("destStationName", toStationWithCode.getStation().replace("(" + endCode + ")", "").trim());
                            jsonObject.put("destStationCode", endCode);
                            // A fixed value, sent as the string "4" rather than as a number.
                            jsonObject.put("noOfHours", "4");

                            JSONObject finaljsonObject = new JSONObject();
                            // The station fields are nested under "params". The later steps pass
                            // along whatever the server returns in data.params instead.
                            finaljsonObject.put("params", jsonObject);

                            StringEntity entity = new StringEntity(finaljsonObject.toString());
                            // Each submit builds a fresh client, so earlier searches are never
                            // cancelled by this one.
                            AsyncHttpClient client = Utility.settingHeaders(new AsyncHttpClient());
                            client.addHeader("Content-Type", "application/json");
                            // Connect and response timeouts are both 60 seconds, written as
                            // milliseconds.
                            client.setResponseTimeout(60 * 1000);
                            client.setConnectTimeout(60 * 1000);
                            // The handler's onStart shows the loader. From here on, every failure
                            // path goes through onFail so the loader is dismissed.
                            client.post(getApplicationContext(), urlMain, entity, "application/json", new GetStationStatusResponseHandler1());

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Utility.ToastMassage(getApplicationContext(), "Retry !!!");
                        } catch (UnsupportedEncodingException e) {
                            Utility.ToastMassage(getApplicationContext(), "Retry !!!");
                        }
                    }
                } else {
                    Utility.ToastMassage(getApplicationContext(), getResources().getString(R.string.data_connection));
                }
            }
        });
    }

    /**
     * The shared failure exit for the whole chain. It dismisses the loader only if it is showing,
     * so it is harmless from steps where no loader was ever shown.
     */
    private void onFail(String message) {
        if (mView.isShowing()) {
            mView.cancelDialogue();
        }
        Utility.ToastMassage(getApplicationContext(), message);
    }

    //----------------------------------------- Auto Complete Station -------------------------------------------------------
    public void setAutoCompleteTextview() {
        // The clear icon starts hidden and appears only after a suggestion is picked. Clicking it
        // undoes the pick.
        CsDrawable end = new CsDrawable.Builder(getApplicationContext(), R.drawable.iv_close)
                .setDrawableDpSize(25, 25)
                .setVisibility(false)
                .build();
        etSourceStation.addEndCsDrawable(end);
        etSourceStation.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence str, int start, int before, int count) {
                // Empty text sends no lookup. Clearing the field, by hand or through the close
                // icon, therefore leaves the old suggestions in place without a request.
                if (!str.toString().equalsIgnoreCase("")) {
                    RequestParams params = new RequestParams();
                    params.put("searchFor", "trainstations");
                    params.put("anchor", "false");
                    // The typed text goes in as the "value" query parameter. The params render as
                    // an encoded query string, appended after the "?".
                    params.put("value", str.toString());

                    // Passing true lets a request that is already running be interrupted, not just
                    // queued ones.
                    sourceAsyncHttpClient.cancelAllRequests(true);
                    sourceAsyncHttpClient.get(StationStatusActivity.this, Constants.SEARCH_TRAIN + "action/content/trainstation?" + params.toString(), new getSourceStationsResponseHandler());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //text string click
        etSourceStation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a suggestion replaces the field's text, which fires the watcher above
                // once more and starts a lookup for the full display string. The pick itself is
                // kept in fromStationWithCode and startCode.
                fromStationWithCode = fromStationAdapter.getItem(position);
                startCode = fromStationAdapter.getItem(position).getApiCode();
                etSourceStation.showEndCsDrawable(true);
                // Text focus stays off until the close icon turns it back on.
                etSourceStation.disableFocusOnText(true, true);
            }
        });
        //close button click
        etSourceStation.setOnDrawableClickListener(new OnDrawableClickListener() {
            @Override
            public void onClick(View view, DrawablePosition target) {
                switch (target) {
                    case END:
                        etSourceStation.showEndCsDrawable(false);
                        etSourceStation.enableFocusOnText(true);
                        // The empty text reaches the watcher, which skips it, so no lookup runs.
                        etSourceStation.setText("");
                        // Only the code is cleared and fromStationWithCode keeps the old pick. The
                        // submit check relies on startCode alone.
                        startCode = "";
                        break;
                    default:
                        break;
                }
            }
        });

        // The destination field gets the same clear icon, lookup, pick and close behaviour as the
        // source field, using its own client and adapter.
        CsDrawable end1 = new CsDrawable.Builder(getApplicationContext(), R.drawable.iv_close)
                .setDrawableDpSize(25, 25)
                .setVisibility(false)
                .build();
        etDestinationStation.addEndCsDrawable(end1);
        etDestinationStation.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence str, int start, int before, int count) {
                if (!str.toString().equalsIgnoreCase("")) {
                    RequestParams params = new RequestParams();
                    params.put("searchFor", "trainstations");
                    params.put("anchor", "false");
                    params.put("value", str.toString());

                    destinationAsyncHttpClient.cancelAllRequests(true);
                    // Suggestions arrive in getDestinationStationsResponseHandler, which replaces
                    // toStationAdapter.
                    destinationAsyncHttpClient.get(StationStatusActivity.this, Constants.SEARCH_TRAIN + "action/content/trainstation?" + params.toString(), new getDestinationStationsResponseHandler());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //text string click
        etDestinationStation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The pick is stored in toStationWithCode and endCode, which the submit click
                // reads for the destination name and code.
                toStationWithCode = toStationAdapter.getItem(position);
                endCode = toStationAdapter.getItem(position).getApiCode();
                etDestinationStation.showEndCsDrawable(true);
                etDestinationStation.disableFocusOnText(true, true);
            }
        });
        //close button click
        etDestinationStation.setOnDrawableClickListener(new OnDrawableClickListener() {
            @Override
            public void onClick(View view, DrawablePosition target) {
                switch (target) {
                    case END:
                        etDestinationStation.showEndCsDrawable(false);
                        etDestinationStation.enableFocusOnText(true);
                        etDestinationStation.setText("");
                        // Only endCode is cleared here, and toStationWithCode keeps the old pick.
                        endCode = "";
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Resets both fields to the state they had before any pick: codes empty, text empty, clear
     * icons hidden and focus enabled. The stored StationWithCode objects are not touched.
     */
    public void resetfield() {
        startCode = "";
        etSourceStation.setText("");
        etSourceStation.showEndCsDrawable(false);
        etSourceStation.enableFocusOnText(true);

        endCode = "";
        etDestinationStation.setText("");
        etDestinationStation.showEndCsDrawable(false);
        etDestinationStation.enableFocusOnText(true);
    }

    /**
     * This just defers to the default. Unlike the back arrow, it does not set RESULT_OK before
     * finishing.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    // Loads the page named in harRequest and posts its body back to the scraper as a harResponse
    private void SCRAP_HOME_PAGE(JSONObject jsonHome) {
        try {
            JSONObject homePageJsonObject, harResponseJsonObject, contentJsonObject;

            homePageJsonObject = new JSONObject();
            harResponseJsonObject = new JSONObject();
            contentJsonObject = new JSONObject();

            // These fields are fixed: bodySize 0, an empty comment, an HTML UTF-8 mime type and
            // size -1. Only the text comes from the fetch.
            harResponseJsonObject.put("bodySize", 0);
            contentJsonObject.put("comment", "");
            contentJsonObject.put("mimeType", "text/html;charset=UTF-8");
            contentJsonObject.put("size", -1);

            // This is final so the callback can fill it. It is appended once, with the whole body.
            final StringBuilder stringBuilder = new StringBuilder();
            Ion.with(getApplicationContext())
                    .load(jsonHome.getJSONObject("data").getJSONObject("harRequest").getString("url"))
                    .asString().setCallback(new FutureCallback<String>() {
                @Override
                public void onCompleted(Exception e, String body) {
                    // A null exception means the fetch produced a body. Otherwise the chain stops
                    // with onFail.
                    if (e == null) {
                        stringBuilder.append(body);

                        try {
                            contentJsonObject.put("text", stringBuilder.toString());
                            harResponseJsonObject.put("content", contentJsonObject);
                            harResponseJsonObject.put("headers", new JSONArray());
                            harResponseJsonObject.put("headersSize", 0);
                            // Status 200 "OK" is always reported, because only the body of the
                            // fetch is read here.
                            harResponseJsonObject.put("status", 200);
                            harResponseJsonObject.put("statusText", "OK");

                            homePageJsonObject.put("harResponse", harResponseJsonObject);
                            homePageJsonObject.put("params", jsonHome.getJSONObject("data").getJSONObject("params"));
                            // The token tells the endpoint which step this body answers.
                            homePageJsonObject.put("routeToken", "SCRAP_HOME_PAGE");

                            String response = homePageJsonObject.toString();
                            // JSONObject.toString writes "/" as "\/", and this turns those back
                            // into plain slashes before sending. RESULT sends its JSON without
                            // this step.
                            response = response.replace("\\/", "/");

                            // Connectivity is checked again, because the page fetch may have taken
                            // a while.
                            if (cd.isConnectingToInternet()) {
                                try {
                                    StringEntity entity = new StringEntity(response);
                                    AsyncHttpClient client = Utility.settingHeaders(new AsyncHttpClient());
                                    client.addHeader("Content-Type", "application/json");
                                    client.setResponseTimeout(60 * 1000);
                                    client.setConnectTimeout(60 * 1000);
                                    // This handler neither shows nor hides the loader. The dialog
                                    // from the first step stays up through this request.
                                    client.post(getApplicationContext(), urlMain, entity, "application/json", new GetStationStatusResponseHandler2());
                                } catch (UnsupportedEncodingException e1) {
                                    onFail("Try again !!!");
                                }
                            } else {
                                onFail(getResources().getString(R.string.data_connection));
                            }
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                            onFail("Try again !!!");
                        }
                    } else {
                        onFail("Try again !!!");
                    }
                }
            });
        } catch (JSONException e) {
            onFail("Try again !!!");
        }
    }

    /**
     * Third step, the same as SCRAP_HOME_PAGE except that it marks the body RESULT and sends the
     * replies to GetStationStatusResponseHandler3. It needs data.harRequest.url and data.params in
     * the reply to step two.
     */
    private void RESULT(final JSONObject jsonHome) {
        try {
            JSONObject homePageJsonObject, harResponseJsonObject, contentJsonObject;

            homePageJsonObject = new JSONObject();
            harResponseJsonObject = new JSONObject();
            contentJsonObject = new JSONObject();

            harResponseJsonObject.put("bodySize", 0);
            contentJsonObject.put("comment", "");
            contentJsonObject.put("mimeType", "text/html;charset=UTF-8");
            contentJsonObject.put("size", -1);

            final StringBuilder stringBuilder = new StringBuilder();
            Ion.with(getApplicationContext())
                    .load(jsonHome.getJSONObject("data").getJSONObject("harRequest").getString("url"))
                    .asString().setCallback(new FutureCallback<String>() {
                @Override
                public void onCompleted(Exception e, String body) {
                    if (e == null) {
                        stringBuilder.append(body);

                        try {
                            contentJsonObject.put("text", stringBuilder.toString());
                            harResponseJsonObject.put("content", contentJsonObject);
                            harResponseJsonObject.put("headers", new JSONArray());
                            harResponseJsonObject.put("headersSize", 0);
                            harResponseJsonObject.put("status", 200);
                            harResponseJsonObject.put("statusText", "OK");

                            homePageJsonObject.put("harResponse", harResponseJsonObject);
                            homePageJsonObject.put("params", jsonHome.getJSONObject("data").getJSONObject("params"));
                            // Marks the body as the answer to the second step's request.
                            homePageJsonObject.put("routeToken", "RESULT");

                            if (cd.isConnectingToInternet()) {
                                try {
                                    // The JSON goes out as JSONObject.toString produced it, with
                                    // escaped slashes left in.
                                    StringEntity entity = new StringEntity(homePageJsonObject.toString());
                                    AsyncHttpClient client = Utility.settingHeaders(new AsyncHttpClient());
                                    client.addHeader("Content-Type", "application/json");
                                    client.setResponseTimeout(60 * 1000);
                                    client.setConnectTimeout(60 * 1000);
                                    // Replies to this post carry the train list, which
                                    // GetStationStatusResponseHandler3 parses.
                                    client.post(getApplicationContext(), urlMain, entity, "application/json", new GetStationStatusResponseHandler3());
                                } catch (UnsupportedEncodingException e1) {
                                    onFail("Try again !!!");
                                }
                            } else {
                                onFail(getResources().getString(R.string.data_connection));
                            }
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                            onFail("Try again !!!");
                        }
                    } else {
                        onFail("Try again !!!");
                    }
                }
            });
        } catch (JSONException e) {
            onFail("Try again !!!");
        }
    }

    /**
     * Handles the reply to the first post. It parses the body as JSON and passes it to
     * SCRAP_HOME_PAGE. Any exception, including a body that is not JSON, ends the chain through
     * onFail.
     */
    public class GetStationStatusResponseHandler1 extends AsyncHttpResponseHandler {
        @Override
        public void onStart() {
            super.onStart();
            // The loader opens here and stays up across all three steps. It closes in
            // GetStationStatusResponseHandler3.onFinish, or earlier in onFail.
            mView.showLoader();
        }

        @Override
        public void onFinish() {
            super.onFinish();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] response) {
            try {
                JSONObject data = new JSONObject(new String(response));
                SCRAP_HOME_PAGE(data);
            } catch (Exception e) {
                e.printStackTrace();
                onFail("Try again !!!");
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable e) {
            // Covers transport errors and non-2xx replies. Both end the chain with onFail.
            onFail("Fail request, please try again !!!");
        }
    }

    /**
     * Handles the reply to the second post. Its body goes to RESULT as JSON, and parse errors end
     * the chain through onFail.
     */
    class GetStationStatusResponseHandler2 extends AsyncHttpResponseHandler {
        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onFinish() {
            super.onFinish();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] response) {
            try {
                JSONObject data = new JSONObject(new String(response));
                RESULT(data);
            } catch (Exception e) {
                e.printStackTrace();
                onFail("Try again !!!");
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable e) {
            onFail("Fail request, please try again !!!");
        }
    }

    /**
     * Handles the final reply, which holds data.message and data.trainDataList.
     */
    class GetStationStatusResponseHandler3 extends AsyncHttpResponseHandler {
        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onFinish() {
            super.onFinish();
            // The library calls onFinish after both success and failure, so the loader closes
            // either way.
            mView.cancelDialogue();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] response) {
            try {
                // Cleared before parsing, so results from an earlier search are not mixed in.
                statusDataArrayList.clear();
                JSONObject jsonObject = new JSONObject(new String(response));
                JSONObject dataObject = jsonObject.getJSONObject("data");
                // The message is shown before the list is parsed, so it stays even if an entry
                // below fails to parse.
                tvDetail.setText(dataObject.getString("message"));
                JSONArray trainDataList = dataObject.getJSONArray("trainDataList");

                // Every key read below is required. A missing key in any entry throws, and the
                // catch turns that into onFail.
                for (int i = 0; i < trainDataList.length(); i++) {
                    JSONObject object = trainDataList.getJSONObject(i);

                    StationStatusData statusData = new StationStatusData();
                    statusData.setTrainNumber(object.getString("trainNumber"));
                    statusData.setTrainName(object.getString("trainName"));
                    statusData.setStartCode(object.getString("trainSrc"));
                    statusData.setEndCode(object.getString("trainDstn"));
                    statusData.setPlatform("Expected platform: " + object.getString("platformNumber"));
                    // A "-" platform is shown as 0. For example, "-" first becomes "Expected
                    // platform: -" and is then overwritten with "Expected platform: 0".
                    if (object.getString("platformNumber").equalsIgnoreCase("-")) {
                        statusData.setPlatform("Expected platform: 0");
                    }

                    statusData.setDelayInArr(object.getString("delayInArr"));
                    statusData.setSchArr(object.getString("schArr"));
                    statusData.setActArr(object.getString("actArr"));
                    statusData.setDelayInDep(object.getString("delayInDep"));
                    statusData.setSchDep(object.getString("schDep"));
                    statusData.setActDep(object.getString("actDep"));

                    statusDataArrayList.add(statusData);
                }

                // A new adapter is attached whenever at least one train was parsed.
                if (statusDataArrayList.size() > 0) {
                    view_line.setVisibility(View.VISIBLE);
                    stationStatusAdapter = new StationStatusAdapter(StationStatusActivity.this, statusDataArrayList);
                    StationStatusList.setAdapter(stationStatusAdapter);
                } else {
                    Utility.ToastMassage(StationStatusActivity.this, "No data found !!!");
                }
            } catch (Exception e) {
                e.printStackTrace();
                onFail("Try again !!!");
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable e) {
            onFail("Fail request, please try again !!!");
        }
    }

    /**
     * Turns a station lookup reply into source suggestions. The reply is a JSON array of objects
     * whose "e" is the display text. An entry is dropped when "c" is null, when "e" contains
     * "stations", or when "e" has no "(". Otherwise the code is the text between the first "(" and
     * the first ")". For example, "Alpha Junction (AJ)" gives code "AJ", which is used as both of
     * the code arguments.
     */
    public class getSourceStationsResponseHandler extends AsyncHttpResponseHandler {
        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] response) {
            String Responsstring = new String(response);
            try {
                JSONArray jsonarray = new JSONArray(Responsstring);
                // A new list is built for each reply, and the adapter is replaced with it, so old
                // suggestions never carry over.
                fromStationWithCodes = new ArrayList<>();
                for (int i = 0; i < jsonarray.length(); i++) {
                    JSONObject jsonObject = jsonarray.getJSONObject(i);
                    String stationofstring = jsonObject.getString("e");
                    if (jsonObject.isNull("c") || jsonObject.getString("e").contains("stations") || !stationofstring.contains("(")) {
                    } else {
                        String code = stationofstring.substring(stationofstring.indexOf("(") + 1, stationofstring.indexOf(")"));
                        StationWithCode stationWithCode = new StationWithCode(code, stationofstring, code);
                        fromStationWithCodes.add(stationWithCode);
                    }
                }
                if (fromStationWithCodes.size() > 0) {
                    fromStationAdapter = new FromStationAdapter(StationStatusActivity.this, fromStationWithCodes);
                    etSourceStation.setAdapter(fromStationAdapter);
                } else {
                    // Shown when every entry was filtered out. The previous adapter stays
                    // attached.
                    Utility.ToastMassage(StationStatusActivity.this, "No found train!!!");
                }
            } catch (JSONException e) {
                // A reply that is not a JSON array is only logged. The field keeps its earlier
                // suggestions.
                e.printStackTrace();
            }
        }

        /**
         * Lookup failures are ignored, with no toast or state change.
         */
        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
        }
    }

    /**
     * Turns a lookup reply into destination suggestions, using the same filters and code
     * extraction as the source handler. For example, "Beta Halt (BH)" gives "BH".
     */
    public class getDestinationStationsResponseHandler extends AsyncHttpResponseHandler {
        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] response) {
            String Responsstring = new String(response);
            try {
                JSONArray jsonarray = new JSONArray(Responsstring);
                // A new list for each reply, which replaces toStationAdapter below.
                toStationWithCodes = new ArrayList<>();
                for (int i = 0; i < jsonarray.length(); i++) {
                    JSONObject object = jsonarray.getJSONObject(i);
                    String station = object.getString("e");
                    String code = "";
                    if (object.isNull("c") || object.getString("e").contains("stations") || !station.contains("(")) {
                    } else {
                        code = station.substring(station.indexOf("(") + 1, station.indexOf(")"));
                        StationWithCode stationWithCode = new StationWithCode(code, station, code);
                        toStationWithCodes.add(stationWithCode);
                    }
                }
                if (toStationWithCodes.size() > 0) {
                    toStationAdapter = new ToStationAdapter(StationStatusActivity.this, toStationWithCodes);
                    etDestinationStation.setAdapter(toStationAdapter);
                } else {
                    // Shown when no entry survived the filters. The previous destination adapter
                    // stays attached.
                    Utility.ToastMassage(StationStatusActivity.this, "No found train!!!");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * Destination lookup failures are ignored as well.
         */
        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
        }
    }
}
