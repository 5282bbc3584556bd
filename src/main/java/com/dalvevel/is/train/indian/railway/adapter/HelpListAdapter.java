/*
 * Lists help entries from a string array beside a fixed list of numbers matched by index, reusing
 * row views through a view holder kept in each row's tag. Row i shows data[i] with helpNumber[i];
 * the final row gets an email icon and every other row a phone icon.
 */
package com.dalvevel.is.train.indian.railway.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvevel.is.train.indian.railway.R;

public class HelpListAdapter extends BaseAdapter {
    Context mContext;
    LayoutInflater inflater;
    String[] data;
    /**
     * Matched to data by index, so the row at position i shows entry i of these six.
     */
    String[] helpNumber = {"182","138","139","1323","1800111321","58888"};


    public HelpListAdapter(Context mContext,String[] data) {
        this.mContext = mContext;
        this.inflater = LayoutInflater.from(mContext);
        this.data = data;

    }

    @Override
    public int getCount() {
        return data.length;
    }

    @Override
    public String getItem(int position) {
        return data[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    static class ViewHolder {
        protected TextView tvhelp,tvNumber;
        protected ImageView ivImg;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        View rowView = convertView;

        // A new row is inflated and its views are cached in its tag; a recycled row reuses that
        // cached holder instead of searching again.
        if (convertView == null) {

            holder = new ViewHolder();
            rowView = inflater.inflate(R.layout.list_item_help, null);
            holder.tvhelp = rowView.findViewById(R.id.tvhelp);
            holder.tvNumber = rowView.findViewById(R.id.tvNumber);
            holder.ivImg = rowView.findViewById(R.id.ivImg);
            rowView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // For a position past the sixth, helpNumber is indexed out of range; the catch prints the
        // trace and the row comes back with only its help text updated.
        try {

            holder.tvhelp.setText(data[position]);
            holder.tvNumber.setText(helpNumber[position]);
            // The last entry in data gets the email icon; all earlier rows get the phone icon.
            if (position == data.length - 1) {
                holder.ivImg.setBackgroundResource(R.drawable.iv_email);
            } else {
                holder.ivImg.setBackgroundResource(R.drawable.iv_phone);


            }

        } catch (Exception e) {
            e.printStackTrace();

        }
        return rowView;


    }


}
