// Stand-in for the timelineview library: a marker on a vertical line, and the row type helper.
package com.github.vipulasri.timelineview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a round marker in the middle with a line above and below it, so stacked rows form one
 * continuous line.
 */
public class TimelineView extends View {

    public static final int NORMAL = 0;
    public static final int START = 1;
    public static final int END = 2;
    public static final int ONLY_ONE = 3;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TimelineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
    }

    /**
     * Row type by place in the list, e.g. position 0 of 5 is START and position 4 of 5 is END.
     */
    public static int getTimeLineViewType(int position, int totalSize) {
        if (totalSize == 1)
            return ONLY_ONE;
        else if (position == 0)
            return START;
        else if (position == totalSize - 1)
            return END;
        return NORMAL;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        float radius = Math.min(getWidth(), getHeight()) / 4f;
        paint.setStrokeWidth(Math.max(2f, radius / 3f));
        canvas.drawLine(cx, 0, cx, cy - radius, paint);
        canvas.drawLine(cx, cy + radius, cx, getHeight(), paint);
        canvas.drawCircle(cx, cy, radius, paint);
    }
}
