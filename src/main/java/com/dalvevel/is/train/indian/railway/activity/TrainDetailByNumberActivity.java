/*
 * Lets the user pick a train from an autocomplete list and sends the chosen number on to the
 * screen named by the "which" extra. onCreate reads that extra. init then sets the title, fills
 * the suggestions from the shared Constants.TRAINLIST cache (loading it through GettingTrainList
 * on first use), and wires the clear icon and the search button. Live status and route modes open
 * their activity directly with the five-digit number. Detail and seat modes first fetch the
 * train's detailed info, and GetTrainDetailsResponseHandler passes the raw response to the next
 * activity through its static setter. A single CustomDialogueClass shows the loader for both the
 * database load and the request.
 */
package com.dalvevel.is.train.indian.railway.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.matpag.clickdrawabletextview.ClickDrawableAutoCompleteTextView;
import com.matpag.clickdrawabletextview.CsDrawable;
import com.matpag.clickdrawabletextview.DrawablePosition;
import com.matpag.clickdrawabletextview.interfaces.OnDrawableClickListener;
import com.dalvevel.is.train.indian.railway.R;
import com.dalvevel.is.train.indian.railway.utils.AdManager;
import com.dalvevel.is.train.indian.railway.utils.AppApplication;
import com.dalvevel.is.train.indian.railway.utils.ConnectionDetector;
import com.dalvevel.is.train.indian.railway.utils.Constants;
import com.dalvevel.is.train.indian.railway.utils.CustomDialogueClass;
import com.dalvevel.is.train.indian.railway.utils.SqlLiteDbHelper;
import com.dalvevel.is.train.indian.railway.utils.Utility;

import cz.msebera.android.httpclient.Header;

public class TrainDetailByNumberActivity extends AppCompatActivity {

    private ClickDrawableAutoCompleteTextView etTrainName;
    private TextView tvSearch;
    /**
     * Loader dialog shared by GettingTrainList and GetTrainDetailsResponseHandler; each shows it
     * at start and cancels it when done.
     */
    private CustomDialogueClass mView;
    private ConnectionDetector cd;
    /**
     * The activity itself, kept as the Context for adapters, intents and toasts so the inner
     * callbacks can reach it.
     */
    private Activity ctx;
    /**
     * Screen mode from the launching Intent. init and the response handler call equalsIgnoreCase
     * on it, so the caller must supply the extra or those calls fail on null.
     */
    private String which = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train_by_name);

        which = getIntent().getStringExtra("which");

        ctx = this;
        mView = new CustomDialogueClass(ctx);

        // Banner ads are attached only while the ad-removed flag is off.
        if (!AppApplication.getAdRemoved()) {
            RelativeLayout bannerAds = findViewById(R.id.layout_bannerAds);
            AdManager.bannerAds(bannerAds);
        }

        init();
    }

    public void init() {
        cd = new ConnectionDetector(getApplicationContext());
        findViewById(R.id.back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(RESULT_OK);
                finish();
            }
        });

        TextView title = findViewById(R.id.title);

        // An unrecognised mode leaves whatever title the layout defines.
        if (which.equalsIgnoreCase("TrainDetailHome")) {
            title.setText("Train Detail");
        } else if (which.equalsIgnoreCase("RunningStatusHome")) {
            title.setText("Live Running Status");
        } else if (which.equalsIgnoreCase("SeatAvailabilityHome")) {
            title.setText("Seat Availability");
        } else if (which.equalsIgnoreCase("TrainRouteHome")) {
            title.setText("Train Route");
        } else if (which.equalsIgnoreCase("FareInquiryHome")) {
            title.setText("Fare Inquiry");
        }

        etTrainName = findViewById(R.id.etTrainName);
        tvSearch = findViewById(R.id.tvSearch);

        // TRAINLIST is a process-wide static cache: the first visit loads it in the background and
        // later visits bind it at once. A failed load stores an empty array instead of null, so
        // the database is not read again while the process lives.
        if (Constants.TRAINLIST == null) {
            new GettingTrainList().execute();
        } else {
            ArrayAdapter<String> adapter = new ArrayAdapter<>(ctx, android.R.layout.simple_list_item_1, Constants.TRAINLIST);
            etTrainName.setAdapter(adapter);
        }

        // Listeners are attached right after the adapter is bound or its load has started, so they
        // exist before any suggestion or search click.
        setAutoCompleteTextview();
        clickEvent();
    }

    public void clickEvent() {
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String trainNameNumber = etTrainName.getText().toString();

                // Empty input sets an error, focuses the field and forces the soft keyboard open
                // so the user can type straight away.
                if (trainNameNumber.equals("")) {
                    etTrainName.setError("Please enter valid train number/name !!!");
                    etTrainName.requestFocus();

                    InputMethodManager imm = (InputMethodManager) getSystemService(ctx.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                    }
                    return;
                } else {
                    String trainNumber;
                    // Validation happens in stages. Input shorter than five characters makes
                    // substring throw, which the outer catch reports; for example, "123" shows
                    // "valid train number". Five leading characters that are not all digits fail
                    // Integer.valueOf and clear the field. "12345 ..." passes with trainNumber
                    // "12345".
                    try {
                        // the entry starts with the five-digit train number
                        trainNumber = trainNameNumber.substring(0, 5);
                        if (trainNumber.length() != 5) {
                            etTrainName.setError("Please enter valid train number/name !!!");
                            etTrainName.requestFocus();

                            InputMethodManager imm = (InputMethodManager) getSystemService(ctx.INPUT_METHOD_SERVICE);
                            if (imm != null) {
                                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                            }
                            return;
                        } else {
                            try {
                                int trainNoOrName = Integer.valueOf(trainNumber);
                                // Live status and route screens fetch their own data, so they get
                                // only the number and this screen finishes. The other modes need
                                // the detailed-info response first.
                                if (which.equalsIgnoreCase("RunningStatusHome")) {
                                    Intent in = new Intent(TrainDetailByNumberActivity.this, RunningLiveStatusActivity.class);
                                    in.putExtra("trainNumber", trainNumber);
                                    startActivity(in);
                                    finish();
                                } else if (which.equalsIgnoreCase("TrainRouteHome")) {
                                    Intent in = new Intent(ctx, TrainRouteActivity.class);
                                    in.putExtra("trainNumber", trainNumber);
                                    startActivity(in);
                                    finish();
                                } else {
                                    // Connectivity is checked here to choose the toast, and again
                                    // inside getTrainDetails.
                                    if (cd.isConnectingToInternet()) {
                                        getTrainDetails(trainNumber);
                                    } else {
                                        Utility.ToastMassage(getApplicationContext(), getResources().getString(R.string.data_connection));
                                    }
                                }
                            } catch (NumberFormatException nfe) {
                                etTrainName.setError("Please select valid train !!!");
                                etTrainName.setText("");
                                etTrainName.requestFocus();

                                return;
                            }
                        }
                    } catch (Exception e) {
                        etTrainName.setError("Please enter valid train number !!!");
                        etTrainName.requestFocus();

                        return;
                    }
                }
            }
        });
    }

    public void setAutoCompleteTextview() {
        // The clear icon is built at 25×25 dp and starts hidden; it only appears once a suggestion
        // is chosen.
        CsDrawable endCsDrawable = new CsDrawable.Builder(this, R.drawable.iv_close)
                .setDrawableDpSize(25, 25).setVisibility(false).build();

        etTrainName.addEndCsDrawable(endCsDrawable);

        // Picking a suggestion reveals the clear icon and disables focus on the text, so the
        // selected entry cannot be edited partway.
        etTrainName.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                etTrainName.showEndCsDrawable(true);
                etTrainName.disableFocusOnText(true, true);
            }
        });

        etTrainName.setOnDrawableClickListener(new OnDrawableClickListener() {
            @Override
            public void onClick(View view, DrawablePosition position) {
                // Only the end icon reacts: it empties the field, re-enables typing and hides
                // itself, returning to free entry.
                switch (position) {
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
     * Requests detailed info for a five-digit number; for example, "12345" gives SEARCH_TRAIN +
     * "api/v2/trains/detailedInfo/12345?languageCode=en". Headers come from
     * Utility.settingHeaders, and both timeouts are 3 × 60 × 1000 = 180000 ms.
     */
    public void getTrainDetails(String trainNo) {
        if (cd.isConnectingToInternet()) {
            String url = Constants.SEARCH_TRAIN + "api/v2/trains/detailedInfo/" + trainNo + "?languageCode=en";
            AsyncHttpClient client = Utility.settingHeaders(new AsyncHttpClient());
            client.setResponseTimeout(3 * 60 * 1000);
            client.setConnectTimeout(3 * 60 * 1000);
            client.get(url, new GetTrainDetailsResponseHandler());
        } else {
            Utility.ToastMassage(ctx, ctx.getResources().getString(R.string.data_connection));
        }
    }

    /**
     * onStart shows the loader and onFinish dismisses it. onSuccess and onFailure also dismiss it,
     * so it closes whichever path the request takes.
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
                mView.cancelDialogue();
                // The body is decoded with the platform default charset, and an empty body counts
                // as no data. The raw JSON goes to the target's static setResponseData before
                // startActivity, so it is already stored when that activity is created. Unlike the
                // direct modes, this screen stays open, so going back returns here.
                String response = new String(responseBody);
                if (which.equalsIgnoreCase("TrainDetailHome")) {
                    if (!response.equalsIgnoreCase("")) {
                        TrainDetailActivity.setResponseData(response);
                        Intent in = new Intent(ctx, TrainDetailActivity.class);
                        in.putExtra("which", "TrainDetailHome");
                        ctx.startActivity(in);
                    } else {
                        Utility.ToastMassage(ctx, "No detail found !!!");
                    }
                } else if (which.equalsIgnoreCase("SeatAvailabilityHome")) {
                    if (!response.equalsIgnoreCase("")) {
                        SeatAvailabilityActivity.setResponseData(response);
                        Intent inS = new Intent(ctx, SeatAvailabilityActivity.class);
                        inS.putExtra("which", which);
                        startActivity(inS);
                    } else {
                        Utility.ToastMassage(ctx, "No data found !!!");
                    }
                } else if (which.equalsIgnoreCase("FareInquiryHome")) {
                    FareFinderActivityActivity.setResponseData(response);
                    Intent inF = new Intent(ctx, FareFinderActivityActivity.class);
                    inF.putExtra("which", which);
                    startActivity(inF);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            mView.cancelDialogue();
            // Every HTTP failure, whatever its status code, gets the same toast and no retry.
            Utility.ToastMassage(ctx, "Please try after sometime !!!");
        }
    }

    @SuppressLint("StaticFieldLeak")
    class GettingTrainList extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mView.showLoader();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                SqlLiteDbHelper mHelper = new SqlLiteDbHelper(ctx);
                mHelper.CopyDataBaseFromAsset();
                Constants.TRAINLIST = mHelper.getTrainList();
            } catch (Exception e) {
                // An empty array keeps the ArrayAdapter in onPostExecute from receiving null.
                Constants.TRAINLIST = new String[]{};
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            mView.cancelDialogue();
            ArrayAdapter<String> adapter = new ArrayAdapter<>(ctx, android.R.layout.simple_list_item_1, Constants.TRAINLIST);
            etTrainName.setAdapter(adapter);
        }
    }

    private char[] getRunningOnFlag(String runningOn) {
        String flag2Search = runningOn.replace(" ","");
        char[] flag = new char[]{'0', '0', '0', '0', '0', '0', '0'};
        String[] arr = flag2Search.split(",");

        for (String name : arr) {
            if (name.equalsIgnoreCase("Mon")) {
                flag[0] = '1';
            } else if (name.equalsIgnoreCase("Tue")) {
                flag[1] = '1';
            } else if (name.equalsIgnoreCase("Wed")) {
                flag[2] = '1';
            } else if (name.equalsIgnoreCase("Thu")) {
                flag[3] = '1';
            } else if (name.equalsIgnoreCase("Fri")) {
                flag[4] = '1';
            } else if (name.equalsIgnoreCase("Sat")) {
                flag[5] = '1';
            } else if (name.equalsIgnoreCase("Sun")) {
                flag[6] = '1';
            }
        }
        return flag;
    }
}
