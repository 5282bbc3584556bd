package com.dalvevel.is.train.indian.railway;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.dalvevel.is.train.indian.railway.activity.StationStatusActivity;
import com.dalvevel.is.train.indian.railway.objects.StationWithCode;
import com.matpag.clickdrawabletextview.ClickDrawableAutoCompleteTextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import railstandin.RailData;
import railstandin.Stop;
import railstandin.Train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Station status (StationStatusActivity: three POSTs and two Ion page loads) against StationStatusHandler. */
@RunWith(RobolectricTestRunner.class)
public class StationStatusTest {
    private StationStatusActivity activity;

    @Before
    public void setUp() {
        StandIn.start();
        activity = Robolectric.buildActivity(StationStatusActivity.class).setup().get();
    }

    /**
     * Trains leaving New Delhi for Bhopal within the 4 hours the screen asks for. 12628's departure is moved to two
     * hours from now so that one is always due; the others are due or not by the clock, worked out here by the rule.
     */
    @Test
    public void trainsDueTowardDestination() {
        RailData data = StandIn.start().data;
        Stop ndls = data.train("12628").stop("NDLS");
        String departure = ndls.departure;
        ndls.departure = LocalTime.now().plusHours(2).withSecond(0).withNano(0).toString();
        try {
            pick(R.id.etSourceStation, "NDLS");
            pick(R.id.etDestinationStation, "BPL");
            List<String> before = due(data, "NDLS", "BPL");
            activity.findViewById(R.id.tvStationStatus).performClick();
            RecyclerView list = activity.findViewById(R.id.StationStatusList);
            assertTrue(StandIn.waitFor(() -> list.getAdapter() != null));
            assertTrue(text(activity.findViewById(R.id.tvDetail)).endsWith(" due at New Delhi (NDLS) towards Bhopal Jn (BPL) in the next 4 hours"));
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 4000);
            List<String> shown = new ArrayList<>();
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                shown.add(text(row.findViewById(R.id.tvTrainNumber)) + " " + text(row.findViewById(R.id.tvSchDep)) + " "
                        + text(row.findViewById(R.id.tvExpDep)) + " " + text(row.findViewById(R.id.tvDelayDep)) + " "
                        + text(row.findViewById(R.id.tvPlatForm)));
            }
            assertTrue(shown + " vs " + before, shown.equals(before) || shown.equals(due(data, "NDLS", "BPL")));
        } finally {
            ndls.departure = departure;
        }
    }

    /** Without a picked station nothing is asked and the source field shows the error. */
    @Test
    public void noStation() {
        activity.findViewById(R.id.tvStationStatus).performClick();
        assertEquals("Select valid station !!!", String.valueOf(((TextView) activity.findViewById(R.id.etSourceStation)).getError()));
        assertFalse("no request (its loader)", StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != null, 500));
    }

    /** A suggestion without a code in brackets is left out of both fields; the others are offered. */
    @Test
    public void suggestionWithoutCodeIsLeftOut() {
        byte[] answer = "[{\"e\":\"Delhi\",\"c\":\"DLI\"},{\"e\":\"New Delhi (NDLS)\",\"c\":\"NDLS\"}]".getBytes();
        activity.new getSourceStationsResponseHandler().onSuccess(200, null, answer);
        activity.new getDestinationStationsResponseHandler().onSuccess(200, null, answer);
        for (int id : new int[]{R.id.etSourceStation, R.id.etDestinationStation}) {
            ListAdapter offered = ((ClickDrawableAutoCompleteTextView) activity.findViewById(id)).getAdapter();
            assertEquals(1, offered.getCount());
            assertEquals("NDLS", ((StationWithCode) offered.getItem(0)).getApiCode());
        }
    }

    /** Types into a station field and picks the first suggestion. */
    private void pick(int id, String typed) {
        ClickDrawableAutoCompleteTextView field = activity.findViewById(id);
        field.setText(typed);
        assertTrue(StandIn.waitFor(() -> field.getAdapter() != null));
        field.showDropDown();
        shadowOf(Looper.getMainLooper()).idle();
        field.setListSelection(0);
        field.performCompletion();
    }

    /**
     * The rows expected now: trains with a departure at code (their origin here, so on time) on the way to dest,
     * leaving in the next 4 hours, earliest first.
     */
    private static List<String> due(RailData data, String code, String dest) {
        LocalDateTime now = LocalDateTime.now();
        List<String> rows = new ArrayList<>();
        for (Train train : data.trains) {
            Stop stop = train.stop(code);
            if (stop == null || train.stopIndex(dest) <= train.stopIndex(code)) continue;
            for (LocalDate start = now.toLocalDate().minusDays(1); start.isBefore(now.toLocalDate().plusDays(2)); start = start.plusDays(1)) {
                LocalDateTime departs = start.plusDays(stop.day - 1).atTime(LocalTime.parse(stop.departure));
                if (train.runsOn(start.getDayOfWeek().getValue()) && !departs.isBefore(now) && !departs.isAfter(now.plusHours(4))) {
                    rows.add(departs + " " + train.number + " " + stop.departure + " " + stop.departure + " On time Expected platform: " + stop.platform);
                }
            }
        }
        Collections.sort(rows);
        rows.replaceAll(row -> row.substring(row.indexOf(' ') + 1));
        return rows;
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
