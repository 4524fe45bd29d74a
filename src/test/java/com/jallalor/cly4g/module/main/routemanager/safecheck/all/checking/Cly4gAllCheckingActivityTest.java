package com.jallalor.cly4g.module.main.routemanager.safecheck.all.checking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jallalor.bid.activity.main.view.MainActivity;
import com.jallalor.bid.activity.mine.report.view.FaultReportActivity;
import com.jallalor.bid.activity.set.view.SelfDiagnosisReportActivity;
import com.jallalor.cly.sdk.bean.report.CheckRecord;
import com.jallalor.cly4g.Cly4gTestBase;
import com.jallalor.cly4g.activity.connectCar.Cly4gConnectCarActivity;
import com.jallalor.cly4g.module.main.routemanager.safecheck.Cly4gSafeCheckActivity;
import com.jallalor.cly4g.module.main.routemanager.safecheck.clearcode.Cly4gClearCodeActivity;
import com.jallalor.cly4g.module.main.routemanager.safecheck.custom.Cly4gCustomCheckActivity;
import com.jallalor.cly4g.module.main.routemanager.safecheck.dtcdetail.Cly4gDtcDetailActivity;
import com.jallalor.common.utils.GsonUtils;
import com.jallalor.dcar.check.AppHost;
import com.jallalor.dcar.check.R;
import com.jallalor.permissionutils.JBTPermissionUtils;
import com.jallalor.lib.datatransferplugin.DataTransfer4GPlugin;
import com.jallalor.standin.ClyArea;
import com.jallalor.standin.Cly4gCheckArea;
import com.jallalor.standin.Cly4gDeviceStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class Cly4gAllCheckingActivityTest extends Cly4gTestBase {
    private static final String SN = "502203000001";

    /**
     * Systems map to their fault codes, and an empty list counts as normal, so this gives one
     * fault system (ABS with C1 and C2) and two normal ones; only C1 gets a description.
     */
    private Cly4gDeviceStandIn device() {
        Cly4gDeviceStandIn device = powerOn(SN);
        device.systems.put("发动机", new ArrayList<>());
        device.systems.put("ABS", new ArrayList<>(Arrays.asList("C1", "C2")));
        device.systems.put("变速箱", new ArrayList<>());
        device.descriptions.put("C1", "轮速传感器故障");
        return device;
    }

    /** The connect screen the intent opens connects, and the check it opens runs to its end. */
    private Cly4gAllCheckingActivity connectAndCheck(Intent toConnect) {
        // Checks that the intent targets the connect screen in checking mode before the test
        // launches it.
        assertEquals(Cly4gConnectCarActivity.class.getName(), toConnect.getComponent().getClassName());
        assertEquals(Cly4gConnectCarActivity.ACTION_CODE_CHECKING, toConnect.getIntExtra("actionCode", 0));
        Cly4gConnectCarActivity connect = AppHost.launch(toConnect);
        discover();
        ((CheckBox) connect.findViewById(R.id.cb_connetc_car)).setChecked(true);
        connect.findViewById(R.id.btnStartConnect).performClick();
        // Each round moves the looper clock 500 ms until the connect screen queues the start of
        // the next activity.
        AppHost.waitFor(() -> {
            AppHost.runFor(500);
            return shadowOf(app).peekNextStartedActivity() != null;
        });
        Cly4gAllCheckingActivity checking = AppHost.launchNext(Cly4gAllCheckingActivity.class);
        // Gives the checking screen 300 ms of looper time to begin; the check ends when the button
        // reads as the report action.
        AppHost.runFor(300);
        AppHost.waitFor(() -> text(checking, R.id.btn_checking).equals("查看检测报告"));
        return checking;
    }

    private static String text(Cly4gAllCheckingActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Counts the adapter's items rather than the laid-out children, so the count is right even
     * before layout.
     */
    private static int rows(Cly4gAllCheckingActivity activity, int id) {
        return ((RecyclerView) activity.findViewById(id)).getAdapter().getItemCount();
    }

    @Test
    public void aFullCheckFromTheSafeCheckListsFaultsAndNormalsThenOpensDetailClearingAndReport() {
        device();
        Cly4gSafeCheckActivity safeCheck = openFromDashboard(SN, 2, R.id.tvMainCheckSafeM, Cly4gSafeCheckActivity.class);
        safeCheck.findViewById(R.id.btnAllCheck).performClick();
        Intent toConnect = AppHost.nextStarted();
        // A full check is sent with check type "1"; the custom test expects "2".
        assertEquals("1", toConnect.getStringExtra("check_type"));
        Cly4gAllCheckingActivity checking = connectAndCheck(toConnect);
        assertEquals("全车检测", text(checking, R.id.tv_top_title));
        assertEquals("1个系统", text(checking, R.id.cly4g_fault_number_tv));
        assertEquals("2个系统", text(checking, R.id.cly4g_normal_number_tv));
        assertEquals(checking.getString(R.string.cbb_have_code_tips), text(checking, R.id.checking_process_tv));
        assertEquals(0xFFED3F14, ((TextView) checking.findViewById(R.id.checking_process_tv)).getCurrentTextColor());

        // The fault header toggles its list: the first tap collapses it to 0 rows, and the second
        // shows the single ABS row again.
        checking.findViewById(R.id.error_view).performClick();
        assertEquals(0, rows(checking, R.id.cly4g_fault_rv));
        checking.findViewById(R.id.error_view).performClick();
        assertEquals(1, rows(checking, R.id.cly4g_fault_rv));
        RecyclerView faults = checking.findViewById(R.id.cly4g_fault_rv);
        // A RecyclerView creates view holders only during layout, so without measure and layout
        // findViewHolderForAdapterPosition returns null.
        faults.measure(0, 0);
        faults.layout(0, 0, 600, 600);
        faults.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = AppHost.nextStarted();
        assertEquals(Cly4gDtcDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen gets the fault system as JSON under "fault_unit_json".
        assertTrue(detail.getStringExtra("fault_unit_json").contains("\"faultCode\":\"C1\""));

        checking.findViewById(R.id.clear_code_imageview).performClick();
        Intent clear = AppHost.nextStarted();
        assertEquals(Cly4gClearCodeActivity.class.getName(), clear.getComponent().getClassName());
        // The clearing screen gets every fault system as one JSON list under "fault_list_json".
        assertTrue(clear.getStringExtra("fault_list_json").contains("\"systemName\":\"ABS\""));

        // The phone state refused: the user stays on the result.
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        // The report button first asks for the phone-state permission through the
        // JBTPermissionUtils fragment, and the test hands that fragment the denial directly.
        checking.findViewById(R.id.btn_checking).performClick();
        checking.getSupportFragmentManager().findFragmentByTag("JBTPermissionUtils").onRequestPermissionsResult(JBTPermissionUtils.REQUEST_CODE,
                new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertFalse(checking.isFinishing());
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // With the permission granted, the same button uploads the report and opens the report
        // screen.
        checking.findViewById(R.id.btn_checking).performClick();
        Intent report = AppHost.nextStarted();
        assertEquals(SelfDiagnosisReportActivity.class.getName(), report.getComponent().getClassName());
        // The upload is the area's first report; its uuid must match the record handed to the
        // report screen.
        Map<String, Object> uploaded = server.area(ClyArea.class).reports.get(0);
        assertEquals(uploaded.get("uuid"), ((CheckRecord) report.getSerializableExtra("record")).getUuid());
        assertEquals(80, uploaded.get("SCORE"));
        // Opening the report finishes both the checking screen and the safe-check screen beneath
        // it.
        assertTrue(checking.isFinishing() && safeCheck.isFinishing());
    }

    @Test
    public void aFullCheckIsTheNewestOfTheCarsRecordsAndItsRowOpensItsReport() {
        device();
        // An older report added with the flag true, which the record list shows under the
        // custom-check label.
        server.area(ClyArea.class).addReport(SN, "R0", "u0", "2024-05-01 08:00:00", 100, true);
        Cly4gSafeCheckActivity safeCheck = openFromDashboard(SN, 2, R.id.tvMainCheckSafeM, Cly4gSafeCheckActivity.class);
        safeCheck.findViewById(R.id.btnAllCheck).performClick();
        connectAndCheck(AppHost.nextStarted());
        shadowOf(safeCheck).clickMenuItem(R.id.checkrecord);
        FaultReportActivity records = AppHost.launchNext(FaultReportActivity.class);
        ListView list = (ListView) ((ViewGroup) records.findViewById(android.R.id.content)).getChildAt(0);
        AppHost.waitFor(() -> list.getAdapter() != null);
        // Two rows, newest first: the new upload (index 1 in the area, after R0) and then R0.
        assertEquals(2, list.getAdapter().getCount());
        Map<String, Object> uploaded = server.area(ClyArea.class).reports.get(1);
        // Each row is the report time, two spaces, then the kind of check.
        assertEquals(uploaded.get("TIME") + "  全车检测", list.getAdapter().getItem(0));
        assertEquals("2024-05-01 08:00:00  定制检测", list.getAdapter().getItem(1));
        list.performItemClick(null, 0, 0);
        SelfDiagnosisReportActivity report = AppHost.launchNext(SelfDiagnosisReportActivity.class);
        assertEquals(uploaded.get("uuid"), ((CheckRecord) report.getIntent().getSerializableExtra("record")).getUuid());
        AppHost.waitFor(() -> report.findViewById(R.id.tvReportResult) != null);
        assertEquals("80", ((TextView) report.findViewById(R.id.tvReportResult)).getText().toString());
    }

    @Test
    public void aCustomCheckReadsTheTickedSystemsAndOneNotFittedStaysUnchecked() {
        device();
        // Gives the car a model whose system list in the check area has three entries, one of them
        // a system the device does not have.
        area.vehicles.get("car1").put("carModelId", "m1");
        server.area(Cly4gCheckArea.class).carSystems.put("m1", Arrays.asList("发动机", "ABS", "安全气囊"));
        Cly4gSafeCheckActivity safeCheck = openFromDashboard(SN, 2, R.id.tvMainCheckSafeM, Cly4gSafeCheckActivity.class);
        safeCheck.findViewById(R.id.btnCustomCheck).performClick();
        Cly4gCustomCheckActivity custom = AppHost.launchNext(Cly4gCustomCheckActivity.class);
        ListView systems = custom.findViewById(R.id.lvCarSystem);
        // Waits until all three of the model's systems are listed.
        AppHost.waitFor(() -> systems.getAdapter() != null && systems.getAdapter().getCount() == 3);
        custom.findViewById(R.id.btnStartCustomCheck).performClick();
        // Starting with nothing ticked only shows this toast and starts nothing.
        assertEquals("请选择要检测的系统", ShadowToast.getTextOfLatestToast());
        // Ticks the second and third systems of the list.
        systems.setItemChecked(1, true);
        systems.setItemChecked(2, true);
        custom.findViewById(R.id.btnStartCustomCheck).performClick();
        Intent toConnect = AppHost.nextStarted();
        assertEquals("2", toConnect.getStringExtra("check_type"));
        Cly4gAllCheckingActivity checking = connectAndCheck(toConnect);
        assertEquals("定制检测", text(checking, R.id.tv_top_title));
        // The two ticked systems end as one fault system and one normal system.
        assertEquals("1个系统", text(checking, R.id.cly4g_fault_number_tv));
        assertEquals("1个系统", text(checking, R.id.cly4g_normal_number_tv));
        // The uploaded report is marked as a custom check.
        assertEquals(true, server.area(ClyArea.class).reports.get(0).get("customCheck"));
    }

    /** The check screen opened on a link that is gone (as after a check), the device busy at first. */
    @Test
    public void aLostLinkFailsThenARetryReconnectsAfterTheDelayAndChecks() {
        // Sets up the binding and discovery without the connect screen, so the checking screen
        // opens on no live link, and the busy device makes the first attempt fail.
        Cly4gDeviceStandIn device = device();
        bound4g(SN);
        discover();
        device.busy = true;
        Cly4gAllCheckingActivity.launch(Robolectric.buildActivity(MainActivity.class).setup().get(), SN, "1",
                GsonUtils.toJsonStr(area.vehicles.get("car1")), Cly4gConnectCarActivity.ACTION_CODE_CHECKING);
        Cly4gAllCheckingActivity checking = AppHost.launchNext(Cly4gAllCheckingActivity.class);
        AppHost.runFor(300);
        // The failed attempt shows the disconnected dialog; its positive button asks for a retry.
        AlertDialog failed = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("车辆连接已断开，请重新连接", shadowOf(failed).getMessage().toString());
        failed.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The retry is posted on the screen's mHandler with a delay, so the test waits for the
        // base class's queued check before freeing the device.
        AppHost.waitFor(() -> queued(checking, "mHandler", 2));
        device.busy = false;
        // Each round moves the clock 1 s so the delayed reconnect and the check can run.
        AppHost.waitFor(() -> {
            AppHost.runFor(1000);
            return text(checking, R.id.btn_checking).equals("查看检测报告");
        });
        assertEquals("1个系统", text(checking, R.id.cly4g_fault_number_tv));
    }

    @Test
    public void aReportTheDeviceCouldNotMakeShowsTheFailureAndLeaves() {
        // The device cannot make a report, so the report button shows a failure dialog instead of
        // opening the report.
        device().reportFails = true;
        Cly4gSafeCheckActivity safeCheck = openFromDashboard(SN, 2, R.id.tvMainCheckSafeM, Cly4gSafeCheckActivity.class);
        safeCheck.findViewById(R.id.btnAllCheck).performClick();
        Cly4gAllCheckingActivity checking = connectAndCheck(AppHost.nextStarted());
        checking.findViewById(R.id.btn_checking).performClick();
        AlertDialog failed = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("生成检测报告失败", shadowOf(failed).getMessage().toString());
        assertEquals("取消", failed.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // Cancel closes the checking screen; no screen is started and nothing reaches the server.
        failed.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppHost.waitFor(checking::isFinishing);
        assertEquals(null, AppHost.nextStarted());
        assertTrue(server.area(ClyArea.class).reports.isEmpty());
    }
}
