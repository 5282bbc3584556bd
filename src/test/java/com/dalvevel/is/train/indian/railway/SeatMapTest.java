/*
 * Covers the seat-map screens. The drawer's Seat Map entry leads to SeatMapActivity, whose list
 * follows Constants.seatMap; tapping a row opens SeatMapImageActivity with the matching
 * Constants.SeatImg picture. The test then drives that screen's TouchImageView with built
 * MotionEvents. open returns the first child of the content view. scale reads the image matrix,
 * and zoom is checked as a ratio to the scale fitted on opening.
 */
package com.dalvevel.is.train.indian.railway;

import android.content.Intent;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvevel.is.train.indian.railway.activity.MainActivity;
import com.dalvevel.is.train.indian.railway.activity.SeatMapActivity;
import com.dalvevel.is.train.indian.railway.activity.SeatMapImageActivity;
import com.dalvevel.is.train.indian.railway.utils.Constants;
import com.dalvevel.is.train.indian.railway.utils.TouchImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SeatMapTest {

    @Before
    public void setUp() {
        StandIn.start();
    }

    private static TouchImageView open(Intent intent) {
        SeatMapImageActivity a = Robolectric.buildActivity(SeatMapImageActivity.class, intent).setup().get();
        return (TouchImageView) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void drawerSeatMapListsTheMapsAndATapShowsThatPicture() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // NewsTest.pick picks the drawer entry with this label, which starts SeatMapActivity.
        NewsTest.pick(main, "Seat Map");
        SeatMapActivity seats = Robolectric.buildActivity(SeatMapActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView list = seats.findViewById(R.id.seatList);
        assertEquals(Constants.seatMap.length, list.getAdapter().getItemCount());
        int last = Constants.seatMap.length - 1;
        list.scrollToPosition(last);
        // The test scrolls to the last row and polls until it is bound, because a row off screen
        // has no view holder.
        StandIn.waitFor(() -> list.findViewHolderForAdapterPosition(last) != null);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(last);
        assertEquals(Constants.seatMap[last], ((TextView) row.itemView.findViewById(R.id.tvSeat)).getText().toString());
        row.itemView.findViewById(R.id.lout_seat_map).performClick();
        TouchImageView image = open(shadowOf(seats).getNextStartedActivity());
        // getCreatedFromResId shows that the drawable came from the resource matching the tapped
        // row.
        assertEquals(Constants.SeatImg[last], shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    private static float scale(TouchImageView v) {
        float[] m = new float[9];
        v.getImageMatrix().getValues(m);
        // MSCALE_X is the horizontal scale entry of the 3×3 matrix.
        return m[Matrix.MSCALE_X];
    }

    /**
     * A shared clock for built events; each event moves it forward 50 ms, so every event is later
     * than the one before.
     */
    private static long time = SystemClock.uptimeMillis();

    private static void touch(TouchImageView v, int action, float... xy) {
        // The coordinates come in x,y pairs, one pair per pointer; pointer ids are 0 and 1 in
        // order.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        time += 50;
        // The down time and event time are both set to the current tick; the trailing arguments
        // leave meta state, buttons, flags and source at zero and precision at 1.
        v.onTouchEvent(MotionEvent.obtain(time, time, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void zoomStopsAtFourTimesAndDoubleTapsToggleTwoTimes() {
        TouchImageView v = open(new Intent().putExtra("img", Constants.SeatImg[0]));
        float fitted = scale(v);
        // The view has its size after setup(), so these values are its center.
        float cx = v.getWidth() / 2f, cy = v.getHeight() / 2f;
        // a long pinch outwards, far past 4x
        touch(v, MotionEvent.ACTION_DOWN, cx - 20, cy);
        // The pointer index shifted into the action marks pointer 1 as the second finger going
        // down.
        touch(v, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx - 20, cy, cx + 20, cy);
        // Each step spreads the fingers another 40 px on each side, up to 4000, far past what a 4×
        // limit needs.
        for (int d = 40; d <= 4000; d += 40)
            touch(v, MotionEvent.ACTION_MOVE, cx - d, cy, cx + d, cy);
        // However far the pinch goes, the scale stops at four times the fitted scale.
        assertEquals(4f, scale(v) / fitted, 0.001f);
        touch(v, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx - 4000, cy, cx + 4000, cy);
        touch(v, MotionEvent.ACTION_UP, cx, cy);
        // a double tap goes back to the fitted image when zoomed, else zooms in 2x
        for (float expected : new float[]{1, 2, 1, 2}) {
            for (int tap = 0; tap < 2; tap++) {
                touch(v, MotionEvent.ACTION_DOWN, cx, cy);
                touch(v, MotionEvent.ACTION_UP, cx, cy);
            }
            assertEquals(expected, scale(v) / fitted, 0.001f);
        }
    }
}
