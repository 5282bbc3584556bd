/*
 * Opens SeatAvailabilityActivity with the extras TrainListAdapter uses, waits until the class
 * label is filled from the fetched train details, then changes class, quota or date through the
 * activity's dialogs. availability() taps the button, waits for the RecyclerView to get a new
 * adapter, lays the list out and joins each row's date and status into lines. days() builds the
 * six expected lines from a start date, so each assertion compares two plain strings.
 */
package com.dalvevel.is.train.indian.railway;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dalvevel.is.train.indian.railway.activity.SeatAvailabilityActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.function.IntFunction;

import railstandin.Train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Seat availability (SeatAvailabilityActivity) against SeatAvailabilityHandler. 12622 runs daily, NDLS to MAS; per
 * run it has 24 General and 2 Tatkal sleeper seats and 4 Tatkal third AC seats, and booking 8123456789 holds three
 * Tatkal sleeper passengers on the run five days from today.
 */
@RunWith(RobolectricTestRunner.class)
public class SeatAvailabilityTest {
    /**
     * Each call to open replaces this activity; the tests read views from the latest one.
     */
    private SeatAvailabilityActivity activity;

    @Before
    public void setUp() {
        StandIn.start();
        open("12622", "MAS");
    }

    private void open(String train, String to) {
        // Clearing the static response means the class label can only be filled by this fetch, not
        // by a response left over from an earlier test.
        SeatAvailabilityActivity.setResponseData(null);
        // As TrainListAdapter opens it: the train details are fetched by number.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SeatAvailabilityActivity.class)
                .putExtra("from", "NDLS").putExtra("to", to).putExtra("trainNumber", train)
                .putExtra("startTime", "22:30").putExtra("endTime", "07:10").putExtra("which", "list");
        activity = Robolectric.buildActivity(SeatAvailabilityActivity.class, intent).setup().get();
        // The answer comes back on a background thread, so the test polls until the class label is
        // non-empty.
        assertTrue(StandIn.waitFor(() -> text(activity.findViewById(R.id.tvClass)).length() > 0));
    }

    /** EC has no name of its own: the picker shows its code, not the class before it. */
    @Test
    public void classWithoutNameShowsItsCode() {
        // Train 12002 to BPL starts on "AC Chair Car"; position 1 in the class picker is EC.
        open("12002", "BPL");
        assertEquals("AC Chair Car", text(activity.findViewById(R.id.tvClass)));
        choose(R.id.lout_class, 1);
        assertEquals("EC", text(activity.findViewById(R.id.tvClass)));
    }

    @Test
    public void availabilityByClassAndQuota() {
        LocalDate today = LocalDate.now();
        assertEquals("Sleeper Class General", text(activity.findViewById(R.id.tvClass)) + " " + text(activity.findViewById(R.id.tvQuota)));
        // General sleeper shows 24 seats on each of the six days.
        assertEquals(days(today, i -> "AVAILABLE-24"), availability());

        choose(R.id.lout_quota, 1);
        assertEquals("Tatkal", text(activity.findViewById(R.id.tvQuota)));
        // With Tatkal chosen, only day 5 — the run holding booking 8123456789's Tatkal sleeper
        // passengers — shows a waitlist; the other days show both Tatkal seats.
        assertEquals(days(today, i -> i == 5 ? "TQWL2" : "AVAILABLE-2"), availability());

        choose(R.id.lout_class, 1);
        assertEquals("Third AC", text(activity.findViewById(R.id.tvClass)));
        // Changing the class keeps the Tatkal quota, so Third AC shows its 4 Tatkal seats.
        assertEquals(days(today, i -> "AVAILABLE-4"), availability());
    }

    /** The picked travel date starts the list; a class the server no longer offers gets its errors.message shown. */
    @Test
    public void pickedDateAndMissingClass() {
        LocalDate date = LocalDate.now().plusDays(10);
        activity.findViewById(R.id.editDate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at zero, so the month value is lowered by one.
        picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(days(date, i -> "AVAILABLE-24"), availability());

        // StandIn.start returns the one shared server, so changing its data here affects the
        // activity's next request.
        Train train = StandIn.start().data.train("12622");
        int at = train.classes.indexOf("1A");
        // The activity loaded its class list before this change, so its picker still offers First
        // AC even though the server no longer has it.
        train.classes.remove(at);
        try {
            choose(R.id.lout_class, 3);
            assertEquals("First AC", text(activity.findViewById(R.id.tvClass)));
            activity.findViewById(R.id.tvSeatAvailability).performClick();
            // The error comes back asynchronously, so the test polls until a toast appears.
            assertTrue(StandIn.waitFor(() -> ShadowToast.getTextOfLatestToast() != null));
            assertEquals("Class 1A is not available in train 12622", ShadowToast.getTextOfLatestToast());
        } finally {
            // 1A is put back at the same index because the server lives for the whole test JVM and
            // later tests expect the original data.
            train.classes.add(at, "1A");
        }
    }

    /** Six dates from the first, one a line with its status. */
    private static String days(LocalDate first, IntFunction<String> status) {
        StringBuilder lines = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            lines.append(first.plusDays(i).format(DateTimeFormatter.ofPattern("dd-MM-yyyy"))).append(' ').append(status.apply(i)).append('\n');
        }
        return lines.toString();
    }

    /** Taps the availability button and returns the list it gets, one "date status" a line. */
    private String availability() {
        RecyclerView list = activity.findViewById(R.id.availabilityRecyclerView);
        // The wait below treats a different adapter object as the sign that the answer has been
        // shown.
        RecyclerView.Adapter<?> before = list.getAdapter();
        activity.findViewById(R.id.tvSeatAvailability).performClick();
        assertTrue(StandIn.waitFor(() -> list.getAdapter() != before));
        // A fixed, tall measure and layout make the RecyclerView create its rows as child views;
        // without this, getChildCount would stay 0.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        StringBuilder lines = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            lines.append(text(row.findViewById(R.id.tvDate))).append(' ').append(text(row.findViewById(R.id.tvAvailability))).append('\n');
        }
        return lines.toString();
    }

    private void choose(int picker, int position) {
        // The picker opens as an AlertDialog list; performItemClick selects a row by its position.
        activity.findViewById(picker).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, position, position);
    }

    private static String text(View view) {
        // A view that is not a TextView throws ClassCastException; inside waitFor that counts as
        // "not yet".
        return ((TextView) view).getText().toString();
    }
}
