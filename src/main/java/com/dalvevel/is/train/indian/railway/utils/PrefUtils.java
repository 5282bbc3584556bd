/*
 * Reads and writes cached strings for trains, seats, live status, reminders, PNRs and routes in
 * the app's default SharedPreferences. Each getter returns an empty string when nothing is stored,
 * and callers such as AlarmReceiver treat that as no data. Each setter replaces the whole value
 * and saves with commit(), which writes to disk before returning and so blocks the calling thread.
 */
package com.dalvevel.is.train.indian.railway.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Handles shared preferences
 */
public class PrefUtils {

    /**
     * These key strings name data already saved on devices; renaming one makes its getter return
     * "" until the value is saved again.
     */
    public static final String PREF_TRAIN_LIST = "pref_indian_railway";
    public static final String PREF_TRAIN_LIVE_STATUS = "pref_indian_railway_live_status";
    public static final String PREF_REMINDER_LIST = "pref_reminder_list";
    public static final String PREF_PNR_LIST = "pref_pnr_list";
    public static final String PREF_ROUTE_LIST = "pref_route_list";
    public static final String PREF_SEAT_TRAIN_LIST = "pref_indian_railway_seat";

    public static String getTrainListInfo(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getString(PREF_TRAIN_LIST, "");
    }

    public static void setTrainListInfo(Context context, String info) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(PREF_TRAIN_LIST, info).commit();
    }

    public static String getTrainSeatInfo(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getString(PREF_SEAT_TRAIN_LIST, "");
    }

    public static void setTrainSeatInfo(Context context, String info) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(PREF_SEAT_TRAIN_LIST, info).commit();
    }

    public static String getLiveTrainInfo(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getString(PREF_TRAIN_LIVE_STATUS, "");
    }

    public static void setLiveTrainInfo(Context context, String info) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(PREF_TRAIN_LIVE_STATUS, info).commit();
    }

    public static String getReminderListInfo(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Holds the reminder list as JSON; AlarmReceiver reads it to find and cancel reminders,
        // and rewrites it after a reminder fires.
        return prefs.getString(PREF_REMINDER_LIST, "");
    }

    public static void setReminderListInfo(Context context, String info) {
        // Overwrites the whole list, so callers must pass the full encoded list, not a single
        // reminder.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(PREF_REMINDER_LIST, info).commit();
    }

    public static String getPnrListInfo(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getString(PREF_PNR_LIST, "");
    }

    public static void setPnrListInfo(Context context, String info) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(PREF_PNR_LIST, info).commit();
    }

    public static String getRouteListInfo(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getString(PREF_ROUTE_LIST, "");
    }

    public static void setRouteListInfo(Context context, String info) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(PREF_ROUTE_LIST, info).commit();
    }

}
