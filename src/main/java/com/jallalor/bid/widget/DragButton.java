/*
 * An image view that follows the finger by changing its translation once a touch moves past the
 * touch slop. A touch that never passes the slop becomes a click on release. Each gesture is
 * tracked through downX, downY and dragged, which ACTION_DOWN resets.
 */
package com.jallalor.bid.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A floating button that can be dragged about its parent; a touch that doesn't move clicks it.
 */
public class DragButton extends AppCompatImageView {
    /**
     * Finger position minus the view's translation at ACTION_DOWN, so a move keeps the point where
     * the view was grabbed.
     */
    private float downX;
    private float downY;
    private boolean dragged;

    public DragButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX() - getTranslationX();
                downY = event.getRawY() - getTranslationY();
                // Each gesture starts as a possible click.
                dragged = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float x = event.getRawX() - downX;
                float y = event.getRawY() - downY;
                // Compares the new position with the current translation against the system touch
                // slop. With |=, once past the slop the gesture stays a drag until the next down.
                dragged |= Math.hypot(x - getTranslationX(), y - getTranslationY()) > ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (dragged) {
                    setTranslationX(x);
                    setTranslationY(y);
                }
                return true;
            case MotionEvent.ACTION_UP:
                // A drag never clicks; only a release without a drag calls performClick.
                if (!dragged) {
                    performClick();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
