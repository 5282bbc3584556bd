/*
 * Looks up a PNR in two chained HTTP requests and opens the detail screen with both replies. The
 * click handler checks the entered PNR and connectivity, then fetches the PNR JSON.
 * GetPnrStatusResponseHandler1 keeps that body in pnrResponse, reads the first journey's
 * trainNumber and calls getTrainDetails. That method's handler passes pnrResponse and the train
 * reply to PNRDetailActivity through its static setters before starting it. The loader appears
 * when the first request starts and is closed either by onFail or when the second request
 * finishes, so it stays up across both calls.
 */
package com.dalvevel.is.train.indian.railway.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.dalvevel.is.train.indian.railway.R;
import com.dalvevel.is.train.indian.railway.activity.PNRDetailActivity;
import com.dalvevel.is.train.indian.railway.utils.ConnectionDetector;
import com.dalvevel.is.train.indian.railway.utils.Constants;
import com.dalvevel.is.train.indian.railway.utils.CustomDialogueClass;
import com.dalvevel.is.train.indian.railway.utils.Utility;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONObject;

public class PNRStatusFragment extends Fragment
{
    View view;
    ConnectionDetector cd;
    Boolean isInternetPresent = false;
    TextView tvMessage, tvGetStatus;
    EditText etPnr;
    /**
     * Raw body of the last PNR reply. The first handler writes it and the second reads it, so the
     * train request must start only after it is set.
     */
    String pnrResponse;
    AsyncHttpClient client;
    Activity ctx;
    CustomDialogueClass mView;
    /**
     * The entered text is appended directly. For example, PNR 1234567890 is requested as urlMain
     * followed by 1234567890.
     */
    String urlMain = Constants.PNR_BASE + "webService1.asmx/GetPNR?PNRNO=";

    @Nullable
    @Override
    public View onCreateView (LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        view = inflater.inflate (R.layout.fragment_pnrstatus, container, false);
        ctx = getActivity ();
        init ();
        return view;
    }

    public void init ()
    {
        mView = new CustomDialogueClass (getActivity ());
        cd = new ConnectionDetector (getActivity ());
        // Read once at setup; onClick reads connectivity again before each request.
        isInternetPresent = cd.isConnectingToInternet ();
        tvMessage = view.findViewById (R.id.tvMessage);
        tvGetStatus = view.findViewById (R.id.tvGetStatus);
        etPnr = view.findViewById (R.id.etPnr);
        clickEvent ();
    }

    public void clickEvent ()
    {
        tvGetStatus.setOnClickListener (new View.OnClickListener ()
        {
            @Override
            public void onClick (View v)
            {
                // Empty input only marks the field with an error; no request is made.
                if (etPnr.getText ().length () == 0)
                {
                    etPnr.requestFocus ();
                    etPnr.setError ("Please enter PNR Number !!!");
                }
                else if (etPnr.getText ().length () <= 10 && etPnr.getText ().length () >= 10)
                {
                    // Reached only when the text is exactly ten characters long. A length of 9 or
                    // 11 falls through to the final else branch.
                    isInternetPresent = cd.isConnectingToInternet ();
                    if (isInternetPresent)
                    {
                        String pnrNumber = etPnr.getText ().toString ();
                        if (cd.isConnectingToInternet ())
                        {
                            client = new AsyncHttpClient ();
                            // Both timeouts are in milliseconds, so 60000 is 60 seconds.
                            client.setResponseTimeout (60000);
                            client.setConnectTimeout (60000);
                            client.get (urlMain + pnrNumber, new GetPnrStatusResponseHandler1 ());
                        }
                        else
                        {
                            onFail (getResources ().getString (R.string.data_connection));
                        }
                    }
                    else
                    {
                        // No loader has been shown on this path, so a plain toast is enough and
                        // nothing needs closing.
                        Toast.makeText (ctx, getResources ().getString (R.string.data_connection), Toast.LENGTH_SHORT).show ();
                    }
                }
                else
                {
                    etPnr.requestFocus ();
                    etPnr.setError ("Please enter valid 10 digit PNR Number !!!");
                }
            }
        });
    }

    /**
     * Fetches detailed train info for the number taken from the PNR reply. The loader shown by the
     * PNR request stays up until this request finishes or fails.
     */
    public void getTrainDetails (final String trainNumber)
    {
        if (cd.isConnectingToInternet ())
        {
            String url = Constants.SEARCH_TRAIN + "api/v2/trains/detailedInfo/" + trainNumber + "?languageCode=en";
            // This client is configured through Utility.settingHeaders, whereas the PNR request
            // uses a new client with no extra setup.
            AsyncHttpClient client = Utility.settingHeaders (new AsyncHttpClient ());
            // 180 * 1000 ms gives three minutes for both the response and the connect timeout.
            client.setResponseTimeout (180 * 1000);
            client.setConnectTimeout (180 * 1000);
            client.get (url, new GetTrainDetailsResponseHandler ());
        }
        else
        {
            onFail (ctx.getResources ().getString (R.string.data_connection));
        }
    }

    /**
     * Shared error path. It closes the loader only if it is still showing, then shows the message,
     * so it can run after the loader was already dismissed.
     */
    private void onFail (String erroMsg)
    {
        if (mView.isShowing ())
        {
            mView.cancelDialogue ();
        }
        Utility.ToastMassage (ctx, erroMsg);
    }

    /**
     * Handles the PNR reply. Its onFinish leaves the loader open, because a successful reply goes
     * straight into the train request.
     */
    public class GetPnrStatusResponseHandler1 extends AsyncHttpResponseHandler
    {
        @Override
        public void onStart ()
        {
            super.onStart ();
            mView.showLoader ();
        }

        @Override
        public void onFinish ()
        {
            super.onFinish ();
        }

        @Override
        public void onSuccess (int statusCode, Header[] headers, byte[] responseBody)
        {
            try
            {
                pnrResponse = new String (responseBody);
                // An empty body is reported to the user without any parsing.
                if (pnrResponse.equalsIgnoreCase (""))
                {
                    onFail ("Try after some time !!!");
                }
                else
                {
                    // Skip any leading text before the JSON payload
                    if (!pnrResponse.startsWith ("{\""))
                    {
                        // For a body like abc{"journeyDetails":...} this cuts from index 3. A body
                        // with no brace gives -1, substring throws, and the catch below reports
                        // the failure.
                        int from = pnrResponse.indexOf ("{");
                        pnrResponse = pnrResponse.substring (from);
                    }
                    JSONObject jsonObject = new JSONObject (pnrResponse);
                    // Only the first journey entry is used. A missing or empty journeyDetails
                    // array throws into the catch.
                    JSONArray journeyDetails = jsonObject.getJSONArray ("journeyDetails");
                    JSONObject jsonObject1 = journeyDetails.getJSONObject (0);
                    String trainNumber = jsonObject1.getString ("trainNumber");
                    // Starts the second request while the PNR body stays in pnrResponse for its
                    // handler.
                    getTrainDetails (trainNumber);
                }
            }
            catch (Exception ea)
            {
                ea.printStackTrace ();
                onFail ("Try again !!!");
            }
        }

        @Override
        public void onFailure (int statusCode, Header[] headers, byte[] responseBody, Throwable error)
        {
            onFail ("Fail request, pleaseTry again !!!");
        }
    }

    private class GetTrainDetailsResponseHandler extends AsyncHttpResponseHandler
    {
        @Override
        public void onStart ()
        {
            super.onStart ();
        }

        @Override
        public void onFinish ()
        {
            // Closing the loader here covers both success and failure of the train request, and
            // ends the loader opened by the PNR request.
            super.onFinish ();
            mView.cancelDialogue ();
        }

        @Override
        public void onSuccess (int statusCode, Header[] headers, byte[] responseBody)
        {
            try
            {

                String trainResponse = new String (responseBody);
                if (!trainResponse.equalsIgnoreCase (""))
                {
                    // The detail screen gets both bodies through static setters before it starts,
                    // because the Intent carries no extras.
                    PNRDetailActivity.setDataPNR (pnrResponse);
                    PNRDetailActivity.setDataTrain (trainResponse);
                    Intent intent = new Intent (ctx, PNRDetailActivity.class);
                    startActivity (intent);
                }
                else
                {
                    // An empty train reply stops here without opening the detail screen.
                    onFail ("Try again !!!");
                }
            }
            catch (Exception
                    en)
            {
                en.printStackTrace ();
                onFail ("Try again !!!");
            }
        }

        @Override
        public void onFailure (int statusCode, Header[] headers, byte[] responseBody, Throwable error)
        {
            onFail ("Try after some time !!!");
        }
    }
}
