/*
 * Backs a list widget with one row per string. Each row is inflated from list_item_nav and shows
 * its string in tvTitle. Recycled rows are reused and only their text changes.
 */
package com.dalvevel.is.train.indian.railway.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalvevel.is.train.indian.railway.R;

/**
 * Drawer menu rows, one title per entry of data.
 */
public class NavListAdapter extends BaseAdapter {
    LayoutInflater inflater;
    String[] data;

    public NavListAdapter(Context mContext, String[] data) {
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
        // The position doubles as the id, so an id keeps pointing at the same entry only while the
        // array is unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when no recycled view is passed in. attachToRoot is false because
        // the list adds the row to itself.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_nav, parent, false);
        }
        TextView tvTitle = convertView.findViewById(R.id.tvTitle);
        tvTitle.setText(data[position]);
        return convertView;
    }
}
