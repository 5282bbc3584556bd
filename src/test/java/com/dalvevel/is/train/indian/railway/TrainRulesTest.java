/*
 * Checks how SearchedTrainListActivity and TrainDetailActivity shift a train's run days to the
 * boarding day, order trains and compute durations. Each test feeds the screen hand-built data
 * through its static setter before building it, then reads the rendered rows. runDays reads each
 * day circle's private solidColor through reflection. It is shared by TrainLookupTest and
 * TrainSearchTest.
 */
package com.dalvevel.is.train.indian.railway;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dalvevel.is.train.indian.railway.activity.SearchedTrainListActivity;
import com.dalvevel.is.train.indian.railway.activity.TrainDetailActivity;
import com.dalvevel.is.train.indian.railway.objects.trainsbtwstations.Attributes;
import com.dalvevel.is.train.indian.railway.objects.trainsbtwstations.TrainsBetweenStation;
import com.dalvevel.is.train.indian.railway.utils.CircularTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/** The rules under the train list and detail: run days shifted to the boarding day, order, durations. */
@RunWith(RobolectricTestRunner.class)
public class TrainRulesTest {

    /** '1' for each day circle painted as a run day, in the order of the ids given. */
    static String runDays(View root, int... ids) {
        // Builds one character per id, in the order given, so callers fix the weekday order by how
        // they list the ids.
        StringBuilder days = new StringBuilder();
        try {
            // solidColor is private, so it is read reflectively; if the field is renamed or
            // removed, the failure surfaces as an AssertionError rather than a wrong result.
            Field solid = CircularTextView.class.getDeclaredField("solidColor");
            solid.setAccessible(true);
            for (int id : ids)
                days.append(solid.getInt(root.findViewById(id)) == Color.parseColor("#3D193A") ? '1' : '0');
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return days.toString();
    }

    /**
     * departs and arrives are a date and a time joined with no separator, e.g.
     * "2025-01-0121:05:00" splits at index 10 into "2025-01-01" and "21:05:00".
     */
    private static TrainsBetweenStation train(String number, float sortBy, int dayOfJourney, String runDays,
                                              String departs, String arrives) {
        TrainsBetweenStation train = new TrainsBetweenStation();
        train.setDepartDate(departs.substring(0, 10));
        train.setArrivalDate(arrives.substring(0, 10));
        Attributes attributes = new Attributes();
        attributes.setNumber(number);
        attributes.setDepartTime(departs.substring(10));
        attributes.setArrivalTime(arrives.substring(10));
        attributes.setDayOfJourney(dayOfJourney);
        attributes.setDaysOfOperation(runDays);
        attributes.setBookable(true);
        train.setAttributes(attributes);
        train.setSortBy(sortBy);
        // An empty fare list is set rather than leaving fares unset, so each row is built with no
        // class entries.
        train.setFares(new ArrayList<>());
        return train;
    }

    @Test
    public void trainListShiftsRunDaysAndSortsTrains() {
        // boarding on the 3rd and 4th day of the run: the origin's Fri/Sat/Sun move on by 2 and 3 days
        SearchedTrainListActivity.setDataNew(new ArrayList<>(Arrays.asList(
                train("3", 21.05f, 4, "0000111", "2025-01-0121:05:00", "2025-01-0223:10:00"),
                train("2", 9.5f, 3, "0000011", "2025-01-0109:50:00", "2025-01-0110:05:00"))));
        // The list is built only after setDataNew, so it renders the two trains above. sortBy 9.5
        // puts train "2" ahead of "3" (21.05), even though "3" was given first.
        SearchedTrainListActivity list = Robolectric.buildActivity(SearchedTrainListActivity.class).setup().get();
        RecyclerView trains = list.findViewById(R.id.trainList);
        int[] days = {R.id.tv1, R.id.tv2, R.id.tv3, R.id.tv4, R.id.tv5, R.id.tv6, R.id.tv7};

        // 09:50 to 10:05 on the same date gives 0h 15m.
        View first = TrainSearchTest.assertRow(trains, 0, "2", "09:50", "10:05", "0 Kms", "0h 15m");
        // Sat and Sun ("0000011") are moved on by 2 days for the 3rd day of the run, giving Mon
        // and Tue, or "1100000".
        assertEquals("1100000", runDays(first, days));

        // 21:05 on the 1st to 23:10 on the 2nd is one day, 2 hours and 5 minutes.
        View second = TrainSearchTest.assertRow(trains, 1, "3", "21:05", "23:10", "0 Kms", "1d 2h 5m");
        // Fri, Sat and Sun ("0000111") are moved on by 3 days for the 4th day, giving Mon, Tue and
        // Wed, or "1110000".
        assertEquals("1110000", runDays(second, days));
    }

    @Test
    public void trainDetailShiftsRunDaysToTheBoardingStop() {
        // Arguments go in the order code, arrival, departure, day of arrival, distance; "%1$s"
        // reuses the code as localName without taking up an argument.
        String stop = "{\"destination\": {\"code\": \"%s\", \"localName\": \"%1$s\"}, \"dstArrive\": \"%s\", "
                + "\"orgDepart\": \"%s\", \"dayOfArrival\": %d, \"distance\": %d}";
        TrainDetailActivity.setResponseData("{\"data\": {\"info\": {\"code\": \"1\", \"localName\": \"T\", "
                + "\"doo\": \"Fri, Sat, Sun\", \"pantry\": false, \"catering\": false, \"avgSpeedInKmph\": 50}, "
                + "\"schedules\": [" + String.format(stop, "A", "", "10:00:00", 1, 0) + ", "
                + String.format(stop, "B", "10:55:00", "11:00:00", 3, 900) + ", "
                + String.format(stop, "C", "12:00:00", "", 3, 950) + "]}}");
        // Boarding at B and leaving at C means B's 11:00 departure and C's 12:00 arrival; the
        // distance is 950 - 900 = 50 km.
        Intent boarding = new Intent().putExtra("which", "list").putExtra("from", "B").putExtra("to", "C")
                .putExtra("time", "1h 0m");
        TrainDetailActivity detail = Robolectric.buildActivity(TrainDetailActivity.class, boarding).setup().get();
        assertEquals("11:00 12:00 50 Kms", TrainSearchTest.text(detail, R.id.tvDepartureTime) + " "
                + TrainSearchTest.text(detail, R.id.tvArrivalTime) + " " + TrainSearchTest.text(detail, R.id.tvDistance));
        // boarded on the 3rd day: the origin's Fri, Sat, Sun become Sun, Mon, Tue
        assertEquals("1100001", runDays(detail.getWindow().getDecorView(), R.id.tvMon, R.id.tvTue, R.id.tvWed,
                R.id.tvThur, R.id.tvFri, R.id.tvSat, R.id.tvSun));
    }
}
