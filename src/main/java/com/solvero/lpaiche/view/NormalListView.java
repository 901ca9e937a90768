package com.solvero.lpaiche.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * ListView that reports when the user has scrolled to its last row (load more) and whether it is
 * scrolled to its top (pull-to-refresh may start).
 */
public class NormalListView extends ListView implements AbsListView.OnScrollListener {

    private OnListViewScrollListener listener;

    private boolean loadEnabled = true;

    /**
     * Set when onLoadMore has been reported and cleared by stopLoading, so one bottom reach asks
     * for one page only.
     */
    private boolean loading;

    private Boolean atTop;

    public NormalListView(Context context) {
        this(context, null);
    }

    public NormalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
    }

    public void setOnListViewScrollListener(OnListViewScrollListener listener) {
        this.listener = listener;
    }

    public void setLoadEnabled(boolean loadEnabled) {
        this.loadEnabled = loadEnabled;
    }

    public void stopLoading() {
        loading = false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && loadEnabled && !loading && listener != null
                && getCount() > 0 && getLastVisiblePosition() == getCount() - 1) {
            loading = true;
            listener.onLoadMore(true);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        View first = getChildAt(0);
        boolean top = firstVisibleItem == 0 && (first == null || first.getTop() >= getPaddingTop());
        if (listener != null && (atTop == null || atTop != top)) {
            atTop = top;
            listener.onRefreshEnabled(top);
        }
    }

    public interface OnListViewScrollListener {

        /**
         * The last row was scrolled into view; the argument is true for a load-more request.
         */
        void onLoadMore(boolean loadMore);

        void onRefreshEnabled(boolean enabled);
    }
}
