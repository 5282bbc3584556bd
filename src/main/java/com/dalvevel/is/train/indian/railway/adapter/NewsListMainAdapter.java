/*
 * Binds NewsData entries to a RecyclerView, using list_item_news for a post and list_item_loading
 * for a null entry. The constructor attaches a scroll listener to the given RecyclerView, so
 * paging lives with this adapter. The owner supplies the OnLoadMoreListener, appends rows to the
 * shared data list and calls setLoaded to rearm the trigger. Tapping a post hands it to
 * NewsDetailActivity through its static setData, then starts that screen.
 */
package com.dalvevel.is.train.indian.railway.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalvevel.is.train.indian.railway.R;
import com.dalvevel.is.train.indian.railway.activity.NewsDetailActivity;
import com.dalvevel.is.train.indian.railway.objects.NewsData;
import com.dalvevel.is.train.indian.railway.utils.OnLoadMoreListener;

import java.util.ArrayList;

/**
 * News posts with a loading row for each null entry; asks for the next page once the list is
 * scrolled to within visibleThreshold rows of its end, and not again until setLoaded.
 */
public class NewsListMainAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int VIEW_TYPE_ITEM = 0;
    private static final int VIEW_TYPE_LOADING = 1;
    /**
     * Rows of slack before the end. With 10 items and last visible position 8, the check is 10 <=
     * 8 + 2, so loading starts.
     */
    private int visibleThreshold = 2;
    /**
     * Raised when a load is requested and cleared only by setLoaded, so scrolls in between request
     * nothing.
     */
    private boolean isLoading;
    private OnLoadMoreListener onLoadMoreListener;
    private Activity mContext;
    private ArrayList<NewsData> data;

    public NewsListMainAdapter(Activity mContext, ArrayList<NewsData> data, RecyclerView recyclerView) {
        this.mContext = mContext;
        this.data = data;
        // The RecyclerView must already have a LinearLayoutManager when the adapter is built, or
        // this cast throws.
        final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int lastVisible = layoutManager.findLastVisibleItemPosition();
                if (!isLoading && layoutManager.getItemCount() <= lastVisible + visibleThreshold) {
                    // The flag is raised before the listener check, so even with no listener set,
                    // later scrolls stay quiet until setLoaded.
                    isLoading = true;
                    if (onLoadMoreListener != null)
                        onLoadMoreListener.onLoadMore();
                }
            }
        });
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * Call once the requested page is in the list. Until then no further onLoadMore is sent.
     */
    public void setLoaded() {
        isLoading = false;
    }

    @Override
    public int getItemViewType(int position) {
        // The row kind comes from the list contents: inserting null shows a loading row and
        // removing it takes that row away.
        return data.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_loading, parent, false);
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the
            // loading view.
            return new RecyclerView.ViewHolder(view) {
            };
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_news, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Loading rows have no data to bind.
        if (!(viewHolder instanceof ViewHolder))
            return;
        ViewHolder holder = (ViewHolder) viewHolder;
        final NewsData newsData = data.get(position);
        // Titles pass through Html.fromHtml, so tags and entities in them render instead of
        // showing as raw text.
        holder.tvTitle.setText(Html.fromHtml(newsData.getTitle()));
        holder.tvDate.setText(newsData.getDate());
        // A blank thumbnail (MainActivity stores a single space) shows the default image
        if (newsData.getThumbnail().trim().isEmpty()) {
            // Cancels any Glide load still pending on this recycled view, so an earlier post's
            // image cannot later replace the default.
            Glide.clear(holder.ivThumb);
            holder.ivThumb.setImageResource(R.drawable.iv_default_news);
        } else {
            Glide.with(mContext).load(newsData.getThumbnail()).placeholder(R.drawable.iv_default_news).into(holder.ivThumb);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The post travels through a static setter, so it is set just before the start and
                // the detail screen sees whatever was set last.
                NewsDetailActivity.setData(newsData);
                mContext.startActivity(new Intent(mContext, NewsDetailActivity.class));
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Holds the three row views, found once per inflated row instead of on every bind.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivThumb;
        TextView tvTitle, tvDate;

        public ViewHolder(View v) {
            super(v);
            ivThumb = v.findViewById(R.id.ivThumb);
            tvTitle = v.findViewById(R.id.tvTitle);
            tvDate = v.findViewById(R.id.tvDate);
        }
    }
}
