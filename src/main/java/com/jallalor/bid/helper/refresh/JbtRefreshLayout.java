package com.jallalor.bid.helper.refresh;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;

/**
 * The app's pull-to-refresh layout: a pull calls the listener's onRefresh, finishRefresh stops the
 * spinner. It has no load-more.
 */
public class JbtRefreshLayout extends SwipeRefreshLayout implements RefreshLayout {
    public JbtRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEnableLoadMore(boolean enable) {
    }

    public void setOnMultiPurposeListener(SimpleMultiPurposeListener listener) {
        setOnRefreshListener(() -> listener.onRefresh(this));
    }

    @Override
    public RefreshLayout finishRefresh() {
        setRefreshing(false);
        return this;
    }
}
