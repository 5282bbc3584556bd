/*
 * Callback invoked when a list should load its next batch of items.
 */
package com.dalvevel.is.train.indian.railway.utils;

public interface OnLoadMoreListener {
    void onLoadMore();
}
