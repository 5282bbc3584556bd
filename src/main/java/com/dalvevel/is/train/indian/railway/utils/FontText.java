/*
 * A TextView that applies a typeface from the app's assets, named by the customFont attribute in
 * XML or passed to setCustomFont in code. The one-argument constructor sets no font.
 */
package com.dalvevel.is.train.indian.railway.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import com.dalvevel.is.train.indian.railway.R;

public class FontText extends TextView {

    private static final String TAG = "TextView";

    public FontText(Context context) {
        super(context);
    }

    public FontText(Context context, AttributeSet attrs) {

        super(context, attrs);
        setCustomFont(context, attrs);
    }

    public FontText(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);
        setCustomFont(context, attrs);
    }

    private void setCustomFont(Context ctx, AttributeSet attrs) {
        TypedArray ta = ctx.obtainStyledAttributes(attrs, R.styleable.TextViewPlus);
        // A missing attribute gives null and the load fails quietly.
        String customFont = ta.getString(R.styleable.TextViewPlus_customFont);
        setCustomFont(ctx, customFont);
        // The TypedArray must be recycled after reading so that the shared instance can be reused.
        ta.recycle();
    }

    /**
     * The path is relative to the assets folder; on failure this logs, returns false and leaves
     * the current typeface in place.
     */
    public boolean setCustomFont(Context ctx, String asset) {
        Typeface tf;
        try {
            tf = Typeface.createFromAsset(ctx.getAssets(), asset);
        } catch (Exception e) {
            Log.e(TAG, "Could not get typeface: " + e.getMessage());
            return false;
        }

        setTypeface(tf);
        return true;
    }

}
