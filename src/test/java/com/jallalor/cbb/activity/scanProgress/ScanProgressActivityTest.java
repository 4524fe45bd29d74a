/*
 * Drives a whole scan from the start screen into ScanProgressActivity against a powered box whose
 * car has ECUs holding trouble codes. The test then checks the result rows and the clear and read
 * buttons. Before each test, setUp prepares the server area, the scan libraries, enabled
 * Bluetooth, a connected Wi-Fi network, the data-transfer service bound to its own binder, the
 * box-to-car mapping and a stored grade for the car. scanFromTheStart opens the start screen,
 * waits for start to become enabled, clicks it, and captures the scan screen once its first row
 * appears. tearDown disconnects the box so the next test begins without a link.
 */
package com.jallalor.cbb.activity.scanProgress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallalor.bid.utils.SharedFileUtils;
import com.jallalor.cbb.activity.startScan.StartScanActivity;
import com.jallalor.cbb.db.CbbGradeDbUtils;
import com.jallalor.cbb.db.CbbScanTimeDbUtils;
import com.jallalor.cly.sdk.bean.carinfo.VehicleListBean;
import com.jallalor.common.db.dao.city.CbbGradeDbBean;
import com.jallalor.dcar.check.AppHost;
import com.jallalor.dcar.check.R;
import com.jallalor.mds.sdk.bid.cbbbean.CbbDeviceInfoBean;
import com.jallalor.mds.sdk.datatransfer.DataTransferService;
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils;
import com.jallalor.mds.sdk.scan.ScanStandIns;
import com.jallalor.standin.CbbArea;
import com.jallalor.standin.StandInCar;
import com.jallalor.standin.StandInServer;
import com.jallalor.standin.VciStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;


@RunWith(RobolectricTestRunner.class)
public class ScanProgressActivityTest {
    /**
     * The serial comes from ScanStandIns so the box, the grade and the device bean all agree on
     * it.
     */
    private static final String SN = ScanStandIns.SN;
    private VciStandIn box;
    private StandInCar car;
    private ScanProgressActivity screen;

    @Before
    public void setUp() throws Exception {
        // The CbbArea maps box serials to car sequences and car sequences to brand and country;
        // both are filled in below.
        CbbArea area = StandInServer.start().area(CbbArea.class);
        Application app = RuntimeEnvironment.getApplication();
        ScanStandIns.libraries();
        // Bluetooth is enabled and a connected Wi-Fi network is reported, so the screens see
        // working links.
        shadowOf(android.bluetooth.BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf((ConnectivityManager) app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Any bind to DataTransferService in the app now returns this running service's binder.
        DataTransferService service = Robolectric.setupService(DataTransferService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DataTransferService.class), service.onBind(null));
        // The box maps to car1, and car1 maps to the brand and country that appear in the vehicle
        // line.
        area.boxes.put(SN, "car1");
        area.cars.put("car1", new String[]{"Volkswagen", "Germany"});
        CbbGradeDbBean grade = new CbbGradeDbBean();
        grade.setCarSeq("car1");
        grade.setDeviceSn(SN);
        // Both packages get the same maximum and path version in the stored grade.
        grade.setCbbGradeJson("{\"carSeq\":\"car1\",\"carBrandEN\":\"Volkswagen\",\"carCountryEN\":\"Germany\","
                + "\"diagnosisResources\":{\"Function\":{\"maxver\":\"V1.00\"},\"OBDII\":{\"maxver\":\"V1.00\"}},"
                + "\"pathLibraryVersions\":{\"Function\":{\"version\":\"V1.00\"},\"OBDII\":{\"version\":\"V1.00\"}}}");
        CbbGradeDbUtils.getInstance().insert(grade);
        // The loaded car is kept in a field so a test can add codes to its ECUs after the scan.
        box = VciStandIn.powerOn(SN);
        car = StandInCar.load("vw");
        box.car = car;
    }

    @After
    public void tearDown() {
        ScanStandIns.disconnect(box);
    }

    /** From the box's screen: connected, start opens the scan, which runs to its result. */
    private void scanFromTheStart() {
        // The vehicle carries only the car sequence and the plate; it is both stored as the
        // current vehicle and passed in the intent.
        VehicleListBean vehicle = GsonUtils.fromJson("{\"carSequence\":\"car1\",\"vehicleNum\":\"京A12345\"}", VehicleListBean.class);
        SharedFileUtils.setVehicleMessage(vehicle);
        CbbDeviceInfoBean device = new CbbDeviceInfoBean();
        device.setDeviceSn(SN);
        // An empty start_scan opens the screen plainly, in contrast to the bind value used after
        // binding a box.
        StartScanActivity start = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), StartScanActivity.class)
                .putExtra("VehicleInfo", vehicle).putExtra("DeviceInfo", device).putExtra("start_scan", ""));
        // Waits for start to be enabled, which the start screen does once the box is connected.
        ScanStandIns.runUntil(() -> start.findViewById(R.id.btnStartScan).isEnabled());
        start.findViewById(R.id.btnStartScan).performClick();
        // The short run lets the click's launch of the scan screen go through before it is
        // captured.
        AppHost.runFor(100);
        // launchNext builds the activity the start screen last asked for, here the scan screen.
        screen = AppHost.launchNext(ScanProgressActivity.class);
        // Waiting for the first row means the scan has produced results before any assertion runs.
        ScanStandIns.runUntil(() -> rows().getChildCount() > 0);
    }

    private LinearLayout rows() {
        return screen.findViewById(R.id.layout_scan_result);
    }

    private String row(int index) {
        return ((TextView) rows().getChildAt(index)).getText().toString().split("\n")[0];
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void theScanRunsFromTheBoxScreenToTheSystemsAndTheirCodes() {
        scanFromTheStart();
        // The vehicle line joins the VIN, country, brand and system count; the count of 3 matches
        // the three rows checked below.
        assertEquals("VIN：" + ScanStandIns.VW_VIN + "　Germany Volkswagen　共3个系统", text(R.id.tv_scan_vehicle));
        assertEquals("发动机　故障码2个", row(0));
        assertEquals("P0301 第1缸检测到失火", ((TextView) rows().getChildAt(0)).getText().toString().split("\n")[1]);
        assertEquals("变速箱　故障码0个", row(1));
        assertEquals("ABS　故障码1个", row(2));
        // The pause button is hidden once the scan has finished.
        assertEquals(View.GONE, screen.findViewById(R.id.btn_scan_pause).getVisibility());
        // A finished scan records a scan time under the car sequence.
        assertNotNull(CbbScanTimeDbUtils.getInstance().searchByWhereID("car1"));
    }

    @Test
    public void codesAreClearedOneSystemOrAllAndReadAgain() {
        scanFromTheStart();
        // Clicking a row clears only that system; the engine row still shows its two codes.
        rows().getChildAt(2).performClick();
        ScanStandIns.runUntil(() -> row(2).equals("ABS　故障码0个"));
        assertEquals("发动机　故障码2个", row(0));

        // A new code is placed on the car's ABS ECU so the read button has something to find,
        // taking its count from zero to one.
        car.ecus.get("ABS").dtc.put("C0035", "左前轮速传感器电路");
        screen.findViewById(R.id.btn_read_dtc).performClick();
        ScanStandIns.runUntil(() -> row(2).equals("ABS　故障码1个"));

        // The clear button clears every system that has codes; a second click with none left
        // reports that there is nothing to clear.
        screen.findViewById(R.id.btn_clear_dtc).performClick();
        ScanStandIns.runUntil(() -> row(0).equals("发动机　故障码0个") && row(2).equals("ABS　故障码0个"));
        screen.findViewById(R.id.btn_clear_dtc).performClick();
        ScanStandIns.runUntil(() -> text(R.id.tv_scan_progress).equals("没有需要清除的故障码"));
    }
}
