/*
 * Acts as its own scroll listener from every constructor, so setting another listener from outside
 * would stop the paging. The loading flag is set before onLoadMore runs, so a listener that
 * completes at once and calls onLoadMoreComplete leaves it cleared.
 */
package com.nordedex.whizkids.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A ListView that asks its listener for more rows once the last row scrolls into view, and asks again only after
 * onLoadMoreComplete().
 */
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private OnLoadMoreListener onLoadMoreListener;
    private boolean loading;

    public LoadMoreListView(Context context) {
        super(context);
        setOnScrollListener(this);
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
    }

    public LoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOnScrollListener(this);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    public void onLoadMoreComplete() {
        loading = false;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // A list that fits on screen never asks: with 3 rows all visible, 3 < 3 fails. With 20
        // rows, first 17 and 3 visible, 17 + 3 >= 20 holds.
        boolean lastRowShown = visibleItemCount < totalItemCount && firstVisibleItem + visibleItemCount >= totalItemCount;
        if (lastRowShown && !loading && onLoadMoreListener != null) {
            loading = true;
            onLoadMoreListener.onLoadMore();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
