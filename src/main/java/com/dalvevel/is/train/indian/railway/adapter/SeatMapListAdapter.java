/*
 * Shows an array of seat-map labels as a scrolling list and, when a row is tapped, opens
 * SeatMapImageActivity with the image at that row's position passed as the "img" extra. Labels and
 * images are matched only by index, so data and Constants.SeatImg must line up entry for entry.
 */
package com.dalvevel.is.train.indian.railway.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvevel.is.train.indian.railway.R;
import com.dalvevel.is.train.indian.railway.activity.SeatMapImageActivity;
import com.dalvevel.is.train.indian.railway.utils.Constants;

public class SeatMapListAdapter extends RecyclerView.Adapter<SeatMapListAdapter.ViewHolder> {

    /**
     * Held as passed; getItemCount reads its length, so it must be non-null.
     */
    String[] data;
    Activity mContext;

    public SeatMapListAdapter(Activity mContext, String[] data) {
        this.data = data;
        this.mContext = mContext;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_seat_map, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.tvSeat.setText(data[position]);
        // The listener is set again on every bind, so a recycled row opens the image for the
        // position it is now bound to, captured here as a final value.
        holder.lout_seat_map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, SeatMapImageActivity.class);
                intent.putExtra("img", Constants.SeatImg[position]);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.length;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvSeat;
        RelativeLayout lout_seat_map;

        public ViewHolder(View view) {
            super(view);
            tvSeat = view.findViewById(R.id.tvSeat);
            lout_seat_map = view.findViewById(R.id.lout_seat_map);
        }
    }

}
