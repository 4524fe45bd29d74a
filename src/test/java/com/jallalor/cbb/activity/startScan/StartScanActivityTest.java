/*
 * Tests StartScanActivity, the screen between choosing a car and running a scan: binding a box,
 * downloading or reusing diagnosis resources, connecting over Bluetooth, and unbinding. setUp maps
 * the box serial to car1 on the server, grants storage and Bluetooth permissions, reports Wi-Fi,
 * initialises the SDK, binds the data-transfer service and stores the current vehicle. Each test
 * then calls open, whose start_scan extra is bind after binding and empty for a plain open. cached
 * seeds the database grade and program files as after an earlier download, so the server's
 * versions decide whether an update is offered. tearDown stops auto-connect, powers off any box
 * and unregisters the screen from EventBus, so no state leaks between tests.
 */
package com.jallalor.cbb.activity.startScan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jallalor.bid.utils.SharedFileUtils;
import com.jallalor.cbb.activity.AddCarAndBindCbbActivity;
import com.jallalor.cbb.activity.CbbFindObdActivity;
import com.jallalor.cbb.activity.scanProgress.ScanProgressActivity;
import com.jallalor.cbb.db.CbbGradeDbUtils;
import com.jallalor.cbb.db.CbbScanTimeDbUtils;
import com.jallalor.cbb.dialog.DiagnosticDownLoadDialog;
import com.jallalor.cbb.dialog.DiagnosticNeedUpdateDialog;
import com.jallalor.cly.base.JBTApplication;
import com.jallalor.cly.sdk.bean.carinfo.VehicleListBean;
import com.jallalor.cly4g.activity.AddClyDeviceActivity;
import com.jallalor.cly4g.dialog.QuestionsDialog;
import com.jallalor.common.db.dao.city.CbbGradeDbBean;
import com.jallalor.common.db.dao.city.CbbScanTimeBean;
import com.jallalor.common.eventbus.EventTag;
import com.jallalor.dcar.check.AppHost;
import com.jallalor.dcar.check.R;
import com.jallalor.mds.sdk.bid.cbbbean.CbbDeviceInfoBean;
import com.jallalor.mds.sdk.bluetooth.BluetoothConnect;
import com.jallalor.mds.sdk.common.WorkPath;
import com.jallalor.mds.sdk.datatransfer.DataTransferService;
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils;
import com.jallalor.standin.CbbArea;
import com.jallalor.standin.StandInServer;
import com.jallalor.standin.VciStandIn;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class StartScanActivityTest {
    /**
     * One serial shared by the box, the device bean and the server's box table.
     */
    private static final String SN = "CBB20240001";
    /** The grade as last downloaded: every package at V1.00. */
    private static final String CACHED = "{\"carSeq\":\"car1\",\"carBrandEN\":\"Volkswagen\",\"carCountryEN\":\"Germany\","
            + "\"diagnosisResources\":{\"Function\":{\"maxver\":\"V1.00\"},\"OBDII\":{\"maxver\":\"V1.00\"}},"
            + "\"pathLibraryVersions\":{\"Function\":{\"version\":\"V1.00\"},\"OBDII\":{\"version\":\"V1.00\"}}}";
    private Application app;
    private CbbArea area;
    /**
     * The current vehicle, also stored through SharedFileUtils in setUp.
     */
    private VehicleListBean car;
    /**
     * Stays null unless a test powers a box on, which is why tearDown checks it.
     */
    private VciStandIn box;
    /**
     * Kept so tearDown can unregister the latest screen from EventBus.
     */
    private StartScanActivity screen;

    @Before
    public void setUp() {
        area = StandInServer.start().area(CbbArea.class);
        app = RuntimeEnvironment.getApplication();
        // Permissions are granted up front so the screen's storage and Bluetooth steps run without
        // a permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        network(ConnectivityManager.TYPE_WIFI);
        JBTApplication.getInstance().delayInitSdk();
        // Android's part: binding the data-transfer service hands over its binder.
        DataTransferService service = Robolectric.setupService(DataTransferService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DataTransferService.class), service.onBind(null));
        // Tests that need the box unbound, or the grade query to fail, overwrite this entry.
        area.boxes.put(SN, "car1");
        area.cars.put("car1", new String[]{"Volkswagen", "Germany"});
        car = GsonUtils.fromJson("{\"carSequence\":\"car1\",\"vehicleNum\":\"京A12345\",\"vehicleName\":\"我的朗逸\"}", VehicleListBean.class);
        // Stored as the current vehicle so anything reading shared storage sees the same car as
        // the intent.
        SharedFileUtils.setVehicleMessage(car);
    }

    @After
    public void tearDown() {
        // BluetoothConnect is a singleton shared across tests, so its auto-connect flags are
        // cleared before it disconnects.
        BluetoothConnect.getInstance().setAutoConnect(false).setAutoConnectEnable(false).disconnect();
        if (box != null) {
            box.powerOff();
        }
        // Unregisters only while still registered, since a finished screen may already have left
        // EventBus.
        if (screen != null && EventBus.getDefault().isRegistered(screen)) {
            EventBus.getDefault().unregister(screen);
        }
    }

    private void network(int type) {
        // A negative type means no network, making the active network info null; any other value
        // is reported as a connected network of that type, such as TYPE_MOBILE for the mobile-data
        // case.
        NetworkInfo info = type < 0 ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
    }

    /**
     * Each call launches a new screen and replaces the field, so a test can reopen after changing
     * server state.
     */
    private StartScanActivity open(String sn, String startScan) {
        CbbDeviceInfoBean device = new CbbDeviceInfoBean();
        device.setDeviceSn(sn);
        screen = AppHost.launch(new Intent(app, StartScanActivity.class).putExtra("VehicleInfo", car)
                .putExtra("DeviceInfo", device).putExtra("start_scan", startScan));
        return screen;
    }

    /** The grade downloaded before, with its programs on the phone. */
    private void cached() throws IOException {
        CbbGradeDbBean bean = new CbbGradeDbBean();
        bean.setCarSeq("car1");
        bean.setDeviceSn(SN);
        bean.setCbbGradeJson(CACHED);
        CbbGradeDbUtils.getInstance().insert(bean);
        for (String type : new String[]{"Function", "OBDII"}) {
            // Creates the presenter's diagnosis folder for each package and puts an empty program
            // file in it, so the programs count as present on the phone.
            new File(CbbStartScanPresenter.diagnosisDir(type)).mkdirs();
            new FileOutputStream(CbbStartScanPresenter.diagnosisDir(type) + "program.bin").close();
        }
    }

    /** Waits until the latest dialog is one of this kind and showing. */
    private static <T extends AlertDialog> T dialog(Class<T> type) {
        // Both the type and isShowing are checked, because the latest dialog may be an earlier one
        // of that kind that has since closed.
        AppHost.waitFor(() -> type.isInstance(ShadowAlertDialog.getLatestAlertDialog()) && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return type.cast(ShadowAlertDialog.getLatestAlertDialog());
    }

    /** Waits until the download has ended well (the done banner shows). */
    private void downloaded() {
        AppHost.waitFor(() -> screen.findViewById(R.id.layout_update_success).getVisibility() == View.VISIBLE);
    }

    private PopupWindow popup() {
        return shadowOf(app).getLatestPopupWindow();
    }

    /** Runs the clock on (auto-connect's retries) until the condition holds. */
    private static void runUntil(java.util.function.BooleanSupplier condition) {
        // Each poll first advances the clock by 200 ms so timed retries get to fire, then tests
        // the condition.
        AppHost.waitFor(() -> {
            AppHost.runFor(200);
            return condition.getAsBoolean();
        });
    }

    private static String message(AlertDialog dialog) {
        // Reads the dialog body from the framework's standard message view.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void cbbRowBindsTheBoxAndOpensItsScreenWithTheLastScanTime() {
        // The box starts unbound on the server, so the bind flow below has to set its car.
        area.boxes.put(SN, "");
        // A stored scan time for car1, which the opened screen shows as the last scan.
        CbbScanTimeBean time = new CbbScanTimeBean();
        time.setCarSeq("car1");
        time.setTime("2024-05-01 10:00");
        CbbScanTimeDbUtils.getInstance().insert(time);
        // Starts from the device screen: the CBB row opens the bind screen, where the serial is
        // typed and submitted.
        AddClyDeviceActivity add = AppHost.launch(new Intent(app, AddClyDeviceActivity.class).putExtra("vehicleNum", "京A12345"));
        add.findViewById(R.id.rlCbb).performClick();
        AddCarAndBindCbbActivity bind = AppHost.launchNext(AddCarAndBindCbbActivity.class);
        ((EditText) bind.findViewById(R.id.edit_input_sn)).setText(SN);
        bind.findViewById(R.id.btnNext).performClick();

        // The bind screen finishes once the server has bound the box, and the intent it started
        // carries start_scan set to bind.
        AppHost.waitFor(bind::isFinishing);
        assertEquals("car1", area.boxes.get(SN));
        Intent next = AppHost.nextStarted();
        assertEquals("bind", next.getStringExtra("start_scan"));
        screen = AppHost.launch(next);
        assertEquals("车辆检测", ((TextView) screen.findViewById(R.id.tv_top_title)).getText().toString());
        assertEquals("上一次检测：2024-05-01 10:00", ((TextView) screen.findViewById(R.id.tv_scan_time)).getText().toString());
        // Start is disabled on opening; the test then waits for the download to end.
        assertFalse(screen.findViewById(R.id.btnStartScan).isEnabled());
        downloaded();
    }

    @Test
    public void afterBindingTheResourcesAreDownloadedAndSavedThenTheBoxIsConnected() {
        open(SN, "bind");
        // No scan time is stored in this test, so the not-yet-scanned text appears.
        assertEquals("暂未检测", ((TextView) screen.findViewById(R.id.tv_scan_time)).getText().toString());
        downloaded();
        // The latest dialog is still the download one, so no update prompt came up after binding.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof DiagnosticDownLoadDialog);
        assertEquals(View.GONE, screen.findViewById(R.id.layout_need_update).getVisibility());
        // The grade goes to the database, package files go into the presenter's folders, and path
        // files and the VIN brand database go into the work path.
        assertTrue(CbbGradeDbUtils.getInstance().searchByWhereID("car1").getCbbGradeJson().contains("Volkswagen"));
        assertTrue(new File(CbbStartScanPresenter.diagnosisDir("OBDII"), "diagnosis_OBDII.txt").exists());
        assertTrue(new File(WorkPath.mDsPathDbDir, "path_Function.txt").exists());
        assertTrue(new File(WorkPath.mDsPathDbDir, "BrandFromVin.db").exists());
        // The application holds a data-transfer service once the connection step has run after the
        // download.
        assertNotNull(JBTApplication.getInstance().getDataTransferService());
    }

    @Test
    public void anUpdateIsOfferedWhenAnyVersionDiffers() throws IOException {
        cached();
        open(SN, "");
        // With matching versions the banner becomes INVISIBLE rather than GONE, and no update
        // dialog appears.
        AppHost.waitFor(() -> screen.findViewById(R.id.layout_need_update).getVisibility() == View.INVISIBLE);
        assertFalse(ShadowAlertDialog.getLatestAlertDialog() instanceof DiagnosticNeedUpdateDialog);

        // Raising a single path version on the server is enough: reopening the screen now offers
        // the update.
        area.versions.put("path/OBDII", "V2.00");
        open(SN, "");
        dialog(DiagnosticNeedUpdateDialog.class);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_need_update).getVisibility());
    }

    @Test
    public void aFailedQueryFallsBackToTheCacheAndConnects() throws IOException {
        cached();
        // Clearing the box's car on the server makes the grade query fail, so the screen reports
        // the failure and carries on with the cached grade.
        area.boxes.put(SN, "");
        open(SN, "");
        AppHost.waitFor(() -> "获取诊断资源失败".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(JBTApplication.getInstance().getDataTransferService());
        // No box is powered on, so start answers with the auto-connect message.
        screen.findViewById(R.id.btnStartScan).performClick();
        assertEquals(app.getString(R.string.cbb_auto_connect_device), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theUpdateChecksTheNetworkAndAsksOnMobileData() {
        // Nothing is cached here, so the update dialog appears on opening.
        open(SN, "");
        AlertDialog update = dialog(DiagnosticNeedUpdateDialog.class);
        // Dropping the network before accepting the update stops it with the network-check toast.
        network(-1);
        update.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.waitFor(() -> "请检查网络是否连接".equals(ShadowToast.getTextOfLatestToast()));

        // On mobile data, accepting the update first raises a question; confirming it lets the
        // download finish.
        network(ConnectivityManager.TYPE_MOBILE);
        // The banner's update button brings the update dialog back.
        screen.findViewById(R.id.btnUpdateNow).performClick();
        dialog(DiagnosticNeedUpdateDialog.class).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AlertDialog question = dialog(QuestionsDialog.class);
        assertEquals(app.getString(R.string.cbb_not_wifi_tips_one), message(question));
        question.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        downloaded();
    }

    @Test
    public void backIsBlockedWhileDownloadingAndCancelShowsTheUpdateBanner() {
        // The download must still be in progress while back is pressed and cancel is clicked, so
        // this part runs while the test holds the monitor of area.downloads.
        synchronized (area.downloads) {
            open(SN, "bind");
            AlertDialog download = dialog(DiagnosticDownLoadDialog.class);
            screen.onBackPressed();
            assertFalse(screen.isFinishing());
            download.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            AppHost.waitFor(() -> !download.isShowing());
        }
        // Cancelling leaves the update banner visible and still goes on to the service step.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_need_update).getVisibility());
        assertNotNull(JBTApplication.getInstance().getDataTransferService());
        // With no download running, back finishes the screen with RESULT_OK.
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void theBoxConnectsAndStartOpensTheScanWithTheCarAndTheBytesMove() throws IOException {
        cached();
        // The box is powered on before opening so the screen's auto-connect can find it.
        box = VciStandIn.powerOn(SN);
        open(SN, "");
        // The clock is advanced while polling because connecting goes through timed retries.
        runUntil(() -> screen.findViewById(R.id.btnStartScan).isEnabled());
        assertEquals(SN, BluetoothConnect.getInstance().getConnectSN());
        assertEquals("蓝牙连接成功,您可以进行车辆检测啦！", ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.btnStartScan).performClick();
        // The short run lets the click's launch happen; the scan intent carries the brand, the
        // country and the vehicle.
        AppHost.runFor(100);
        Intent scan = AppHost.nextStarted();
        assertEquals(ScanProgressActivity.class.getName(), scan.getComponent().getClassName());
        assertEquals("Volkswagen", scan.getStringExtra("carBrandEN"));
        assertEquals("Germany", scan.getStringExtra("carCountryEN"));
        assertEquals("car1", ((VehicleListBean) scan.getSerializableExtra("VehicleInfo")).getCarSequence());

        // Through the connected service, bytes sent reach the box, and bytes the box sends come
        // back to the listener.
        DataTransferService service = JBTApplication.getInstance().getDataTransferService();
        // A CopyOnWriteArrayList is used because the receive listener may add entries from another
        // thread while the test reads them.
        List<byte[]> got = new CopyOnWriteArrayList<>();
        service.setReceiveDataListener((data, n) -> got.add(data));
        assertTrue(service.sendDataToDevice(new byte[]{1, 2, 3}, 3));
        AppHost.waitFor(() -> box.received.size() == 1);
        assertArrayEquals(new byte[]{1, 2, 3}, box.received.get(0));
        box.send(new byte[]{4, 5});
        AppHost.waitFor(() -> got.size() == 1);
        assertArrayEquals(new byte[]{4, 5}, got.get(0));

        // Powering the box off disables start again and shows the disconnected toast.
        box.powerOff();
        AppHost.waitFor(() -> !screen.findViewById(R.id.btnStartScan).isEnabled());
        assertEquals("蓝牙已断开,请重新连接蓝牙！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noBoxWithin30sShowsTheRetryPopupAndRetryConnectsAgain() throws IOException {
        cached();
        open(SN, "");
        // One second in, the connecting popup shows. After 29 s more, 30 s in all, the latest
        // popup is the failure one and start is enabled.
        AppHost.runFor(1000);
        assertTrue(popup().isShowing());
        AppHost.runFor(29000);
        PopupWindow fail = popup();
        assertTrue(fail.isShowing());
        assertTrue(screen.findViewById(R.id.btnStartScan).isEnabled());

        box = VciStandIn.powerOn(SN);
        // button1 in the failure popup retries: that popup closes and a new connecting popup
        // opens, which closes once the box connects.
        fail.getContentView().findViewById(android.R.id.button1).performClick();
        assertFalse(fail.isShowing());
        assertTrue(popup().isShowing());
        runUntil(BluetoothConnect.getInstance()::isConnected);
        AppHost.waitFor(() -> !popup().isShowing());
    }

    @Test
    public void aBoxOfAnotherSerialIsDroppedFirst() throws IOException {
        cached();
        box = VciStandIn.powerOn("CBB-OTHER");
        // Auto-connect is pointed at another serial first, so the phone already holds a link to
        // the wrong box when the screen opens.
        BluetoothConnect.getInstance().setAppContext(app).setDefaultSN("CBB-OTHER").setAutoConnect(true).setAutoConnectEnable(true).autoConnectDelayed();
        runUntil(BluetoothConnect.getInstance()::isConnected);
        open(SN, "");
        // Opening the screen for SN drops the other connection, as seen from both the phone and
        // the box.
        AppHost.waitFor(() -> !BluetoothConnect.getInstance().isConnected());
        AppHost.waitFor(() -> !box.isConnected());
    }

    @Test
    public void startChecksTheSerialThenTheProgramsThenTheConnection() throws IOException {
        // With no serial given, the screen shows a toast on opening.
        open("", "");
        AppHost.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // Start is enabled by hand so the click reaches the serial check, which answers with the
        // no-device-info message.
        screen.findViewById(R.id.btnStartScan).setEnabled(true);
        screen.findViewById(R.id.btnStartScan).performClick();
        assertEquals(app.getString(R.string.cbb_not_have_device_info), ShadowToast.getTextOfLatestToast());

        open(SN, "");
        // With a serial but no programs on the phone and the update declined, start stops at the
        // programs check with the read-diagnosis-failed question.
        dialog(DiagnosticNeedUpdateDialog.class).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        screen.findViewById(R.id.btnStartScan).performClick();
        assertEquals(app.getString(R.string.cbb_read_diagnosis_fail), message(dialog(QuestionsDialog.class)));
    }

    @Test
    public void findObdHelpAndUnbindDropsTheBoxAndTellsTheApp() throws IOException {
        cached();
        box = VciStandIn.powerOn(SN);
        open(SN, "");
        // The find-OBD link opens the help screen and does not stop the connection that follows.
        screen.findViewById(R.id.tv_find_obd).performClick();
        assertEquals(CbbFindObdActivity.class.getName(), AppHost.nextStarted().getComponent().getClassName());
        runUntil(BluetoothConnect.getInstance()::isConnected);

        // The top-right action asks to unbind. Confirming clears the box's car on the server,
        // posts a sticky cbbdeviceUpdate event, and drops the link on both sides.
        screen.findViewById(R.id.tv_top_right).performClick();
        AlertDialog confirm = dialog(QuestionsDialog.class);
        assertEquals(app.getString(R.string.cbb_unbind_device_tips), message(confirm));
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.waitFor(screen::isFinishing);
        assertEquals("", area.boxes.get(SN));
        // The event is sticky, so subscribers that register later still receive it.
        assertEquals("cbbdeviceUpdate", EventBus.getDefault().getStickyEvent(EventTag.class).getTag());
        assertFalse(BluetoothConnect.getInstance().isConnected());
        AppHost.waitFor(() -> !box.isConnected());
    }
}
