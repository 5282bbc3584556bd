/*
 * Shows a train's stops as RecyclerView rows with station name and code, distance, platform, and
 * arrival and departure times. The constructor copies the given list, so later changes to the
 * caller's list do not reach the adapter. A "Start" arrival or a "Stop" departure is shown as it
 * stands. Any other time is cut to its first five characters.
 */
package com.dalvevel.is.train.indian.railway.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvevel.is.train.indian.railway.R;
import com.dalvevel.is.train.indian.railway.objects.RouteListData;

import java.util.ArrayList;

public class TrainRouteAdapter extends RecyclerView.Adapter<TrainRouteAdapter.ViewHolder> {

    private ArrayList<RouteListData> data;
    private Activity mContext;

    public TrainRouteAdapter(Activity mContext, ArrayList<RouteListData> routeListData) {
        // A shallow copy: the list is separate, but the RouteListData objects are shared with the
        // caller.
        this.data = new ArrayList<>(routeListData);
        this.mContext = mContext;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_route, parent, false);
        return new ViewHolder(view);
    }


    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        RouteListData routeListData = data.get(position);
        String arrivalTime;
        String departureTime;
        // Matched ignoring case. Any value other than "Start" must have at least five characters,
        // so "10:15:00" shows as "10:15".
        if (!routeListData.getArrivalTime().equalsIgnoreCase("Start")) {
            arrivalTime = routeListData.getArrivalTime().substring(0, 5);
            holder.tvArrivalTime.setText(arrivalTime);
        } else {
            arrivalTime = routeListData.getArrivalTime();
            holder.tvArrivalTime.setText(arrivalTime);
        }

        // The same rule applies to departure: "Stop" is shown as it stands, and any other value is
        // cut to five characters.
        if (!routeListData.getDepartureTime().equalsIgnoreCase("Stop")) {
            departureTime = routeListData.getDepartureTime().substring(0, 5);
            holder.tvDepartureTime.setText(departureTime);
        } else {
            departureTime = routeListData.getDepartureTime();
            holder.tvDepartureTime.setText(departureTime);
        }
        holder.tvStationName.setText(routeListData.getStationName());
        // The station code is wrapped in parentheses, so "ABC" shows as "(ABC)".
        holder.tvStationCode.setText("(" + routeListData.getStationCode() + ")");
        holder.tvDistance.setText(routeListData.getDistance() + " Kms");
        holder.tvPlatForm.setText("PF# " + routeListData.getPlatForm());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder
    {
        TextView tvStationName, tvStationCode, tvArrivalTime, tvDepartureTime, tvDistance, tvPlatForm;

        public ViewHolder(View itemView) {
            super(itemView);
            tvStationName = itemView.findViewById(R.id.tvStationName);
            tvStationCode = itemView.findViewById(R.id.tvStationCode);
            tvArrivalTime = itemView.findViewById(R.id.tvArrivalTime);
            tvDepartureTime = itemView.findViewById(R.id.tvDepartureTime);
            tvDistance = itemView.findViewById(R.id.tvDistance);
            tvPlatForm = itemView.findViewById(R.id.tvPlatForm);
        }

    }
}
