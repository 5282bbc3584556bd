/*
 * Renders a train's running status as a timeline, one row per station from TrainStatusData. Each
 * row shows the station name, distance, platform, actual arrival and departure times, and halt
 * minutes. The two actual times are coloured by whether the matching delay is positive, and each
 * row's view type is worked out from its position and the total count by the timeline library.
 */
package com.dalvevel.is.train.indian.railway.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.vipulasri.timelineview.TimelineView;
import com.dalvevel.is.train.indian.railway.R;
import com.dalvevel.is.train.indian.railway.objects.TrainStatusData;

import java.util.ArrayList;

public class LiveStatusListAdapter extends RecyclerView.Adapter<LiveStatusListAdapter.ViewHolder> {
    ArrayList<TrainStatusData> data;
    private Activity mContext;


    @SuppressLint("SimpleDateFormat")
    public LiveStatusListAdapter(Activity mContext, ArrayList<TrainStatusData> data) {
        this.data = data;
        this.mContext = mContext;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_live_status, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // Passing the item count lets the library tell the first and last stations from those in
        // between; the type reaches onCreateViewHolder, which inflates the same layout for every
        // type.
        return TimelineView.getTimeLineViewType(position, getItemCount());
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.tvStationName.setText(data.get(position).getStnName());
        // Values are joined into display strings, e.g. a distance of 12 shows as "12 km".
        holder.tvDistance.setText("" + data.get(position).getDistance() + " km");
        holder.tvPlatForm.setText("PF# " + data.get(position).getPfNo());

        holder.tvActualArrivalTime.setText(data.get(position).getActArr());
        holder.tvActualDepartureTime.setText(data.get(position).getActDep());

        // Any positive arrival delay turns the time red, while zero or negative shows green; e.g.
        // a delay of 5 is red and 0 is green. Both branches set a colour because a recycled row
        // would otherwise keep its previous one.
        if (data.get(position).getDelayArr() > 0) {
            holder.tvActualArrivalTime.setTextColor(mContext.getResources().getColor(R.color.red));
        } else {
            holder.tvActualArrivalTime.setTextColor(mContext.getResources().getColor(R.color.green_status));
        }
        if (data.get(position).getDelayDep() > 0) {
            holder.tvActualDepartureTime.setTextColor(mContext.getResources().getColor(R.color.red));
        } else {
            holder.tvActualDepartureTime.setTextColor(mContext.getResources().getColor(R.color.green_status));
        }


        data.get(position).getStoppingStn().booleanValue();

         // Halt is shown in whole minutes, e.g. 2 gives "Halt 2 min".
         int haltTime= data.get(position).getHaltMins();
        holder.tvHaltTime.setText("Halt "+haltTime+" min");

    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvStationName, tvDistance, tvPlatForm, tvHaltTime, tvActualArrivalTime, tvActualDepartureTime;

        public ViewHolder(View v) {
            super(v);
            tvStationName = v.findViewById(R.id.tvStationName);
            tvDistance = v.findViewById(R.id.tvDistance);
            tvPlatForm = v.findViewById(R.id.tvPlatForm);
            tvHaltTime = v.findViewById(R.id.tvHaltTime);
            tvActualArrivalTime = v.findViewById(R.id.tvActualArrivalTime);
            tvActualDepartureTime = v.findViewById(R.id.tvActualDepartureTime);
        }
    }
}
