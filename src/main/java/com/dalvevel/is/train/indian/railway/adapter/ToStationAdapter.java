/*
 * Feeds station suggestions, each showing a code and a name, to an auto-complete field. The filter
 * ignores the typed text: any non-null query refills the adapter with every station from tempList,
 * a copy made at construction. Picking a suggestion puts the station name, not the code, into the
 * field.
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

public class ToStationAdapter extends ArrayAdapter<StationWithCode> {
    private ArrayList<StationWithCode> listMain, suggestionsList;
    /**
     * A snapshot of the starting list, kept apart from the adapter's own rows so that the full set
     * can be put back after publishResults clears them.
     */
    private ArrayList<StationWithCode> tempList;

    public ToStationAdapter(@NonNull Activity activity, ArrayList<StationWithCode> list) {
        super(activity, R.layout.autocomplete_station_item, list);
        this.listMain = list;
        tempList = new ArrayList<>(list);
        suggestionsList = new ArrayList<>(list);
    }


    @Override
    @NonNull
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // Reads from listMain, the same list that was handed to the ArrayAdapter constructor.
        StationWithCode stationObj = listMain.get(position);
        // A recycled view is reused as it is, and only its two text fields are overwritten.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.autocomplete_station_item, parent, false);
        }
        TextView textCode = convertView.findViewById(R.id.text_code);
        textCode.setText(stationObj.getCode());

        TextView textStationName = convertView.findViewById(R.id.text_station_name);
        textStationName.setText(stationObj.getStation());

        return convertView;
    }

    private Filter myFilter = new Filter() {

        @Override
        public CharSequence convertResultToString(Object resultValue) {
            return ((StationWithCode) resultValue).getStation();
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            if (constraint != null) {
                // Any non-null query yields the full station list, in a new list each pass so
                // the one being published is never changed meanwhile
                suggestionsList = new ArrayList<>(tempList);
                FilterResults filterResults = new FilterResults();
                filterResults.values = suggestionsList;
                filterResults.count = suggestionsList.size();
                return filterResults;
            } else {
                // A null query gives empty results with a count of 0, which publishResults treats
                // as no change, so the current rows stay in place.
                return new FilterResults();
            }
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Example: with three stations, typing any text gives a count of 3, so the adapter is
            // cleared and the same three entries are added back in order; a count of 0 skips the
            // refresh.
            if (results.count > 0) {
                ArrayList<StationWithCode> filterList = (ArrayList<StationWithCode>) results.values;
                ToStationAdapter.this.clear();
                for (StationWithCode obj : filterList) {
                    add(obj);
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
