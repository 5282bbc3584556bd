/*
 * Drives the train lookup screens under Robolectric and compares what they show with the RailData
 * returned by StandIn.start(). The first test walks every lookup mode. It reaches
 * TrainDetailByNumberActivity through a MainActivity drawer click, or through a hand-built intent
 * for the fare mode, then checks the suggestion list, the short-number error and which screen a
 * valid search starts. The second test follows SearchFragment's lookup into TrainDetailActivity
 * and checks its values, its run-day circles and the screens its five buttons open. The third
 * checks every row of TrainRouteActivity against the train's stops. Expected suggestion text comes
 * from entry(), and the next and text helpers are shared with TrainSearchTest.
 */
package com.dalvevel.is.train.indian.railway;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvevel.is.train.indian.railway.activity.FareFinderActivityActivity;
import com.dalvevel.is.train.indian.railway.activity.IRCTCBookViewActivity;
import com.dalvevel.is.train.indian.railway.activity.MainActivity;
import com.dalvevel.is.train.indian.railway.activity.RunningLiveStatusActivity;
import com.dalvevel.is.train.indian.railway.activity.SeatAvailabilityActivity;
import com.dalvevel.is.train.indian.railway.activity.TrainDetailActivity;
import com.dalvevel.is.train.indian.railway.activity.TrainDetailByNumberActivity;
import com.dalvevel.is.train.indian.railway.activity.TrainRouteActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import railstandin.RailData;
import railstandin.Stop;
import railstandin.Train;

import static com.dalvevel.is.train.indian.railway.TrainSearchTest.next;
import static com.dalvevel.is.train.indian.railway.TrainSearchTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Train suggestions from the bundled database, the lookup of a train, its detail and its route. */
@RunWith(RobolectricTestRunner.class)
public class TrainLookupTest {
    /**
     * Set anew before each test and read by all three tests to build their expected values.
     */
    private RailData data;

    @Before
    public void setUp() {
        // Runs before any activity is built, so the values the tests expect come from the same
        // RailData the test obtains here.
        data = StandIn.start().data;
    }

    /**
     * The suggestion text the lookup field must show, also typed back in as input; for 12301,
     * whose route runs from HWH to NDLS in the detail test, it reads "12301 - " plus its name plus
     * "(HWH-NDLS)".
     */
    private static String entry(Train t) {
        return t.number + " - " + t.name + "(" + t.origin().code + "-" + t.destination().code + ")";
    }

    /** The drawer's lookup modes (and the fare mode no drawer entry passes) each open their own screen. */
    @Test
    public void trainSuggestionsAndLookupInEveryMode() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView drawer = main.findViewById(R.id.navigationListView);
        String[][] modes = {{"Train Detail", "TrainDetailHome", TrainDetailActivity.class.getName()},
                {"Running Status", "RunningStatusHome", RunningLiveStatusActivity.class.getName()},
                {"Train Route", "TrainRouteHome", TrainRouteActivity.class.getName()},
                {"Seat Availability", "SeatAvailabilityHome", SeatAvailabilityActivity.class.getName()},
                {null, "FareInquiryHome", FareFinderActivityActivity.class.getName()}};
        List<String> expected = new ArrayList<>();
        // Trains are sorted by number compared as text, so the app's suggestion list must come in
        // that same order.
        data.trains.stream().sorted((a, b) -> a.number.compareTo(b.number)).forEach(t -> expected.add(entry(t)));
        for (String[] mode : modes) {
            // Kept only for the fare mode; every other mode replaces it with the intent the drawer
            // click actually started.
            Intent open = new Intent(main, TrainDetailByNumberActivity.class).putExtra("which", mode[1]);
            if (mode[0] != null) {
                // Rows are found by label rather than by a fixed position, so the drawer order can
                // change without breaking the test.
                int position = 1; // row 0 is the drawer's header
                while (!mode[0].equals(drawer.getAdapter().getItem(position))) position++;
                drawer.performItemClick(null, position, position);
                // Takes and consumes the intent the drawer click started, so the check below sees
                // exactly what a user tap would launch.
                open = shadowOf(main).getNextStartedActivity();
                assertEquals(TrainDetailByNumberActivity.class.getName(), open.getComponent().getClassName());
                assertEquals(mode[1], open.getStringExtra("which"));
            }
            TrainDetailByNumberActivity lookup = Robolectric.buildActivity(TrainDetailByNumberActivity.class, open)
                    .setup().get();
            AutoCompleteTextView name = lookup.findViewById(R.id.etTrainName);
            // The adapter is set after the screen has been created, so the test waits for it; the
            // boolean result is asserted, so a list that never arrives fails here.
            assertTrue(StandIn.waitFor(() -> name.getAdapter() != null));
            ListAdapter suggestions = name.getAdapter();
            List<String> shown = new ArrayList<>();
            for (int i = 0; i < suggestions.getCount(); i++) shown.add((String) suggestions.getItem(i));
            assertEquals(expected, shown);

            // Three digits is rejected with an error on the field, and only the full entry text
            // gets past the check.
            name.setText("123");
            lookup.findViewById(R.id.tvSearch).performClick();
            assertEquals("Please enter valid train number !!!", name.getError().toString());
            name.setText(entry(data.train("12301")));
            lookup.findViewById(R.id.tvSearch).performClick();
            Intent target = next(lookup);
            // The mode's "which" value is used as the failure message, so a mismatch names the
            // mode that opened the wrong screen.
            assertEquals(mode[1], mode[2], target.getComponent().getClassName());
            // Not every target intent carries these extras, so each is checked only when it is
            // present.
            if (target.hasExtra("trainNumber")) assertEquals("12301", target.getStringExtra("trainNumber"));
            if (target.hasExtra("which")) assertEquals(mode[1], target.getStringExtra("which"));
        }
    }

    /** SearchFragment's train lookup opens the detail, whose values and buttons are checked here. */
    @Test
    public void trainDetailShowsTheTrainAndOpensItsScreens() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The result is not asserted here; the assertion on the adapter in the next lines is what
        // fails if the fragment's field never appears.
        StandIn.waitFor(() -> main.findViewById(R.id.etTrainNAme) != null);
        AutoCompleteTextView name = main.findViewById(R.id.etTrainNAme);
        assertTrue(StandIn.waitFor(() -> name.getAdapter() != null));
        assertEquals(data.trains.size(), name.getAdapter().getCount());
        name.setText("123");
        main.findViewById(R.id.tvShowTrainbyName).performClick();
        assertEquals("Please enter valid train number !!!", name.getError().toString());
        // The text is well formed but names a train that is not in the data, so the lookup has to
        // end in the "No detail found" toast rather than a new screen.
        name.setText("99999 - No Such Train");
        main.findViewById(R.id.tvShowTrainbyName).performClick();
        assertTrue(StandIn.waitFor(() -> "No detail found !!!".equals(ShadowToast.getTextOfLatestToast())));
        Train train = data.train("12301");
        name.setText(entry(train));
        main.findViewById(R.id.tvShowTrainbyName).performClick();
        Intent open = next(main);
        assertEquals(TrainDetailActivity.class.getName(), open.getComponent().getClassName());

        TrainDetailActivity detail = Robolectric.buildActivity(TrainDetailActivity.class, open).setup().get();
        assertEquals("12301", text(detail, R.id.tvTrainNumber));
        assertEquals(train.name, text(detail, R.id.tvTrainName));
        // The train starts at HWH at 16:50 and ends at NDLS at 10:00, so the header shows the
        // whole run from origin to destination.
        assertEquals("16:50", text(detail, R.id.tvDepartureTime));
        assertEquals(data.station("HWH").name, text(detail, R.id.tvDepartureName));
        assertEquals("10:00", text(detail, R.id.tvArrivalTime));
        assertEquals(data.station("NDLS").name, text(detail, R.id.tvArrivalName));
        assertEquals("1450 Kms", text(detail, R.id.tvDistance));
        assertEquals("17h 10m", text(detail, R.id.tvTravelTime)); // 16:50 to 10:00 next day
        // 17h 10m is about 17.17 hours, and 1450 / 17.17 is about 84.5, which is shown as 84.
        assertEquals("84 Km/h", text(detail, R.id.tvTrainSpeed)); // 1450 km in 17h 10m
        // The train's Y/N run-day string, read Monday to Sunday, must match the painted circles;
        // for example "YYYNNNN" becomes "1110000".
        assertEquals(train.runDays.replace('Y', '1').replace('N', '0'), TrainRulesTest.runDays(
                detail.getWindow().getDecorView(), R.id.tvMon, R.id.tvTue, R.id.tvWed, R.id.tvThur, R.id.tvFri,
                R.id.tvSat, R.id.tvSun));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ivFoodExist).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ivCateringExist).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.ivFood).getVisibility());

        // Buttons and targets are paired by index. The first four intents must carry the train
        // number; only fare (2) and seat availability (3) must also carry the route ends and the
        // times.
        int[] buttons = {R.id.tvRoute, R.id.tvLiveStatus, R.id.tvFare, R.id.tvSeatAvailability, R.id.tvBook};
        Class<?>[] targets = {TrainRouteActivity.class, RunningLiveStatusActivity.class,
                FareFinderActivityActivity.class, SeatAvailabilityActivity.class, IRCTCBookViewActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            detail.findViewById(buttons[i]).performClick();
            Intent target = shadowOf(detail).getNextStartedActivity();
            assertEquals(targets[i].getName(), target.getComponent().getClassName());
            if (i < 4) assertEquals("12301", target.getStringExtra("trainNumber"));
            if (i == 2 || i == 3) {
                assertEquals("HWH", target.getStringExtra("from"));
                assertEquals("NDLS", target.getStringExtra("to"));
                assertEquals("16:50", target.getStringExtra("startTime"));
                assertEquals("10:00", target.getStringExtra("endTime"));
            }
        }
    }

    @Test
    public void trainRouteListsEveryStop() {
        Train train = data.train("12622");
        TrainRouteActivity route = Robolectric.buildActivity(TrainRouteActivity.class,
                new Intent().putExtra("trainNumber", train.number)).setup().get();
        RecyclerView stops = route.findViewById(R.id.routeList);
        assertTrue(StandIn.waitFor(() -> stops.getAdapter() != null));
        assertEquals(train.name, text(route, R.id.tvTrainName));
        // The header shows the origin's departure and the destination's arrival, not the times of
        // any middle stop.
        assertEquals(train.origin().departure, text(route, R.id.tvDepartureTime));
        assertEquals(train.destination().arrival, text(route, R.id.tvArrivalTime));
        assertEquals(train.origin().code, text(route, R.id.tvDepartureCode));
        assertEquals(train.destination().code, text(route, R.id.tvArrivalCode));
        assertEquals(train.stops.size(), stops.getAdapter().getItemCount());
        for (int i = 0; i < train.stops.size(); i++) {
            Stop stop = train.stops.get(i);
            // A RecyclerView binds only rows near the visible area, so each stop is scrolled to
            // and waited for before its holder is read.
            stops.scrollToPosition(i);
            int position = i;
            assertTrue(StandIn.waitFor(() -> stops.findViewHolderForAdapterPosition(position) != null));
            View row = stops.findViewHolderForAdapterPosition(i).itemView;
            // The first stop shows "Start" in place of an arrival, and a stop with no departure
            // shows "Stop"; distance and platform follow as "<km> Kms PF# <platform>".
            assertEquals(data.station(stop.code).name + " (" + stop.code + ") "
                            + (i == 0 ? "Start" : stop.arrival) + " "
                            + (stop.departure == null ? "Stop" : stop.departure) + " "
                            + stop.distance + " Kms PF# " + stop.platform,
                    rowText(row, R.id.tvStationName, R.id.tvStationCode, R.id.tvArrivalTime, R.id.tvDepartureTime,
                            R.id.tvDistance, R.id.tvPlatForm));
        }
    }

    /**
     * Joins the texts of the given views with single spaces and no leading space, in the order of
     * the ids passed.
     */
    private static String rowText(View row, int... ids) {
        StringBuilder s = new StringBuilder();
        for (int id : ids) s.append(s.length() == 0 ? "" : " ").append(((TextView) row.findViewById(id)).getText());
        return s.toString();
    }
}
