/*
 * Tests the station suggestions on MainActivity's search form and the trains-between-stations
 * search built on them. Fields are filled through suggest and pick, a date is set through the real
 * date picker, and each started screen is taken with next or assertOpens and then built from that
 * intent. This is how the tests follow the path from search to train list to detail. Handlers of
 * SearchFragment are also fed answers directly, to check how malformed station entries and
 * per-train boarding stations are handled. assertRow, text, next and pick are reused by the other
 * test classes.
 */
package com.dalvevel.is.train.indian.railway;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.dalvevel.is.train.indian.railway.activity.FareFinderActivityActivity;
import com.dalvevel.is.train.indian.railway.activity.MainActivity;
import com.dalvevel.is.train.indian.railway.activity.RunningLiveStatusActivity;
import com.dalvevel.is.train.indian.railway.activity.SearchedTrainListActivity;
import com.dalvevel.is.train.indian.railway.activity.SeatAvailabilityActivity;
import com.dalvevel.is.train.indian.railway.activity.TrainDetailActivity;
import com.dalvevel.is.train.indian.railway.activity.TrainRouteActivity;
import com.dalvevel.is.train.indian.railway.fragment.SearchFragment;
import com.dalvevel.is.train.indian.railway.objects.StationWithCode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import railstandin.FareTable;
import railstandin.RailData;
import railstandin.Train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Station suggestions and the search for trains between two stations. */
@RunWith(RobolectricTestRunner.class)
public class TrainSearchTest {
    /**
     * Filled anew before each test and used for station names, train data and fares.
     */
    private RailData data;

    @Before
    public void setUp() {
        data = StandIn.start().data;
    }

    /** Types text into a station field and returns the first suggestion the app's adapter holds. */
    static StationWithCode suggest(AutoCompleteTextView field, String typed) {
        field.setText(typed);
        // Waits for an adapter that holds at least one entry, so item 0 exists when it is read.
        assertTrue(StandIn.waitFor(() -> field.getAdapter() != null && field.getAdapter().getCount() > 0));
        return (StationWithCode) field.getAdapter().getItem(0);
    }

    /** Types a station and picks the first suggestion, as a tap on the drop-down does. */
    static void pick(AutoCompleteTextView field, String typed) {
        suggest(field, typed);
        field.showDropDown();
        // The selection is set again on each wait attempt until it reads back as 0, since the
        // drop-down may not accept it on the first try; performCompletion then takes that entry.
        assertTrue(StandIn.waitFor(() -> {
            field.setListSelection(0);
            return field.getListSelection() == 0;
        }));
        field.performCompletion();
    }

    private static void pickDate(Activity main, LocalDate date) {
        main.findViewById(R.id.etDate).performClick();
        // This assumes the latest dialog is the picker that the click just opened.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so March (3) is passed as 2.
        picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the dialog hands the date over through the main looper
    }

    static Intent next(Activity activity) {
        // peek waits without consuming, then get removes the intent, so a second call sees the
        // activity started after it.
        assertTrue(StandIn.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null));
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void stationSuggestionsComeFromTheStandIn() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StandIn.waitFor(() -> main.findViewById(R.id.etSourceStation) != null);
        // A city name and a lower-case code prefix must both reach the right station, CNB and
        // NDLS, as the first suggestion.
        StationWithCode from = suggest(main.findViewById(R.id.etSourceStation), "Kanpur");
        assertEquals("CNB", from.getApiCode());
        assertEquals(data.station("CNB").name + " (CNB)", from.getStation());
        StationWithCode to = suggest(main.findViewById(R.id.etDestiStation), "ndl");
        assertEquals(data.station("NDLS").name + " (NDLS)", to.getStation());
        assertEquals("NDLS", to.getApiCode());

        // an entry neither with a code in brackets nor a group of stations is left out
        byte[] answer = "[{\"e\":\"Delhi\",\"c\":\"DLI\"},{\"e\":\"New Delhi (NDLS)\",\"c\":\"NDLS\"}]".getBytes();
        // The handlers are called directly with status 200 and no headers, so the filter is tested
        // on this exact answer.
        search(main).new getSourceStationsResponseHandler().onSuccess(200, null, answer);
        search(main).new getDestinationStationsResponseHandler().onSuccess(200, null, answer);
        for (int id : new int[]{R.id.etSourceStation, R.id.etDestiStation}) {
            AutoCompleteTextView field = main.findViewById(id);
            // Of the two entries only "New Delhi (NDLS)" is kept, so each field offers exactly one
            // suggestion.
            assertEquals(1, field.getAdapter().getCount());
            assertEquals("NDLS", ((StationWithCode) field.getAdapter().getItem(0)).getApiCode());
        }
    }

    /** After one card opens its detail at its own boarding station, the other cards still ask for the searched one. */
    @Test
    public void otherCardsKeepTheSearchedStations() throws Exception {
        MainActivity main = kanpurToNewDelhi();
        LocalDate date = dayOf12301();
        // 12301, listed first, boarding at another Kanpur station, as an answer for the city may have it
        String answer = PnrStatusTest.get(StandIn.start().base() + "trains/v1/search/between/CNB/NDLS?languageCode=en&date=" + date)
                .replaceFirst("\"board\":\"CNB\"", "\"board\":\"CPA\"");
        // Handing the answer straight to the handler stands for the search click; the handler
        // starts the list, which next() picks up.
        search(main).new GetTrainListResponseHandler().onSuccess(200, null, answer.getBytes());
        SearchedTrainListActivity list = Robolectric.buildActivity(SearchedTrainListActivity.class, next(main)).setup().get();
        RecyclerView trains = list.findViewById(R.id.trainList);
        // After sorting, 12301 is at row 1; a tap on its row must carry its own boarding station,
        // CPA.
        assertRow(trains, 1, "12301", "03:20", "10:00", "440 Kms", "6h 40m").performClick();
        assertEquals("CPA", next(list).getStringExtra("from"));
        // The next row's availability button must still use the searched CNB, not the CPA of the
        // row tapped before it.
        assertRow(trains, 0, "12417", "00:48", "06:55", "440 Kms", "6h 7m").findViewById(R.id.lout_availability).performClick();
        assertEquals("CNB", next(list).getStringExtra("from"));
    }

    /** MainActivity with Kanpur and New Delhi picked. */
    private static MainActivity kanpurToNewDelhi() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StandIn.waitFor(() -> main.findViewById(R.id.etSourceStation) != null);
        // Codes are typed here, so the first suggestion is the station itself.
        pick(main.findViewById(R.id.etSourceStation), "CNB");
        pick(main.findViewById(R.id.etDestiStation), "NDLS");
        return main;
    }

    /** Tomorrow, or Monday for a Sunday: 12301 does not leave Howrah on Saturdays, so it reaches Kanpur on no Sunday. */
    private static LocalDate dayOf12301() {
        LocalDate date = LocalDate.now().plusDays(1);
        // For example, if today is Saturday, tomorrow is Sunday, so Monday is used instead.
        return date.getDayOfWeek() == DayOfWeek.SUNDAY ? date.plusDays(1) : date;
    }

    static SearchFragment search(MainActivity main) {
        // Scans the attached fragments and fails with an AssertionError if none is a
        // SearchFragment.
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof SearchFragment) return (SearchFragment) f;
        throw new AssertionError("no SearchFragment");
    }

    @Test
    public void searchListsTrainsSortedWithFaresAndOpensTheirScreens() {
        MainActivity main = kanpurToNewDelhi();
        LocalDate date = dayOf12301();
        pickDate(main, date);
        main.findViewById(R.id.tvShowTrain).performClick();

        Intent found = next(main);
        assertEquals(SearchedTrainListActivity.class.getName(), found.getComponent().getClassName());
        assertEquals("CNB", found.getStringExtra("from"));
        // Day and month travel as plain numbers with no leading zero, e.g. "5" for May.
        assertEquals(String.valueOf(date.getDayOfMonth()), found.getStringExtra("day"));
        assertEquals(String.valueOf(date.getMonthValue()), found.getStringExtra("month"));
        SearchedTrainListActivity list = Robolectric.buildActivity(SearchedTrainListActivity.class, found).setup().get();
        RecyclerView trains = list.findViewById(R.id.trainList);
        assertEquals(2, trains.getAdapter().getItemCount());
        // sorted by departure at Kanpur: 12417 (00:48) before 12301 (03:20), though the answer lists 12301 first
        assertRow(trains, 0, "12417", "00:48", "06:55", "440 Kms", "6h 7m");
        View row = assertRow(trains, 1, "12301", "03:20", "10:00", "440 Kms", "6h 40m");
        // boarding on the second day of the run: Howrah's Mon-Fri and Sun become Tue-Sat and Mon
        assertEquals("1111110", TrainRulesTest.runDays(row, R.id.tv1, R.id.tv2, R.id.tv3, R.id.tv4, R.id.tv5,
                R.id.tv6, R.id.tv7));
        Train train = data.train("12301");
        List<String> fares = new ArrayList<>();
        // Fares are worked out at 440 km for each class and sorted by total, so the row must list
        // its classes from cheapest up, with Third AC first.
        train.classes.stream().sorted(Comparator.comparingInt(c -> FareTable.of(train, c, 440).total()))
                .forEach(c -> fares.add("₹ " + FareTable.of(train, c, 440).total()));
        ViewGroup classes = row.findViewById(R.id.lout_Class_List);
        assertEquals("Third AC", ((TextView) classes.getChildAt(0).findViewById(R.id.tvClass)).getText().toString());
        for (int i = 0; i < fares.size(); i++)
            assertEquals(fares.get(i), ((TextView) classes.getChildAt(i).findViewById(R.id.tvMoney)).getText().toString());

        // Each button starts its screen at once, so assertOpens reads the intent without waiting
        // and consumes it before the next click.
        row.findViewById(R.id.lout_availability).performClick();
        Intent seats = assertOpens(list, SeatAvailabilityActivity.class);
        assertEquals("CNB", seats.getStringExtra("from"));
        assertEquals("NDLS", seats.getStringExtra("to"));
        assertEquals("03:20", seats.getStringExtra("startTime"));
        assertEquals("10:00", seats.getStringExtra("endTime"));
        row.findViewById(R.id.lout_fare_enquiry).performClick();
        Intent fare = assertOpens(list, FareFinderActivityActivity.class);
        assertEquals("CNB", fare.getStringExtra("from"));
        assertEquals("list", fare.getStringExtra("which"));
        row.findViewById(R.id.lout_train_route).performClick();
        assertOpens(list, TrainRouteActivity.class);
        row.findViewById(R.id.lout_live_status).performClick();
        assertOpens(list, RunningLiveStatusActivity.class);

        row.performClick();
        Intent detailIntent = next(list);
        assertEquals(TrainDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        TrainDetailActivity detail = Robolectric.buildActivity(TrainDetailActivity.class, detailIntent).setup().get();
        assertEquals("03:20", text(detail, R.id.tvDepartureTime));
        assertEquals("10:00", text(detail, R.id.tvArrivalTime));
        assertEquals(data.station("CNB").name, text(detail, R.id.tvDepartureName));
        assertEquals("440 Kms", text(detail, R.id.tvDistance));
        assertEquals("6h 40m", text(detail, R.id.tvTravelTime));
        // The detail shows the same day shift as the list row, because the boarding was on the
        // second day of the run.
        assertEquals("1111110", TrainRulesTest.runDays(detail.getWindow().getDecorView(), R.id.tvMon, R.id.tvTue,
                R.id.tvWed, R.id.tvThur, R.id.tvFri, R.id.tvSat, R.id.tvSun));
    }

    @Test
    public void searchErrors() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StandIn.waitFor(() -> main.findViewById(R.id.etSourceStation) != null);
        // With no station picked, the search shows the error on the source field and starts
        // nothing; a null next intent proves that.
        main.findViewById(R.id.tvShowTrain).performClick();
        assertEquals("Please input source station",
                ((TextView) main.findViewById(R.id.etSourceStation)).getError().toString());
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        // the only train from Howrah to New Delhi, 12301, does not run on Saturdays
        pick(main.findViewById(R.id.etSourceStation), "HWH");
        pick(main.findViewById(R.id.etDestiStation), "NDLS");
        // TemporalAdjusters.next skips today, so a search made on a Saturday asks for the Saturday
        // a week later.
        pickDate(main, LocalDate.now().with(TemporalAdjusters.next(DayOfWeek.SATURDAY)));
        main.findViewById(R.id.tvShowTrain).performClick();
        assertTrue(StandIn.waitFor(() -> "Not found train !!!".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    /**
     * Scrolls to the row and waits for it to be bound, then compares its five text fields. The row
     * is returned so callers can click it or read more from it.
     */
    static View assertRow(RecyclerView list, int position, String number, String departs, String arrives,
                          String distance, String duration) {
        list.scrollToPosition(position);
        assertTrue(StandIn.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null));
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        assertEquals(number, ((TextView) row.findViewById(R.id.tvTrainNumber)).getText().toString());
        assertEquals(departs, ((TextView) row.findViewById(R.id.tvDepartureTime)).getText().toString());
        assertEquals(arrives, ((TextView) row.findViewById(R.id.tvArrivalTime)).getText().toString());
        assertEquals(distance, ((TextView) row.findViewById(R.id.tvTrainDis)).getText().toString());
        assertEquals(duration, ((TextView) row.findViewById(R.id.tvTrainTime)).getText().toString());
        return row;
    }

    /**
     * Does not wait, so it suits only clicks that start their screen at once; every target must
     * carry train number 12301.
     */
    static Intent assertOpens(Activity from, Class<?> target) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(target.getName(), intent.getComponent().getClassName());
        assertEquals("12301", intent.getStringExtra("trainNumber"));
        return intent;
    }

    /**
     * Reads a TextView's text as a String, failing with a ClassCastException if the id names some
     * other kind of view.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
