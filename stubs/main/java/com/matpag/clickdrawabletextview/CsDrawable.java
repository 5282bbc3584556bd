// Stand-in for the clickdrawabletextview library: a drawable with a size in dp and a visibility flag.
package com.matpag.clickdrawabletextview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

public class CsDrawable {

    final Drawable drawable;
    boolean visible;

    private CsDrawable(Drawable drawable, boolean visible) {
        this.drawable = drawable;
        this.visible = visible;
    }

    public static class Builder {
        private final Drawable drawable;
        private final float density;
        private boolean visible = true;

        public Builder(Context context, int drawableRes) {
            drawable = ContextCompat.getDrawable(context, drawableRes);
            density = context.getResources().getDisplayMetrics().density;
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }

        public Builder setDrawableDpSize(int widthDp, int heightDp) {
            // Converts dp to pixels, e.g. 25 dp at density 2.0 is 50 px.
            drawable.setBounds(0, 0, Math.round(widthDp * density), Math.round(heightDp * density));
            return this;
        }

        public Builder setVisibility(boolean visible) {
            this.visible = visible;
            return this;
        }

        public CsDrawable build() {
            return new CsDrawable(drawable, visible);
        }
    }
}
