package com.jallalor.mds.sdk.scan.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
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
import com.jallalor.mds.sdk.scan.bean.ReportInfo;
import com.jallalor.mds.sdk.scan.bean.ScanResult;
import com.jallalor.mds.sdk.vin.bean.ActivatePathList;
import com.jallalor.mds.sdk.vin.bean.RspDiagnoseUploadQuery;
import com.jallalor.mds.sdk.vin.network.interceptor.TokenInterceptor;
import com.jallalor.mds.sdk.xml.model.FunctionList;
import com.jallalor.mds.sdk.xml.model.VehicleMenu;
import com.jallalor.standin.MdsPlatformArea;
import com.jallalor.standin.StandInServer;
import com.jallalor.standin.VciStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PlatformPresentersTest {
    private MdsPlatformArea area;
    private ComponentActivity owner;
    /** What the presenters' callbacks heard, in order. */
    private final List<Object> heard = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void setUp() {
        area = StandInServer.start().area(MdsPlatformArea.class);
        JBTApplication.getInstance().delayInitSdk();
        owner = Robolectric.buildActivity(ComponentActivity.class).setup().get();
    }

    /** The next thing heard (the clock moving on meanwhile). */
    private Object next() {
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
        IDsObdScanFormatMenuCallback callback = new IDsObdScanFormatMenuCallback() {
            @Override
            public void formatMenuSuccess(VehicleMenu menu) {
                heard.add(menu);
            }

            @Override
            public void formatMenuFailure(String msg) {
                heard.add(msg);
            }
        };
        for (int i = 0; i < 2; i++) {
            new DsObdScanFormatMenuPresenter(activity, null).format(0, "OBDII", callback);
            VehicleMenu menu = (VehicleMenu) next();
            assertEquals("0", menu.getFlag());
            assertTrue(menu.getChilds().isEmpty());
        }
        new DsObdScanFormatMenuPresenter(activity, null).format(0, "NOMENU", callback);
        assertEquals("解析菜单错误，可能缺少密钥文件，可尝试删除诊断软件重新到升级管理界面下载。", next());
    }

    @Test
    public void incomeDetailOfADayOrTheServersCode() {
        area.incomes.put("2024-05-01", "[{\"amount\":\"30.00\"}]");
        IDsPayIncomeDetailCallback callback = new IDsPayIncomeDetailCallback() {
            @Override
            public void loadIncomeDetailSuccess(String data) {
                heard.add(data);
            }

            @Override
            public void loadIncomeDetailFailure(String resultCode) {
                heard.add("failure " + resultCode);
            }
        };
        new DsPayIncomeDetailPresenter().loadDsPayIncomeDetail("2024", "5", "1", owner, callback);
        assertEquals("[{\"amount\":\"30.00\"}]", next());
        new DsPayIncomeDetailPresenter().loadDsPayIncomeDetail("2024", "", "1", owner, callback);
        assertEquals("failure 40004", next());
    }

    private DsReportCreatePresenter reportCreate() {
        return new DsReportCreatePresenter(new IDsReportCreateCallback() {
            @Override
            public void reportCreateSuccess(boolean needPay, ReportInfo reportInfo) {
                heard.add(reportInfo);
            }

            @Override
            public void reportCreateFailed(String msg) {
                heard.add(msg);
            }
        });
    }

    @Test
    public void reportCreateUploadsThenPollsEveryTwoSecondsUntilReady() {
        ScanResult result = scanResult("WVWAA71K18W201030");
        reportCreate().uploadReport(result, owner);
        ReportInfo info = (ReportInfo) next();
        // An OBD VIN that is no valid VIN is reported as "0".
        assertEquals("0", result.getVinCode());
        assertTrue(StandInServer.current().received("ds.diagnose.upload").get(0).param("info").contains("\"vinCode\":\"0\""));
        assertEquals(2, StandInServer.current().received("ds.diagnose.upload.query").size());
        assertEquals("RPT000001", info.getSn());
        assertEquals(area.reports.keySet().iterator().next(), info.getTicket());
    }

    @Test
    public void reportCreateFailsWithItsCodes() {
        reportCreate().uploadReport((ScanResult) null, owner);
        assertEquals("111001", next());
        reportCreate().uploadReport("", owner);
        assertEquals("111000", next());
        area.preparingQueries = 0;
        reportCreate().uploadReport("{\"vinCode\":\"A\"}", owner);
        next();
        reportCreate().uploadReport("{\"vinCode\":\"A\"}", owner);
        assertEquals("53011", next());
        area.endStatus = "failed";
        reportCreate().uploadReport("{\"vinCode\":\"B\"}", owner);
        assertEquals("failed", next());
    }

    private UploadReportPresenter upload() {
        return new UploadReportPresenter(new IUploadReportCallback() {
            @Override
            public void startReportUpload() {
                heard.add("start");
            }

            @Override
            public void uploadReportError(String errorMsg, int errorType) {
                heard.add(errorType + " " + errorMsg);
            }

            @Override
            public void uploadReportFinish(RspDiagnoseUploadQuery uploadResult) {
                heard.add(uploadResult);
            }
        });
    }

    @Test
    public void uploadReportUploadsThenPollsUntilReady() {
        upload().uploadReport(scanResult("WVWAA71K08W201030"));
        assertEquals("start", next());
        assertEquals("RPT000001", ((RspDiagnoseUploadQuery) next()).getData().getSn());
        assertTrue(StandInServer.current().received("ds.diagnose.upload").get(0).param("info").contains("WVWAA71K08W201030"));
        assertEquals(2, StandInServer.current().received("ds.diagnose.upload.query").size());
    }

    @Test
    public void uploadReportErrorsCarryTheirText() {
        upload().uploadReport("");
        assertEquals("260 检测报告为空", next());
        area.preparingQueries = 0;
        upload().uploadReport("{\"vinCode\":\"A\"}");
        next();
        upload().uploadReport("{\"vinCode\":\"A\"}");
        assertEquals("260 重复提交，报告已成功上传", next());
        area.endStatus = "failed";
        upload().uploadReport("{\"vinCode\":\"B\"}");
        assertEquals("258 服务器返回错误，诊断报告上传失败", next());
    }

    @Test
    public void testableSystemsAreDecryptedIntoPathsOnlyWithTheDevicesKey() {
        Map<String, Object> system = new LinkedHashMap<>();
        system.put("vciPath", "01/02");
        system.put("systemName", "发动机");
        system.put("systemCode", "ENG");
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("country", "德国");
        info.put("brand", "大众");
        info.put("vehicleNumber", "VW01");
        info.put("scanType", 2);
        info.put("systemCode", "S1");
        info.put("systems", Collections.singletonList(system));
        area.testableSystems.put("WVWAA71K08W201030", info);
        TokenInterceptor.setToken(new Gson().fromJson("{\"token\":\"t\",\"randStr\":\"" + area.randStr + "\"}", TokenInterceptor.Token.class));
        IGetTestTableSystemCallback callback = new IGetTestTableSystemCallback() {
            @Override
            public void getResourceTestTableResult(ActivatePathList list) {
                heard.add(list);
            }

            @Override
            public void getResourceTestTableFailure(String msg) {
                heard.add("failure" + msg);
            }
        };
        DeviceUtils.mDSDeviceSn = area.deviceSn;
        new DsResourceTestTableSystemPresenter().getReadTableSystem("WVWAA71K08W201030", callback);
        ActivatePathList paths = (ActivatePathList) next();
        assertEquals(Arrays.asList("德国", "大众", "VW01", "01/02", "发动机", "ENG"), Arrays.asList(paths.get(0).getCountry(),
                paths.get(0).getBrand(), paths.get(0).getModelNum(), paths.get(0).getActionPath(), paths.get(0).getCaption(), paths.get(0).getGroupNum()));
        assertEquals("S1", paths.getSystemCode());
        assertEquals("2", FunctionList.getSpecialType());
        // Encrypted for another device: it doesn't decrypt.
        DeviceUtils.mDSDeviceSn = "DS999999";
        new DsResourceTestTableSystemPresenter().getReadTableSystem("WVWAA71K08W201030", callback);
        assertEquals("failure", next());
    }

    @Test
    public void ttzLoginGivesTheQrCodeThenTheLoginState() {
        DsTTZLoginPresenter presenter = new DsTTZLoginPresenter(owner, new IDsTTZLoginCallback() {
            @Override
            public void loginQrCode(String qrCode) {
                heard.add(qrCode);
            }

            @Override
            public void ttzUserInfo(boolean isLogin, String userInfo) {
                heard.add(isLogin + " " + userInfo);
            }

            @Override
            public void loginFailed(String msg) {
                heard.add(msg);
            }
        });
        presenter.getTTZLoginQr();
        assertTrue(((String) next()).startsWith("http://platform.example/ttz/login?code="));
        presenter.queryTTZLogin();
        assertEquals("false null", next());
        area.ttzUser = "李四";
        presenter.queryTTZLogin();
        assertEquals("true 李四", next());
    }

    private void login(String password) {
        new ResetLoginPresenter(owner, new SharedFileUtils(owner)).login("C001", null, "zhang", password, new IResetLoginCallback() {
            @Override
            public void loginSuccess() {
                heard.add("success");
            }

            @Override
            public void loginFailure() {
                heard.add("failure");
            }
        });
    }

    private static int authorisations() {
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(WorkPath.mScanDbDir + "VciVehicleAuthor.db", null, SQLiteDatabase.OPEN_READONLY);
             Cursor c = db.rawQuery("SELECT COUNT(*) FROM vci_vehicle_author", null)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    @Test
    public void reLoginStoresTheLoginAndItsLicencesAndConnectsTheDefaultVci() throws IOException {
        ScanStandIns.libraries();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        VciStandIn box = VciStandIn.powerOn("VCI20240001");
        area.boundVcis.get("zhang").get(0).put("bluetoothadd", box.device.getAddress());
        BluetoothConnect.getInstance().setAppContext(owner).setReceiverDataListener(Robolectric.setupService(DataTransferService.class))
                .setAutoConnectEnable(true);
        login("123456");
        assertEquals("success", next());
        assertTrue(new SharedFileUtils(owner).getUserBandVciList().contains("VCI20240001"));
        // The login server licensed the VCI for no vehicle.
        assertEquals(0, authorisations());
        ScanStandIns.runUntil(BluetoothConnect.getInstance()::isConnected);
        assertEquals("VCI20240001", BluetoothConnect.getInstance().getConnectSN());
        ScanStandIns.disconnect(box);
        area.authorisations.put("VCI20240001", Arrays.asList("V001", "V002"));
        login("123456");
        assertEquals("success", next());
        assertEquals(2, authorisations());
        // A code other than "0000" is only shown.
        login("wrong");
        ScanStandIns.runUntil(() -> ShadowToast.showedToast("请求失败(0002)"));
        assertTrue(heard.isEmpty());
    }

    @Test
    public void secondHandCarLookUpsAreSentAndTheirRepliesLogged() {
        ShadowLog.clear();
        SecondHandCarPresenter presenter = new SecondHandCarPresenter();
        presenter.getReportProvince();
        presenter.getReportCities("11");
        presenter.getReportBrands();
        presenter.getReportFamily("1");
        presenter.getReportVehicle("11");
        presenter.getReportVehicleInfo("RPT000001");
        presenter.getSupplementCarInfo("RPT000001", "5", "2020-01", "北京市", "北京市", "30000");
        ScanStandIns.runUntil(() -> ShadowLog.getLogsForTag("TAG").size() == 7);
        String logs = ShadowLog.getLogsForTag("TAG").toString();
        for (String name : new String[]{"北京市", "大众", "高尔夫", "2008款 1.4T", "报告不存在"}) {
            assertTrue(name, logs.contains(name));
        }
    }
}
