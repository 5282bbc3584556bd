package com.dalvevel.is.train.indian.railway.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Utility {

    public static void ToastMassage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Adds the headers shared by the rail API calls; callers add their own Content-Type and
     * timeouts.
     */
    public static AsyncHttpClient settingHeaders(AsyncHttpClient client) {
        client.addHeader("Accept", "application/json");
        return client;
    }

    /**
     * Time from start to end as "Nd Nh Nm", the day part only when non-zero, e.g. 26 hours 5
     * minutes gives "1d 2h 5m".
     */
    public static String dateDifference(Date start, Date end) {
        long minutes = (end.getTime() - start.getTime()) / (60 * 1000);
        long d = minutes / (24 * 60);
        long h = minutes % (24 * 60) / 60;
        long m = minutes % 60;
        return (d > 0 ? d + "d " : "") + h + "h " + m + "m";
    }

    /**
     * Cuts a schedule time to hours and minutes, e.g. "07:45:00" gives "07:45"; text that is not
     * a time comes back unchanged.
     */
    @SuppressLint("SimpleDateFormat")
    public static String getHHmm(String time) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        try {
            return format.format(format.parse(time));
        } catch (ParseException e) {
            return time;
        }
    }

    /**
     * HTML date label with the given short month name, e.g. "<b>5 Mar</b> 2024".
     */
    public static String getDateStr(Calendar calendar, String month) {
        return "<b>" + calendar.get(Calendar.DAY_OF_MONTH) + " " + month + "</b> " + calendar.get(Calendar.YEAR);
    }
}
