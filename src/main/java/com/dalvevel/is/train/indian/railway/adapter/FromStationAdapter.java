/*
 * Feeds station suggestions to an autocomplete field, each row showing a station code and name.
 * The adapter's displayed list is the same object passed in, so the filter's clear and add calls
 * rewrite it, while a separate copy made at construction supplies the entries to put back.
 * Whenever text is given, the filter publishes that full copy again, and picking a suggestion
 * fills the field with the station name.
 */
package com.dalvevel.is.train.indian.railway.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.dalvevel.is.train.indian.railway.R;
import com.dalvevel.is.train.indian.railway.objects.StationWithCode;

import java.util.ArrayList;

public class FromStationAdapter extends ArrayAdapter<StationWithCode> {
    /**
     * Copy of the starting stations; it is never cleared, so every filter pass can restore from
     * it.
     */
    private ArrayList<StationWithCode> tempList;
    private ArrayList<StationWithCode> suggestionsList;
    /**
     * Same object handed to ArrayAdapter, so getView reads whatever the filter last put into the
     * adapter.
     */
    private ArrayList<StationWithCode> listMain;
    public FromStationAdapter(@NonNull Activity context, ArrayList<StationWithCode> listMain) {
        super(context, R.layout.autocomplete_station_item, listMain);
        this.listMain = listMain;
        tempList = new ArrayList<>(listMain);
        suggestionsList = new ArrayList<>(listMain);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        StationWithCode stationObj = listMain.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext())
                    .inflate(R.layout.autocomplete_station_item, parent, false);
        }

        TextView textCode = convertView.findViewById(R.id.text_code);
        textCode.setText(stationObj.getCode());
        TextView textStationName = convertView.findViewById(R.id.text_station_name);
        textStationName.setText(stationObj.getStation());

        return convertView;
    }

    private Filter myFilter = new Filter() {
        @Override
        public String convertResultToString(Object resultValue) {
            return ((StationWithCode)resultValue).getStation();
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // A null constraint yields empty results with count zero, which publishResults treats
            // as keeping the current rows.
            if(constraint != null) {
                // A new list each pass, so the one being published is never changed meanwhile
                suggestionsList = new ArrayList<>(tempList);
                FilterResults filterResults = new FilterResults();
                filterResults.values = suggestionsList;
                filterResults.count = suggestionsList.size();
                return filterResults;
            } else {
                return new FilterResults();
            }
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Only a non-empty result replaces the rows: clear empties the shared list, then the
            // copy's stations are added back one by one.
            if(results.count > 0) {
                ArrayList<StationWithCode> filterList = (ArrayList<StationWithCode>) results.values;
                clear();
                for(StationWithCode station: filterList) {
                    add(station);
                    notifyDataSetChanged();
                }
            }
        }
    };

    @NonNull
    @Override
    public Filter getFilter() {
        return myFilter;
    }
}
