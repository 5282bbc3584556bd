/*
 * Holds app-wide constants: the package name, the intent extra keys shared by the reminder alarm
 * code, base URLs for remote services, fixed option lists, and an email check. Several arrays are
 * index-aligned pairs: quota with quotaCode, age with ageCode, concession with concessionCode, and
 * seatMap with SeatImg. An index chosen from a label list therefore selects the matching code or
 * image.
 */
package com.dalvevel.is.train.indian.railway.utils;

import android.util.Patterns;

import com.dalvevel.is.train.indian.railway.R;

public class Constants {

    /**
     * Read when the class first loads, so AppApplication's context must already be set by then.
     */
    public static final String APP_NAME = AppApplication.getContext().getPackageName();
    public static final String SHARED_PREFS = "NewsAllPaperPreferences";
    /**
     * AlarmReceiver writes and reads both keys, so renaming one breaks alarms that were scheduled
     * under the old name.
     */
    public static final String EXTRA_REMINDER_ID = "Reminder_ID";
    public static final String EXTRA_REMINDER_PNR = "Reminder_PNR";
    public static String ADSREMOVED = "AdRemoved";
    public static String SEARCH_TRAIN = "https://www.ixigo.com/";
    public static String NEWS_BASE = "http://wpcms.ixigo.com/";
    public static String STATION_STATUS_BASE = "https://scraper.ixigo.com/";
    public static String FARE_BASE = "https://api.railwayapi.com/";
    public static String PNR_BASE = "http://pnr-service.example/";
    public static String[] TRAINLIST;
    public static String[] concession = {"NONE"};
    public static String[] concessionCode = {"ZZZZZZ"};
    public static String[] quota = {"General", "Tatkal", "Premium"};
    public static String[] quotaCode = {"GN", "TQ", "PT"};
    public static String[] age = {"Adult", "Child", "Senior Citizen"};
    public static String[] ageCode = {"30", "8", "61"};
    /**
     * Eleven labels matched one-to-one with the eleven drawables in SeatImg, so both arrays must
     * be added to or reordered together.
     */
    public static String[] seatMap = {"Sleeper", "Garib Rath (81 Seats)", "Garib Rath (78 Seats)", "3 Tier Sleeper", "2 Tier Sleeper", "1 Tier Sleeper", "CC Shatabdi", "EC Shatabdi", "Second Sitting", "First Class", "Double Decker"};
    public static int[] SeatImg = {R.drawable.iv_sleeper, R.drawable.iv_garib_rath_81, R.drawable.iv_garib_rath_78, R.drawable.iv_three_tier, R.drawable.iv_second_tier, R.drawable.iv_one_tier, R.drawable.iv_cc_shatabdi, R.drawable.iv_ec_shatabdi, R.drawable.iv_second_sitting, R.drawable.iv_first_class, R.drawable.iv_double_decker};
    public static String[] remiderOption = {"5 minutes before", "15 minutes before", "30 minutes before", "1 hour before", "2 hour before", "4 hour before", "8 hours before", "12 hours before", "1 day before", "7 days before", "15 days before", "30 days before", "60 days before"};
    public static String android_id = "";

    /**
     * Matches the whole string against Android's built-in email address pattern.
     */
    public static boolean isValidEmailAddress(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
