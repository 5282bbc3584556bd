// Stand-in for the clickdrawabletextview library: callback for a touch on a clickable drawable.
package com.matpag.clickdrawabletextview.interfaces;

import android.view.View;

import com.matpag.clickdrawabletextview.DrawablePosition;

public interface OnDrawableClickListener {
    void onClick(View target, DrawablePosition drawablePosition);
}
