/*
 * Runs AutoScanManager's scan entry points against a connected VCI carrying the "vw" or "toyota"
 * car and checks how each scan ends. The anonymous callback records every ending in told
 * ("finish", "error:…", "pause", "choose:…") and keeps the last finished ScanResult. scanProgress
 * can pause the manager once, when a progress message equals pauseAt. systems() renders a result
 * as each activated system's caption followed by its fault-code count, so "发动机2 变速箱0 ABS1" means
 * three systems with 2, 0 and 1 codes. Tests wait for an ending with ScanStandIns.runUntil and
 * compare those strings.
 */
package com.jallalor.mds.sdk.scan.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jallalor.dcar.check.AppHost;
import com.jallalor.mds.sdk.active.UIShowData;
import com.jallalor.mds.sdk.presenter.IMatchPathListCallback;
import com.jallalor.mds.sdk.presenter.MatchPathListPresenter;
import com.jallalor.mds.sdk.scan.ScanStandIns;
import com.jallalor.mds.sdk.scan.bean.ActivateInfo;
import com.jallalor.mds.sdk.scan.bean.ScanResult;
import com.jallalor.mds.sdk.scan.presenter.IActivateForReadSpeed;
import com.jallalor.mds.sdk.utils.FunctionParamValueUtils;
import com.jallalor.mds.sdk.vin.VciDBManager;
import com.jallalor.mds.sdk.vin.VinUtils;
import com.jallalor.mds.sdk.vin.bean.ActivatePathList;
import com.jallalor.mds.sdk.vin.bean.MatchVin.MatchPathInfo;
import com.jallalor.standin.StandInCar;
import com.jallalor.standin.VciStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.UnaryOperator;

@RunWith(RobolectricTestRunner.class)
public class AutoScanManagerTest {
    /**
     * Set by each test through ScanStandIns.connect and disconnected after every test.
     */
    private VciStandIn box;
    /** What the manager told, in order: "finish", "error:…", "pause", "choose:…". */
    private final List<String> told = new CopyOnWriteArrayList<>();
    /**
     * The result passed to the latest scanFinish; systems() reads it.
     */
    private ScanResult result;
    /** The manager to pause when it tells this progress. */
    private String pauseAt;
    /**
     * Set together with pauseAt before the scan starts.
     */
    private AutoScanManager pausing;

    private final IAutoScanManagerCallback callback = new IAutoScanManagerCallback() {
        @Override
        public void scanProgress(String message, ScanResult scanResult, int currentSystem, int systemNum) {
            // Clearing pauseAt before pausing makes the pause one-shot, so a repeated message with
            // the same text does not pause again.
            if (message.equals(pauseAt)) {
                pauseAt = null;
                pausing.setScanOnPause();
            }
        }

        @Override
        public void scanFinish(ScanResult scanResult) {
            result = scanResult;
            told.add("finish");
        }

        @Override
        public void scanErrorMessage(String message) {
            told.add("error:" + message);
        }

        @Override
        public void scanOnPause(ScanResult scanResult) {
            told.add("pause");
        }

        @Override
        public void showScanDialog(UIShowData uiShowData, int task) {
        }

        @Override
        public void autoScanActivateOBDEcu(UIShowData uiShowData) {
        }

        @Override
        public void chooseMatchInfo(MatchPathInfo matchPathInfo) {
            told.add("choose:" + matchPathInfo.getBrand());
        }
    };

    @After
    public void tearDown() {
        ScanStandIns.disconnect(box);
    }

    private AutoScanManager manager(String flavor) {
        // Only the flavor and the callback are supplied; the flavor, "IMS_SCAN" or "IMS_BID" here,
        // selects the kind of scan, and every other constructor argument is null or false.
        return new AutoScanManager(null, flavor, null, null, callback, false);
    }

    private static String systems(ScanResult result) {
        StringBuilder text = new StringBuilder();
        // For each activated system, the caption and then the size of its fault-code list,
        // separated by single spaces; trim() drops the trailing space.
        for (ActivateInfo info : result.getActivateInfoList()) {
            text.append(info.getCaption()).append(info.getDtcInfoList().size()).append(' ');
        }
        return text.toString().trim();
    }

    @Test
    public void autoScanReadsTheVinMatchesAndFiltersThePathsReadsEverySystemAndCachesByVin() throws Exception {
        box = ScanStandIns.connect("vw");
        // Clears any VIN left from an earlier scan, so the VIN has to be read from the car.
        FunctionParamValueUtils.setVin(null);
        manager("IMS_SCAN").autoScan();
        // The VIN is still unset when autoScan() returns, so it is read only later, as the clock
        // runs.
        assertNull(FunctionParamValueUtils.getVin());
        ScanStandIns.runUntil(() -> !told.isEmpty());
        assertEquals("[finish]", told.toString());
        assertEquals(ScanStandIns.VW_VIN, result.getVinCode());
        assertEquals("发动机2 变速箱0 ABS1", systems(result));
        // After the scan, the VIN-keyed vehicle data holds an item whose value is 52030 at the
        // first position.
        assertEquals("52030", VciDBManager.getVehicleItemInfoList(ScanStandIns.VW_VIN).get(0).getValue());
    }

    @Test
    public void theOtherEntriesScanTheVehicleTheyAreGiven() throws Exception {
        box = ScanStandIns.connect("vw");
        AutoScanManager manager = manager("IMS_BID");
        MatchPathInfo info = new MatchPathInfo();
        info.setCountry("Germany");
        info.setBrand("Volkswagen");
        // Every entry scans the same car from a different starting point: a given OBD VIN, OBD
        // only, brand, group, match info, a path list, or a manually chosen brand.
        List<Runnable> entries = Arrays.asList(
                () -> manager.autoScanByObdDefaultVin(AutoScanManager.OBD_VIN_CODE),
                manager::scanOnlyObd,
                () -> manager.scanByBrandVin("Germany", "Volkswagen", null),
                () -> manager.scanByNoAttentionToVin("Germany", "Volkswagen", ScanStandIns.VW_VIN),
                () -> manager.preObdTest("Germany", "Volkswagen", "2008"),
                () -> manager.autoScanByGroupNum("Germany", "Volkswagen", "VW02"),
                () -> manager.autoScanByMatchInfo(info),
                () -> manager.autoScanByPathList(VinUtils.findActivatePaths("groupNum=?", "VW02"), ScanStandIns.VW_VIN),
                () -> manager.preActivateScanPathToAutoScan(info),
                () -> {
                    manager.setManualCountry("Germany");
                    manager.setManualBrand("Volkswagen");
                    manager.autoScanByBrandRealVin("Volkswagen");
                });
        List<String> scanned = new ArrayList<>();
        for (Runnable entry : entries) {
            // Cleared before each entry, so the wait below stops at that entry's own ending.
            told.clear();
            entry.run();
            ScanStandIns.runUntil(() -> !told.isEmpty());
            scanned.add(told + " " + systems(result));
        }
        String all = "[finish] 发动机2 变速箱0 ABS1";
        // Each entry gives the same three systems; only scanOnlyObd, the second entry, adds an
        // OBDII system with no codes.
        assertEquals(Arrays.asList(all, all + " OBDII0", all, all, all, all, all, all, all, all), scanned);

        // The OBD path is returned through scanObdPathList; its first action path is expected to
        // be OBDII/CAN.
        manager.getObdScanPath(new IActivateForReadSpeed() {
            @Override
            public void scanObdPathList(ActivatePathList activatePathList) {
                told.add("obd:" + activatePathList.get(0).getActionPath());
            }

            @Override
            public void queryFunctionPathSuccess(ActivatePathList activatePathList, String vin) {
            }

            @Override
            public void activeSuccess(UIShowData uiShowData) {
            }

            @Override
            public void quitFunctionSuccess() {
            }
        });
        ScanStandIns.runUntil(() -> told.contains("obd:OBDII/CAN"));
    }

    @Test
    public void aToyotaWithoutAnObdVinIsKnownByItsIdentityElseTheUserChoosesIt() throws Exception {
        box = ScanStandIns.connect("toyota");
        manager("IMS_SCAN").autoScan();
        ScanStandIns.runUntil(() -> !told.isEmpty());
        assertEquals("[finish]", told.toString());
        assertEquals("Toyota", result.getBrand());
        assertEquals("发动机1 ABS0", systems(result));

        told.clear();
        ((StandInCar) box.car).ecus.get("IDENTITY").info.put("IDENTITY", "{\"state\":0}");
        manager("IMS_SCAN").autoScan();
        ScanStandIns.runUntil(() -> !told.isEmpty());
        assertEquals("[choose:Toyota]", told.toString());
    }

    @Test
    public void aPausedVinReadResumesAndAPausedActivationEndsWithThePartResult() throws Exception {
        box = ScanStandIns.connect("vw");
        AutoScanManager manager = manager("IMS_BID");
        manager.autoScan();
        AppHost.waitFor(() -> true);
        // The pause is requested right after the scan has started, while the VIN is still being
        // read.
        manager.setScanOnPause();
        ScanStandIns.runUntil(() -> told.contains("pause"));
        assertTrue(manager.isScanOnPaused());
        // After resuming, the same scan goes on to finish, so the pause is followed by exactly one
        // finish.
        manager.setScanOnResume();
        ScanStandIns.runUntil(() -> told.contains("finish"));
        assertEquals("[pause, finish]", told.toString());
        assertEquals("发动机2 变速箱0 ABS1", systems(result));

        told.clear();
        // Pauses when the gearbox activation is reported: the result then holds the engine and the
        // gearbox but not ABS, and its finish type is 2.
        pauseAt = "正在激活 : 变速箱";
        pausing = manager;
        manager.scanByNoAttentionToVin("Germany", "Volkswagen", ScanStandIns.VW_VIN);
        ScanStandIns.runUntil(() -> !told.isEmpty());
        assertEquals("[finish]", told.toString());
        assertEquals("发动机2 变速箱0", systems(result));
        assertEquals(2, result.getFinishType());
    }

    @Test
    public void aVehicleNoGroupFitsOrOfAnUnknownMakerIsChosenAndAMakerWithoutPathsIsAnError() throws Exception {
        box = ScanStandIns.connect("vw");
        ((StandInCar) box.car).ecus.get("ENGINE").info.put("ENGINE_CODE", "EA999");
        manager("IMS_BID").autoScan();
        ScanStandIns.runUntil(() -> !told.isEmpty());
        assertEquals("[choose:Volkswagen]", told.toString());

        told.clear();
        MatchPathListPresenter match = new MatchPathListPresenter("IMS_BID", new IMatchPathListCallback() {
            @Override
            public void matchPathResult(ActivatePathList activatePathList) {
                told.add("paths");
            }

            @Override
            public void matchPathError(String message) {
                told.add("error:" + message);
            }

            @Override
            public void chooseMatchInfo(MatchPathInfo matchPathInfo) {
                told.add("choose:" + matchPathInfo.getVin());
            }
        });
        // The first VIN is expected to be offered for choosing; the second gets the error text, as
        // its maker has no paths.
        match.matchPath("ZZZAU2180N2183294", false);
        match.matchPath("LSVAU2180N2183294", false);
        assertEquals("[choose:ZZZAU2180N2183294, error:无法识别车辆信息]", told.toString());
    }

    @Test
    public void aSystemThatStopsAnsweringIsActivatedAgainAndSkippedWhenItStillDoesNot() throws Exception {
        box = ScanStandIns.connect("vw");
        // The car's own responder is kept so the wrapper can pass every other frame on to it.
        UnaryOperator<byte[]> car = box.car;
        String[] active = {""};
        box.car = frame -> {
            String line = new String(frame, StandardCharsets.UTF_8);
            // Remembers the latest frame starting with "ACT", which names the system being
            // activated.
            active[0] = line.startsWith("ACT") ? line : active[0];
            // Fault-code requests get "NO" while the gearbox is active, so it stops answering and,
            // after another activation attempt, is left out of the result.
            return line.startsWith("DTC") && active[0].contains("GEARBOX") ? "NO\n".getBytes(StandardCharsets.UTF_8) : car.apply(frame);
        };
        manager("IMS_BID").autoScan();
        ScanStandIns.runUntil(() -> !told.isEmpty());
        assertEquals("发动机2 ABS1", systems(result));
    }
}
