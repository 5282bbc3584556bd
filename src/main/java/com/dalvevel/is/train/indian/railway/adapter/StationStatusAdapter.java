/*
 * Binds a list of StationStatusData records to rows that each show one train at a station: its
 * number, name, source and destination codes, platform, and, for both arrival and departure, the
 * delay plus the scheduled and actual times. onCreateViewHolder inflates the row layout and
 * ViewHolder looks up its FontText views once, so onBindViewHolder only copies the eleven text
 * values into them.
 */
package com.dalvevel.is.train.indian.railway.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dalvevel.is.train.indian.railway.R;
import com.dalvevel.is.train.indian.railway.objects.StationStatusData;
import com.dalvevel.is.train.indian.railway.utils.ConnectionDetector;
import com.dalvevel.is.train.indian.railway.utils.FontText;

import java.util.ArrayList;

public class StationStatusAdapter extends RecyclerView.Adapter<StationStatusAdapter.ViewHolder> {

    /**
     * The caller's list is kept by reference and the adapter itself never signals changes, so
     * whoever edits the list must call a notify method afterwards.
     */
    ArrayList<StationStatusData> data;
    Activity mContext;
    private ConnectionDetector cd;

    public StationStatusAdapter(Activity mContext, ArrayList<StationStatusData> data) {
        this.data = data;
        this.mContext = mContext;
        cd = new ConnectionDetector(mContext);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_station_status, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Every field is written on each bind, so no text from a row's earlier binding is left
        // behind; the delay values are shown as stored, with no formatting here.
        holder.tvTrainNumber.setText(data.get(position).getTrainNumber());
        holder.tvTrainName.setText(data.get(position).getTrainName());
        holder.tvSourceCode.setText(data.get(position).getStartCode());
        holder.tvDestinationCode.setText(data.get(position).getEndCode());
        holder.tvPlatForm.setText(data.get(position).getPlatform());
        holder.tvDelayArr.setText(data.get(position).getDelayInArr());
        holder.tvSchArr.setText(data.get(position).getSchArr());
        holder.tvExpArr.setText(data.get(position).getActArr());
        holder.tvDelayDep.setText(data.get(position).getDelayInDep());
        holder.tvSchDep.setText(data.get(position).getSchDep());
        holder.tvExpDep.setText(data.get(position).getActDep());

    }

    @Override
    public int getItemCount() {
        // The row count comes straight from the list size, so an empty list shows no rows.
        return data.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout lout_main;
        FontText tvTrainNumber, tvTrainName, tvSourceCode, tvDestinationCode, tvPlatForm, tvDelayArr, tvSchArr, tvExpArr, tvDelayDep, tvSchDep, tvExpDep;

        /**
         * Views are found once per holder and reused on each rebind, which keeps findViewById out
         * of onBindViewHolder.
         */
        public ViewHolder(View view) {
            super(view);
            lout_main = view.findViewById(R.id.lout_main);
            tvTrainNumber = view.findViewById(R.id.tvTrainNumber);
            tvTrainName = view.findViewById(R.id.tvTrainName);
            tvSourceCode = view.findViewById(R.id.tvSourceCode);
            tvDestinationCode = view.findViewById(R.id.tvDestinationCode);
            tvPlatForm = view.findViewById(R.id.tvPlatForm);
            tvDelayArr = view.findViewById(R.id.tvDelayArr);
            tvSchArr = view.findViewById(R.id.tvSchArr);
            tvExpArr = view.findViewById(R.id.tvExpArr);
            tvDelayDep = view.findViewById(R.id.tvDelayDep);
            tvSchDep = view.findViewById(R.id.tvSchDep);
            tvExpDep = view.findViewById(R.id.tvExpDep);

        }
    }
}
