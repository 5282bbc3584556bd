/*
 * Shows the trains found between two stations as RecyclerView cards, ordered once at construction
 * by each train's sortBy value. For each card, onBindViewHolder fills in the departure and arrival
 * times, distance and duration, highlights the running days shifted to the boarding station, and
 * adds one fare row per class, cheapest first. Four action areas open the seat availability,
 * route, fare and live status screens, passing the train number. Tapping the card body calls
 * getDetails, whose GetTrainDetailsResponseHandler shows a loader, hands the response body to
 * TrainDetailActivity and then starts that screen. The constructor builds the connection detector
 * and dialog that getDetails and the handler share.
 */
package com.dalvevel.is.train.indian.railway.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.dalvevel.is.train.indian.railway.R;
import com.dalvevel.is.train.indian.railway.activity.FareFinderActivityActivity;
import com.dalvevel.is.train.indian.railway.activity.RunningLiveStatusActivity;
import com.dalvevel.is.train.indian.railway.activity.SeatAvailabilityActivity;
import com.dalvevel.is.train.indian.railway.activity.TrainDetailActivity;
import com.dalvevel.is.train.indian.railway.activity.TrainRouteActivity;
import com.dalvevel.is.train.indian.railway.objects.trainsbtwstations.Fares;
import com.dalvevel.is.train.indian.railway.objects.trainsbtwstations.TrainsBetweenStation;
import com.dalvevel.is.train.indian.railway.utils.CircularTextView;
import com.dalvevel.is.train.indian.railway.utils.ConnectionDetector;
import com.dalvevel.is.train.indian.railway.utils.Constants;
import com.dalvevel.is.train.indian.railway.utils.CustomDialogueClass;
import com.dalvevel.is.train.indian.railway.utils.Utility;

import cz.msebera.android.httpclient.Header;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class TrainListAdapter extends RecyclerView.Adapter<TrainListAdapter.ViewHolder> {

    /**
     * Rows in display order. This is the caller's own list, which the constructor sorts in place,
     * so the caller sees the same order.
     */
    ArrayList<TrainsBetweenStation> data;
    private Activity ctx;
    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-ddHH:mm:ss");
    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat simpleDateFormatSet = new SimpleDateFormat("HH:mm");
    /**
     * The searched origin and destination, passed unchanged to the seat availability and fare
     * screens; the detail screen gets each train's own board and deboard stations instead.
     */
    private String from;
    private String to;


    /**
     * Sorts the rows before storing them, so positions used by onBindViewHolder and the click
     * listeners refer to the sorted order.
     */
    public TrainListAdapter(Activity ctx, ArrayList<TrainsBetweenStation> data, String from, String to) {
        this.ctx = ctx;
        Collections.sort(data, new Comparator<TrainsBetweenStation>() {
            @Override
            public int compare(TrainsBetweenStation o1, TrainsBetweenStation o2) {
                // Ascending by sortBy read as a float, so a row with sortBy 2.5 comes before one
                // with 10.
                return (Float.valueOf(o1.getSortBy()).compareTo(Float.valueOf(o2.getSortBy())));
            }
        });
        this.data = data;
        this.from = from;
        this.to = to;
        cd = new ConnectionDetector(this.ctx);
        mView = new CustomDialogueClass(this.ctx);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The item is inflated against the parent for its layout params but not attached, since
        // RecyclerView attaches it itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_train_list, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Returns a display name for a class code by exact, case-sensitive match: "SL" gives "Sleeper
     * Class", while "sl" or an unlisted code gets the default. A null code makes the string switch
     * throw, and in onBindViewHolder that reaches its catch.
     */
    private String getTrainClass(String code) {
        // Unknown class codes fall back to the general class
        String className = "General Class";
        switch (code) {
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
            case "2S":
                className = "Second Seating";
                break;
            case "CC":
                className = "AC Chair Car";
                break;
            case "FC":
                className = "First Class";
                break;

        }
        return className;

    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        try {
            // Exactly one of the two availability views is visible, chosen by whether the train is
            // bookable.
            if (data.get(position).getAttributes().getBookable()) {
                holder.tvAvailability.setVisibility(View.VISIBLE);
                holder.tvAvailabilityDis.setVisibility(View.GONE);
            } else {
                holder.tvAvailabilityDis.setVisibility(View.VISIBLE);
                holder.tvAvailability.setVisibility(View.GONE);
            }
            // Each date field is concatenated with its time field to match the pattern of
            // simpleDateFormat; arrival uses its own date, so overnight journeys parse to the next
            // day.
            Date date_s = simpleDateFormat.parse(data.get(position).getDepartDate() + data.get(position).getAttributes().getDepartTime());
            final Date date_e = simpleDateFormat.parse(data.get(position).getArrivalDate() + data.get(position).getAttributes().getArrivalTime());
            holder.tvDepartureTime.setText(simpleDateFormatSet.format(date_s));
            holder.tvArrivalTime.setText(simpleDateFormatSet.format(date_e));
            holder.tvTrainDis.setText(data.get(position).getDistance() + " Kms");
            // The duration text is shown on the card and also carried to the detail screen when
            // the card is tapped.
            final String difference = Utility.dateDifference(date_s, date_e);
            holder.tvTrainTime.setText(difference);
            holder.tvTrainNumber.setText(data.get(position).getAttributes().getNumber());
            holder.tvTrainName.setText(data.get(position).getAttributes().getLocalName());
            // All seven day circles are first reset to the default color. A recycled holder would
            // otherwise keep the highlighted days of the row it showed before.
            holder.tv1.setStrokeWidth(1);
            holder.tv1.setStrokeColor("#909090");
            holder.tv1.setSolidColor("#909090");
            holder.tv2.setStrokeWidth(1);
            holder.tv2.setStrokeColor("#909090");
            holder.tv2.setSolidColor("#909090");
            holder.tv3.setStrokeWidth(1);
            holder.tv3.setStrokeColor("#909090");
            holder.tv3.setSolidColor("#909090");
            holder.tv4.setStrokeWidth(1);
            holder.tv4.setStrokeColor("#909090");
            holder.tv4.setSolidColor("#909090");
            holder.tv5.setStrokeWidth(1);
            holder.tv5.setStrokeColor("#909090");
            holder.tv5.setSolidColor("#909090");
            holder.tv6.setStrokeWidth(1);
            holder.tv6.setStrokeColor("#909090");
            holder.tv6.setSolidColor("#909090");
            holder.tv7.setStrokeWidth(1);
            holder.tv7.setStrokeColor("#909090");
            holder.tv7.setSolidColor("#909090");
            // The days string holds one '1' or '0' per day. Index 0 drives tv1 and index 6 drives
            // tv7.
            char[] runningDays = data.get(position).getAttributes().getDaysOfOperation().toCharArray();
            // Starts with every day off, so only shifted run days end up marked.
            char[] week = new char[]{'0', '0', '0', '0', '0', '0', '0'};
            // getDayOfJourney() is 1 on the day the train leaves its origin, so dayOffset is how many
            // days later it reaches this boarding station; with dayOffset of 0 the origin run days are
            // used as they stand.
            int dayOffset = data.get(position).getAttributes().getDayOfJourney() - 1;
            if (dayOffset != 0) {

                // Shifts each run day forward by dayOffset days, wrapping past the end of the week;
                // for example, with dayOffset of 2 a train running on index 6 is shown on index 1
                // (6 + 2 = 8, wrapped to 1).
                for (int i = 0; i < runningDays.length; i++) {

                    // Offsets of 1, 2 and 3 are spelled out; a larger one wraps by the remainder.
                    if (dayOffset == 1 && runningDays[i] == '1') {

                        // For a seven-character string i is at most 6, so with an offset of 1 the
                        // sum reaches 7 at most and needs only the one wrap.
                        int shifted = i + 1;
                        if (shifted == 7) {
                            shifted = 0;
                        }
                        week[shifted] = '1';

                    } else if (dayOffset == 2 && runningDays[i] == '1') {
                        // With an offset of 2, i of 5 or 6 gives 7 or 8, which wrap to 0 or 1.
                        int shifted = i + 2;
                        if (shifted == 7) {
                            shifted = 0;
                        } else if (shifted == 8) {
                            shifted = 1;
                        }
                        week[shifted] = '1';


                    } else if (dayOffset == 3 && runningDays[i] == '1') {


                        // With an offset of 3, i of 4, 5 or 6 gives 7, 8 or 9, which wrap to 0, 1
                        // or 2.
                        int shifted = i + 3;

                        if (shifted == 7) {
                            shifted = 0;
                        } else if (shifted == 8) {
                            shifted = 1;
                        } else if (shifted == 9) {
                            shifted = 2;
                        }
                        week[shifted] = '1';

                    } else if (dayOffset > 3 && runningDays[i] == '1') {
                        // For example, with an offset of 4, index 5 lands on (5 + 4) % 7 = 2.
                        week[(i + dayOffset) % 7] = '1';
                    }
                }
                // From here on runningDays always has seven entries, whatever the length of the
                // original string.
                runningDays = week;
            }
            // Highlights circle i + 1 for each '1' at index i. When no shift happened, the raw
            // string is used, and characters past index 6 match no circle and are ignored.
            for (int i = 0; i < runningDays.length; i++) {
                if (runningDays[i] == '1') {
                    if (i == 0) {
                        holder.tv1.setStrokeColor("#3D193A");
                        holder.tv1.setSolidColor("#3D193A");
                        continue;
                    } else if (i == 1) {
                        holder.tv2.setStrokeColor("#3D193A");
                        holder.tv2.setSolidColor("#3D193A");
                        continue;
                    } else if (i == 2) {
                        holder.tv3.setStrokeColor("#3D193A");
                        holder.tv3.setSolidColor("#3D193A");
                        continue;
                    } else if (i == 3) {
                        holder.tv4.setStrokeColor("#3D193A");
                        holder.tv4.setSolidColor("#3D193A");
                        continue;
                    } else if (i == 4) {
                        holder.tv5.setStrokeColor("#3D193A");
                        holder.tv5.setSolidColor("#3D193A");
                        continue;
                    } else if (i == 5) {
                        holder.tv6.setStrokeColor("#3D193A");
                        holder.tv6.setSolidColor("#3D193A");
                        continue;
                    } else if (i == 6) {
                        holder.tv7.setStrokeColor("#3D193A");
                        holder.tv7.setSolidColor("#3D193A");
                    }
                }
            }


            // Clears the fare rows added when this holder last bound a row, so fares are not
            // appended twice.
            holder.lout_Class_List.removeAllViews();

            LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


            final List<Fares> list = data.get(position).getFares();
            // Sorts this train's fare list in place by total, ascending, so the cheapest class is
            // listed first.
            Collections.sort(list, new Comparator<Fares>() {
                public int compare(Fares o1, Fares o2) {
                    return (Integer.valueOf(o1.getTotal()).compareTo(Integer.valueOf(o2.getTotal())));
                }
            });
            for (int p = 0; p < list.size(); p++) {
                // Inflated with no parent, so the root's XML layout params are not applied; the
                // explicit full-width params below replace them.
                View view = inflater.inflate(R.layout.lout_trainclass_list, null);
                TextView tvClass = view.findViewById(R.id.tvClass);
                TextView tvMoney = view.findViewById(R.id.tvMoney);
                // Each row shows the class name from getTrainClass and the total with a rupee
                // sign.
                tvClass.setText(getTrainClass(list.get(p).getType()));
                tvMoney.setText("₹ " + list.get(p).getTotal());

                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                view.setLayoutParams(param);
                holder.lout_Class_List.addView(view);

            }

            // The duration text computed during this bind goes to getDetails, which also fetches
            // the train's full details before any screen opens.
            holder.lout_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The detail screen gets this train's board and deboard stations; the other
                    // cards keep the searched from and to.
                    getDetails(2, data.get(position), difference);
                }
            });

            holder.lout_availability.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This train's details are fetched afresh, not those another screen handed over.
                    SeatAvailabilityActivity.setResponseData(null);
                    // These screens get the searched from and to, the train number, the two times
                    // as shown on the card, and "list" as the value of which.
                    Intent intent = new Intent(ctx, SeatAvailabilityActivity.class);
                    intent.putExtra("from", from);
                    intent.putExtra("to", to);
                    intent.putExtra("trainNumber", data.get(position).getAttributes().getNumber());
                    // getText returns a CharSequence, so these times are stored as CharSequence
                    // extras, not String.
                    intent.putExtra("startTime", holder.tvDepartureTime.getText());
                    intent.putExtra("endTime", holder.tvArrivalTime.getText());
                    intent.putExtra("which", "list");
                    ctx.startActivity(intent);
                }
            });

            // Only the train number is passed; the route screen works from that alone.
            holder.lout_train_route.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ctx, TrainRouteActivity.class);
                    intent.putExtra("trainNumber", data.get(position).getAttributes().getNumber());
                    ctx.startActivity(intent);
                }
            });

            holder.lout_fare_enquiry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This train's details are fetched afresh, not those another screen handed over.
                    FareFinderActivityActivity.setResponseData(null);
                    Intent intent = new Intent(ctx, FareFinderActivityActivity.class);
                    intent.putExtra("from", from);
                    intent.putExtra("to", to);
                    intent.putExtra("trainNumber", data.get(position).getAttributes().getNumber());
                    intent.putExtra("startTime", holder.tvDepartureTime.getText());
                    intent.putExtra("endTime", holder.tvArrivalTime.getText());
                    intent.putExtra("which", "list");
                    ctx.startActivity(intent);
                }
            });

            // Only the train number is passed to the live status screen.
            holder.lout_live_status.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ctx, RunningLiveStatusActivity.class);
                    intent.putExtra("trainNumber", data.get(position).getAttributes().getNumber());
                    ctx.startActivity(intent);
                }
            });
        } catch (Exception e) {
            // The stack trace is only printed; the row stays partly bound and nothing is shown to
            // the user.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Reports zero rows while data is null; the constructor's sort has already used the list.
        return data == null ? 0 : data.size();
    }


    /**
     * Looks up every child view once per inflated item, so binding reuses these references.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTrainNumber, tvTrainName, tvDepartureTime, tvArrivalTime, tvAvailability, tvAvailabilityDis;
        LinearLayout lout_runson, lout_main, lout_Class_List;
        LinearLayout lout_availability, lout_train_route, lout_fare_enquiry, lout_live_status;
        TextView tvTrainDis, tvTrainTime;
        CircularTextView tv1, tv2, tv3, tv4, tv5, tv6, tv7;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTrainNumber = itemView.findViewById(R.id.tvTrainNumber);
            tvTrainName = itemView.findViewById(R.id.tvTrainName);
            tvDepartureTime = itemView.findViewById(R.id.tvDepartureTime);
            tvArrivalTime = itemView.findViewById(R.id.tvArrivalTime);
            tvAvailability = itemView.findViewById(R.id.tvAvailability);
            tvAvailabilityDis = itemView.findViewById(R.id.tvAvailabilityDis);
            lout_runson = itemView.findViewById(R.id.lout_runson);
            lout_main = itemView.findViewById(R.id.lout_main);
            lout_Class_List = itemView.findViewById(R.id.lout_Class_List);
            lout_availability = itemView.findViewById(R.id.lout_availability);
            lout_train_route = itemView.findViewById(R.id.lout_train_route);
            lout_fare_enquiry = itemView.findViewById(R.id.lout_fare_enquiry);
            lout_live_status = itemView.findViewById(R.id.lout_live_status);
            tvTrainDis = itemView.findViewById(R.id.tvTrainDis);
            tvTrainTime = itemView.findViewById(R.id.tvTrainTime);
            tv1 = itemView.findViewById(R.id.tv1);
            tv2 = itemView.findViewById(R.id.tv2);
            tv3 = itemView.findViewById(R.id.tv3);
            tv4 = itemView.findViewById(R.id.tv4);
            tv5 = itemView.findViewById(R.id.tv5);
            tv6 = itemView.findViewById(R.id.tv6);
            tv7 = itemView.findViewById(R.id.tv7);
        }
    }

    /**
     * Fetches the full details of the train and opens TrainDetailActivity on success; without a
     * connection it shows a toast and sends no request. The value called is carried to the handler but
     * never read there.
     */
    private void getDetails(int called, TrainsBetweenStation trainsBetweenStation, String time) {
        // The request is only sent when the detector reports a connection.
        if (cd.isConnectingToInternet()) {
            // The train number is appended to the details path, followed by an English language
            // code query parameter.
            String url = Constants.SEARCH_TRAIN + "api/v2/trains/detailedInfo/" + trainsBetweenStation.getAttributes().getNumber() + "?languageCode=en";
            AsyncHttpClient client = Utility.settingHeaders(new AsyncHttpClient());
            // Both timeouts are 180 * 1000 ms, that is 180 seconds.
            client.setResponseTimeout(180 * 1000);
            client.setConnectTimeout(180 * 1000);
            // A new handler is created for each tap, carrying that train's stations and duration.
            client.get(url, new GetTrainDetailsResponseHandler(called, time, trainsBetweenStation));
        } else {
            Utility.ToastMassage(ctx, ctx.getResources().getString(R.string.data_connection));
        }
    }

    /**
     * Built in the constructor from the same activity, and used by getDetails and by every
     * response handler.
     */
    private ConnectionDetector cd;
    private CustomDialogueClass mView;

    /**
     * Shows the shared loader while the request runs and closes it when the request finishes. On a
     * non-empty body it opens TrainDetailActivity with this train's board and deboard stations and
     * its duration.
     */
    public class GetTrainDetailsResponseHandler extends AsyncHttpResponseHandler {
        private int called;
        private String time, from, to;

        /**
         * Board and deboard are read from the train when the handler is built, not when the
         * response arrives.
         */
        GetTrainDetailsResponseHandler(int called, String time, TrainsBetweenStation train) {
            this.called = called;
            this.time = time;
            this.from = train.getBoard();
            this.to = train.getDeboard();
        }

        @Override
        public void onStart() {
            super.onStart();
            mView.showLoader();
        }

        @Override
        public void onFinish() {
            // The loader is closed before the superclass finish handling runs.
            mView.cancelDialogue();
            super.onFinish();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            try {
                // Decodes the body with the platform default charset.
                String response = new String(responseBody);
                if (!response.equalsIgnoreCase("")) {
                    // The response is handed over through a static setter, not an extra, so it
                    // must be set before startActivity.
                    TrainDetailActivity.setResponseData(response);
                    Intent intent = new Intent(ctx, TrainDetailActivity.class);
                    intent.putExtra("which", "list");
                    intent.putExtra("from", from);
                    intent.putExtra("to", to);
                    intent.putExtra("time", time);
                    ctx.startActivity(intent);
                } else {
                    // An empty body opens no screen and shows only a toast.
                    Utility.ToastMassage(ctx, "No route found !!!");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            // On failure the loader is closed here as well, followed by a generic toast.
            mView.cancelDialogue();
            Utility.ToastMassage(ctx, "Something went wrong, Please try after sometime!!!");
        }
    }
}
