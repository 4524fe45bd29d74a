package com.jallalor.cly4g.module.main.routemanager.safecheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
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
import com.jallalor.standin.Cly4gCheckArea;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class Cly4gSafeCheckActivityTest extends Cly4gTestBase {

    private static String text(Cly4gSafeCheckActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theLatestDetectionItsFaultDetailAnOrderOfItsFaultsAndTheRecords() throws Exception {
        Cly4gCheckArea check = server.area(Cly4gCheckArea.class);
        check.detections.put("car1", fields("detectedTime", "2024-05-01 08:00:00", "reportId", "r1",
                "faultUnits", Collections.singletonList(fields("systemName", "ABS",
                        "faultCodes", Collections.singletonList(fields("faultCode", "C1", "description", "轮速传感器故障")))),
                "normalUnits", Arrays.asList(fields("systemName", "发动机"), fields("systemName", "变速箱"))));
        Cly4gSafeCheckActivity activity = openFromDashboard("502203000001", 2, R.id.tvMainCheckSafeM, Cly4gSafeCheckActivity.class);
        AppHost.waitFor(() -> "1".equals(text(activity, R.id.textView_today_fault)));
        assertEquals("2", text(activity, R.id.textView_today_ok));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvCreateOrderReal).getVisibility());

        ListView faults = activity.findViewById(R.id.listView_today_fault);
        faults.performItemClick(null, 0, 0);
        activity.getSupportFragmentManager().executePendingTransactions();
        assertTrue(((TextView) ((android.view.ViewGroup) activity.getSupportFragmentManager()
                .findFragmentById(R.id.flSafeCheck).getView()).getChildAt(0)).getText().toString().contains("故障码：C1\n故障解析：轮速传感器故障"));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.flSafeCheck) instanceof Cly4gDtcDetailFragment);
        activity.getSupportFragmentManager().popBackStackImmediate();
        AppHost.waitFor(() -> "1".equals(text(activity, R.id.textView_today_fault)));

        activity.findViewById(R.id.tvCreateOrderReal).performClick();
        Intent order = AppHost.nextStarted();
        assertEquals(BiddingPushActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("故障系统：ABS\n故障码：C1\n故障解析：轮速传感器故障\n", order.getStringExtra("content"));
        assertEquals("r1", ((CheckRecord) order.getSerializableExtra("record")).getUuid());

        Shadows.shadowOf(activity).clickMenuItem(R.id.checkrecord);
        Intent records = AppHost.nextStarted();
        assertEquals(FaultReportActivity.class.getName(), records.getComponent().getClassName());
        assertEquals("VIN0001", records.getStringExtra("vin"));
        assertEquals("检测记录", records.getStringExtra("title"));

        check.detections.put("car1", fields("detectedTime", "2024-05-02 08:00:00", "normalUnits",
                Collections.singletonList(fields("systemName", "ABS"))));
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.findViewById(R.id.prl))).onRefresh();
        AppHost.waitFor(() -> "0".equals(text(activity, R.id.textView_today_fault)));
        assertEquals("1", text(activity, R.id.textView_today_ok));
        assertEquals(View.GONE, activity.findViewById(R.id.tvCreateOrderReal).getVisibility());
    }
}
