package com.jallalor.cly4g.module.main.routemanager.safecheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jallalor.bid.activity.mine.report.view.FaultReportActivity;
import com.jallalor.bid.activity.service.repair.BiddingPushActivity;
import com.jallalor.cly.sdk.bean.report.CheckRecord;
import com.jallalor.cly4g.Cly4gTestBase;
import com.jallalor.cly4g.module.main.routemanager.safecheck.dtcdetail.Cly4gDtcDetailFragment;
import com.jallalor.dcar.check.AppHost;
import com.jallalor.dcar.check.R;
import com.jallalor.standin.ClyArea;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class Cly4gSafeCheckActivityTest extends Cly4gTestBase {
    private static final String SN = "502203000001";

    private static String text(Cly4gSafeCheckActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theLatestDetectionItsFaultDetailAndAnOrderOfItsFaults() throws Exception {
        ClyArea cly = server.area(ClyArea.class);
        // Score 90, with ABS as the only fault system (code C1) and two normal systems, so the
        // screen should show 1 fault and 2 normal.
        Map<String, Object> report = cly.addReport(SN, "r1", "r1", "2024-05-01 08:00:00", 90, false);
        report.put("FAULTSYSTEMS", Collections.singletonList(ClyArea.system("ABS", "C1", "轮速传感器故障")));
        report.put("NORMALSYSTEMS", Arrays.asList(ClyArea.system("发动机"), ClyArea.system("变速箱")));
        Cly4gSafeCheckActivity activity = openFromDashboard(SN, 2, R.id.tvMainCheckSafeM, Cly4gSafeCheckActivity.class);
        // The report loads asynchronously, so the looper is run until the fault count appears
        // before anything else is read.
        AppHost.waitFor(() -> "1".equals(text(activity, R.id.textView_today_fault)));
        assertEquals("2", text(activity, R.id.textView_today_ok));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvCreateOrderReal).getVisibility());

        ListView faults = activity.findViewById(R.id.listView_today_fault);
        // Clicks the first fault row; a null view with position 0 is enough to reach the list's
        // item listener.
        faults.performItemClick(null, 0, 0);
        // Fragment transactions are queued, so they are run now; otherwise findFragmentById would
        // still return the previous fragment.
        activity.getSupportFragmentManager().executePendingTransactions();
        assertTrue(((TextView) ((ViewGroup) activity.getSupportFragmentManager()
                .findFragmentById(R.id.flSafeCheck).getView()).getChildAt(0)).getText().toString().contains("故障码：C1\n故障解析：轮速传感器故障"));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.flSafeCheck) instanceof Cly4gDtcDetailFragment);
        // Returns to the list, which loads again, so the count is awaited before the order button
        // is tapped.
        activity.getSupportFragmentManager().popBackStackImmediate();
        AppHost.waitFor(() -> "1".equals(text(activity, R.id.textView_today_fault)));

        activity.findViewById(R.id.tvCreateOrderReal).performClick();
        Intent order = AppHost.nextStarted();
        assertEquals(BiddingPushActivity.class.getName(), order.getComponent().getClassName());
        // The order text is one block per fault: the system line, the code line and the
        // explanation line, each ending in a newline.
        assertEquals("故障系统：ABS\n故障码：C1\n故障解析：轮速传感器故障\n", order.getStringExtra("content"));
        assertEquals("r1", ((CheckRecord) order.getSerializableExtra("record")).getUuid());

        // A newer report r2 with score 100 and only a normal ABS, so after refresh the screen
        // should show 0 faults, 1 normal and no order button.
        cly.addReport(SN, "r2", "r2", "2024-05-02 08:00:00", 100, false).put("NORMALSYSTEMS", Collections.singletonList(ClyArea.system("ABS")));
        // SwipeRefreshLayout keeps its listener in the private field mListener; calling it through
        // reflection stands in for the pull gesture.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.findViewById(R.id.prl))).onRefresh();
        AppHost.waitFor(() -> "0".equals(text(activity, R.id.textView_today_fault)));
        assertEquals("1", text(activity, R.id.textView_today_ok));
        assertEquals(View.GONE, activity.findViewById(R.id.tvCreateOrderReal).getVisibility());
    }

    @Test
    public void theRecordsOfACarNotCheckedYetSayThereAreNone() {
        Cly4gSafeCheckActivity activity = openFromDashboard(SN, 2, R.id.tvMainCheckSafeM, Cly4gSafeCheckActivity.class);
        // The records menu item opens the report list for this car.
        Shadows.shadowOf(activity).clickMenuItem(R.id.checkrecord);
        FaultReportActivity records = AppHost.launchNext(FaultReportActivity.class);
        ViewGroup content = records.findViewById(android.R.id.content);
        // The list screen sets its content to a single TextView once it finds no records, so the
        // test waits for that view.
        AppHost.waitFor(() -> content.getChildAt(0) instanceof TextView);
        assertEquals("暂无检测记录", ((TextView) content.getChildAt(0)).getText().toString());
    }
}
