/*
 * Runs the scan presenters that call the MDS platform, the login server and local databases, with
 * a StandInServer whose MdsPlatformArea is seeded per test. callback() creates a dynamic proxy for
 * any callback interface: each call is recorded as "method arg…" in heard and its last argument is
 * kept in lastArg. next() runs the clock until a call has been heard and removes the oldest one.
 * Tests that need the car or the VCI connect through ScanStandIns, and tearDown disconnects a box
 * stored in the field.
 */
package com.jallalor.mds.sdk.scan.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.activity.ComponentActivity;

import com.google.gson.Gson;
import com.jallalor.cly.base.JBTApplication;
import com.jallalor.mds.sdk.bluetooth.BluetoothConnect;
import com.jallalor.mds.sdk.common.WorkPath;
import com.jallalor.mds.sdk.common.utils.DeviceUtils;
import com.jallalor.mds.sdk.common.utils.SharedFileUtils;
import com.jallalor.mds.sdk.datatransfer.DataTransferService;
import com.jallalor.mds.sdk.scan.ScanStandIns;
import com.jallalor.mds.sdk.scan.bean.ActivateFunctionPath;
import com.jallalor.mds.sdk.scan.bean.ReportInfo;
import com.jallalor.mds.sdk.scan.bean.ScanResult;
import com.jallalor.mds.sdk.vin.VinUtils;
import com.jallalor.mds.sdk.vin.bean.ActivatePathList;
import com.jallalor.mds.sdk.vin.bean.RspDiagnoseUploadQuery;
import com.jallalor.mds.sdk.vin.network.interceptor.TokenInterceptor;
import com.jallalor.mds.sdk.xml.model.FunctionList;
import com.jallalor.mds.sdk.xml.model.VehicleMenu;
import com.jallalor.standin.MdsDeviceArea;
import com.jallalor.standin.MdsPlatformArea;
import com.jallalor.standin.StandInCar;
import com.jallalor.standin.StandInServer;
import com.jallalor.standin.VciStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class PlatformPresentersTest {
    /**
     * Holds the server-side data the tests seed and change, such as incomes, reports, query counts
     * and licences.
     */
    private MdsPlatformArea area;
    /**
     * A fully set-up activity handed to the presenters that take an owner or a context.
     */
    private ComponentActivity owner;
    /** The callbacks' calls, in order ("method arg…"), and the last argument of the last. */
    private final List<String> heard = Collections.synchronizedList(new ArrayList<>());
    /**
     * Null when the latest call had no arguments; tests cast it to the type they expect.
     */
    private volatile Object lastArg;
    /** A VCI a test connected, with the car behind it. */
    private VciStandIn box;

    @Before
    public void setUp() {
        area = StandInServer.start().area(MdsPlatformArea.class);
        JBTApplication.getInstance().delayInitSdk();
        owner = Robolectric.buildActivity(ComponentActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        if (box != null) {
            ScanStandIns.disconnect(box);
        }
    }

    @SuppressWarnings("unchecked")
    private <T> T callback(Class<T> type) {
        // Each call returns null, which suits void callback methods.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            lastArg = args == null ? null : args[args.length - 1];
            // A call to loadIncomeDetailFailure with the argument 40004 is recorded as
            // "loadIncomeDetailFailure 40004"; other arguments appear through their toString().
            heard.add(method.getName() + (args == null ? "" : Arrays.stream(args).map(a -> " " + a).collect(Collectors.joining())));
            return null;
        });
    }

    /** The next call heard (the clock moving on meanwhile). */
    private String next() {
        ScanStandIns.runUntil(() -> !heard.isEmpty());
        return heard.remove(0);
    }

    private static ScanResult scanResult(String vin) {
        ScanResult result = new ScanResult();
        result.setVinCode(vin);
        return result;
    }

    @Test
    public void formatReadsTheMenuXmlOnceThenItsDatabase() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Runs twice with the same menu name; both runs must succeed and return a menu whose flag
        // is "0".
        for (int i = 0; i < 2; i++) {
            new DsObdScanFormatMenuPresenter(activity, null).format(0, "OBDII", callback(IDsObdScanFormatMenuCallback.class));
            assertTrue(next().startsWith("formatMenuSuccess"));
            assertEquals("0", ((VehicleMenu) lastArg).getFlag());
        }
        new DsObdScanFormatMenuPresenter(activity, null).format(0, "NOMENU", callback(IDsObdScanFormatMenuCallback.class));
        // A menu name with no menu behind it ends in the failure callback with this text.
        assertEquals("formatMenuFailure 解析菜单错误，可能缺少密钥文件，可尝试删除诊断软件重新到升级管理界面下载。", next());
    }

    @Test
    public void incomeDetailOfADayOrTheServersCode() {
        area.incomes.put("2024-05-01", "[{\"amount\":\"30.00\"}]");
        // Year, month and day go as separate strings; the empty month in the next call gets the
        // server's code 40004 on the failure callback.
        new DsPayIncomeDetailPresenter().loadDsPayIncomeDetail("2024", "5", "1", owner, callback(IDsPayIncomeDetailCallback.class));
        assertEquals("loadIncomeDetailSuccess [{\"amount\":\"30.00\"}]", next());
        new DsPayIncomeDetailPresenter().loadDsPayIncomeDetail("2024", "", "1", owner, callback(IDsPayIncomeDetailCallback.class));
        assertEquals("loadIncomeDetailFailure 40004", next());
    }

    @Test
    public void reportCreateUploadsThenPollsUntilReady() {
        ScanResult result = scanResult("WVWAA71K18W201030");
        new DsReportCreatePresenter(callback(IDsReportCreateCallback.class)).uploadReport(result, owner);
        // "reportCreateSuccess false" is 19 letters, a space and 5 letters, so the first 25
        // characters hold the method name and the first argument; the rest varies.
        assertEquals("reportCreateSuccess false", next().substring(0, 25));
        ReportInfo info = (ReportInfo) lastArg;
        // An OBD VIN that is no valid VIN is reported as "0".
        assertEquals("0", result.getVinCode());
        assertTrue(StandInServer.current().received("ds.diagnose.upload").get(0).param("info").contains("\"vinCode\":\"0\""));
        // The status query is sent twice before the report is ready.
        assertEquals(2, StandInServer.current().received("ds.diagnose.upload.query").size());
        assertEquals("RPT000001", info.getSn());
        // The ticket is the key under which the area stored the report.
        assertEquals(area.reports.keySet().iterator().next(), info.getTicket());
    }

    @Test
    public void reportCreateFailsWithItsCodes() {
        IDsReportCreateCallback callback = callback(IDsReportCreateCallback.class);
        // A null result, an empty string, a repeated upload and a failed end state each give their
        // own code.
        new DsReportCreatePresenter(callback).uploadReport((ScanResult) null, owner);
        assertEquals("reportCreateFailed 111001", next());
        new DsReportCreatePresenter(callback).uploadReport("", owner);
        assertEquals("reportCreateFailed 111000", next());
        // With the query count at 0, the first upload of VIN "A" is consumed unchecked, and
        // repeating it gives 53011.
        area.preparingQueries = 0;
        new DsReportCreatePresenter(callback).uploadReport("{\"vinCode\":\"A\"}", owner);
        next();
        new DsReportCreatePresenter(callback).uploadReport("{\"vinCode\":\"A\"}", owner);
        assertEquals("reportCreateFailed 53011", next());
        // The end status itself is passed to the failure callback.
        area.endStatus = "failed";
        new DsReportCreatePresenter(callback).uploadReport("{\"vinCode\":\"B\"}", owner);
        assertEquals("reportCreateFailed failed", next());
    }

    @Test
    public void uploadReportUploadsThenPollsUntilReady() {
        new UploadReportPresenter(callback(IUploadReportCallback.class)).uploadReport(scanResult("WVWAA71K08W201030"));
        assertEquals("startReportUpload", next());
        assertTrue(next().startsWith("uploadReportFinish"));
        assertEquals("RPT000001", ((RspDiagnoseUploadQuery) lastArg).getData().getSn());
        assertTrue(StandInServer.current().received("ds.diagnose.upload").get(0).param("info").contains("WVWAA71K08W201030"));
        assertEquals(2, StandInServer.current().received("ds.diagnose.upload.query").size());
    }

    @Test
    public void uploadReportErrorsCarryTheirText() {
        IUploadReportCallback callback = callback(IUploadReportCallback.class);
        // Each error carries its text and then a number: 260 for an empty report and for a
        // repeated upload, 258 when the server reports failure.
        new UploadReportPresenter(callback).uploadReport("");
        assertEquals("uploadReportError 检测报告为空 260", next());
        area.preparingQueries = 0;
        new UploadReportPresenter(callback).uploadReport("{\"vinCode\":\"A\"}");
        next();
        new UploadReportPresenter(callback).uploadReport("{\"vinCode\":\"A\"}");
        assertEquals("uploadReportError 重复提交，报告已成功上传 260", next());
        area.endStatus = "failed";
        new UploadReportPresenter(callback).uploadReport("{\"vinCode\":\"B\"}");
        assertEquals("uploadReportError 服务器返回错误，诊断报告上传失败 258", next());
    }

    @Test
    public void testableSystemsAreDecryptedIntoPathsOnlyWithTheDevicesKey() {
        // Seeds the area with one system; the scanType of 2 shows up below as the special type
        // "2".
        Map<String, Object> info = new Gson().fromJson("{\"country\":\"德国\",\"brand\":\"大众\",\"vehicleNumber\":\"VW01\",\"scanType\":2,"
                + "\"systemCode\":\"S1\",\"systems\":[{\"vciPath\":\"01/02\",\"systemName\":\"发动机\",\"systemCode\":\"ENG\"}]}", LinkedHashMap.class);
        area.testableSystems.put("WVWAA71K08W201030", info);
        // A device the platform registered: the call asks for its token first.
        StandInServer.current().area(MdsDeviceArea.class).devices.put("S1_addr", "DS000001");
        // Clearing the token and setting the registered serial make the call fetch a token for
        // that device.
        TokenInterceptor.setToken(null);
        DeviceUtils.mDSDeviceSn = "DS000001";
        new DsResourceTestTableSystemPresenter().getReadTableSystem("WVWAA71K08W201030", callback(IGetTestTableSystemCallback.class));
        assertTrue(next().startsWith("getResourceTestTableResult"));
        ActivatePathList paths = (ActivatePathList) lastArg;
        // The country, brand, vehicle number, path, name and code of the decrypted system become
        // the first path's fields, in this order.
        assertEquals(Arrays.asList("德国", "大众", "VW01", "01/02", "发动机", "ENG"), Arrays.asList(paths.get(0).getCountry(),
                paths.get(0).getBrand(), paths.get(0).getModelNum(), paths.get(0).getActionPath(), paths.get(0).getCaption(), paths.get(0).getGroupNum()));
        assertEquals("S1", paths.getSystemCode());
        assertEquals("2", FunctionList.getSpecialType());
        // Encrypted for another device: it doesn't decrypt.
        DeviceUtils.mDSDeviceSn = "DS999999";
        new DsResourceTestTableSystemPresenter().getReadTableSystem("WVWAA71K08W201030", callback(IGetTestTableSystemCallback.class));
        assertEquals("getResourceTestTableFailure ", next());
        // Resets the static token and serial, so later tests do not inherit them.
        TokenInterceptor.setToken(null);
        DeviceUtils.mDSDeviceSn = "";
    }

    @Test
    public void ttzLoginGivesTheQrCodeThenTheLoginState() {
        DsTTZLoginPresenter presenter = new DsTTZLoginPresenter(owner, callback(IDsTTZLoginCallback.class));
        presenter.getTTZLoginQr();
        assertTrue(next().startsWith("loginQrCode http://platform.example/ttz/login?code="));
        presenter.queryTTZLogin();
        // Before a user is set in the area, the query reports false and null; once one is set,
        // true and the name.
        assertEquals("ttzUserInfo false null", next());
        area.ttzUser = "李四";
        presenter.queryTTZLogin();
        assertEquals("ttzUserInfo true 李四", next());
    }

    private void login(String password) {
        // Company "C001" and user "zhang" are fixed; only the password varies between calls.
        new ResetLoginPresenter(owner, new SharedFileUtils(owner)).login("C001", null, "zhang", password, callback(IResetLoginCallback.class));
    }

    private static int authorisations() {
        // Counts the licence rows stored in VciVehicleAuthor.db; try-with-resources closes the
        // cursor and the database.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(WorkPath.mScanDbDir + "VciVehicleAuthor.db", null, SQLiteDatabase.OPEN_READONLY);
             Cursor c = db.rawQuery("SELECT COUNT(*) FROM vci_vehicle_author", null)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    @Test
    public void reLoginStoresTheLoginAndItsLicencesAndConnectsTheDefaultVci() throws IOException {
        // Only the libraries are prepared; the connection is expected to come from the login
        // itself.
        ScanStandIns.libraries();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // A local box that shadows the field, so tearDown does not see it; it is disconnected by
        // hand below.
        VciStandIn box = VciStandIn.powerOn("VCI20240001");
        // Gives the bound VCI the Bluetooth address of the powered-on box, so the login's
        // automatic connection finds it.
        area.boundVcis.get("zhang").get(0).put("bluetoothadd", box.device.getAddress());
        BluetoothConnect.getInstance().setAppContext(owner).setReceiverDataListener(Robolectric.setupService(DataTransferService.class))
                .setAutoConnectEnable(true);
        login("123456");
        assertEquals("loginSuccess", next());
        assertTrue(new SharedFileUtils(owner).getUserBandVciList().contains("VCI20240001"));
        // The login server licensed the VCI for no vehicle.
        assertEquals(0, authorisations());
        ScanStandIns.runUntil(BluetoothConnect.getInstance()::isConnected);
        assertEquals("VCI20240001", BluetoothConnect.getInstance().getConnectSN());
        // Disconnected before the second login, which now brings two licensed vehicles.
        ScanStandIns.disconnect(box);
        area.authorisations.put("VCI20240001", Arrays.asList("V001", "V002"));
        login("123456");
        assertEquals("loginSuccess", next());
        assertEquals(2, authorisations());
        // A code other than "0000" is shown, and the login fails.
        login("wrong");
        assertEquals("loginFailure", next());
        assertTrue(ShadowToast.showedToast("请求失败(0002)"));
    }

    @Test
    public void aVehicleScanFinishesOnAnEmptyListAndOnSpacedOrLongInformation() throws IOException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IActivateVehicleCallback callback = callback(IActivateVehicleCallback.class);
        // An empty path list with VIN "0" still ends in scanFinish, even with no VCI connected.
        new ActivateVehiclePresenter(activity, callback, "IMS_BID", new SharedFileUtils(activity), false)
                .scanFromActivatePathList(new ActivatePathList(), "0");
        ScanStandIns.runUntil(() -> heard.stream().anyMatch(h -> h.startsWith("scanFinish")));
        heard.clear();
        box = ScanStandIns.connect("vw");
        ((StandInCar) box.car).ecus.get("ENGINE").info.put("mileage", " 52031@2");
        ((StandInCar) box.car).ecus.get("ABS").info.put("mileage", "123456789012345678901@1");
        new ActivateVehiclePresenter(activity, callback, "IMS_BID", new SharedFileUtils(activity), false)
                .scanFromActivatePathList(VinUtils.findActivatePaths("groupNum=?", "VW02"), ScanStandIns.VW_VIN);
        ScanStandIns.runUntil(() -> heard.stream().anyMatch(h -> h.startsWith("scanFinish")));
    }

    @Test
    public void aGroupWhoseAttachmentMatchesIsKeptWhenItsFunctionHasNoSpecialType() throws IOException {
        box = ScanStandIns.connect("vw");
        ActivatePathList paths = VinUtils.findActivatePaths("groupNum=?", "VW02");
        Gson gson = new Gson();
        // Round-trips the first path through JSON, replacing ECU_INFO with NOT_LISTED, to get a
        // changed copy of it.
        paths.set(0, gson.fromJson(gson.toJson(paths.get(0)).replace("ECU_INFO", "NOT_LISTED"), ActivateFunctionPath.class));
        ActivatePathFilterPresenter filter = new ActivatePathFilterPresenter(Robolectric.buildActivity(Activity.class).setup().get(),
                callback(IActivatePathFilterCallback.class), "IMS_BID", null, new SharedFileUtils(owner), false);
        // Points the filter at the Function program directory created by ScanStandIns.libraries().
        filter.setBaseDiagnosisProgramPath(WorkPath.mDiagnosisProgramPath + "DIAGNOSIS/Function/");
        filter.filterPath(1, paths, "IMS_BID");
        // Waits until the callback has been handed a path list, the filter's result.
        ScanStandIns.runUntil(() -> lastArg instanceof ActivatePathList);
        assertFalse(((ActivatePathList) lastArg).isEmpty());
        assertEquals("VW02", ((ActivatePathList) lastArg).get(0).getGroupNum());
    }

    @Test
    public void secondHandCarLookUpsAreSentAndTheirRepliesLogged() {
        // Clears earlier logs, so the count of seven below holds only these requests.
        ShadowLog.clear();
        SecondHandCarPresenter presenter = new SecondHandCarPresenter();
        presenter.getReportProvince();
        presenter.getReportCities("11");
        presenter.getReportBrands();
        presenter.getReportFamily("1");
        presenter.getReportVehicle("11");
        presenter.getReportVehicleInfo("RPT000001");
        presenter.getSupplementCarInfo("RPT000001", "5", "2020-01", "北京市", "北京市", "30000");
        // Seven look-ups were sent; the wait ends once seven entries have been logged under the
        // tag "TAG".
        ScanStandIns.runUntil(() -> ShadowLog.getLogsForTag("TAG").size() == 7);
        String logs = ShadowLog.getLogsForTag("TAG").toString();
        // Each expected name must appear somewhere in the logged replies, including the "not
        // found" reply for the report.
        for (String name : new String[]{"北京市", "大众", "高尔夫", "2008款 1.4T", "报告不存在"}) {
            assertTrue(name, logs.contains(name));
        }
    }
}
