/*
 * Checks SmartLayout on a bare Robolectric activity. Its loading, empty and error panels take
 * turns being visible, and the swipe-refresh content shows only once refreshing starts. The tip
 * text in the error panel reaches the registered refresh listener. A pull with no listener stops
 * the spinner, while with a listener it leaves the spinner running.
 */
package com.jallalor.bid.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.jallalor.dcar.check.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmartLayoutTest {

    @Test
    public void statesShowOnePanelAtATimeAndRetryRefreshes() {
        // setup() runs the activity through create, start and resume, so the layout gets a live,
        // themed context.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // An empty attribute set is passed, so the layout is built with its default attributes.
        SmartLayout smart = new SmartLayout(activity, Robolectric.buildAttributeSet().build());
        View content = smart.getSwipeRefreshLayout();
        View loading = smart.findViewById(com.jallalor.bid.activity.R.id.loading);
        View empty = smart.findViewById(com.jallalor.bid.activity.R.id.empty);
        View error = smart.findViewById(com.jallalor.bid.activity.R.id.error);
        // Right after construction the content is hidden; setRefreshing(true) is what makes it
        // visible.
        assertEquals(View.GONE, content.getVisibility());

        smart.setRefreshing(true);
        assertEquals(View.VISIBLE, content.getVisibility());
        assertEquals(View.VISIBLE, loading.getVisibility());

        smart.showEmptyView();
        // The text is set after the panel is shown; the check below reads it through the layout
        // from the tvEmptyRemind view.
        smart.showEmptyTextView("暂无订单");
        assertEquals(View.GONE, loading.getVisibility());
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("暂无订单", ((TextView) smart.findViewById(R.id.tvEmptyRemind)).getText().toString());
        // Switching to the empty panel also ends the refresh, so the spinner is no longer running.
        assertFalse(smart.getSwipeRefreshLayout().isRefreshing());

        // A one-slot array lets the lambda count calls, since a captured local must be effectively
        // final.
        int[] refreshes = {0};
        smart.setOnRefreshListener(() -> refreshes[0]++);
        smart.setErrorViewTextView("服务器异常");
        smart.showErrorView();
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("服务器异常", ((TextView) error.findViewById(R.id.tvErrorMessage)).getText().toString());
        // Clicking the tip inside the error panel is the retry; the count rising to one shows it
        // reaches the listener.
        error.findViewById(R.id.tv_tip).performClick();
        assertEquals(1, refreshes[0]);
        smart.setErrorViewLoadVis(false);
        assertEquals(View.GONE, error.findViewById(R.id.tv_tip).getVisibility());

        // showNormal hides the refresh content again, the same state as right after construction.
        smart.showNormal();
        assertEquals(View.GONE, content.getVisibility());
    }

    @Test
    public void aPullWithoutListenerStopsTheSpinner() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SmartLayout smart = new SmartLayout(activity, Robolectric.buildAttributeSet().build());
        // The spinner is started on the inner SwipeRefreshLayout directly, as a user pull would,
        // bypassing setRefreshing.
        smart.getSwipeRefreshLayout().setRefreshing(true);
        // With no listener registered, onRefresh turns the spinner off itself.
        smart.onRefresh();
        assertFalse(smart.getSwipeRefreshLayout().isRefreshing());
        int[] refreshes = {0};
        smart.setOnRefreshListener(() -> refreshes[0]++);
        smart.getSwipeRefreshLayout().setRefreshing(true);
        smart.onRefresh();
        assertEquals(1, refreshes[0]);
        // Once a listener exists, onRefresh hands the work to it and leaves the spinner running.
        assertTrue(smart.getSwipeRefreshLayout().isRefreshing());
    }
}
