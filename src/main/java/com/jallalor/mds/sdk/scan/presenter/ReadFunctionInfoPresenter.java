package com.jallalor.mds.sdk.scan.presenter;

import android.app.Activity;

import com.jallalor.mds.sdk.active.UIShowData;
import com.jallalor.mds.sdk.base.BaseActivatePresenter;
import com.jallalor.mds.sdk.common.utils.SharedFileUtils;
import com.jallalor.mds.sdk.model.ECUInfo;
import com.jallalor.mds.sdk.protocol.ProtocolSo;
import com.jallalor.mds.sdk.scan.bean.ActivateInfo;
import com.jallalor.mds.sdk.scan.bean.DtcInfo;
import com.jallalor.mds.sdk.scan.bean.VehicleInfoItem;
import com.jallalor.mds.sdk.vin.VinUtils;
import com.jallalor.mds.sdk.vin.bean.ActivatePathList;
import com.jallalor.mds.sdk.xml.model.FunctionList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Supplier;

/**
 * Runs the read functions of the diagnosis programs on the active system: its information (an item
 * "name=value@level" is vehicle information) and trouble codes, clearing them, its ECU information,
 * and what is parsed from ECU information (a VIN, an attachment's value); and reads the trouble codes
 * of the systems read since the last VIN again. The callback hears executeEcuSuccess(task, result);
 * when a system stops answering its information or codes, it is activated again and the callback
 * hears notifyActiveResult (UIShowData.TYPE_ACTIVATE_AGAIN: "true" when it answers again); other
 * reads fail with executeEcuError.
 */
public class ReadFunctionInfoPresenter {
    /** The systems (VCI paths) whose functions were read since the last VIN was read. */
    private static final Set<String> SCANNED = Collections.synchronizedSet(new LinkedHashSet<>());
    private final BaseActivatePresenter mCallback;
    private volatile String mVciPath;
    /** The last read, for reading again. */
    private Runnable mAgain;

    public ReadFunctionInfoPresenter(Activity activity, BaseActivatePresenter callback, String buildConfigFlavor, SharedFileUtils sharedFileUtils, boolean isOBDAPP) {
        this(callback, buildConfigFlavor, sharedFileUtils, isOBDAPP);
    }

    public ReadFunctionInfoPresenter(BaseActivatePresenter callback, String buildConfigFlavor, SharedFileUtils sharedFileUtils, boolean isOBDAPP) {
        mCallback = callback;
    }

    /** The system (its path in the VCI) the reads are for. */
    public void setVciPath(String vciPath) {
        mVciPath = vciPath;
    }

    public void readAllFunctionInfo(int task, String activePath) {
        readAllFunctionInfo(task, activePath, null);
    }

    /** Reads the information (only the items of these ids, when given) and the trouble codes: an ActivateInfo. */
    public void readAllFunctionInfo(int task, String activePath, List<String> ids) {
        String vciPath = mVciPath;
        run(task, true, () -> {
            ActivateInfo info = readInfo(ids);
            List<DtcInfo> dtcs = info == null ? null : readDtcs();
            if (dtcs == null) {
                return null;
            }
            info.setDtcInfoList(dtcs);
            SCANNED.add(vciPath);
            return info;
        }, null);
    }

    public void readAllFunctionInfoAgain() {
        mAgain.run();
    }

    /** Clears the trouble codes and reads those left: an ActivateInfo. */
    public void clearDtc(int task, String activePath, ActivateInfo activateInfo) {
        run(task, true, () -> {
            if (ProtocolSo.getInstance().run("CLR", null, null) == null) {
                return null;
            }
            List<DtcInfo> dtcs = readDtcs();
            if (dtcs == null) {
                return null;
            }
            ActivateInfo info = new ActivateInfo();
            info.setDtcInfoList(dtcs);
            return info;
        }, null);
    }

    public void clearDtcAgain(String path) {
        mAgain.run();
    }

    /** Reads the ECU information by a function of the program (whose special type it takes): an ActivateInfo. */
    public void readEcuInfo(int task, String activePath, String functionId) {
        FunctionList.setSpecialType(VinUtils.findSpecialType(functionId));
        run(task, false, () -> readInfo(null), null);
    }

    /** Reads the ECU information of the OBD system: an ActivateInfo. */
    public void readObdEcuInfo(int task, String activePath) {
        run(task, false, () -> readInfo(null), null);
    }

    /** The value of an item of the ECU information (a String, "" when there is none). */
    public void parseAttachmentValue(int task, List<ECUInfo> ecuInfoList, String itemId) {
        String value = valueOf(ecuInfoList, itemId);
        run(task, false, () -> value == null ? "" : value, null);
    }

    /** The VIN in the ECU information (a String, or null); a new car's systems are read from here on. */
    public void parseVinCode(int task, List<ECUInfo> ecuInfoList) {
        SCANNED.clear();
        String vin = valueOf(ecuInfoList, "VIN");
        mCallback.getAnalysePresenter().execute(mCallback, () -> c -> c.executeEcuSuccess(task, vin));
    }

    /** The paths of a Toyota's identity, as they were looked up. */
    public void parseToyotaIdentityInfo(int task, ActivatePathList activatePathList) {
        mCallback.getAnalysePresenter().execute(mCallback, () -> c -> c.executeEcuSuccess(task, activatePathList));
    }

    /** Activates each system read since the last VIN again and reads its trouble codes: an ActivateInfo each. */
    public void readAllDtcInfo(int task, BaseActivatePresenter callback) {
        readDtcsOf(task, new ArrayList<>(SCANNED), 0);
    }

    public void readAllDtcInfoAgain() {
        mAgain.run();
    }

    private void readDtcsOf(int task, List<String> systems, int index) {
        if (index >= systems.size()) {
            return;
        }
        mVciPath = systems.get(index);
        run(task, true, () -> {
            if (ProtocolSo.getInstance().run("ACT", null, systems.get(index)) == null) {
                return null;
            }
            List<DtcInfo> dtcs = readDtcs();
            ProtocolSo.getInstance().run("QUIT", null, null);
            if (dtcs == null) {
                return null;
            }
            ActivateInfo info = new ActivateInfo();
            info.setVci(systems.get(index));
            info.setActive(true);
            info.setDtcInfoList(dtcs);
            return info;
        }, () -> readDtcsOf(task, systems, index + 1));
    }

    /** Runs a read on the engine; after its result is told, then runs. */
    private void run(int task, boolean activateAgain, Supplier<Object> read, Runnable then) {
        mAgain = () -> run(task, activateAgain, read, then);
        mCallback.getAnalysePresenter().execute(mCallback, () -> {
            Object result = read.get();
            if (result != null) {
                return c -> {
                    c.executeEcuSuccess(task, result);
                    if (then != null) {
                        then.run();
                    }
                };
            }
            if (!activateAgain) {
                return c -> c.executeEcuError(task, "读取失败");
            }
            // Activated again, the system is back when it answers the read.
            String active = String.valueOf(ProtocolSo.getInstance().run("ACT", null, mVciPath) != null && read.get() != null);
            return c -> c.notifyActiveResult(new UIShowData(UIShowData.TYPE_ACTIVATE_AGAIN, Collections.singletonList(active)));
        });
    }

    private static ActivateInfo readInfo(List<String> ids) {
        List<String> items = ProtocolSo.getInstance().run("INFO", null, null);
        if (items == null) {
            return null;
        }
        ActivateInfo info = new ActivateInfo();
        List<ECUInfo> ecuInfoList = new ArrayList<>();
        List<VehicleInfoItem> vehicleInfoItemList = new ArrayList<>();
        for (String item : items) {
            String id = item.substring(0, item.indexOf('='));
            String value = item.substring(item.indexOf('=') + 1);
            if (ids != null && !ids.contains(id)) {
                continue;
            }
            if (value.contains("@")) {
                vehicleInfoItemList.add(new VehicleInfoItem(id, value.substring(0, value.lastIndexOf('@')), value.substring(value.lastIndexOf('@') + 1)));
            } else {
                ecuInfoList.add(new ECUInfo(id, value));
            }
            if ("VIN".equals(id)) {
                info.setVin(value);
            }
        }
        info.setObdEcuInfoList(ecuInfoList);
        info.setVehicleInfoItemList(vehicleInfoItemList);
        return info;
    }

    private static List<DtcInfo> readDtcs() {
        List<String> items = ProtocolSo.getInstance().run("DTC", null, null);
        if (items == null) {
            return null;
        }
        List<DtcInfo> dtcs = new ArrayList<>();
        for (String item : items) {
            dtcs.add(new DtcInfo(item.substring(0, item.indexOf('=')), item.substring(item.indexOf('=') + 1)));
        }
        return dtcs;
    }

    private static String valueOf(List<ECUInfo> ecuInfoList, String id) {
        if (ecuInfoList != null) {
            for (ECUInfo info : ecuInfoList) {
                if (id.equals(info.getStrId())) {
                    return info.getStrInformation();
                }
            }
        }
        return null;
    }
}
