/*
 * Wraps a SwipeRefreshLayout that holds three state containers (loading, empty and error) and adds
 * it, hidden, as this LinearLayout's child at construction. The constructors read optional layout
 * ids from attributes, then init inflates the shell and fills each container with its layout. Each
 * show method hides all three containers, reveals the chosen one and makes the shell visible,
 * while showNormal hides the shell again. Pull-to-refresh and taps on the error layout's tv_tip
 * view both go to the one listener set through setOnRefreshListener.
 */
package com.jallalor.bid.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jallalor.bid.activity.R;

public class SmartLayout extends LinearLayout implements SwipeRefreshLayout.OnRefreshListener {

    private ViewGroup mLoadingView;
    private ViewGroup mEmptyView;
    private ViewGroup mErrorView;
    private SwipeRefreshLayout mContentView;

    private int mLoadingId;
    private int mEmptyId;
    private int mErrorId;

    private LayoutInflater mLayoutInflater;

    private OnRefreshListener mOnRefreshListener;

    public SmartLayout(Context context) {
        super(context);
        // No attributes are read here, so all three layout ids stay 0 and init leaves every state
        // container empty until a setter fills it.
        init();
    }

    public SmartLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes must be read before init, because init inflates the state layouts from the
        // ids stored here.
        initAttrs(attrs);
        init();
    }

    public SmartLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttrs(attrs);
        init();
    }

    protected void initAttrs(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
                R.styleable.SmartLayout);
        // Each id falls back to a default layout when its attribute is absent, and recycle in
        // finally returns the TypedArray even if a lookup throws.
        try {
            // styleable indices: 0 = empty, 1 = error, 2 = loading
            mLoadingId = typedArray.getResourceId(
                    2, com.jallalor.dcar.check.R.layout.layout_loading);
            mEmptyId = typedArray.getResourceId(
                    0, com.jallalor.dcar.check.R.layout.layout_empty);
            mErrorId = typedArray.getResourceId(
                    1, com.jallalor.dcar.check.R.layout.layout_error);
        } finally {
            typedArray.recycle();
        }
    }

    private void init() {
        mLayoutInflater = LayoutInflater.from(getContext());
        if (mLayoutInflater == null) return;

        // The shell is inflated without a parent and added further down, after its three
        // containers have been looked up by id inside it.
        mContentView = (SwipeRefreshLayout) mLayoutInflater.inflate(com.jallalor.dcar.check.R.layout.layout_smart, null, false);
        mLoadingView = mContentView.findViewById(R.id.loading);
        mEmptyView = mContentView.findViewById(R.id.empty);
        mErrorView = mContentView.findViewById(R.id.error);

        // Inflating with a root attaches the layout as a child of that container, and the show
        // methods test for that through getChildCount.
        if (mLoadingId != 0)
            mLayoutInflater.inflate(mLoadingId, mLoadingView);
        if (mEmptyId != 0)
            mLayoutInflater.inflate(mEmptyId, mEmptyView);

        if (mErrorId != 0) {
            mLayoutInflater.inflate(mErrorId, mErrorView);
            // Tapping tv_tip in the error layout triggers the same refresh listener as a swipe, so
            // a reload is started from one place; this lookup needs the error layout to contain
            // that id.
            mErrorView.findViewById(com.jallalor.dcar.check.R.id.tv_tip).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnRefreshListener != null)
                        mOnRefreshListener.onRefresh();
                }
            });
        }

        // The shell starts hidden, and only a show call makes it visible.
        mContentView.setVisibility(GONE);
        addView(mContentView);
        mContentView.setOnRefreshListener(this);

    }

    /**
     * 设置loading view
     */
    public void setLoadingView(View view) {
        // Each setter clears its container first so that it holds only the new view; a container
        // left without children makes the matching show method do nothing.
        mLoadingView.removeAllViews();
        mLoadingView.addView(view);
    }

    /**
     * 设置loading view
     */
    public void setLoadingView(int layoutId) {
        mLoadingView.removeAllViews();
        mLayoutInflater.inflate(layoutId, mLoadingView);
    }

    /**
     * 设置empty view
     */
    public void setEmptyView(View view) {
        mEmptyView.removeAllViews();
        mEmptyView.addView(view);
    }

    /**
     * 设置empty view
     */
    public void setEmptyView(int layoutId) {
        mEmptyView.removeAllViews();
        mLayoutInflater.inflate(layoutId, mEmptyView);
    }

    /**
     * 设置error view
     */
    public void setErrorView(View view) {
        mErrorView.removeAllViews();
        mErrorView.addView(view);
    }

    /**
     * 设置error view
     */
    public void setErrorView(int layoutId) {
        mErrorView.removeAllViews();
        mLayoutInflater.inflate(layoutId, mErrorView);
    }

    /**
     * Called before one container is revealed, so at most one state is visible at a time.
     */
    private void hideAll() {
        mLoadingView.setVisibility(GONE);
        mErrorView.setVisibility(GONE);
        mEmptyView.setVisibility(GONE);
    }

    /**
     * 显示loading view
     */
    public void showLoadingView() {
        // If the container is empty, the call changes nothing and the current state stays on
        // screen.
        if (mLoadingView.getChildCount() > 0) {
            hideAll();
            mLoadingView.setVisibility(VISIBLE);
            mContentView.setVisibility(VISIBLE);
        }
    }

    /**
     * 显示empty view
     */
    public void showEmptyView() {
        if (mEmptyView.getChildCount() > 0) {
            hideAll();
            mEmptyView.setVisibility(VISIBLE);
            mContentView.setVisibility(VISIBLE);
        }
        // The spinner stops even when the empty container has no children and nothing else
        // changes.
        mContentView.setRefreshing(false);
    }

    private TextView tvEmpty;

    /**
     * 设置empty view提示文字
     */
    public void showEmptyTextView(String msg) {
        // The text view is looked up once, across this layout's whole view tree, and reused
        // afterwards.
        if (tvEmpty == null)
            tvEmpty = findViewById(com.jallalor.dcar.check.R.id.tvEmptyRemind);
        tvEmpty.setText(msg);
        mContentView.setRefreshing(false);
    }

    /**
     * 显示error view
     */
    public void showErrorView() {
        if (mErrorView.getChildCount() > 0) {
            hideAll();
            mErrorView.setVisibility(VISIBLE);
            mContentView.setVisibility(VISIBLE);
        }
        mContentView.setRefreshing(false);
    }

    public void setErrorViewTextView(String msg) {
        // Only the message text changes and the container's visibility is left as it is, so
        // showErrorView is still needed to display it.
        if (mErrorView != null)
            ((TextView) mErrorView.findViewById(com.jallalor.dcar.check.R.id.tvErrorMessage)).setText(msg);

        mContentView.setRefreshing(false);
    }


    public void setErrorViewLoadVis(boolean isShow) {
        if (mErrorView != null) {
            // Shows or hides the tv_tip retry view, and the spinner is stopped either way.
            if (isShow)
                mErrorView.findViewById(com.jallalor.dcar.check.R.id.tv_tip).setVisibility(VISIBLE);
            else
                mErrorView.findViewById(com.jallalor.dcar.check.R.id.tv_tip).setVisibility(GONE);
        }

        mContentView.setRefreshing(false);
    }


    /**
     * 显示主内容
     */
    public void showNormal() {
        // Hides the whole state shell; the three containers keep their own visibility until the
        // next show call resets them through hideAll.
        mContentView.setVisibility(GONE);
    }

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return mContentView;
    }

    @Override
    public void onRefresh() {
        // With no listener the spinner would keep spinning after a swipe, so it is stopped at
        // once.
        if (mOnRefreshListener != null)
            mOnRefreshListener.onRefresh();
        else
            mContentView.setRefreshing(false);
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        // Turns on the swipe gesture of the shell before storing the listener that both swipes and
        // tv_tip taps call.
        mContentView.setEnabled(true);
        this.mOnRefreshListener = onRefreshListener;
    }


    public void setRefreshing(boolean refreshing) {
        // Turning refresh on also switches to the loading state when a loading layout is present;
        // turning it off only stops the spinner.
        mContentView.setRefreshing(refreshing);
        if (refreshing)
            showLoadingView();
    }

    /**
     * Callback for reload requests coming from a swipe or from the error layout's tv_tip.
     */
    public interface OnRefreshListener {
        void onRefresh();
    }
}
