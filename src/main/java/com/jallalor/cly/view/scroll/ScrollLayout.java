/*
 * Positions its content with scrollTo so that a given pixel height shows at its bottom edge; drags
 * do this through moveTo, and the end states through settle. A gesture is taken from the children
 * once it moves more than 8 px vertically. onTouchEvent then follows the finger within
 * minOffset..maxOffset, and on release calls settle, which records the status and tells the
 * listener. The offsets come only from the setters and are zero until set.
 */
package com.jallalor.cly.view.scroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * A bottom sheet: its content shows maxOffset pixels when open and exitOffset when it has exited
 * (minOffset at the least). It follows a vertical drag and settles in the nearer state; the listener
 * hears the progress (0 open, 1 exited) and the state it settles in.
 */
public class ScrollLayout extends FrameLayout {
    public enum Status {
        EXIT, OPENED
    }

    public interface OnScrollChangedListener {
        void onScrollProgressChanged(float currentProgress);

        void onScrollFinished(Status currentStatus);

        void onChildScroll(int top);
    }

    private int minOffset;
    private int maxOffset;
    private int exitOffset;
    private boolean supportExit;
    private boolean allowHorizontalScroll;
    private OnScrollChangedListener listener;
    private Status status = Status.OPENED;
    /**
     * Y of the previous touch event. Each drag step moves by the difference from it.
     */
    private float lastY;

    public ScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMinOffset(int minOffset) {
        this.minOffset = minOffset;
    }

    public void setMaxOffset(int maxOffset) {
        this.maxOffset = maxOffset;
    }

    public void setExitOffset(int exitOffset) {
        this.exitOffset = exitOffset;
    }

    public void setIsSupportExit(boolean supportExit) {
        this.supportExit = supportExit;
    }

    public void setAllowHorizontalScroll(boolean allowHorizontalScroll) {
        this.allowHorizontalScroll = allowHorizontalScroll;
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        this.listener = listener;
    }

    public Status getCurrentStatus() {
        return status;
    }

    public void setToOpen() {
        settle(Status.OPENED);
    }

    public void setToExit() {
        if (supportExit) {
            settle(Status.EXIT);
        }
    }

    private void settle(Status target) {
        status = target;
        // Exiting never shows less than minOffset, so an exitOffset below it is raised to
        // minOffset.
        moveTo(target == Status.OPENED ? maxOffset : Math.max(exitOffset, minOffset));
        if (listener != null) {
            listener.onScrollFinished(target);
        }
    }

    /** Scrolls the content so that `shown` pixels of it show at the bottom. */
    private void moveTo(int shown) {
        int height = getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels;
        // A negative scrollY shifts the content down. For example, height 1000 and shown 300
        // scroll to -700, leaving 300 px visible.
        scrollTo(0, shown - height);
        if (listener != null && maxOffset != exitOffset) {
            // Progress is 0 at maxOffset and 1 at exitOffset, clamped to that range; for example,
            // max 800, exit 200 and shown 500 give 0.5. The guard above avoids dividing by zero.
            listener.onScrollProgressChanged(Math.max(0f, Math.min(1f, (float) (maxOffset - shown) / (maxOffset - exitOffset))));
            listener.onChildScroll(height - shown);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastY = event.getY();
        }
        // Only a move of more than 8 px from the down point is taken from the children, so taps
        // still reach them.
        return event.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(event.getY() - lastY) > 8;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int height = getHeight();
        int shown = height + getScrollY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Moving the finger down shows less. The result is clamped to minOffset..maxOffset
                // before moving.
                int next = (int) (shown - (event.getY() - lastY));
                moveTo(Math.max(minOffset, Math.min(maxOffset, next)));
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Ties go to OPENED. For example, with max 800, exit 200 and shown 450, the
                // distance to exit is 250 and to max is 350, so the sheet exits.
                boolean nearerExit = supportExit && shown - exitOffset < maxOffset - shown;
                settle(nearerExit ? Status.EXIT : Status.OPENED);
                return true;
            default:
                lastY = event.getY();
                return true;
        }
    }
}
