// Stand-in for the clickdrawabletextview library: an autocomplete field whose end drawable can be tapped.
package com.matpag.clickdrawabletextview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.TextViewCompat;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;

import com.matpag.clickdrawabletextview.interfaces.OnDrawableClickListener;

/**
 * Shows the end CsDrawable as a compound drawable while it is visible; a touch on it calls the
 * listener with DrawablePosition.END instead of reaching the text.
 */
public class ClickDrawableAutoCompleteTextView extends AppCompatAutoCompleteTextView {

    private CsDrawable endCsDrawable;
    private OnDrawableClickListener onDrawableClickListener;

    public ClickDrawableAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addEndCsDrawable(CsDrawable csDrawable) {
        endCsDrawable = csDrawable;
        refreshEndDrawable();
    }

    public void showEndCsDrawable(boolean show) {
        if (endCsDrawable != null) {
            endCsDrawable.visible = show;
            refreshEndDrawable();
        }
    }

    public void setOnDrawableClickListener(OnDrawableClickListener listener) {
        onDrawableClickListener = listener;
    }

    /**
     * Lets the text take focus again; requestFocus also moves focus into it.
     */
    public void enableFocusOnText(boolean requestFocus) {
        setFocusable(true);
        setFocusableInTouchMode(true);
        if (requestFocus)
            requestFocus();
    }

    /**
     * Keeps the chosen text from being edited until enableFocusOnText is called.
     */
    public void disableFocusOnText(boolean clearFocus, boolean hideKeyboard) {
        if (hideKeyboard) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null)
                imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
        if (clearFocus)
            clearFocus();
        setFocusable(false);
        setFocusableInTouchMode(false);
    }

    private void refreshEndDrawable() {
        Drawable[] drawables = TextViewCompat.getCompoundDrawablesRelative(this);
        Drawable end = endCsDrawable != null && endCsDrawable.visible ? endCsDrawable.drawable : null;
        TextViewCompat.setCompoundDrawablesRelative(this, drawables[0], drawables[1], end, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (endCsDrawable != null && endCsDrawable.visible && onDrawableClickListener != null) {
            int width = endCsDrawable.drawable.getBounds().width();
            boolean rtl = ViewCompat.getLayoutDirection(this) == ViewCompat.LAYOUT_DIRECTION_RTL;
            // The end drawable sits inside the padding on the right, or on the left for
            // right-to-left text.
            boolean onDrawable = rtl ? event.getX() <= getPaddingLeft() + width
                    : event.getX() >= getWidth() - getPaddingRight() - width;
            if (onDrawable) {
                if (event.getAction() == MotionEvent.ACTION_UP)
                    onDrawableClickListener.onClick(this, DrawablePosition.END);
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
