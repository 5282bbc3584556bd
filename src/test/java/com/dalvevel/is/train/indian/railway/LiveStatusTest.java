/*
 * Tests the running-status screen for train 12301, whose run-day mask each test overwrites. setUp
 * saves the shared Train's runDays, and tearDown restores it, because open changes that object in
 * place before building RunningLiveStatusActivity. check lays out a RecyclerView and compares each
 * row's station and times with the timetable shifted by a delay prorated by distance. time appends
 * "!" when a view's text is drawn in the red colour, so a single string captures both the times
 * and their colours.
 */
package com.dalvevel.is.train.indian.railway;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dalvevel.is.train.indian.railway.activity.RunningLiveStatusActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.LocalTime;

import railstandin.Stop;
import railstandin.Train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Running status for yesterday, today and tomorrow (RunningLiveStatusActivity against RunningHistoryHandler), with
 * 12301's run days set by each test so that the outcome does not hang on the day of the week.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveStatusTest {
    private Train train;
    /**
     * The original mask, restored after each test so that later tests see the train unchanged.
     */
    private String runDays;
    private RunningLiveStatusActivity activity;

    @Before
    public void setUp() {
        train = StandIn.start().data.train("12301");
        runDays = train.runDays;
    }

    @After
    public void tearDown() {
        train.runDays = runDays;
    }

    /** Not leaving yesterday: today and tomorrow list the stops with their delays, yesterday is not found. */
    @Test
    public void threeDays() {
        char[] days = "YYYYYYY".toCharArray();
        // The mask has one character per weekday with Monday at index 0, because getValue() is 1
        // for Monday; if yesterday was Wednesday, index 2 becomes N, giving YYNYYYY.
        days[LocalDate.now().minusDays(1).getDayOfWeek().getValue() - 1] = 'N';
        open(new String(days));
        RecyclerView today = activity.findViewById(R.id.liveStatusListToday);
        RecyclerView yesterday = activity.findViewById(R.id.liveStatusListYesterday);
        RecyclerView tomorrow = activity.findViewById(R.id.liveStatusListTomorrow);
        // Waits until the tomorrow list has an adapter before the header and today's rows are
        // read.
        assertTrue(StandIn.waitFor(() -> tomorrow.getAdapter() != null));
        assertEquals("12301 " + train.name + " HWH 16:50 NDLS 10:00", text(R.id.tvTrainNumber) + " " + text(R.id.tvTrainName)
                + " " + text(R.id.tvDepartureCode) + " " + text(R.id.tvDepartureTime)
                + " " + text(R.id.tvArrivalCode) + " " + text(R.id.tvArrivalTime));
        // An empty not-found text means that today's status was found.
        assertEquals("", text(R.id.tvNotFound));
        check(today);
        // the late last stop's row, bound again to the origin (on time), is red no more
        RecyclerView.ViewHolder late = today.findViewHolderForAdapterPosition(train.stops.size() - 1);
        ((RecyclerView.Adapter) today.getAdapter()).onBindViewHolder(late, 0);
        // The origin has no arrival time, so after the rebind its arrival must read 00:00 without
        // the "!" mark.
        assertEquals(" 00:00", time(late.itemView.findViewById(R.id.tvActualArrivalTime)));

        activity.findViewById(R.id.tvYesterday).performClick();
        // Yesterday is N in the mask, so its list is shown together with a not-found message.
        assertEquals("Status not found for yesterday", text(R.id.tvNotFound));
        assertEquals(View.VISIBLE, yesterday.getVisibility());

        activity.findViewById(R.id.tvTomorrow).performClick();
        assertEquals("", text(R.id.tvNotFound));
        // Switching days hides today's list, and tomorrow's rows must match the same prorated
        // delays.
        assertEquals(View.GONE, today.getVisibility());
        check(tomorrow);
    }

    /** Not running on any of the three days: today is reported at once, and after the last the screen closes. */
    @Test
    public void noDayRunning() {
        open("NNNNNNN");
        // With every day set to N, the screen finishes by itself; waitFor gives it time to go
        // through the days before finishing is checked.
        assertTrue(StandIn.waitFor(() -> activity.isFinishing()));
        assertEquals("Status not found for today", text(R.id.tvNotFound));
        assertEquals("No live status found !!!", ShadowToast.getTextOfLatestToast());
    }

    private void open(String days) {
        train.runDays = days;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RunningLiveStatusActivity.class)
                .putExtra("trainNumber", "12301");
        activity = Robolectric.buildActivity(RunningLiveStatusActivity.class, intent).setup().get();
    }

    /** Rows as "name arrival departure": actual times are the timetable plus the lateness, "!" marking red ones. */
    private void check(RecyclerView list) {
        // Measures and lays out the list at 1080 by 4000 pixels so the RecyclerView creates its
        // child rows without a window; only rows that fit in that height appear in the shown text.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        StringBuilder expected = new StringBuilder(), shown = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            shown.append(((TextView) row.findViewById(R.id.tvStationName)).getText())
                    .append(time(row.findViewById(R.id.tvActualArrivalTime))).append(time(row.findViewById(R.id.tvActualDepartureTime))).append('\n');
        }
        for (Stop stop : train.stops) {
            // Integer division prorates the delay by distance: a 30-minute delay at 700 of 1450 km
            // gives 30 * 700 / 1450 = 14 minutes, and a stop at 0 km gets 0, so it carries no "!".
            int late = train.delayMinutes * stop.distance / train.destination().distance;
            expected.append(StandIn.start().data.station(stop.code).name)
                    .append(stop.arrival == null ? " 00:00" : " " + LocalTime.parse(stop.arrival).plusMinutes(late) + (late > 0 ? "!" : ""))
                    .append(stop.departure == null ? " 00:00" : " " + LocalTime.parse(stop.departure).plusMinutes(late) + (late > 0 ? "!" : "")).append('\n');
        }
        assertEquals(expected.toString(), shown.toString());
    }

    private static String time(TextView view) {
        int red = RuntimeEnvironment.getApplication().getResources().getColor(R.color.red);
        // Compares the text colour with the red resource, so a red time reads, for example, "
        // 10:14!".
        return " " + view.getText() + (view.getCurrentTextColor() == red ? "!" : "");
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
