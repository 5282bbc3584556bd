/*
 * Shows saved train reminders as rows in a RecyclerView and lets the user delete one. Each row is
 * bound from an AddReminderData: its "dd-MM-yyyy" date string is parsed once to find the weekday
 * and split again to spell out the month, and its attached PNR data fills the train, station and
 * timing fields. A delete acts on two lists at once: the adapter's own list and the JSON list held
 * in PrefUtils, which is reread, trimmed and written back so both stay in step with the cancelled
 * alarm.
 */
package com.dalvevel.is.train.indian.railway.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalvevel.is.train.indian.railway.R;
import com.dalvevel.is.train.indian.railway.objects.AddReminderData;
import com.dalvevel.is.train.indian.railway.service.AlarmReceiver;
import com.dalvevel.is.train.indian.railway.utils.PrefUtils;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AlarmHistoryListAdapter extends RecyclerView.Adapter<AlarmHistoryListAdapter.ViewHolder> {

    Activity mContext;
    /**
     * Rows shown by the adapter; it is the caller's list object, so the delete handler removing
     * from it shrinks the caller's list too.
     */
    ArrayList<AddReminderData> data;
    AlarmReceiver alarmReceiver;
    /**
     * Scratch copy of the stored reminder list, refilled from preferences on each delete.
     */
    ArrayList<AddReminderData> addReminderDatas;
    /**
     * Gson needs this captured generic type to turn the stored JSON back into a list of
     * AddReminderData rather than untyped maps.
     */
    final Type type = new TypeToken<List<AddReminderData>>()
    {
    }.getType();

    /**
     * Indexed by month number minus one, so a month part of "3" reads March.
     */
    String[] monthstring = new String[]{"January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, since Calendar counts Sunday as 1 and Saturday as
     * 7.
     */
    String[] daystring = new String[]{"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};


    public AlarmHistoryListAdapter(Activity mContext, ArrayList<AddReminderData> data) {
        this.data = data;
        this.mContext = mContext;
        alarmReceiver = new AlarmReceiver();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_alarm_history, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.tvTrainName.setText(data.get(position).getPnrData().getTrainName());
        // The stored date is day-month-year; parsing it here only serves to learn the weekday.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        Date date = null;
        try {
            date = sdf.parse(data.get(position).getDate());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        System.out.println("day of week: " + c.get(Calendar.DAY_OF_WEEK));


        // Splitting the same string gives day, month and year in that order; the month part is
        // trimmed before it becomes a number.
        String[] str = data.get(position).getDate().split("-");

        String monthName = str[1];


        // For a date whose weekday is Monday (Calendar value 2) and whose month part is "3", this
        // reads Monday, the day, March, the year, then the stored time.
        holder.tvAlarmTime.setText(daystring[c.get(Calendar.DAY_OF_WEEK) - 1] + " " + str[0] + " - " + monthstring[Integer.parseInt(monthName.trim()) - 1] + " - " + str[2] + " " + data.get(position).getTime());
        holder.tvTrainpnr.setText("PNR # " + data.get(position).getPnrData().getPnr());
        holder.tvSoureStation.setText(data.get(position).getPnrData().getBoardingName());
        holder.tvDestinationStation.setText(data.get(position).getPnrData().getDestinationName());
        holder.tvSoureCode.setText(data.get(position).getPnrData().getFromStation());
        holder.tvDestinationCode.setText(data.get(position).getPnrData().getToStation());
        holder.tvSoureDate.setText("" + data.get(position).getPnrData().getBoardingDate() + " " + data.get(position).getPnrData().getBoardingTime());
        holder.tvDestinationDate.setText("" + data.get(position).getPnrData().getArrivalDate() + " " + data.get(position).getPnrData().getArrivalTime());


        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setMessage("Are you sure?");
                builder.setCancelable(true);
                // The confirmation dialog guards the delete; the Cancel button only dismisses it.
                builder.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // With nothing stored in preferences the delete does nothing, so the row
                        // and its alarm both stay.
                        if (!PrefUtils.getReminderListInfo(mContext).equals("")) {
                            AlarmReceiver alarmReceiver = new AlarmReceiver();
                            // The saved list is reread at click time, so the removal applies to
                            // the latest stored state rather than a copy from an earlier delete.
                            addReminderDatas = new Gson().fromJson(PrefUtils.getReminderListInfo(mContext), type);
                            // The alarm is cancelled with the same id and PNR that identified it
                            // when it was set.
                            alarmReceiver.cancelAlarm(mContext, data.get(position).getId(), data.get(position).getPnr1());
                            // This list is freshly decoded and holds different objects from the
                            // adapter's, so the removal depends on AddReminderData.equals matching
                            // the row's entry.
                            addReminderDatas.remove(data.get(position));
                            data.remove(position);
                            PrefUtils.setReminderListInfo(mContext, new Gson().toJson(addReminderDatas));
                            // A full refresh rebinds every row, so each delete listener's captured
                            // position matches the shortened list again.
                            notifyDataSetChanged();
                        }
                    }
                });
                builder.setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                builder.create().show();


            }
        });


    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Holds one row's views, looked up once when the row is inflated.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvTrainName, tvSoureStation, tvDestinationStation, tvSoureCode, tvDestinationCode, tvSoureDate, tvDestinationDate, tvAlarmTime, tvTrainpnr;
        ImageView ivDelete;
        LinearLayout lout_main;

        public ViewHolder(View v) {
            super(v);
            tvTrainName = v.findViewById(R.id.tvTrainName);
            tvSoureStation = v.findViewById(R.id.tvSoureStation);
            tvDestinationStation = v.findViewById(R.id.tvDestinationStation);
            tvSoureCode = v.findViewById(R.id.tvSoureCode);
            tvDestinationCode = v.findViewById(R.id.tvDestinationCode);
            tvSoureDate = v.findViewById(R.id.tvSoureDate);
            tvDestinationDate = v.findViewById(R.id.tvDestinationDate);
            tvAlarmTime = v.findViewById(R.id.tvAlarmTime);
            tvTrainpnr = v.findViewById(R.id.tvTrainpnr);
            ivDelete = v.findViewById(R.id.ivDelete);
            lout_main = v.findViewById(R.id.lout_main);
        }
    }
}
