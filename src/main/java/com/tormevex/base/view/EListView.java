/*
 * Makes a ListView load more rows as it scrolls. The view listens to its own scrolling. Once the
 * last row is on screen, it calls IXListViewListener.onLoadMore a single time, and it stays
 * blocked until stopLoadMore clears the busy flag. The owner must call stopLoadMore after every
 * batch, whether it loaded or failed, or no further request is made.
 */
package com.tormevex.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A list that asks its listener for more rows when its end comes into view, while loading more
 * is enabled. One request at a time: stopLoadMore ends it.
 */
public class EListView extends ListView implements AbsListView.OnScrollListener {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private IXListViewListener listener;
    private boolean pullLoadEnable;
    private boolean loadingMore;

    public EListView(Context context) {
        super(context);
        // The view is its own scroll listener. A later setOnScrollListener call from outside
        // replaces it and ends load-more.
        setOnScrollListener(this);
    }

    public EListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
    }

    /**
     * The lists refresh through their SwipeRefreshLayout; this one has no pull header.
     */
    public void setPullRefreshEnable(boolean enable) {
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    public void stopLoadMore() {
        loadingMore = false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // onScroll also runs on layout changes, so the flag is what stops repeats. Example: first
        // 10, visible 5 and total 15 give 15 >= 15, which triggers a load. An empty list (total 0)
        // never does.
        if (pullLoadEnable && !loadingMore && listener != null && totalItemCount > 0
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            // Set before calling out, so a scroll event raised while rows are added cannot start a
            // second request.
            loadingMore = true;
            listener.onLoadMore();
        }
    }
}
