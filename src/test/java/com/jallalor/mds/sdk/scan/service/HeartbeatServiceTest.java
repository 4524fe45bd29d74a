package com.jallalor.mds.sdk.scan.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jallalor.cly.base.JBTApplication;
import com.jallalor.dcar.check.AppHost;
import com.jallalor.mds.sdk.common.WorkPath;
import com.jallalor.mds.sdk.common.utils.DeviceUtils;
import com.jallalor.mds.sdk.common.utils.SharedFileUtils;
import com.jallalor.mds.sdk.datatransfer.DataTransferService;
import com.jallalor.standin.MdsDeviceArea;
import com.jallalor.standin.StandInServer;
import com.jinbenteng.standard.cryptography.Encryptor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class HeartbeatServiceTest {
    private Application app;
    private MdsDeviceArea area;
    private SharedFileUtils settings;

    @Before
    public void setUp() throws ReflectiveOperationException {
        area = StandInServer.start().area(MdsDeviceArea.class);
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        JBTApplication.getInstance().delayInitSdk();
        settings = new SharedFileUtils(app);
        // The process-wide state a new process starts with.
        Field delay = HeartbeatService.class.getDeclaredField("INI_SCAN_DELAY_TIME");
        delay.setAccessible(true);
        delay.setInt(null, 2000);
        HeartbeatService.mMissHeartbeatTime = 0;
    }

    /** Android's part and the host's: the service started with its app id and bound, then handed what it needs. */
    private HeartbeatService bind() {
        Intent intent = new Intent(app, HeartbeatService.class).putExtra("APPID", "app1");
        HeartbeatService created = Robolectric.buildService(HeartbeatService.class, intent).create().startCommand(0, 1).get();
        HeartbeatService service = ((HeartbeatService.StateUploadBinder) created.onBind(intent)).getService();
        service.setActivity(Robolectric.buildActivity(Activity.class).setup().get());
        service.setBluetoothService(Robolectric.setupService(DataTransferService.class));
        service.setSharedUtilsToStartHeartbeat(settings);
        return service;
    }

    private HeartbeatService initialized() {
        HeartbeatService service = bind();
        AppHost.waitFor(() -> settings.getScanIsInitialized());
        return service;
    }

    private static int rows(String db, String table) {
        try (SQLiteDatabase d = SQLiteDatabase.openDatabase(db, null, SQLiteDatabase.OPEN_READONLY);
             Cursor c = d.rawQuery("SELECT COUNT(*) FROM " + table, null)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    @Test
    public void initializeRegistersTheDeviceAndKeepsItsSettings() {
        initialized();
        // The registration was signed with the nonce and time it carried.
        StandInServer.Request init = StandInServer.current().received("ds.maintain.initialize").get(0);
        assertEquals(6, init.param("nonceStr").length());
        assertEquals(Encryptor.MAC.md5Encrypt("DEVICEINITIALIZE^" + init.param("sn") + "_" + init.param("bluetoothAddress"),
                "JBTDSAPI^" + init.param("nonceStr") + "@" + init.param("timestamp"), false), init.param("signature"));
        // Confirmed with the push serial number pushed to it.
        assertEquals(1, area.confirmed.size());
        String sn = area.devices.values().iterator().next();
        assertEquals(sn, DeviceUtils.mDSDeviceSn);
        assertEquals(60, settings.getDsGpsCheckDuring());
        assertTrue(settings.getOpenHeartbeatDsState());
        assertEquals(600, settings.getRegularReportTime());
        assertTrue(settings.getUserBandVciList().contains("VCI20240001"));
        assertEquals(2, rows(WorkPath.mScanDbDir + "DsMenu.db", "ds_menu"));
        // The upgrade alarms: Monday, Wednesday and Friday at 03:30.
        assertEquals(3, shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().stream()
                .filter(a -> a.interval == 7 * 24 * 3600 * 1000L).count());
        assertEquals("设备初始化成功", ShadowToast.getTextOfLatestToast());
        // The QR code's image saved.
        AppHost.waitFor(() -> {
            String[] saved = new File(WorkPath.mDsVipQrCodeDir).list((dir, name) -> name.startsWith(WorkPath.DS_VIP_QR_CODE_NAME));
            return saved != null && saved.length == 1;
        });
    }

    @Test
    public void aFailedInitializeIsRetriedLaterEachTime() {
        area.initializeFailures = 2;
        bind();
        AppHost.waitFor(() -> "设备初始化失败(100002)，正在重试".equals(ShadowToast.getTextOfLatestToast()));
        AppHost.runFor(3900);
        assertEquals(1, StandInServer.current().received("ds.maintain.initialize").size());
        AppHost.runFor(100);
        AppHost.waitFor(() -> StandInServer.current().received("ds.maintain.initialize").size() == 2);
        AppHost.waitFor(() -> ShadowToast.shownToastCount() == 2);
        AppHost.runFor(7900);
        assertEquals(2, StandInServer.current().received("ds.maintain.initialize").size());
        AppHost.runFor(100);
        AppHost.waitFor(() -> settings.getScanIsInitialized());
        assertFalse(area.confirmed.isEmpty());
    }
}
