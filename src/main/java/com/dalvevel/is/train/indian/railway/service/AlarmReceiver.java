/*
 * Shows a notification when a scheduled train reminder comes due, and schedules and cancels those
 * reminders. setAlarm puts the reminder id and PNR in a broadcast intent and sets an elapsed-time
 * alarm for it. When that alarm fires, onReceive finds the matching entry in the JSON reminder
 * list kept through PrefUtils, posts a notification whose tap opens SplashActivity, and writes the
 * list back without that entry. cancelAlarm rebuilds the same intent to cancel the alarm. Both
 * scheduling methods switch BootReceiver on or off, depending on whether reminders may still need
 * to be set again after a restart.
 */
package com.dalvevel.is.train.indian.railway.service;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalvevel.is.train.indian.railway.R;
import com.dalvevel.is.train.indian.railway.activity.SplashActivity;
import com.dalvevel.is.train.indian.railway.objects.AddReminderData;
import com.dalvevel.is.train.indian.railway.utils.Constants;
import com.dalvevel.is.train.indian.railway.utils.PrefUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AlarmReceiver extends WakefulBroadcastReceiver {

    /**
     * Reassigned on every setAlarm or cancelAlarm call, so no value is carried between broadcasts.
     */
    AlarmManager mAlarmManager;
    PendingIntent mPendingIntent;
    Calendar mCalendar;
    ArrayList<AddReminderData> addReminderDatas;
    /**
     * Gson needs this token to read the stored JSON back as a list of AddReminderData, since a
     * plain List class loses its element type.
     */
    final Type type = new TypeToken<List<AddReminderData>>() {
    }.getType();

    @Override
    public void onReceive(Context context, Intent intent) {

        // setAlarm writes both extras, with the id as a decimal string, so parseInt turns it back
        // into the notification id and request code.
        String stringId = intent.getStringExtra(Constants.EXTRA_REMINDER_ID);
        String pnr = intent.getStringExtra(Constants.EXTRA_REMINDER_PNR);
        int id = Integer.parseInt(stringId);

        mCalendar = Calendar.getInstance();
        // An empty stored string means no reminders are saved, so nothing is shown.
        if (!PrefUtils.getReminderListInfo(context).equals("")) {
            String jsonAddReminderText = PrefUtils.getReminderListInfo(context);
            addReminderDatas = new Gson().fromJson(jsonAddReminderText, type);
            // A probe with only id and PNR set; contains and indexOf match through
            // AddReminderData's equals, which decides which of those fields count.
            AddReminderData data = new AddReminderData();
            data.setId(id);
            data.setPnr1(pnr);
            if (addReminderDatas.contains(data)) {
                if (addReminderDatas.indexOf(data) != -1) {
                    int index = addReminderDatas.indexOf(data);
                    // The title reads as the PNR followed by the train name; the ticker and the
                    // text both join boarding date, time, boarding station and destination.
                    String mViewDesc = addReminderDatas.get(index).getPnrData().getPnr() + " -  " + addReminderDatas.get(index).getPnrData().getTrainName();
                    String mViewTicker = addReminderDatas.get(index).getPnrData().getBoardingDate() + " " + addReminderDatas.get(index).getPnrData().getBoardingTime() + " " + addReminderDatas.get(index).getPnrData().getBoardingName() + " " + addReminderDatas.get(index).getPnrData().getDestinationName();
                    String mViewText = addReminderDatas.get(index).getPnrData().getBoardingDate() + " " + addReminderDatas.get(index).getPnrData().getBoardingTime() + " " + addReminderDatas.get(index).getPnrData().getBoardingName() + " " + addReminderDatas.get(index).getPnrData().getDestinationName();

                    Intent splashIntent = new Intent(context, SplashActivity.class);
                    splashIntent.putExtra(Constants.EXTRA_REMINDER_ID, Integer.toString(id));
                    // Using the reminder id as request code gives each reminder its own
                    // PendingIntent, and FLAG_UPDATE_CURRENT refreshes the id extra if one already
                    // exists.
                    PendingIntent contentIntent = PendingIntent.getActivity(context, id, splashIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT);
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                            .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.app_icon))
                            .setSmallIcon(R.drawable.app_icon)
                            .setContentTitle(mViewDesc)
                            .setTicker(mViewTicker)
                            .setContentText(mViewText)
                            .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                            .setContentIntent(contentIntent)
                            .setAutoCancel(true).setOnlyAlertOnce(true);

                    NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    // Notifying with the same PNR and id replaces an earlier notification for that
                    // reminder instead of stacking.
                    nm.notify(pnr, id, builder.build());

                    // The reminder has fired, so drop it from the stored list
                    addReminderDatas.remove(index);
                    // The list is saved straight away, so a second delivery of the same alarm
                    // finds no entry and shows nothing.
                    String jsonText = new Gson().toJson(addReminderDatas);
                    PrefUtils.setReminderListInfo(context, jsonText);
                }
            }
        }
    }

    /**
     * The reminder must already be in the stored list, because onReceive shows nothing for an id
     * and PNR it cannot find there. The calendar holds the wall-clock time at which to fire.
     */
    public void setAlarm(Context context, Calendar calendar, String pnr, int id) {
        mAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Log.e("pnr", pnr + "---" + id);
        Intent alarmIntent = new Intent(context, AlarmReceiver.class);
        alarmIntent.putExtra(Constants.EXTRA_REMINDER_ID, Integer.toString(id));
        alarmIntent.putExtra(Constants.EXTRA_REMINDER_PNR, pnr);
        // The PNR as data keeps this alarm apart from another PNR's with the same id.
        alarmIntent.setData(Uri.parse("pnr:" + pnr));
        // FLAG_CANCEL_CURRENT drops any earlier alarm intent with this id and PNR, so
        // rescheduling replaces rather than duplicates.
        mPendingIntent = PendingIntent.getBroadcast(context, id, alarmIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        Calendar cal = Calendar.getInstance();
        Log.e("alaarm", calendar.get(Calendar.HOUR_OF_DAY) + "--" + calendar.get(Calendar.MINUTE));
        // Converts wall-clock time to the elapsed-realtime base: if the calendar is 30 minutes
        // ahead, diffMillis is 1,800,000 and the alarm is set that far past the current
        // elapsedRealtime. A calendar in the past gives a negative offset, and AlarmManager
        // delivers an alarm whose time has passed right away.
        long currentTime = cal.getTimeInMillis();
        long alarmTime = calendar.getTimeInMillis();
        long diffMillis = alarmTime - currentTime;
        // ELAPSED_REALTIME_WAKEUP wakes the device; the alarm is cleared on reboot, which is why
        // the boot receiver is enabled below.
        mAlarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + diffMillis, mPendingIntent);

        // Enabling BootReceiver at runtime lets it receive the boot broadcast while a reminder is
        // scheduled; DONT_KILL_APP keeps the running app alive during the change.
        ComponentName receiver = new ComponentName(context, BootReceiver.class);
        PackageManager pm = context.getPackageManager();

        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
    }


    /**
     * Request code id plus an intent for the same receiver and PNR matches the PendingIntent set
     * in setAlarm, since extras are ignored in that match.
     */
    public void cancelAlarm(Context context, int id, String pnr) {
        mAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent alarmIntent = new Intent(context, AlarmReceiver.class);
        alarmIntent.setData(Uri.parse("pnr:" + pnr));
        // Flag 0 returns the existing PendingIntent if there is one, so cancel removes the alarm
        // that setAlarm made.
        mPendingIntent = PendingIntent.getBroadcast(context, id, alarmIntent, 0);
        mAlarmManager.cancel(mPendingIntent);

        ComponentName receiver = new ComponentName(context, BootReceiver.class);
        PackageManager pm = context.getPackageManager();

        // The stored list still holds the reminder being cancelled; while others are stored
        // besides it, the boot receiver stays on to set them again.
        List<AddReminderData> stored = new Gson().fromJson(PrefUtils.getReminderListInfo(context), type);
        // Example: with three reminders stored the receiver stays enabled, and with one (the one
        // being cancelled) or none it is turned off. An empty stored string makes Gson return
        // null, which counts as no reminders.
        if (stored == null || stored.size() <= 1)
            pm.setComponentEnabledSetting(receiver,
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP);
    }
}
