/*
 * Offers reminder lead times, such as a number of minutes, hours or days, and on a tap schedules a
 * reminder that long before one PNR's boarding time. A tap reads the stored JSON reminder list
 * from PrefUtils, builds an entry keyed by the row position and the PNR, and skips it if an equal
 * entry is already stored. Otherwise it subtracts the chosen lead from the parsed boarding time.
 * Only when the result is still in the future does it save the longer list and set the alarm
 * through AlarmReceiver, which the history adapter later cancels with the same id and PNR.
 */
package com.dalvevel.is.train.indian.railway.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalvevel.is.train.indian.railway.R;
import com.dalvevel.is.train.indian.railway.objects.AddReminderData;
import com.dalvevel.is.train.indian.railway.objects.PNRData;
import com.dalvevel.is.train.indian.railway.service.AlarmReceiver;
import com.dalvevel.is.train.indian.railway.utils.PrefUtils;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class RemiderListAdapter extends RecyclerView.Adapter<RemiderListAdapter.ViewHolder>{

    /**
     * Row labels; each begins with a number followed by a space, because the click handler parses
     * that number.
     */
    String[] data;
    PNRData pnrData;
    Activity mContext;
    AlarmReceiver alarmReceiver;
    ArrayList<AddReminderData> addReminderDatas;
    /**
     * Captured generic type that lets Gson decode the stored JSON as a list of AddReminderData.
     */
    final Type type = new TypeToken<List<AddReminderData>>()
    {
    }.getType();


    public RemiderListAdapter(Activity mContext,String[] data,PNRData pnrData) {
        this.data = data;
        this.pnrData = pnrData;
        this.mContext=mContext;
        alarmReceiver= new AlarmReceiver();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_reminder, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
      holder.title.setText(data[position]);
      holder.lout_reminder.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {

            // An empty preference value means no reminders yet, so the handler starts from a new
            // list.
            if(!PrefUtils.getReminderListInfo(mContext).equals("")){
                addReminderDatas = new Gson().fromJson(PrefUtils.getReminderListInfo(mContext), type);
            }else{
                addReminderDatas = new ArrayList<>();
            }

              AddReminderData addReminderData= new AddReminderData();
              // The row position becomes the reminder id, so one PNR can hold one reminder per
              // lead time, and the same id is used to set and later cancel its alarm.
              addReminderData.setId(position);
              addReminderData.setPnr1(pnrData.getPnr());


              // The duplicate check relies on AddReminderData.equals; tapping a lead time that is
              // already stored does nothing.
              if(!addReminderDatas.contains(addReminderData)){
                  SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm");
                  try {

                      // Boarding date and time are joined with a space to fit the pattern:
                      // day-month-year, then hours:minutes.
                      Date date = sdf.parse(pnrData.getBoardingDate() + " "+pnrData.getBoardingTime());

                      Calendar calendar = Calendar.getInstance();
                      calendar.setTime(date);

                      // Move back from boarding time by the lead time chosen, e.g. "30 minutes"
                      String[] numberSplit = data[position].split(" ");

                      // Minutes are checked first; "hour" also matches "hours" and "day" matches
                      // "days". A label that matches none leaves the reminder at the boarding time
                      // itself. For example, "2 hours" before a 10:00 boarding gives 8:00.
                      if(data[position].contains("minutes")){
                          calendar.add(Calendar.MINUTE, -Integer.parseInt(numberSplit[0]));
                      }else if(data[position].contains("hour") || data[position].contains("hours")){
                          calendar.add(Calendar.HOUR_OF_DAY, -Integer.parseInt(numberSplit[0]));
                      }else if(data[position].contains("day") || data[position].contains("days")){
                          calendar.add(Calendar.DATE, -Integer.parseInt(numberSplit[0]));
                      }
                      Log.e("calender",calendar.get(Calendar.DATE)+"-"+(calendar.get(Calendar.MONTH) + 1)+"-"+calendar.get(Calendar.YEAR));
                      Log.e("calender",calendar.get(Calendar.HOUR_OF_DAY)+":"+calendar.get(Calendar.MINUTE));
                      // Date and time are saved without zero padding, so the fourth month is
                      // written as "4" and the time 9:05 is saved as "9:5".
                      addReminderData.setDate(calendar.get(Calendar.DATE)+"-"+(calendar.get(Calendar.MONTH) + 1)+"-"+calendar.get(Calendar.YEAR));
                      addReminderData.setOnOff(true);
                      addReminderData.setTime(calendar.get(Calendar.HOUR_OF_DAY)+":"+calendar.get(Calendar.MINUTE));
                      addReminderData.setPnrData(pnrData);
                      addReminderDatas.add(addReminderData);

                      Calendar now= Calendar.getInstance();
                      Log.e("current time",now.getTimeInMillis()+"");
                      // A reminder that would already be past is neither saved nor scheduled and
                      // shows no toast; it was added only to this in-memory list, which the next
                      // tap reads again from preferences.
                      if(calendar.getTimeInMillis()>now.getTimeInMillis()) {
                          PrefUtils.setReminderListInfo(mContext, new Gson().toJson(addReminderDatas));
                          alarmReceiver.setAlarm(mContext, calendar, pnrData.getPnr(), position);
                          Toast.makeText(mContext, "Reminder created.", Toast.LENGTH_SHORT).show();
                      }

                  } catch (ParseException e) {
                      // If the boarding date cannot be parsed, the reminder is skipped and only
                      // the stack trace is printed.
                      e.printStackTrace();
                  }
              }



          }
      });

    }



    @Override
    public int getItemCount() {
        return data.length;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        LinearLayout lout_reminder;

        public ViewHolder(View v) {
            super(v);
            title=v.findViewById(R.id.title);
            lout_reminder=  v.findViewById(R.id.lout_reminder);

        }
    }
}
