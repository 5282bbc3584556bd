package com.dalvevel.is.train.indian.railway.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalvevel.is.train.indian.railway.objects.AddReminderData;
import com.dalvevel.is.train.indian.railway.utils.PrefUtils;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/**
 * Alarms are cleared on reboot, so this sets again every stored reminder that is on and still in
 * the future. AlarmReceiver enables it when it sets an alarm.
 */
public class BootReceiver extends BroadcastReceiver {

    final Type type = new TypeToken<List<AddReminderData>>() {
    }.getType();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction()) || PrefUtils.getReminderListInfo(context).equals(""))
            return;
        List<AddReminderData> addReminderDatas = new Gson().fromJson(PrefUtils.getReminderListInfo(context), type);
        // RemiderListAdapter stores unpadded text, e.g. date "5-3-2024" and time "9:5"
        SimpleDateFormat sdf = new SimpleDateFormat("d-M-yyyy H:m");
        AlarmReceiver alarmReceiver = new AlarmReceiver();
        for (AddReminderData data : addReminderDatas) {
            try {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(sdf.parse(data.getDate() + " " + data.getTime()));
                if (data.isOnOff() && calendar.getTimeInMillis() > System.currentTimeMillis()) {
                    alarmReceiver.setAlarm(context, calendar, data.getPnr1(), data.getId());
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }
}
