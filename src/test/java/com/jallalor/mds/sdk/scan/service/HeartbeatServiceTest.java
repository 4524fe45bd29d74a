/*
 * Drives HeartbeatService under Robolectric against a StandInServer's MdsDeviceArea, checking
 * device registration and its retries, the heartbeat loops of each type, pushed tasks and
 * downloads, the client upgrade, and the daily scan-count clearing. Each test gets a service
 * through bind(), which starts it, binds it and equips it the way Android and the host do. Handing
 * the service its settings starts its work, and initialized() then waits for registration to
 * finish. Time only moves through AppHost.runFor, so intervals are checked by advancing the clock
 * and then waiting for the server's records. setUp resets the static state a fresh process would
 * have, and tearDown stops the heartbeats by taking the settings away.
 */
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
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Environment;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jallalor.cbb.activity.scanProgress.ScanProgressActivity;
import com.jallalor.cly.base.JBTApplication;
import com.jallalor.dcar.check.AppHost;
import com.jallalor.dcar.check.R;
import com.jallalor.mds.sdk.common.WorkPath;
import com.jallalor.mds.sdk.common.utils.DeviceUtils;
import com.jallalor.mds.sdk.common.utils.SharedFileUtils;
import com.jallalor.mds.sdk.datatransfer.DataTransferService;
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils;
import com.jallalor.mds.sdk.scan.ScanStandIns;
import com.jallalor.mds.sdk.scan.manager.DsSpecialFunctionManager;
import com.jallalor.mds.sdk.scan.manager.ScanCountDbManager;
import com.jallalor.mds.sdk.vin.DsAppVersionDbManager;
import com.jallalor.mds.sdk.vin.bean.ApkUpdateInfo;
import com.jallalor.mds.sdk.vin.db.DsDownloadResourceDB;
import com.jallalor.mds.sdk.vin.network.interceptor.TokenInterceptor;
import com.jallalor.standin.MdsDeviceArea;
import com.jallalor.standin.StandInServer;
import com.jallalor.standin.VciStandIn;
import com.jinbenteng.standard.cryptography.Encryptor;

import cn.leo.messenger.MagicMessenger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ThreadPoolExecutor;

@RunWith(RobolectricTestRunner.class)
public class HeartbeatServiceTest {
    private Application app;
    /**
     * Server-side state of the device area: registered devices, confirmed pushes, heartbeat
     * records, and switches such as down and initializeFailures that the tests set.
     */
    private MdsDeviceArea area;
    private SharedFileUtils settings;
    /**
     * The last service handed settings; tearDown uses it to stop that service's heartbeats, and a
     * test sets it to null once it has destroyed the service itself.
     */
    private HeartbeatService bound;

    @Before
    public void setUp() throws ReflectiveOperationException, InterruptedException {
        // Each test gets a newly started server, and its requests are later read through
        // StandInServer.current().
        area = StandInServer.start().area(MdsDeviceArea.class);
        app = RuntimeEnvironment.getApplication();
        // Storage and location permissions are granted before the SDK is initialized on the next
        // line.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        JBTApplication.getInstance().delayInitSdk();
        settings = new SharedFileUtils(app);
        // Answers to the calls of the tests before (whose server is gone) come in first.
        Thread.sleep(300);
        AppHost.runFor(0);
        // The process-wide state a new process starts with.
        Field delay = HeartbeatService.class.getDeclaredField("INIT_SCAN_DELAY_TIME");
        delay.setAccessible(true);
        delay.setInt(null, 2000);
        HeartbeatService.mMissHeartbeatTime = 0;
    }

    /** The host takes its settings back: the service's heartbeats stop (they would go on into the next test). */
    @After
    public void tearDown() {
        // This is null when the test never bound a service, or when the test cleared it after
        // calling onDestroy.
        if (bound != null) {
            bound.setSharedUtilsToStartHeartbeat(null);
        }
    }

    /** Android's part and the host's: the service started with its app id and bound, then handed what it needs. */
    private HeartbeatService bind() {
        Intent intent = new Intent(app, HeartbeatService.class).putExtra("APPID", "app1");
        // startCommand(0, 1) delivers the intent with no flags and start id 1 before onBind hands
        // back the binder.
        HeartbeatService created = Robolectric.buildService(HeartbeatService.class, intent).create().startCommand(0, 1).get();
        HeartbeatService service = ((HeartbeatService.StateUploadBinder) created.onBind(intent)).getService();
        service.setActivity(Robolectric.buildActivity(Activity.class).setup().get());
        service.setBluetoothService(Robolectric.setupService(DataTransferService.class));
        // Handing over the settings begins registration and heartbeats, so it comes last, after
        // the activity and the Bluetooth service are set.
        service.setSharedUtilsToStartHeartbeat(settings);
        bound = service;
        return service;
    }

    private HeartbeatService initialized() {
        HeartbeatService service = bind();
        // Registration has finished once the settings record the scan as initialized.
        AppHost.waitFor(() -> settings.getScanIsInitialized());
        return service;
    }

    /**
     * Counts a table's rows with COUNT(*) on the database file opened read-only;
     * try-with-resources closes both the database and the cursor.
     */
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
        // The signature must be the MD5 MAC of the serial number and Bluetooth address under a key
        // built from the six-character nonce and the timestamp the request carried.
        assertEquals(6, init.param("nonceStr").length());
        assertEquals(Encryptor.MAC.md5Encrypt("DEVICEINITIALIZE^" + init.param("sn") + "_" + init.param("bluetoothAddress"),
                "JBTDSAPI^" + init.param("nonceStr") + "@" + init.param("timestamp"), false), init.param("signature"));
        // Confirmed with the push serial number pushed to it.
        assertEquals(1, area.confirmed.size());
        // The area holds one registered device, and its serial number is the one the SDK keeps.
        String sn = area.devices.values().iterator().next();
        assertEquals(sn, DeviceUtils.mDSDeviceSn);
        // These values come from the initialize answer: a GPS check interval of 60, a regular
        // report time of 600, and the user's bound VCI list.
        assertEquals(60, settings.getDsGpsCheckDuring());
        assertTrue(settings.getOpenHeartbeatDsState());
        assertEquals(600, settings.getRegularReportTime());
        assertTrue(settings.getUserBandVciList().contains("VCI20240001"));
        // The initialize answer's home menu is stored as two rows.
        assertEquals(2, rows(WorkPath.mScanDbDir + "DsMenu.db", "ds_menu"));
        // The upgrade alarms: Monday, Wednesday and Friday at 03:30.
        assertEquals(3, shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().stream()
                .filter(a -> a.interval == 7 * 24 * 3600 * 1000L).count());
        // The toast reports that the device was initialized successfully.
        assertEquals("设备初始化成功", ShadowToast.getTextOfLatestToast());
        // The QR code's image saved.
        AppHost.waitFor(() -> {
            String[] saved = new File(WorkPath.mDsVipQrCodeDir).list((dir, name) -> name.startsWith(WorkPath.DS_VIP_QR_CODE_NAME));
            return saved != null && saved.length == 1;
        });
    }

    @Test
    public void aFailedInitializeIsRetriedLaterEachTime() {
        // The first two initialize calls fail and the third succeeds.
        area.initializeFailures = 2;
        bind();
        // The toast says initialization failed with code 100002 and is being retried.
        AppHost.waitFor(() -> "设备初始化失败(100002)，正在重试".equals(ShadowToast.getTextOfLatestToast()));
        // The first retry comes 4000 ms after the failure: at 3900 ms only one request has
        // arrived, and the 100 ms after that bring the second.
        AppHost.runFor(3900);
        assertEquals(1, StandInServer.current().received("ds.maintain.initialize").size());
        AppHost.runFor(100);
        AppHost.waitFor(() -> StandInServer.current().received("ds.maintain.initialize").size() == 2);
        AppHost.waitFor(() -> ShadowToast.shownToastCount() == 2);
        // The next wait is 8000 ms, twice the first: at 7900 ms there is still no third request,
        // and at 8000 ms the third succeeds and registration completes.
        AppHost.runFor(7900);
        assertEquals(2, StandInServer.current().received("ds.maintain.initialize").size());
        AppHost.runFor(100);
        AppHost.waitFor(() -> settings.getScanIsInitialized());
        assertFalse(area.confirmed.isEmpty());
    }

    private String latest(String sn, String type) {
        // Element 2 of each record is the heartbeat's content as JSON text, and the latest record
        // is last in the list; with no record an empty string comes back, on which every contains
        // check fails.
        java.util.List<String[]> found = area.heartbeats(sn, type);
        return found.isEmpty() ? "" : found.get(found.size() - 1)[2];
    }

    @Test
    public void heartbeatsOfEachTypeGoOnTheirIntervals() throws IOException {
        // A GPS fix at 39.9151, 116.4039 is set as the last known location before the service
        // starts.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.9151);
        fix.setLongitude(116.4039);
        fix.setTime(System.currentTimeMillis());
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        initialized();
        String sn = DeviceUtils.mDSDeviceSn;
        // After registration, types 1, 2, 4 and 5 each report once without any clock movement, but
        // type 0 does not.
        AppHost.waitFor(() -> area.heartbeats(sn, "1").size() == 1 && area.heartbeats(sn, "2").size() == 1
                && area.heartbeats(sn, "4").size() == 1 && area.heartbeats(sn, "5").size() == 1);
        // Before any scan, the scan count is 0 and the detection state is 1.
        assertTrue(latest(sn, "1").contains("\"scanCount\":0"));
        assertTrue(latest(sn, "2").contains("\"state\":1"));
        assertTrue(latest(sn, "4").contains("\"version\":1"));
        assertTrue(latest(sn, "5").contains("\"state\":4"));
        // The fourth fix is reported, in WGS84: where the device is.
        assertTrue(area.heartbeats(sn, "0").isEmpty());
        // 3000 ms of clock brings the first location report.
        AppHost.runFor(3000);
        AppHost.waitFor(() -> area.heartbeats(sn, "0").size() == 1);
        JsonObject gps = JsonParser.parseString(latest(sn, "0")).getAsJsonObject();
        float[] metres = new float[1];
        // distanceBetween writes metres into the array's first slot; under 5 m means the reported
        // coordinates match the fix set above.
        Location.distanceBetween(39.9151, 116.4039, gps.get("lat").getAsDouble(), gps.get("lng").getAsDouble(), metres);
        assertTrue(metres[0] < 5);
        // Two scans of the car: the next detection state counts them.
        VciStandIn box = ScanStandIns.connect("vw");
        // Each pass opens the scan screen and runs it until the clear-DTC button shows, which ends
        // one scan.
        for (int i = 0; i < 2; i++) {
            ScanProgressActivity scan = AppHost.launch(new Intent(app, ScanProgressActivity.class));
            ScanStandIns.runUntil(() -> scan.findViewById(R.id.btn_clear_dtc).isShown());
        }
        ScanStandIns.disconnect(box);
        // A minute of clock brings the second reports of types 1, 2 and 4.
        AppHost.runFor(60000);
        AppHost.waitFor(() -> area.heartbeats(sn, "1").size() == 2 && area.heartbeats(sn, "2").size() == 2 && area.heartbeats(sn, "4").size() == 2);
        assertTrue(latest(sn, "2").contains("\"state\":0"));
        assertTrue(latest(sn, "1").contains("\"scanCount\":2"));
        // The diagnosis screens' state comes through the messenger.
        Bundle state = new Bundle();
        state.putInt("ds_state", 3);
        state.putString("ds_state_content", "检测完成");
        // A state of 3 posted on ds_state_message is reported as the type-5 state.
        MagicMessenger.post("ds_state_message", state);
        AppHost.waitFor(() -> latest(sn, "5").contains("\"state\":3"));
    }

    @Test
    public void runningTimeAfterMissedHeartbeatsTellsHowLongTheyWereMissed() {
        initialized();
        String sn = DeviceUtils.mDSDeviceSn;
        AppHost.waitFor(() -> area.heartbeats(sn, "2").size() == 1);
        // With down set, every heartbeat fails until the service records when it began missing
        // them.
        area.down = true;
        ticksUntil(() -> HeartbeatService.mMissHeartbeatTime != 0);
        // Any heartbeat's success ends the outage: the running time is let through first.
        area.downTypes.addAll(java.util.Arrays.asList("0", "1", "3", "4", "5"));
        area.down = false;
        // noUploadTime must start with a non-zero digit, so the state-2 report carries how long
        // the outage lasted.
        ticksUntil(() -> latest(sn, "2").matches(".*\"state\":2,\"noUploadTime\":[1-9].*"));
        area.downTypes.clear();
        // Once the other types succeed as well, the state returns to 0.
        ticksUntil(() -> latest(sn, "2").contains("\"state\":0"));
    }

    @Test
    public void heartbeatsAreAcceptedAfterARestart() {
        initialized();
        String sn = DeviceUtils.mDSDeviceSn;
        AppHost.waitFor(() -> area.heartbeats(sn, "2").size() == 1);
        // A new process: the device stays registered; its serial number and token are no longer held.
        bound.setSharedUtilsToStartHeartbeat(null);
        DeviceUtils.mDSDeviceSn = "";
        TokenInterceptor.setToken(null);
        bind();
        // A second type-2 record under the same serial number shows that the rebound service is
        // accepted even though its serial number and token were cleared.
        AppHost.waitFor(() -> area.heartbeats(sn, "2").size() == 2);
    }

    /** Runs the clock on 5 s at a time until the condition holds. */
    private static void ticksUntil(java.util.function.BooleanSupplier condition) {
        // Each time waitFor calls the supplier, the clock moves 5000 ms before the condition is
        // read.
        AppHost.waitFor(() -> {
            AppHost.runFor(5000);
            return condition.getAsBoolean();
        });
    }

    /**
     * Waits until the service's workers are idle: a report is sent before its loop's next tick is
     * put on the clock, so the clock may only be moved on after that.
     */
    private static void settled(HeartbeatService service) {
        try {
            // mThreadPool is private, so its executor is read through reflection.
            Field pool = HeartbeatService.class.getDeclaredField("mThreadPool");
            pool.setAccessible(true);
            ThreadPoolExecutor workers = (ThreadPoolExecutor) pool.get(service);
            // Idle means no running task and nothing left in the queue.
            AppHost.waitFor(() -> workers.getActiveCount() == 0 && workers.getQueue().isEmpty());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Pushes a task to the device and waits until it has confirmed it. */
    private void push(int type, String json) {
        // area.push returns the push serial number, and the wait ends once it leaves the
        // unconfirmed set.
        String pushSn = area.push(DeviceUtils.mDSDeviceSn, type, json);
        AppHost.waitFor(() -> !area.unconfirmedPushes.contains(pushSn));
    }

    private long weeklyAlarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().stream()
                .filter(a -> a.interval == 7 * 24 * 3600 * 1000L).count();
    }

    @Test
    public void pushedSettingsTakeEffect() {
        initialized();
        String sn = DeviceUtils.mDSDeviceSn;
        AppHost.waitFor(() -> area.heartbeats(sn, "1").size() == 1);
        // 1: heartbeat settings, with an immediate report where asked for.
        push(1, "[{\"dataType\":1,\"timeInterval\":30,\"application\":2,\"state\":1},{\"dataType\":4,\"timeInterval\":60,\"state\":0}]");
        assertEquals(30, settings.getDetectionStateCheckDuring());
        assertEquals(-1, settings.getHeartbeatDsAppDuring());
        AppHost.waitFor(() -> area.heartbeats(sn, "1").size() == 2);
        // 5: upgrade alarms, Sunday 22:00 added to the three of the initialize.
        push(5, "[{\"type\":1,\"time\":\"22:00\",\"frequency\":[7],\"state\":1}]");
        // The three weekly alarms from the initialize plus the one for Sunday make four.
        assertEquals(4, weeklyAlarms());
        // 8: the home menu.
        push(8, "[{\"code\":\"SPECIAL\",\"name\":\"特殊功能\",\"sort\":1}]");
        // The pushed menu replaces the two initialized rows with one.
        assertEquals(1, rows(WorkPath.mScanDbDir + "DsMenu.db", "ds_menu"));
        // 2: strategies; the new regular report time brings the automatic upgrade on.
        area.resources.put("BENZ", "V2.00");
        // The strategy's content is itself JSON text, escaped inside the pushed array.
        push(2, "[{\"type\":\"REGULARREPORT\",\"state\":1,\"content\":\"{\\\"time\\\":120}\"}]");
        assertEquals(120, settings.getRegularReportTime());
        // Nothing is queried at 119 s; at 120 s the regular report sends the resource query, BENZ
        // V2.00 is downloaded, and the APK is queried as well.
        AppHost.runFor(119000);
        assertTrue(StandInServer.current().received("ds.maintain.resource.query").isEmpty());
        AppHost.runFor(1000);
        AppHost.waitFor(() -> new File(WorkPath.mDsResourceDir, "BENZ_V2.00.zip").exists()
                && !StandInServer.current().received("ds.maintain.apk.query").isEmpty());
    }

    @Test
    public void anImmediateReportRestartsItsLoopAndADestroyedServiceReportsNoMore() throws InterruptedException {
        HeartbeatService service = initialized();
        String sn = DeviceUtils.mDSDeviceSn;
        AppHost.waitFor(() -> area.heartbeats(sn, "1").size() == 1);
        push(1, "[{\"dataType\":1,\"timeInterval\":30,\"application\":2,\"state\":1}]");
        AppHost.waitFor(() -> area.heartbeats(sn, "1").size() == 2);
        settled(service);
        // One loop, every 30 s from the immediate report on.
        for (int expected = 3; expected <= 4; expected++) {
            int count = expected;
            AppHost.runFor(30000);
            AppHost.waitFor(() -> area.heartbeats(sn, "1").size() >= count);
            settled(service);
        }
        Thread.sleep(500);
        // The pause lets any stray report arrive; exactly four records means only one type-1 loop
        // runs.
        assertEquals(4, area.heartbeats(sn, "1").size());
        // Android ends the service: nothing more is reported.
        service.onDestroy();
        bound = null;
        // Counted after onDestroy; two minutes of clock, a pause and a run of pending work must
        // add no heartbeat request.
        int reported = StandInServer.current().received("ds.maintain.heartbeat").size();
        AppHost.runFor(120000);
        Thread.sleep(500);
        AppHost.runFor(0);
        assertEquals(reported, StandInServer.current().received("ds.maintain.heartbeat").size());
    }

    @Test
    public void pushedDownloadsArrive() throws IOException {
        initialized();
        // 4: a diagnosis resource, when there is room for it.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100, 100, 100);
        area.resources.put("BMW", "V3.10");
        // filesize is the size in bytes of the area's BMW zip.
        push(4, "{\"softName\":\"BMW\",\"version\":\"V3.10\",\"filesize\":" + area.resourceZip("BMW").length + "}");
        AppHost.waitFor(() -> DsDownloadResourceDB.getDsDownloadProgressList().size() == 1);
        assertTrue(new File(DsDownloadResourceDB.getDsDownloadProgressList().get(0).filePath).exists());
        // 6 and 7: the VIN and path libraries, unpacked when their MD5 is right.
        area.packages.put("vin", java.util.Collections.singletonMap("BrandFromVin.db", "vin library"));
        area.packages.put("path", java.util.Collections.singletonMap("ActivePath.db", "path library"));
        String[] vin = area.packageLink("platform.example", "vin");
        String[] path = area.packageLink("platform.example", "path");
        push(6, "{\"url\":\"" + vin[0] + "\",\"md5\":\"" + vin[1] + "\"}");
        // The path package is pushed with the VIN package's MD5 and fails the check: both packages
        // are fetched, but only BrandFromVin.db is unpacked.
        push(7, "{\"url\":\"" + path[0] + "\",\"md5\":\"" + vin[1] + "\"}");
        AppHost.waitFor(() -> new File(WorkPath.mDsPathDbDir, "BrandFromVin.db").exists()
                && StandInServer.current().received("/ds/package").size() == 2);
        // One more second confirms that ActivePath.db does not appear later.
        AppHost.runFor(1000);
        assertFalse(new File(WorkPath.mDsPathDbDir, "ActivePath.db").exists());
    }

    @Test
    public void aPushedClientUpgradeIsDownloadedInBlocksAndInstalled() throws IOException {
        // The version the app runs was offered before: its update is confirmed.
        DsAppVersionDbManager.saveDsAppVersion(GsonUtils.fromJson("{\"version\":1,\"verifyValue\":\"v1\"}", ApkUpdateInfo.class));
        initialized();
        AppHost.waitFor(() -> area.apkConfirms.contains("v1"));
        List<Bundle> updates = new CopyOnWriteArrayList<>();
        MagicMessenger.subscribe("app_update", updates::add);
        area.apkVersion = 2;
        // Version 2 is served as two blocks whose bytes are joined in the order they were added.
        area.apkBlocks.add("first block ".getBytes());
        area.apkBlocks.add("second block".getBytes());
        push(3, "{\"version\":2}");
        // The blocks merged (a second after the last one came), then installed.
        AppHost.waitFor(() -> {
            // Each check moves the clock 100 ms, because the merge waits a second after the last
            // block.
            AppHost.runFor(100);
            return WorkPath.mDsApkFilePath.equals(DsSpecialFunctionManager.getInstance().installedApk) && !updates.isEmpty();
        });
        assertEquals("first block second block", new String(Files.readAllBytes(new File(WorkPath.mDsApkFilePath).toPath())));
    }

    @Test
    public void scanCountsAreClearedOnceADayAndTheNetworkIsCheckedEvery5s() {
        List<Bundle> statuses = new CopyOnWriteArrayList<>();
        MagicMessenger.subscribe("connect_status", statuses::add);
        String counts = new File(app.getCacheDir(), ScanCountDbManager.DB_SUB_FILE_PATH).getPath();
        // The first scan-count time is set 40 hours back, more than a day, so registration clears
        // the table.
        settings.saveScanCountFirstTime(System.currentTimeMillis() - 40 * 3600 * 1000L);
        countAScan(counts);
        HeartbeatService service = initialized();
        AppHost.waitFor(() -> rows(counts, "scan_count") == 0);
        // A row counted after the clearing must survive the checks of the following minute.
        countAScan(counts);
        // Thirteen 5 s ticks, 65 s in all, must each bring a new connect_status message.
        for (int i = 0; i < 13; i++) {
            int checked = statuses.size();
            AppHost.runFor(5000);
            AppHost.waitFor(() -> statuses.size() > checked);
        }
        // The check a minute later finds the same day.
        assertEquals(1, rows(counts, "scan_count"));
        // The first message is of type internet, and the last one carries the service's current
        // mNetStatus.
        assertEquals("internet", statuses.get(0).getString("type"));
        assertEquals(service.mNetStatus, statuses.get(statuses.size() - 1).getInt("net_status"));
    }

    private static void countAScan(String db) {
        // Creates the table if it is missing and adds one row with type 1 and time 0.
        try (SQLiteDatabase d = SQLiteDatabase.openOrCreateDatabase(db, null)) {
            d.execSQL("CREATE TABLE IF NOT EXISTS scan_count (type INTEGER, time INTEGER)");
            d.execSQL("INSERT INTO scan_count VALUES (1, 0)");
        }
    }
}
