/*
 * Checks the fare screen end to end against fares computed with FareTable. open builds
 * FareFinderActivityActivity from the extras the train list sends, waits until the class label is
 * filled, and returns the matching Train so that expected fares can be derived. getFare taps Get
 * Fare and waits for the fare panel. choose taps a picker and clicks a row in the AlertDialog that
 * appears. pickDate sets and confirms the date picker. setUp clears the activity's static response
 * data, so each test starts with no answer held over from an earlier one.
 */
package com.dalvevel.is.train.indian.railway;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvevel.is.train.indian.railway.activity.FareFinderActivityActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.Locale;

import railstandin.FareTable;
import railstandin.Train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Fare enquiry (FareFinderActivityActivity, fetched with Ion) against FareHandler and FareTable. */
@RunWith(RobolectricTestRunner.class)
public class FareFinderTest {
    private FareFinderActivityActivity activity;

    @Before
    public void setUp() {
        StandIn.start();
        // setResponseData is static, so it survives between tests unless it is reset here before
        // any activity is built.
        FareFinderActivityActivity.setResponseData(null);
    }

    /** Opened from the train list: First AC, General, Adult first; then Tatkal, then General for a child and a senior. */
    @Test
    public void fareByClassQuotaAndAge() {
        Train train = open("12951", "BCT", "KOTA");
        FareTable.Fare fare = FareTable.of(train, "1A", train.stop("KOTA").distance);
        // other is every fare part except the base fare, because quota and age are expected to
        // scale only the base; for example, base 2000 and total 2400 give other 400, so Tatkal
        // must show 400 + round(2000 * 1.3) = 3000.
        int other = fare.total() - fare.baseFare;
        assertEquals("First AC General Adult", text(R.id.tvClass) + " " + text(R.id.tvQuota) + " " + text(R.id.tvAge));
        assertEquals(String.valueOf(fare.total()), getFare());

        choose(R.id.lout_quota, 1);
        assertEquals("Tatkal", text(R.id.tvQuota));
        assertEquals(String.valueOf(other + Math.round(fare.baseFare * 1.3)), getFare());

        // Quota returns to its first entry before the age checks, so the child and later fares
        // scale the base without the Tatkal factor.
        choose(R.id.lout_quota, 0);
        choose(R.id.lout_age, 1);
        assertEquals("Child", text(R.id.tvAge));
        assertEquals(String.valueOf(other + Math.round(fare.baseFare * 0.5)), getFare());

        choose(R.id.lout_age, 2);
        // Age position 2 must scale the base by 0.6.
        assertEquals(String.valueOf(other + Math.round(fare.baseFare * 0.6)), getFare());
    }

    /** The picked date goes into the request: 12301 does not leave on Saturdays (no fare), it does on Sundays. */
    @Test
    public void pickedDateIsAsked() {
        Train train = open("12301", "HWH", "NDLS");
        // The search starts from tomorrow, so it finds the next Saturday strictly after today; run
        // on a Saturday, it lands one week later.
        LocalDate saturday = LocalDate.now().plusDays(1);
        while (saturday.getDayOfWeek() != DayOfWeek.SATURDAY) saturday = saturday.plusDays(1);

        pickDate(saturday);
        // The date field shows the day, the short English month name and the year, separated by
        // spaces.
        assertEquals(saturday.getDayOfMonth() + " " + saturday.getMonth().getDisplayName(TextStyle.SHORT, Locale.ENGLISH)
                + " " + saturday.getYear(), text(R.id.etDate));
        activity.findViewById(R.id.tvGetFare).performClick();
        // A Saturday request gives the retry toast, and the fare panel stays hidden.
        assertTrue(StandIn.waitFor(() -> "Try after sometime !!!".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(View.GONE, activity.findViewById(R.id.linearFare).getVisibility());

        // Picking the following day (a Sunday) and asking again must now give the fare for the
        // full distance to the destination.
        pickDate(saturday.plusDays(1));
        assertEquals(String.valueOf(FareTable.of(train, "1A", train.destination().distance).total()), getFare());
    }

    /** EC has no name of its own: the picker shows its code, not the class before it. */
    @Test
    public void classWithoutNameShowsItsCode() {
        open("12002", "NDLS", "BPL");
        assertEquals("AC Chair Car", text(R.id.tvClass));
        choose(R.id.lout_class, 1);
        assertEquals("EC", text(R.id.tvClass));
    }

    /**
     * Waiting for tvClass to be non-empty ensures the class list has arrived before any test reads
     * it or picks from it; the returned Train is looked up by the same number.
     */
    private Train open(String number, String from, String to) {
        // As TrainListAdapter opens it: the train details are fetched by number.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FareFinderActivityActivity.class)
                .putExtra("from", from).putExtra("to", to).putExtra("trainNumber", number)
                .putExtra("startTime", "").putExtra("endTime", "").putExtra("which", "list");
        activity = Robolectric.buildActivity(FareFinderActivityActivity.class, intent).setup().get();
        assertTrue(StandIn.waitFor(() -> text(R.id.tvClass).length() > 0));
        return StandIn.start().data.train(number);
    }

    private String getFare() {
        activity.findViewById(R.id.tvGetFare).performClick();
        assertTrue(StandIn.waitFor(() -> activity.findViewById(R.id.linearFare).getVisibility() == View.VISIBLE));
        return text(R.id.tvFare);
    }

    private void choose(int picker, int position) {
        activity.findViewById(picker).performClick();
        // The picker must be an AlertDialog with a plain list, and position is the row index
        // within it.
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        list.performItemClick(null, position, position);
    }

    private void pickDate(LocalDate date) {
        activity.findViewById(R.id.etDate).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based, hence getMonthValue() - 1.
        dialog.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles the main looper so that the effects of the date-set callback reach the views
        // before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
