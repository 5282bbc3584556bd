/*
 * Shows seat availability as a RecyclerView list, one row per SeatAvailableData, each with its
 * date and availability text.
 */
package com.dalvevel.is.train.indian.railway.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvevel.is.train.indian.railway.R;
import com.dalvevel.is.train.indian.railway.objects.SeatAvailableData;

import java.util.ArrayList;

public class SeatAvailableListAdapter extends RecyclerView.Adapter<SeatAvailableListAdapter.ViewHolder> {
    Activity ctx;
    /**
     * Held by reference, so getItemCount always reports the current size of the caller's list.
     */
    ArrayList<SeatAvailableData> data;


    public SeatAvailableListAdapter(Activity ctx, ArrayList<SeatAvailableData> data) {
        this.ctx = ctx;
        this.data = data;



    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_seat_available, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Both values are set as plain strings straight from the data object, with no formatting.
        holder.tvDate.setText(data.get(position).getDate());
        holder.tvAvailability.setText(data.get(position).getAvailable());

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {


        TextView tvDate,tvAvailability;




        public ViewHolder(View v) {
            super(v);

            // itemView is the row view v stored by the super constructor, so these lookups search
            // that row.
            tvDate = itemView.findViewById(R.id.tvDate);
            tvAvailability = itemView.findViewById(R.id.tvAvailability);
        }
    }
}
