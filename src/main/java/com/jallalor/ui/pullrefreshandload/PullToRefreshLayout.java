package com.jallalor.ui.pullrefreshandload;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Pull down to refresh, on androidx's SwipeRefreshLayout. The header closes resultDelay ms after
 * refreshFinish. Loading more by pulling up is not offered.
 */
public class PullToRefreshLayout extends SwipeRefreshLayout {
    private long resultDelay;

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRefreshResultDelay(long resultDelay) {
        this.resultDelay = resultDelay;
    }

    public void setOnRefreshListener(final OnRefreshListener listener) {
        super.setOnRefreshListener(() -> listener.onRefresh(this));
    }

    /** Ends the refresh (result 0: it went through, 1: it failed; the header shows neither). */
    public void refreshFinish(int result) {
        postDelayed(() -> setRefreshing(false), resultDelay);
    }
}
