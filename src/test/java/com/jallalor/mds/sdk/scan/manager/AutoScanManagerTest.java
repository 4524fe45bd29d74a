package com.jallalor.mds.sdk.scan.manager;

import static org.junit.Assert.assertEquals;

import com.jallalor.mds.sdk.active.UIShowData;
import com.jallalor.mds.sdk.scan.ScanStandIns;
import com.jallalor.mds.sdk.scan.bean.ActivateInfo;
import com.jallalor.mds.sdk.scan.bean.ScanResult;
import com.jallalor.mds.sdk.vin.bean.MatchVin.MatchPathInfo;
import com.jallalor.standin.VciStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class AutoScanManagerTest {
    private VciStandIn box;
    /** What the manager told, in order: "finish", "error:…", "pause", "choose:…". */
    private final List<String> told = new CopyOnWriteArrayList<>();
    private ScanResult result;

    private final IAutoScanManagerCallback callback = new IAutoScanManagerCallback() {
        @Override
        public void scanProgress(String message, ScanResult scanResult, int currentSystem, int systemNum) {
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
        return new AutoScanManager(null, flavor, null, null, callback, false);
    }

    private static String systems(ScanResult result) {
        StringBuilder text = new StringBuilder();
        for (ActivateInfo info : result.getActivateInfoList()) {
            text.append(info.getCaption()).append(info.getDtcInfoList().size()).append(' ');
        }
        return text.toString().trim();
    }

    @Test
    public void autoScanReadsTheVinMatchesAndFiltersThePathsAndReadsEverySystem() throws Exception {
        box = ScanStandIns.connect("vw");
        manager("IMS_BID").autoScan();
        ScanStandIns.runUntil(() -> !told.isEmpty());
        assertEquals("[finish]", told.toString());
        assertEquals(ScanStandIns.VW_VIN, result.getVinCode());
        assertEquals("发动机2 变速箱0 ABS1", systems(result));
    }
}
