/*
 * Draws a text view on a filled circle with a ring around it; the colours and ring width are set
 * through the setters before drawing.
 */
package com.dalvevel.is.train.indian.railway.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

public class CircularTextView extends TextView {

    int strokeColor;
    int solidColor;
    private float strokeWidth;

    public CircularTextView(Context context) {
        super(context);
    }

    public CircularTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircularTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void draw(Canvas canvas) {
        Paint circlePaint = new Paint();
        circlePaint.setColor(this.solidColor);
        circlePaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        Paint strokePaint = new Paint();
        strokePaint.setColor(this.strokeColor);
        strokePaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        // The circle's diameter is the larger side: a 40x60 view gives diameter 60 and radius 30,
        // centred at (30, 30). Setting both sizes to the diameter asks the next layout to make the
        // view square.
        int h = this.getHeight();
        int w = this.getWidth();

        int diameter = h > w ? h : w;
        int radius = diameter / 2;

        this.setHeight(diameter);
        this.setWidth(diameter);

        // The full-size circle in the stroke colour is drawn first, then a smaller solid circle
        // covers all of it but a ring strokeWidth wide, and super.draw puts the text on top.
        canvas.drawCircle(radius, radius, radius, strokePaint);

        canvas.drawCircle(radius, radius, radius - strokeWidth, circlePaint);
        super.draw(canvas);
    }

    public void setStrokeWidth(int dp) {
        float scale = getContext().getResources().getDisplayMetrics().density;
        // Converts dp to pixels: 2 dp at density 3.0 gives 6 px.
        strokeWidth = dp * scale;
    }

    public void setStrokeColor(String color) {
        // Color.parseColor accepts forms such as "#RRGGBB" and throws on text it cannot read;
        // until set, both colours stay 0, which is fully transparent.
        strokeColor = Color.parseColor(color);
    }

    public void setSolidColor(String color) {
        solidColor = Color.parseColor(color);
    }
}
