// Stand-in for the clickdrawabletextview library: where a clickable drawable sits in the text field.
package com.matpag.clickdrawabletextview;

/**
 * Only the end position is used by the app.
 */
public enum DrawablePosition {
    END
}
