/*
 * Tests PNR status from MainActivity's second tab through to PNRDetailActivity. openPnrTab builds
 * MainActivity, selects tab 1 and waits for the PNR field. ask types a number and taps Get Status.
 * detail then takes the started Intent and builds the detail screen from it. get reads a whole
 * HTTP answer as text, so the last test can feed edited answers straight into the detail screen's
 * static setters without going through the fragment. Expected dates are computed from today with
 * Calendar, so they hold whatever day the tests run.
 */
package com.dalvevel.is.train.indian.railway;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvevel.is.train.indian.railway.activity.MainActivity;
import com.dalvevel.is.train.indian.railway.activity.PNRDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** PNR Status tab of MainActivity, through PNRStatusFragment to PNRDetailActivity, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PnrStatusTest {
    private MainActivity main;

    @Before
    public void openPnrTab() {
        StandIn.start();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(1).select();
        // Waits for the PNR page's field before any test types into it.
        StandIn.waitFor(() -> main.findViewById(R.id.etPnr) != null);
    }

    private void ask(String pnr) {
        ((EditText) main.findViewById(R.id.etPnr)).setText(pnr);
        main.findViewById(R.id.tvGetStatus).performClick();
    }

    /** A stand-in answer, fetched directly. */
    static String get(String url) throws java.io.IOException {
        // The \A delimiter matches only at the start of the input, so next() returns the whole
        // stream as one token; an empty answer makes next() throw, and try-with-resources closes
        // the Scanner and its stream.
        try (java.util.Scanner in = new java.util.Scanner(new java.net.URL(url).openStream(), "UTF-8")) {
            return in.useDelimiter("\\A").next();
        }
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The detail screen that the fragment opens for a PNR. */
    private PNRDetailActivity detail(String pnr) {
        ask(pnr);
        // Waits until the fragment has started an activity, then checks that it is the detail
        // screen.
        StandIn.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PNRDetailActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(PNRDetailActivity.class, next).setup().get();
    }

    /** Booking 2341567890: 12301 3A HWH (16:50, pf 9) to NDLS (10:00 next day, pf 14), two days from today. */
    @Test
    public void pnrStatusShowsPassengersStationsTimesAndPlatforms() {
        PNRDetailActivity detail = detail("2341567890");

        // Only the end of the text is checked, so any label before the number is allowed.
        assertTrue(text(detail, R.id.tvPNRNumber).endsWith("2341567890"));
        assertEquals("12301", text(detail, R.id.tvTrainNumber));
        assertEquals("Howrah Rajdhani Express", text(detail, R.id.tvTrainName));
        assertEquals("3A", text(detail, R.id.tvClass));
        // Dates appear as a two-digit day, a short month and a four-digit year in the default
        // locale, followed by the time.
        SimpleDateFormat shown = new SimpleDateFormat("dd-MMM-yyyy");
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, 2);
        assertEquals("Howrah Jn", text(detail, R.id.tvSourceName));
        assertEquals(shown.format(day.getTime()) + " 16:50", text(detail, R.id.tvSourceTime));
        assertEquals("Platform no: 9", text(detail, R.id.tvSourcePlatForm));
        // Arrival falls on the next day, so one more day is added.
        day.add(Calendar.DATE, 1);
        assertEquals("New Delhi", text(detail, R.id.tvDestinationName));
        assertEquals(shown.format(day.getTime()) + " 10:00", text(detail, R.id.tvDestinationTime));
        assertEquals("Platform no: 14", text(detail, R.id.tvDestinationPlatForm));
        assertEquals("Chart Not Prepared", text(detail, R.id.tvChart));

        // Five-part "CNF/B3/41/LB/GN" and three-part "WL/12/GN"; 12 seats in 3A GN, so both are confirmed now.
        RecyclerView list = detail.findViewById(R.id.recyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
        // Each row holds the booking status as shown, the current status and the berth; the former
        // waiting-list booking has no berth, shown as "-".
        String[][] rows = {{"CNF/B3/41", "CNF", "LB"}, {"WL/12/GN", "CNF", "-"}};
        for (int i = 0; i < 2; i++) {
            android.view.View row = list.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(rows[i][0], ((TextView) row.findViewById(R.id.tvBookingStatus)).getText().toString());
            assertEquals(rows[i][1], ((TextView) row.findViewById(R.id.tvCurrentStatus)).getText().toString());
            assertEquals(rows[i][2], ((TextView) row.findViewById(R.id.tvBerth)).getText().toString());
            // Every confirmed row uses the green status colour.
            assertEquals(detail.getResources().getColor(R.color.green_status),
                    ((TextView) row.findViewById(R.id.tvCurrentStatus)).getCurrentTextColor());
        }
    }

    /** Booking 3456789012: 12628 leaves NDLS four days from today, reaches JHS (02:33) on its second day and SBC (13:40) on its third. */
    @Test
    public void boardingAtALaterStopTakesTheDayOfTheRun() {
        PNRDetailActivity detail = detail("3456789012");
        SimpleDateFormat shown = new SimpleDateFormat("dd-MMM-yyyy");
        Calendar day = Calendar.getInstance();
        // Departure is four days ahead and JHS is reached on the run's second day, hence five
        // days; SBC is reached on the third day, hence one more.
        day.add(Calendar.DATE, 5);
        assertEquals(shown.format(day.getTime()) + " 02:33", text(detail, R.id.tvSourceTime));
        day.add(Calendar.DATE, 1);
        assertEquals(shown.format(day.getTime()) + " 13:40", text(detail, R.id.tvDestinationTime));
    }

    /** A short number is refused on the field; an unknown PNR has no journey to read, so the fragment says so itself. */
    @Test
    public void shortAndUnknownPnr() {
        ask("23415");
        // Ten digits are required, so "23415" is refused on the field itself, and the absence of
        // any toast shows that nothing else reported an error.
        assertEquals("Please enter valid 10 digit PNR Number !!!", ((EditText) main.findViewById(R.id.etPnr)).getError().toString());
        assertNull(ShadowToast.getLatestToast());

        ask("1234567890");
        // An unknown ten-digit number gives the retry toast and starts no detail screen.
        assertTrue(StandIn.waitFor(() -> "Try again !!!".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /**
     * Status colours (CAN red, CNF green, else blue) from booking 8123456789 (12622 SL TQ: 2 seats for 3 on the
     * waiting list) with its first passenger cancelled; and the error toast when the detail screen gets the error answer.
     */
    @Test
    public void statusColoursAndErrorAnswer() throws Exception {
        String base = StandIn.start().base();
        // The answer is cut at its first "{" so that only the JSON object is passed, and the first
        // "CNF" becomes "CAN", which turns the first passenger into a cancellation.
        String answer = get(base + "webService1.asmx/GetPNR?PNRNO=8123456789");
        PNRDetailActivity.setDataPNR(answer.substring(answer.indexOf('{')).replaceFirst("\"CNF\"", "\"CAN\""));
        // The train details for 12622 are set as well, because the detail screen is built here
        // directly, without the fragment.
        PNRDetailActivity.setDataTrain(get(base + "api/v2/trains/detailedInfo/12622?languageCode=en"));
        PNRDetailActivity detail = Robolectric.buildActivity(PNRDetailActivity.class).setup().get();
        RecyclerView list = detail.findViewById(R.id.recyclerView);
        // Expected colours are red for cancelled, green for confirmed and blue otherwise; with two
        // seats for three waiting-list bookings and the first cancelled, the third still shows "WL
        // 1".
        String[] statuses = {"CAN", "CNF", "WL 1"};
        int[] colours = {R.color.red, R.color.green_status, R.color.blue};
        for (int i = 0; i < 3; i++) {
            TextView status = list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tvCurrentStatus);
            assertEquals(statuses[i], status.getText().toString());
            assertEquals(detail.getResources().getColor(colours[i]), status.getCurrentTextColor());
        }

        answer = get(base + "webService1.asmx/GetPNR?PNRNO=1234567890");
        // Only the PNR answer is swapped for the error answer; building the screen must then show
        // the invalid-PNR message as a toast.
        PNRDetailActivity.setDataPNR(answer.substring(answer.indexOf('{')));
        Robolectric.buildActivity(PNRDetailActivity.class).setup();
        assertEquals("PNR No. 1234567890 is invalid or flushed", ShadowToast.getTextOfLatestToast());
    }
}
