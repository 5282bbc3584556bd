/*
 * Drives the reminder flow from a PNR's detail screen. openReminders fetches a PNR answer and a
 * train answer from the server that StandIn starts, hands them to PNRDetailActivity's static
 * setters, taps its alarm row and builds AlarmActivity from the intent that tap starts. choose
 * taps a lead-time row by its place in Constants.remiderOption. Each test then checks what was
 * persisted: the JSON reminder list in preferences (read through stored()), the shadow
 * AlarmManager's alarms, BootReceiver's enabled state and the posted notification. Expected times
 * come from departure(), which counts from the device clock, so the assertions hold on whatever
 * day the tests run.
 */
package com.dalvevel.is.train.indian.railway;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dalvevel.is.train.indian.railway.activity.AlarmActivity;
import com.dalvevel.is.train.indian.railway.activity.PNRDetailActivity;
import com.dalvevel.is.train.indian.railway.objects.AddReminderData;
import com.dalvevel.is.train.indian.railway.service.BootReceiver;
import com.dalvevel.is.train.indian.railway.utils.Constants;
import com.dalvevel.is.train.indian.railway.utils.PrefUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Journey reminders for a PNR: PNRDetailActivity's alarm row, AlarmActivity's two tabs, AlarmReceiver, BootReceiver. */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
    /**
     * Paths are appended with no separator, so this base address has to end in '/'.
     */
    private String base;
    private Application app;
    private AlarmManager alarms;

    @Before
    public void setUp() {
        // StandIn.start also repoints every Constants address at the server, so it has to run
        // before any activity is built.
        base = StandIn.start().base();
        app = RuntimeEnvironment.getApplication();
        alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
    }

    /** PNRDetailActivity filled with the stand-in's answers as PNRStatusFragment hands them over; its alarm row opened. */
    private AlarmActivity openReminders(String pnr, String train) throws Exception {
        String answer = PnrStatusTest.get(base + "webService1.asmx/GetPNR?PNRNO=" + pnr);
        // Only the text from the first '{' onward is handed over, which drops whatever comes
        // before the JSON object. If the answer has no '{', indexOf gives -1 and substring throws.
        PNRDetailActivity.setDataPNR(answer.substring(answer.indexOf('{')));
        PNRDetailActivity.setDataTrain(PnrStatusTest.get(base + "api/v2/trains/detailedInfo/" + train + "?languageCode=en"));
        // setup() takes the activity through create, start and resume, so the alarm row exists and
        // can be clicked.
        PNRDetailActivity detail = Robolectric.buildActivity(PNRDetailActivity.class).setup().get();
        detail.findViewById(R.id.lout_alarm).performClick();
        // The intent is taken from the shadow and carries whatever the detail screen attached, so
        // AlarmActivity is built exactly as the app would start it.
        Intent next = shadowOf(detail).getNextStartedActivity();
        return Robolectric.buildActivity(AlarmActivity.class, next).setup().get();
    }

    private static void choose(AlarmActivity alarm, String option) {
        // An option label that is not in the array gives -1; findViewHolderForAdapterPosition then
        // returns null, and the click below throws.
        int position = Arrays.asList(Constants.remiderOption).indexOf(option);
        RecyclerView list = alarm.findViewById(R.id.reminderList);
        list.scrollToPosition(position);
        // Running the main looper lets the scroll lay out and bind the target row; without it the
        // view holder may still be null.
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private List<AddReminderData> stored() {
        // Gson yields null when no list has been saved yet, and that case is turned into an empty
        // list.
        List<AddReminderData> list = new Gson().fromJson(PrefUtils.getReminderListInfo(app), new TypeToken<List<AddReminderData>>() { }.getType());
        return list == null ? new ArrayList<AddReminderData>() : list;
    }

    /** Departure of PNR 2341567890 (12301 leaves HWH at 16:50, two days from today), moved by a lead time. */
    private static Calendar departure(int field, int minus) {
        // Example: departure(Calendar.DATE, 1) is tomorrow at 16:50, and
        // departure(Calendar.HOUR_OF_DAY, 12) is two days from now at 04:50.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, 2);
        c.set(Calendar.HOUR_OF_DAY, 16);
        c.set(Calendar.MINUTE, 50);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(field, -minus);
        return c;
    }

    private static String when(AddReminderData r) {
        return r.getDate() + " " + r.getTime();
    }

    private static String when(Calendar c) {
        // The pattern has no zero padding, so 04:50 prints as "4:50" and 16:05 as "16:5". The
        // tests compare these strings for equality with the date and time the app stored.
        return new SimpleDateFormat("d-M-yyyy H:m").format(c.getTime());
    }

    private static int enabled(Context context) {
        // This gives the component state as the package manager holds it; the tests compare it
        // with ENABLED or DISABLED.
        return context.getPackageManager().getComponentEnabledSetting(new ComponentName(context, BootReceiver.class));
    }

    /** Intent extras of a scheduled alarm: "id pnr". */
    private static String extras(ScheduledAlarm alarm) {
        // getSavedIntent returns the intent wrapped in the alarm's PendingIntent, which is where
        // the reminder id and PNR extras sit.
        Intent intent = shadowOf(alarm.operation).getSavedIntent();
        return intent.getStringExtra(Constants.EXTRA_REMINDER_ID) + " " + intent.getStringExtra(Constants.EXTRA_REMINDER_PNR);
    }

    /** With another PNR's reminder (same lead time, so same id) stored first, both alarms are set and this one's fires for this one. */
    @Test
    public void reminderIsStoredScheduledNotifiedAndDropped() throws Exception {
        // This first reminder belongs to another PNR and uses the same lead time, so both entries
        // carry id 8. The later checks show that alarms and removal still tell the two apart by
        // PNR.
        choose(openReminders("8123456789", "12622"), "1 day before");
        AlarmActivity alarm = openReminders("2341567890", "12301");
        assertEquals("2341567890", ((TextView) alarm.findViewById(R.id.tvPnr)).getText().toString());
        choose(alarm, "1 day before");
        assertEquals("Reminder created.", ShadowToast.getTextOfLatestToast());

        Calendar at = departure(Calendar.DATE, 1);
        List<AddReminderData> list = stored();
        // The list keeps creation order, so the reminder for this PNR is the second entry.
        assertEquals(2, list.size());
        assertEquals("2341567890", list.get(1).getPnr1());
        assertEquals(when(at), when(list.get(1)));
        assertEquals("Platform no: 9 Platform no: 14", list.get(1).getPnrData().getDeparturePlatform() + " "
                + list.get(1).getPnrData().getArrivalPlatform());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, enabled(app));

        List<ScheduledAlarm> set = shadowOf(alarms).getScheduledAlarms();
        assertEquals(2, set.size());
        // The test does not rely on the order of scheduled alarms; it picks the one whose extras
        // match. The next line fails if neither one matched.
        ScheduledAlarm next = extras(set.get(0)).equals("8 2341567890") ? set.get(0) : set.get(1);
        assertEquals("8 2341567890", extras(next));
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, next.type);
        // The alarm uses the elapsed-realtime clock, so the check compares offsets from now rather
        // than wall-clock times. The one-minute margin covers time passing during the test and the
        // stored time having minute resolution.
        long lead = at.getTimeInMillis() - System.currentTimeMillis();
        assertTrue(Math.abs(next.triggerAtTime - SystemClock.elapsedRealtime() - lead) < 60_000);

        // fireAlarm sends the alarm's PendingIntent; idling the looper then lets the receiver run
        // and post its notification.
        shadowOf(alarms).fireAlarm(next);
        shadowOf(Looper.getMainLooper()).idle();
        // The notification is looked up by tag (the PNR) and id (8), the same pair carried in the
        // alarm extras.
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification("2341567890", 8);
        assertEquals("2341567890 -  Howrah Rajdhani Express", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // The notification shows a zero-padded dd-MM-yyyy date, unlike the unpadded date that is
        // stored.
        String boarding = new SimpleDateFormat("dd-MM-yyyy").format(departure(Calendar.DATE, 0).getTime());
        assertEquals(boarding + " 16:50 Howrah Jn New Delhi", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // After firing, only the other PNR's entry remains, even though it shares id 8.
        list = stored();
        assertEquals(1, list.size());
        assertEquals("8123456789", list.get(0).getPnr1());
    }

    /**
     * The History tab lists only this PNR's reminder; deleting it keeps the other PNR's, stored first with the same id,
     * with its alarm and the boot receiver. Deleting that last one turns the receiver off.
     */
    @Test
    public void historyListsThisPnrAndDeletesTheMatchingReminder() throws Exception {
        choose(openReminders("8123456789", "12622"), "1 day before");
        AlarmActivity alarm = openReminders("2341567890", "12301");
        choose(alarm, "1 day before");
        RecyclerView history = deleteFirst(alarm, "PNR # 2341567890");

        assertEquals(0, history.getAdapter().getItemCount());
        List<AddReminderData> list = stored();
        assertEquals(1, list.size());
        assertEquals("8123456789", list.get(0).getPnr1());
        // The receiver stays enabled while any reminder remains stored.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, enabled(app));
        List<ScheduledAlarm> set = shadowOf(alarms).getScheduledAlarms();
        assertEquals(1, set.size());
        assertEquals("8 8123456789", extras(set.get(0)));

        // Opening the other PNR's screen shows its reminder alone in History; deleting it empties
        // the stored list.
        deleteFirst(openReminders("8123456789", "12622"), "PNR # 8123456789");
        assertEquals(0, stored().size());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, enabled(app));
    }

    /** Deletes the first row of the History tab, which shows this PNR, and returns that list. */
    private static RecyclerView deleteFirst(AlarmActivity alarm, String pnr) {
        ((TabLayout) alarm.findViewById(R.id.tab_layout)).getTabAt(1).select();
        // Running the looper applies the tab switch and binds the History list before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView history = alarm.findViewById(R.id.alarmHistory);
        // Exactly one row is expected, so the History tab shows only the open PNR's reminders.
        assertEquals(1, history.getAdapter().getItemCount());
        android.view.View row = history.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(pnr, ((TextView) row.findViewById(R.id.tvTrainpnr)).getText().toString());
        row.findViewById(R.id.ivDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Running the looper lets the deletion's posted work finish before the caller checks
        // storage and alarms.
        shadowOf(Looper.getMainLooper()).idle();
        return history;
    }

    /** After a reboot (alarms gone), BOOT_COMPLETED sets again the stored future reminder and skips a past one. */
    @Test
    public void bootSetsAgainFutureRemindersAndSkipsPastOnes() throws Exception {
        // A "1 hour before" reminder is stored; the test later expects its id to be 3.
        choose(openReminders("2341567890", "12301"), "1 hour before");
        List<AddReminderData> list = stored();
        // A round trip through Gson gives an independent copy, so changing it leaves the stored
        // entry as it was.
        AddReminderData past = new Gson().fromJson(new Gson().toJson(list.get(0)), AddReminderData.class);
        past.setId(9);
        // departure(DATE, 3) lands on yesterday, so this copy lies in the past; split keeps only
        // the date part.
        past.setDate(when(departure(Calendar.DATE, 3)).split(" ")[0]);
        list.add(0, past);
        PrefUtils.setReminderListInfo(app, new Gson().toJson(list));
        // Cancelling every alarm mimics a reboot, after which alarms no longer exist.
        for (ScheduledAlarm a : shadowOf(alarms).getScheduledAlarms()) {
            alarms.cancel(a.operation);
        }

        // Running the looper after the broadcast lets BootReceiver rebuild alarms from the stored
        // list.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        List<ScheduledAlarm> set = shadowOf(alarms).getScheduledAlarms();
        assertEquals(1, set.size());
        assertEquals("3 2341567890", extras(set.get(0)));
        long lead = departure(Calendar.HOUR_OF_DAY, 1).getTimeInMillis() - System.currentTimeMillis();
        assertTrue(Math.abs(set.get(0).triggerAtTime - SystemClock.elapsedRealtime() - lead) < 60_000);
    }

    /** Minutes, hours and days back from boarding; a lead time reaching into the past stores nothing; no duplicates. */
    @Test
    public void leadTimesCountBackFromBoarding() throws Exception {
        AlarmActivity alarm = openReminders("2341567890", "12301");
        choose(alarm, "5 minutes before");
        choose(alarm, "12 hours before");
        choose(alarm, "7 days before");
        choose(alarm, "5 minutes before");
        choose(alarm, "2 hour before");

        List<AddReminderData> list = stored();
        assertEquals(3, list.size());
        assertEquals(when(departure(Calendar.MINUTE, 5)), when(list.get(0)));
        assertEquals(when(departure(Calendar.HOUR_OF_DAY, 12)), when(list.get(1)));
        assertEquals(when(departure(Calendar.HOUR_OF_DAY, 2)), when(list.get(2)));
        // These are the ids the app gave the three stored reminders, in creation order.
        assertEquals(Arrays.asList(0, 7, 4), Arrays.asList(list.get(0).getId(), list.get(1).getId(), list.get(2).getId()));
        assertEquals(3, shadowOf(alarms).getScheduledAlarms().size());
    }
}
