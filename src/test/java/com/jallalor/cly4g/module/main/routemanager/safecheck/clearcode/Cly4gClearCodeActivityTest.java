package com.jallalor.cly4g.module.main.routemanager.safecheck.clearcode;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jallalor.bid.activity.main.view.MainActivity;
import com.jallalor.bid.activity.set.view.SelfDiagnosisReportActivity;
import com.jallalor.cly.sdk.bean.report.CheckRecord;
import com.jallalor.cly4g.Cly4gTestBase;
import com.jallalor.cly4g.module.main.routemanager.safecheck.clearcode.result.Cly4gClearCodeFailureActivity;
import com.jallalor.cly4g.module.main.routemanager.safecheck.clearcode.result.Cly4gClearCodeSuccessActivity;
import com.jallalor.dcar.check.AppHost;
import com.jallalor.dcar.check.R;
import com.jallalor.standin.ClyArea;
import com.jallalor.standin.Cly4gDeviceStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class Cly4gClearCodeActivityTest extends Cly4gTestBase {
    private static final String SN = "502203000001";
    /**
     * Fault lists in the JSON form the checking screen passes on: ABS with two codes and the
     * engine with one.
     */
    private static final String ABS = "{\"systemName\":\"ABS\",\"dtcList\":[{\"faultCode\":\"C1\"},{\"faultCode\":\"C2\"}]}";
    private static final String ENGINE = "{\"systemName\":\"发动机\",\"dtcList\":[{\"faultCode\":\"P0300\"}]}";

    /** Clears the faults (as the check screen hands them on) and opens the result screen. */
    private Intent clear(String faultsJson, int systems) {
        Cly4gClearCodeActivity.launch(Robolectric.buildActivity(MainActivity.class).setup().get(), faultsJson);
        Cly4gClearCodeActivity clear = AppHost.launchNext(Cly4gClearCodeActivity.class);
        // The screen lists one row for each system in the JSON.
        assertEquals(systems, ((RecyclerView) clear.findViewById(R.id.rvClearCode)).getAdapter().getItemCount());
        clear.findViewById(R.id.btnClearCode).performClick();
        // Moves the looper clock 500 ms per round until the clearing ends and the screen finishes
        // itself.
        AppHost.waitFor(() -> {
            AppHost.runFor(500);
            return clear.isFinishing();
        });
        return AppHost.nextStarted();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void clearedCodesGoToTheSuccessScreenAndAStuckOneToTheFailureScreenWithItsReport() {
        Cly4gDeviceStandIn device = powerOn(SN);
        device.systems.put("ABS", new ArrayList<>(Arrays.asList("C1", "C2")));
        device.systems.put("发动机", new ArrayList<>(Collections.singletonList("P0300")));
        // P0300 is marked stuck, so clearing leaves it on the device.
        device.stuck.add("P0300");
        bound4g(SN);
        discover();

        // Clearing ABS alone empties its codes on the device and goes to the success screen.
        Cly4gClearCodeSuccessActivity success = AppHost.launch(clear("[" + ABS + "]", 1));
        assertEquals(Collections.emptyList(), device.systems.get("ABS"));
        assertEquals("1个系统", text(success, R.id.cly4g_normal_number_tv));
        assertEquals("共清除1个故障码", text(success, R.id.all_clear_textview));

        // Clearing both systems leaves P0300, so the next screen is the failure screen with one
        // normal and one fault system.
        Intent toFailure = clear("[" + ABS + "," + ENGINE + "]", 2);
        assertEquals(Cly4gClearCodeFailureActivity.class.getName(), toFailure.getComponent().getClassName());
        Cly4gClearCodeFailureActivity failure = AppHost.launch(toFailure);
        assertEquals("1个系统", text(failure, R.id.cly4g_normal_number_tv));
        assertEquals("1个系统", text(failure, R.id.cly4g_fault_number_tv));
        assertEquals("共清除2个故障码", text(failure, R.id.all_clear_textview));
        assertEquals("1个故障码未能清除成功", text(failure, R.id.not_clear_textview));
        assertEquals(Collections.singletonList("P0300"), device.systems.get("发动机"));

        // The report button needs the phone-state permission before it opens the report.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        failure.findViewById(R.id.btn_report).performClick();
        SelfDiagnosisReportActivity report = AppHost.launchNext(SelfDiagnosisReportActivity.class);
        // The report opened is the server's second stored report.
        assertEquals(server.area(ClyArea.class).reports.get(1).get("uuid"), ((CheckRecord) report.getIntent().getSerializableExtra("record")).getUuid());
        // A clearing's report is of its check's kind (here none before it: full), so it shows its score.
        AppHost.waitFor(() -> report.findViewById(R.id.tvReportResult) != null);
        assertEquals("90", text(report, R.id.tvReportResult));
    }
}
