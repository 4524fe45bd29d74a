/*
 * Drives a diagnostic scan over a list of vehicle system paths through a message loop: each entry
 * is activated through ActivateEcuPresenter, its function info and DTCs are read through
 * ReadFunctionInfoPresenter, the system is quit, and the quit result posts the next activation
 * until the list runs out. The same loop clears DTCs for one or all systems of an earlier result.
 * Every step is an integer message handled by ActivateHandler, which records it as the current
 * task, so the success, error and quit callbacks branch on that task. A pause request makes the
 * handler drop unmarked messages. The final result is assembled on a worker thread and the finish
 * is posted back through the handler.
 */
package com.jallalor.mds.sdk.scan.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import cn.leo.messenger.MagicMessenger;

import com.jallalor.mds.sdk.active.UIShowData;
import com.jallalor.mds.sdk.active.views.IAnalyseView;
import com.jallalor.mds.sdk.base.BaseActivatePresenter;
import com.jallalor.mds.sdk.base.BaseHandler;
import com.jallalor.mds.sdk.bluetooth.BluetoothConnect;
import com.jallalor.mds.sdk.common.Config;
import com.jallalor.mds.sdk.common.WorkPath;
import com.jallalor.mds.sdk.common.utils.SharedFileUtils;
import com.jallalor.mds.sdk.dbutils.common.util.LogUtil;
import com.jallalor.mds.sdk.feedback.DiagnoseLogManager;
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils;
import com.jallalor.mds.sdk.protocol.ProtocolDataMap;
import com.jallalor.mds.sdk.scan.bean.ActivateFunctionPath;
import com.jallalor.mds.sdk.scan.bean.ActivateInfo;
import com.jallalor.mds.sdk.scan.bean.DsStateContent;
import com.jallalor.mds.sdk.scan.bean.ModelCaptionInfo;
import com.jallalor.mds.sdk.scan.bean.ScanResult;
import com.jallalor.mds.sdk.scan.bean.VehicleInfoItem;
import com.jallalor.mds.sdk.scan.config.ScanConfig;
import com.jallalor.mds.sdk.utils.Function;
import com.jallalor.mds.sdk.utils.FunctionParamValueUtils;
import com.jallalor.mds.sdk.utils.VINUtil;
import com.jallalor.mds.sdk.vin.MD5Utils;
import com.jallalor.mds.sdk.vin.VciDBManager;
import com.jallalor.mds.sdk.vin.bean.ActivatePathList;
import com.jallalor.mds.sdk.vin.bean.MatchVin.MatchPathInfo;
import com.jallalor.mds.sdk.vin.bean.RouteVersionInfo;
import com.jallalor.mds.sdk.vin.bean.ScanPathCacheInfo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 负责车辆系统的激活,依次激活路径列表中的各个系统,激活成功时读取功能信息、DTC等摘要信息,
 * 全部处理完成后返回扫描结果(ScanResult)
 */
public class ActivateVehiclePresenter extends BaseActivatePresenter implements IActivateVehiclePresenter {
    /**
     * Bundle key put on messages that must run even while a pause is requested;
     * getSystemNotQuitMessage, dialogClickGoOn and showListMsg set it to true.
     */
    private static final String SYSTEM_NOT_QUIT_MARK = "system_not_quite_mark";
    /**
     * Runs each scan step: the steps are message codes it dispatches, and the presenter callbacks
     * post further codes to it.
     */
    private ActivateHandler mActivateHandler = new ActivateHandler(this);                    //活动处理器

    /**
     * Replaced by init at the start of each scan; supplementActivateFromPathList keeps it, so the
     * added systems extend the same result.
     */
    private ScanResult mScanResult;                    //扫描结果集合
    /**
     * Systems in scan order, plus failed ones for some flavors; in the DTC-clear flows it is the
     * caller's list, updated in place at mCurrentFunctionPathIndex.
     */
    private List<ActivateInfo> mActivateInfoList;    //激活集合系统
    /**
     * Entry of mActivateInfoList being cleared or read back in the DTC flows; handler steps 4114
     * and 4117 pass it to clearDtc.
     */
    private ActivateInfo mActivateInfo;

    private MatchPathInfo mMatchPathInfo;//Vin反查匹配成功的数据
    /**
     * The entry being activated; the success, error and quit handling all act on it, so it must be
     * set before any ECU callback arrives.
     */
    private ActivateFunctionPath mFunctionPath;//当前路径实体信息

    private ActivatePathList mFunctionPathList;        //每个车架号对应的功能列表
    /**
     * Shared by the scan and DTC-clear flows: it indexes mFunctionPathList while scanning and
     * mActivateInfoList while clearing. activateEcu advances it after starting each activation.
     */
    private int mCurrentFunctionPathIndex = 0;    //当前功能列表索引

    private IActivateVehicleCallback mCallback;        //扫描回调
    private IActivateForReadSpeed mIReadSpeedCallback;

    /**
     * Pause requested: while true, the handler drops every message that lacks
     * SYSTEM_NOT_QUIT_MARK.
     */
    private boolean mScanOnPause = true;                //暂停标志位
    /**
     * Pause reported: set once the partial result has gone to the callback, so a further dropped
     * message does not report it again. setScanOnResume also checks it.
     */
    private boolean mScanPaused = true;
    /**
     * Set by init only, so a supplementary scan's duration includes the earlier run.
     */
    private long mBeginTime;
    private ReadFunctionInfoPresenter mReadFunctionInfoPresenter;
    private ActivateEcuPresenter mActionEcuPresenter;
    private String mCurrentPathCaption;
    private SharedFileUtils mSharedFileUtils;
    private DiagnoseLogManager mDiagnoseLogManager;
    private String mBaseDiagnosisProgramPath;
    /**
     * Successfully activated paths, collected by saveScanPath and saved per VIN in
     * callbackScanResult; init clears it.
     */
    private List<ScanPathCacheInfo> mScanPathCacheInfoList = new ArrayList<>();
    private UIShowData mUiShowData;
    private String buildConfigFlavor;
    /**
     * Together with mIsOBDAPP, a successful activation hands the UI data to activateOBDEcu and
     * stops there instead of reading function info.
     */
    private boolean mIsReadDataStream = false;
    private boolean isOBDFastTest = false;
    //安全版用于记录需要缓存的扫描信息
    private ActivatePathList mSecureCacheScanPath;
    /**
     * Selects the OBD app behavior: a function-info success finishes the scan without quitting the
     * system, and a successful quit also reports the finish.
     */
    private boolean mIsOBDAPP;

    /**
     * Leaves the diagnose log manager and the program base path unset; init then falls back to the
     * default base path under WorkPath.
     */
    public ActivateVehiclePresenter(Activity activity, IActivateVehicleCallback callback, String buildConfigFlavor, SharedFileUtils sharedFileUtils, boolean isOBDAPP) {
        super(activity);
        mIsOBDAPP = isOBDAPP;
        this.mCallback = callback;
        this.buildConfigFlavor = buildConfigFlavor;
        mSharedFileUtils = sharedFileUtils;
    }

    public ActivateVehiclePresenter(Activity activity, IActivateVehicleCallback callback, String buildConfigFlavor, DiagnoseLogManager diagnoseLogManager, SharedFileUtils sharedFileUtils, boolean isOBDAPP) {
        super(activity);
        mIsOBDAPP = isOBDAPP;
        this.mCallback = callback;
        this.buildConfigFlavor = buildConfigFlavor;
        mDiagnoseLogManager = diagnoseLogManager;
        mSharedFileUtils = sharedFileUtils;
    }

    /**
     * A null baseDiagnosisProgramPath leaves the field null, so init fills in the default built
     * from WorkPath.mDiagnosisProgramPath.
     */
    public ActivateVehiclePresenter(Activity activity, IActivateVehicleCallback callback, String buildConfigFlavor, DiagnoseLogManager diagnoseLogManager, String baseDiagnosisProgramPath, SharedFileUtils sharedFileUtils, boolean isOBDAPP) {
        super(activity);
        mIsOBDAPP = isOBDAPP;
        this.mCallback = callback;
        this.buildConfigFlavor = buildConfigFlavor;
        mDiagnoseLogManager = diagnoseLogManager;
        mSharedFileUtils = sharedFileUtils;
        if (baseDiagnosisProgramPath != null) {
            mBaseDiagnosisProgramPath = baseDiagnosisProgramPath;
        }
    }

    /**
     * 获取用户选择车型系统信息，扫描该车型系统具体故障码
     */
    @Override
    @Deprecated
    public void scanVehicleFunctionData() {
        // The deprecated entry points all reset state and post 4106, which sets both pause flags
        // and asks the callback to choose a brand, passing the fresh result's VIN "0".
        init();
        chooseCarBrand();
    }

    /**
     * 测试版速度接口
     *
     * @param readSpeedCallback
     */
    @Deprecated
    public void scanVehicleFunctionData(IActivateForReadSpeed readSpeedCallback) {
        init();
        chooseCarBrand();
    }

    /**
     * 选择车型品牌，获取扫描路径
     *
     * @param libPath
     */
    @Override
    @Deprecated
    public void scanChooseCarBrandFunctionData(String libPath) {
        init();
        chooseCarBrand();
    }
    /**
     * 查找车辆系统
     * @param modelCaptionInfo
     */
    @Override
    @Deprecated
    public void inputModelNumToStartScanFunction(ModelCaptionInfo modelCaptionInfo) {
        init();
        chooseCarBrand();
    }

    /**
     * 使用从服务器获取的车型系统列表激活系统
     *
     * @param activatePathList 系统集合
     * @param vin
     */
    @Override
    public void scanFromActivatePathList(ActivatePathList activatePathList, String vin) {
        // An empty list ends the scan immediately, with a new empty result. Both pause flags are
        // set first, so the 4120 posted by callbackScanResult goes through the handler's pause
        // branch.
        if (activatePathList == null || activatePathList.size() <= 0) {
            // 为空则直接结束扫描
            init();
            setScanOnPause();
            setScanOnPaused();
            callbackScanResult();
        } else {
            LogUtil.de("TAG", "scanFromActivatePathList size: " + activatePathList.size() + "  , vin :" + vin);
            init();
            mFunctionPathList = activatePathList;
            // The list's own VIN is used only when it has 17 characters and passes
            // VINUtil.checkVIN; a 16-character list VIN, or one that fails the check, leaves the
            // caller's vin in the result.
            if (mFunctionPathList.getVin() != null && mFunctionPathList.getVin().length() == 17) {
                mScanResult.setVinCode(VINUtil.checkVIN(mFunctionPathList.getVin()) ? mFunctionPathList.getVin() : vin);
            } else {
                mScanResult.setVinCode(vin);
            }
            // Posted before activation starts, and only when heartbeat DS state is enabled in
            // mSharedFileUtils.
            sendDsStateInfo(mFunctionPathList, vin);
            mScanResult.setCountry(mFunctionPathList.getCountry());
            mScanResult.setBrand(mFunctionPathList.getBrand());
            if (mFunctionPathList.getVehicleInfoItemList() != null) {
                mScanResult.addAllVehicleInfoItemInfo(mFunctionPathList.getVehicleInfoItemList());
            }
            // IMS_SCAN first reads special-function data (4130), whose completion callback posts
            // 4102, so activation starts from index 0 in both branches.
            if (TextUtils.equals(buildConfigFlavor, "IMS_SCAN")) {
                //先读取特殊功能数据
                mActivateHandler.sendEmptyMessage(4130);
            } else {
                mActivateHandler.sendEmptyMessage(4102);
            }
        }
    }

    /**
     * 补充激活系统
     *
     * @param activatePathList
     * @param vin
     */
    public void supplementActivateFromPathList(ActivatePathList activatePathList, String vin) {
        // Without a previous scan there is nothing to extend, so this falls back to a full scan,
        // which calls init.
        if (mScanResult == null) {
            scanFromActivatePathList(activatePathList, vin);
            return;
        }
        // Reports the result built so far; the flags are set first so the 4120 posted by
        // callbackScanResult goes through the handler's pause branch.
        if (activatePathList == null || activatePathList.size() <= 0) {
            // 为空则直接结束扫描
            setScanOnPause();
            setScanOnPaused();
            callbackScanResult();
        } else {
            // No init here: the result, activate info list, path cache and start time of the
            // earlier scan stay, and only the path list is replaced.
            mScanOnPause = false;
            mScanPaused = false;
            mFunctionPathList = activatePathList;
            if (mFunctionPathList.getVehicleInfoItemList() != null) {
                mScanResult.addAllVehicleInfoItemInfo(mFunctionPathList.getVehicleInfoItemList());
            }
            // Handler step 4102 resets the index to 0, so the new list is walked from its first
            // entry.
            mActivateHandler.sendEmptyMessage(4102);
        }
    }

    /**
     * Builds a DsStateContent from the VIN and the first non-empty model number in the list and
     * posts it with the state mask over MagicMessenger under "ds_state_message"; either early
     * return skips the post.
     */
    private void sendDsStateInfo(ActivatePathList list, String vin) {
        if (mSharedFileUtils == null) {
            return;
        }
        if (!mSharedFileUtils.getOpenHeartbeatDsState()) {
            return;
        }
        // Stays "" when no entry has a model number.
        String modelNum = "";
        if (list.size() > 0) {
            for (ActivateFunctionPath activateFunctionPath : list) {
                if (activateFunctionPath != null && !TextUtils.isEmpty(activateFunctionPath.getModelNum())) {
                    modelNum = activateFunctionPath.getModelNum();
                    break;
                }
            }
        }
        DsStateContent dsStateContent = new DsStateContent();
        dsStateContent.setVin(vin);
        dsStateContent.setVehicleNum(modelNum);
        Bundle bundle = new Bundle();
        bundle.putInt("ds_state", 1);
        bundle.putString("state_mask", mSharedFileUtils.getDsStateMask());
        bundle.putString("ds_state_content", GsonUtils.toJsonStr(dsStateContent));
        MagicMessenger.post("ds_state_message", bundle);
    }

    /**
     * 使用从服务器获取的车型系统列表激活系统
     *
     * @param activatePathList 系统集合
     */
    public void scanFromActivatePathList(ActivatePathList activatePathList) {
        // "0" is the same placeholder VIN that init writes into a new result.
        scanFromActivatePathList(activatePathList, "0");
    }

    /**
     * The caller's list becomes mActivateInfoList; each entry that has DTCs must carry an activate
     * function path, since activateEcuToClearAllDtc activates through it.
     */
    @Override
    public void clearAllDtc(List<ActivateInfo> activateInfoList) {
        init();
        mActivateInfoList = activateInfoList;
        mCurrentFunctionPathIndex = 0;
        // Step 4113 walks the list from index 0 and skips systems without DTCs.
        mActivateHandler.sendEmptyMessage(4113);
    }

    @Override
    public void clearOneDtc(List<ActivateInfo> activateInfoList, int index) {
        // init replaces mScanResult, so the reported result starts from VIN "0"; country and brand
        // are filled in again from the path activated for clearing.
        init();
        mActivateInfoList = activateInfoList;
        mCurrentFunctionPathIndex = index;
        // Step 4116 activates only the entry at index; after its DTCs are cleared and read back,
        // the quit under task 4117 calls callbackScanResult.
        mActivateHandler.sendEmptyMessage(4116);
    }

    /**
     * 开始扫描前,初始化扫描所用的数据
     */
    private void init() {
        // Called at the start of every scan and clear flow; it drops the per-scan state and builds
        // fresh ECU and function-info presenters that report back to this object.
        mIReadSpeedCallback = null;

        // Both flags are cleared so the handler processes the first message of the new flow.
        mScanOnPause = false;
        mScanPaused = false;
        mScanPathCacheInfoList.clear();
        mBeginTime = System.currentTimeMillis();
        // A path supplied through a constructor or setBaseDiagnosisProgramPath survives init; only
        // a null path gets the default.
        if (mBaseDiagnosisProgramPath == null) {
            mBaseDiagnosisProgramPath = WorkPath.mDiagnosisProgramPath + "DIAGNOSIS" + File.separator
                    + "Function" + File.separator;
        }
        mActionEcuPresenter = new ActivateEcuPresenter(mActivity, this, mDiagnoseLogManager);
        mActionEcuPresenter.setSharedFileUtils(mSharedFileUtils);
        mReadFunctionInfoPresenter = new ReadFunctionInfoPresenter(mActivity, this, buildConfigFlavor, mSharedFileUtils, mIsOBDAPP);
        mScanResult = new ScanResult();
        mScanResult.setVinCode("0");
        mActivateInfoList = new ArrayList<>();
        mSecureCacheScanPath = new ActivatePathList();
        // Clears any VIN a previous scan left in FunctionParamValueUtils.
        FunctionParamValueUtils.setVin(null);
    }

    /**
     * 按国家和品牌读取该车型的特殊功能数据,读取完成后开始激活系统
     */
    private void readSpecialFunctionData() {
        // The progress text is posted only for the special scan type; the read itself runs for
        // every scan that reaches 4130.
        if (ScanConfig.mScanType == ScanConfig.SCAN_TYPE_SPECIAL) {
            showCurrentProgress("读取特殊功能数据...", 1, -1);
        }
        String country = null;
        String brand = null;
        // Country and brand come from the first path entry only; with no entries both are passed
        // as null.
        if (mFunctionPathList != null && mFunctionPathList.size() > 0) {
            ActivateFunctionPath path = mFunctionPathList.get(0);
            country = path.getCountry();
            brand = path.getBrand();
        }
        ReadSpecialFunctionPresenter readSpecialFunctionPresenter = new ReadSpecialFunctionPresenter(mDiagnoseLogManager);
        readSpecialFunctionPresenter.readSpecialInfoByCountryBrand(mActivity, mSharedFileUtils, country, brand, result -> {
            mScanResult.setSpecialFunctionResult(result);
            // This 4102 carries no SYSTEM_NOT_QUIT_MARK, so if a pause was requested during the
            // read, activation does not start and the pause is reported instead.
            mActivateHandler.sendEmptyMessage(4102);
        });
    }

    /**
     * 处理激活系统、读取功能信息及清除故障码成功的结果
     */
    private void handleExecuteEcuSuccessResult(int currentTask, Object vci) {
        // currentTask is the task the ECU presenter was started with; each case posts the next
        // step of the same flow.
        switch (currentTask) {
            case 4102:
                //激活单个或多个系统
            case 4103:
                // Tells the function-info reader which action path the coming 4104 read belongs
                // to.
                mReadFunctionInfoPresenter.setVciPath(mFunctionPath.getActionPath());
                // In the OBD app with data-stream reading the flow stops after activation: no
                // progress, no path cache and no 4104.
                if (mIsOBDAPP && isReadDataStream()) {
                    mUiShowData = (UIShowData) vci;
                    parseUiShowData(mUiShowData);
                    mCallback.activateOBDEcu(mUiShowData);
                } else {
                    mUiShowData = (UIShowData) vci;
                    parseUiShowData(mUiShowData);
                    showCurrentProgress("激活成功", 1, -1);
                    saveScanPath(mFunctionPath);
                    // An all-zero 17-character VIN empties the path list, so after this system is
                    // read and quit the next 4103 finds no entry and ends the scan: only one
                    // system is scanned for that VIN.
                    if (mScanResult.getVinCode() != null && mScanResult.getVinCode().equals("00000000000000000")) {
                        mFunctionPathList.clear();
                    }
                    // Sent with the mark after 150 ms, so function info is read even if a pause is
                    // requested in between.
                    mActivateHandler.sendMessageDelayed(getSystemNotQuitMessage(4104), 150);
                }
                break;
            case 4104:
            case 4105:
                //读取功能列表
                ActivateInfo activateInfo = (ActivateInfo) vci;
                // A null info, as passed by executeEcuError after a failed re-read, or a filtered
                // system marks the path with state 3 instead.
                if (activateInfo != null && !activateInfo.isFilterSystem()) {
                    activateInfo.setVci(mFunctionPath.getActionPath());
                    activateInfo.setActive(true);
                    activateInfo.setCaption(mCurrentPathCaption);
                    // The system's VIN replaces the result's VIN only when the current one is
                    // empty or shorter than 17 and the new one has exactly 17 characters; the
                    // placeholder "0" is replaced by the first 17-character VIN read, later ones
                    // are ignored.
                    if ((TextUtils.isEmpty(mScanResult.getVinCode()) || mScanResult.getVinCode().length() < 17) && !TextUtils.isEmpty(activateInfo.getVin()) && activateInfo.getVin().length() == 17) {
                        mScanResult.setVinCode(activateInfo.getVin());
                    }
                    // Under IMS_SECURE the info carries neither the path string nor the path
                    // object, so setFunctionDigest stores the digest on the info alone.
                    if (!buildConfigFlavor.equals("IMS_SECURE")) {
                        activateInfo.setFunctionPath(mFunctionPath.getActionPath());
                        activateInfo.setActivateFunctionPath(mFunctionPath);
                    }
                    setFunctionDigest(activateInfo);
                    // State 2 marks a path read successfully, next to state 1 set in activateEcu
                    // while activating and state 3 on failure.
                    mFunctionPath.setState(2);
                    mFunctionPath.setDtcInfoList(activateInfo.getDtcInfoList());
                    mActivateInfoList.add(activateInfo);
                    // The same list object is set again after each addition, so the result
                    // references the growing list.
                    mScanResult.setActivateInfoList(mActivateInfoList);
                    mScanResult.addAllVehicleInfoItemInfo(activateInfo.getVehicleInfoItemList());
                } else {
                    // 无功能信息或该系统被过滤
                    mFunctionPath.setState(3);
                }
                // Normally the system is quit and its quit result drives the next activation; for
                // the JBTOBDSDK project or the OBD app the scan finishes here without moving on.
                if (!"JBTOBDSDK".equals(WorkPath.mProjectName) && !mIsOBDAPP) {
                    mActionEcuPresenter.onQuitFunction();
                } else {
                    callbackScanFinish();
                }
                break;
            case 4112:
                // With no read-speed callback set, the queried list replaces mFunctionPathList
                // (null allowed) and 4102 starts activating it; a null list reaches activateEcu's
                // end branch and finishes with type 3. With a callback set, it receives the list
                // and VIN and activation does not start.
                if (mIReadSpeedCallback == null) {
                    if (vci == null) {
                        setFunctionPathList(null);
                    } else {
                        setFunctionPathList((ActivatePathList) vci);
                    }
                    LogUtil.de("TAG", "FilterFunctionPathList : " + (mFunctionPathList == null ? 0 : mFunctionPathList.size()));

                    mActivateHandler.sendMessage(getSystemNotQuitMessage(4102));
                } else {
                    mIReadSpeedCallback.queryFunctionPathSuccess((ActivatePathList) vci, mScanResult.getVinCode());
                }
                break;
            // The activation of the clear-all walk succeeded; 4114 (marked, after 50 ms) clears
            // that system's DTCs.
            case 4113:
                mUiShowData = (UIShowData) vci;
                parseUiShowData(mUiShowData);
                showCurrentProgress("激活成功", 1, -1);
                mActivateHandler.sendMessageDelayed(getSystemNotQuitMessage(4114), 50);
                break;
            // Stores the DTC list read back after clearing on the current entry, then quits that
            // system. The quit result triggers 4113 for the next one (4117, a single system: the result).
            case 4114:
            case 4115:
            case 4117:
                ActivateInfo info = (ActivateInfo) vci;
                // The index still points at the entry activated for clearing; advancing it here
                // makes the next 4113 start after it.
                mActivateInfoList.get(mCurrentFunctionPathIndex).setDtcInfoList(info.getDtcInfoList());
                mScanResult.setActivateInfoList(mActivateInfoList);
                mCurrentFunctionPathIndex++;
                mActionEcuPresenter.onQuitFunction();
                break;
            // Single-system variant: 4117 then clears and reads back that one system.
            case 4116:
                mUiShowData = (UIShowData) vci;
                parseUiShowData(mUiShowData);
                showCurrentProgress("激活成功", 1, -1);
                mActivateHandler.sendMessageDelayed(getSystemNotQuitMessage(4117), 50);
                break;
            default:
                break;
        }
    }

    /**
     * Builds a message carrying SYSTEM_NOT_QUIT_MARK, which lets it pass the handler's pause
     * check.
     */
    private Message getSystemNotQuitMessage(int what) {
        // obtainMessage binds the message to mActivateHandler, so callers only need to send it.
        Message message = mActivateHandler.obtainMessage();
        message.what = what;
        Bundle bundle = new Bundle();
        bundle.putBoolean(SYSTEM_NOT_QUIT_MARK, true);
        message.setData(bundle);
        return message;
    }

    /**
     * 保存激活成功的节点信息列表
     * @param functionPath
     */
    private void saveScanPath(ActivateFunctionPath functionPath) {
        // Nothing is cached unless local read-through is enabled, and then only for IMS_SCAN and
        // IMS_SECURE; IMS_SECURE also adds the path to mSecureCacheScanPath, which replaces the
        // result's path list at the end.
        if (!Config.localReadThroughEnable) {
            return;
        }
        if ("IMS_SCAN".equals(buildConfigFlavor)
                || "IMS_SECURE".equals(buildConfigFlavor)) {
            if ("IMS_SECURE".equals(buildConfigFlavor)) {
                if (mSecureCacheScanPath != null) {
                    mSecureCacheScanPath.add(functionPath);
                }
            }
            ScanPathCacheInfo scanPathCacheInfo = new ScanPathCacheInfo();
            // Stores the VIN the result holds at activation time, possibly still "0";
            // callbackScanResult saves the list only when the final VIN passes VINUtil.checkVIN.
            scanPathCacheInfo.setVin(mScanResult.getVinCode());
            scanPathCacheInfo.setCountry(functionPath.getCountry());
            scanPathCacheInfo.setBrand(functionPath.getBrand());
            Log.e("TAG", "activateInfo.getModelNum() : " + functionPath.getModelNum());
            // Only an all-digit model number is parsed; any other leaves the vehicle number unset.
            if (!TextUtils.isEmpty(functionPath.getModelNum()) && TextUtils.isDigitsOnly(functionPath.getModelNum())) {
                scanPathCacheInfo.setVehicleNumber(Long.parseLong(functionPath.getModelNum()));
            }
            scanPathCacheInfo.setVciPath(functionPath.getActionPath());
            scanPathCacheInfo.setAttachment(functionPath.getAttachment());
            scanPathCacheInfo.setEngCapacity(functionPath.getEngCapacity());
            scanPathCacheInfo.setEngType(functionPath.getEngType());
            scanPathCacheInfo.setMaskCode(functionPath.getMaskCode());
            scanPathCacheInfo.setReserveValue(functionPath.getReserveValue());
            scanPathCacheInfo.setSeries(functionPath.getModelName());
            scanPathCacheInfo.setScope(functionPath.getScope());
            scanPathCacheInfo.setSystemName(functionPath.getCaption());
            mScanPathCacheInfoList.add(scanPathCacheInfo);
        }
    }


    /**
     * The digest is the MD5 hex of a normalized country/brand/actionPath/functionPathName path,
     * where the name comes from mUiShowData, so parseUiShowData must have run for this system
     * first.
     */
    private void setFunctionDigest(ActivateInfo activateInfo) {
        String functionPathName = mUiShowData.getFunctionPathName();
        String filePath = mFunctionPath.getCountry() + "/" + mFunctionPath.getBrand() + "/" + mFunctionPath.getActionPath() + "/" + functionPathName;
        File file = new File(filePath);
        try {
            // getCanonicalPath resolves the relative path against the process working directory,
            // so the hashed string includes that directory; with working directory "/",
            // "/CN/B/x/f" loses its leading slash and "CN/B/x/f" is hashed.
            String path = file.getCanonicalPath().replace("//", "/").replace("///", "/");
            // Only one end is trimmed: a leading slash is removed, and a trailing one only when
            // there was no leading one.
            if (path.startsWith("/")) {
                path = path.substring(1, path.length());
            } else if (path.endsWith("/")) {
                path = path.substring(0, path.length() - 1);
            }
            // getBytes uses the platform default charset, so non-ASCII path parts are hashed in
            // that encoding.
            String md5 = MD5Utils.getMd5Hex(path.getBytes());
            activateInfo.setDigest(md5);
            if (activateInfo.getActivateFunctionPath() != null) {
                activateInfo.getActivateFunctionPath().setDigest(md5);
            }
            LogUtil.de("TAG_file", "文件getCanonicalPath路径 : " + path);
            LogUtil.de("TAG_file", "文件路径Md5值 ：" + md5);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理退出当前系统的结果,根据当前任务继续后续操作
     *
     * @param currentTask 退出结果
     */

    private synchronized void handlerQuitFunctionResult(int currentTask) {
        // Only QUIT_OK is acted on; any other quit result posts no next message.
        if (ActivateEcuPresenter.QUIT_OK == currentTask) {
            LogUtil.de("TAG", "成功退出当前系统 ");
            //退出当前系统成功
            int tempCurrentTask = getCurrentTask();
            if (tempCurrentTask == 4102
                    || tempCurrentTask == 4109) {
                mActivateHandler.sendEmptyMessage(4103);
            } else if (tempCurrentTask == 4134
                    || tempCurrentTask == 4104
                    || tempCurrentTask == 4105) {
                // The finish is reported here as well, yet the 4103 below is still posted; being
                // unmarked after callbackScanFinish has set both pause flags, it is dropped
                // without a second report.
                if (mIsOBDAPP) {
                    callbackScanFinish();
                }
                // Paths whose action path contains "OBD" wait 7000 ms before the next activation;
                // others continue at once.
                if (mFunctionPath.getActionPath() != null && mFunctionPath.getActionPath().contains("OBD")) {
                    mActivateHandler.sendEmptyMessageDelayed(4103, 7000);
                } else {
                    mActivateHandler.sendEmptyMessageDelayed(4103, 0);
                }
            } else if (tempCurrentTask == 4113) {
                // A quit while task 4113 is current hands the result straight to scanOnPause,
                // without assembling it.
                mCallback.scanOnPause(mScanResult);
            } else if (tempCurrentTask == 4114
                    || tempCurrentTask == 4115) {
                // After one system is cleared in the clear-all flow, 4113 moves on to the next
                // entry with DTCs.
                mActivateHandler.sendEmptyMessage(4113);
            } else if (tempCurrentTask == 4117) {
                // One system's codes were cleared: the result holds the list with them.
                callbackScanResult();
            }
        }
    }

    /**
     * 返回激活失败的信息
     *
     * @param currentTask  当前激活时对话失败的现场
     * @param errorMessage 错误提示消息
     */

    private void handleExecuteEcuFailureResult(int currentTask, String errorMessage) {
        // Every failure marks the current path as failed (state 3) before the way forward is
        // chosen.
        mFunctionPath.setState(3);
        if (currentTask == 4102
                || currentTask == 4103) {
            // With the link up, a failed activation moves to the next system after 1 s, unless the
            // pause was already reported; then 4103 is kept as current so setScanOnResume
            // continues with the next system.
            if (mBluetoothConnected) {//蓝牙连接状态
                showCurrentProgress("该车辆未配置此系统,扫描下一个系统...", 1, -1);
                LogUtil.de("TAG", "未配置");
                if (isScanOnPaused()) {
                    setCurrentTask(4103);
                    callbackScanOnPause(mScanResult);
                } else {
                    mActivateHandler.sendEmptyMessageDelayed(4103, 1000);
                }
            } else {
                // Without a link the scan stops and reports the partial result with finish type 2.
                callbackScanOnPause(mScanResult);
            }
        } else if (currentTask == 4112) {
            // A failed 4112 means no path list was obtained; backReadObdInfo picks the fallback by
            // flavor.
            backReadObdInfo();
        } else {
            mCallback.scanErrorMessage(errorMessage);
        }
    }

    /**
     * 根据版本处理获取系统路径失败的情况
     */
    private void backReadObdInfo() {
        // Maps the flavor to a type: IMS_SECURE 0, IMS_HJG_PHONE 1, IMS_HJG 2, IMS_HJG_S 3,
        // IMS_BAOYA 4, any other -1; types 3, 4 and -1 share the default branch.
        int type = -1;
        switch (buildConfigFlavor) {
            case "IMS_HJG_PHONE":
                type = 1;
                break;
            case "IMS_HJG":
                type = 2;
                break;
            case "IMS_HJG_S":
                type = 3;
                break;
            case "IMS_SECURE":
                type = 0;
                break;
            case "IMS_BAOYA":
                type = 4;
                break;
        }
        switch (type) {
            case 0:
                // IMS_SECURE reports what was activated so far if there is anything, otherwise
                // asks for a manual brand choice.
                if (mScanResult.getActivateInfoList() != null && mScanResult.getActivateInfoList().size() > 0) {
                    callbackScanResult();
                } else {
                    chooseCarBrand();
                }
                break;
            case 1:
            case 2:
                // The progress message is queued before the 4106 of chooseCarBrand, so the
                // callback receives it first.
                showCurrentProgress("VIN无法匹配车辆系统信息，请手动选择车型系统", 1, -1);
                chooseCarBrand();
                break;
            default:
                chooseCarBrand();
                break;
        }
    }

    /**
     * Progress travels as 4107, which never changes the current task and passes the pause check;
     * the handler forwards it only when the text is non-null and totalValue is not 0, so calls
     * with total 0 (executeProgress, or "扫描完成" with 0, 0) never reach scanProgress, while -1 and
     * -2 are forwarded.
     */
    private void showCurrentProgress(String progressText, int currentValue, int totalValue) {
        Message message = mActivateHandler.obtainMessage();
        message.what = 4107;
        message.obj = progressText;
        message.arg1 = currentValue;
        message.arg2 = totalValue;
        mActivateHandler.sendMessage(message);
    }


    private void parseUiShowData(UIShowData mUiShowData) {
        this.mUiShowData = mUiShowData;
        // Refreshes the global protocol map from the "active_ecu" result each time a system is
        // activated.
        ProtocolDataMap.mapGetProtocol = Function.analyseReturnStringForProtocol("active_ecu");
        LogUtil.de("TAG", mUiShowData.getFunctionPathName() + " 激活成功 ");
    }

    /**
     * 清除路径的所有故障码
     */
    private void activateEcuToClearAllDtc() {
        // Entries without DTCs are skipped by recursion, one stack frame per skipped entry.
        if (mActivateInfoList != null && mCurrentFunctionPathIndex < mActivateInfoList.size()) {
            mActivateInfo = mActivateInfoList.get(mCurrentFunctionPathIndex);
            if (mActivateInfo.getDtcInfoList() == null || mActivateInfo.getDtcInfoList().size() == 0) {
                mCurrentFunctionPathIndex++;
                activateEcuToClearAllDtc();
                return;
            }
            mFunctionPath = mActivateInfo.getActivateFunctionPath();
            mCurrentPathCaption = mFunctionPath.getCaption();
            // Under the clear task 4113, progress shows the index over the list size.
            if (mCurrentTask == 4102
                    || mCurrentTask == 4103) {
                showCurrentProgress("正在激活 : " + mFunctionPath.getCaption(), 0, -2);
            } else {
                showCurrentProgress("正在激活 : " + mFunctionPath.getCaption(), mCurrentFunctionPathIndex, mActivateInfoList.size());
            }
            mActionEcuPresenter.activateEcu(mCurrentTask,
                    mBaseDiagnosisProgramPath, mFunctionPath, this);
        } else {
            // This "扫描完成" progress has total 0 and is not forwarded; when the result holds no
            // activate info, brand choice runs instead of reporting.
            showCurrentProgress("扫描完成", 0, 0);
            LogUtil.de("TAG", "自动扫描完成");
            if (mScanResult.getActivateInfoList() == null || mScanResult.getActivateInfoList().size() == 0) {
                chooseCarBrand();
            } else {
                callbackScanResult();
            }
        }
    }

    /**
     * The index given to clearOneDtc must point at an existing entry with an activate function
     * path; no skip or bounds handling applies here.
     */
    private void activateEcuToReadDtc() {
        mActivateInfo = mActivateInfoList.get(mCurrentFunctionPathIndex);
        mFunctionPath = mActivateInfo.getActivateFunctionPath();
        if (mCurrentTask == 4102
                || mCurrentTask == 4103) {
            showCurrentProgress("正在激活 : " + mFunctionPath.getCaption(), 0, -2);
        } else {
            showCurrentProgress("正在激活 : " + mFunctionPath.getCaption(), 0, -1);
        }
        mActionEcuPresenter.activateEcu(mCurrentTask,
                mBaseDiagnosisProgramPath, mFunctionPath, this);
    }

    /**
     * 激活系统
     */
    private void activateEcu() {
        // These flavors expose the whole path list and the index about to be activated on the
        // result.
        if (TextUtils.equals("IMS_SCAN", buildConfigFlavor)
                || TextUtils.equals("IMS_CHANGHE", buildConfigFlavor)
                || TextUtils.equals("IMS_BID", buildConfigFlavor)) {
            mScanResult.setFunctionPathList(mFunctionPathList);
            mScanResult.setCurrentScanIndex(mCurrentFunctionPathIndex);
        }
        // The index is advanced after this block in both branches, so the next 4103 takes the
        // following entry; 4102 resets it to 0 first.
        if (mFunctionPathList != null && mCurrentFunctionPathIndex < mFunctionPathList.size()) {
            mFunctionPath = mFunctionPathList.get(mCurrentFunctionPathIndex);
            // State 1 marks the path as being activated; success later sets 2 and failure 3.
            mFunctionPath.setState(1);
            if (TextUtils.equals("IMS_CHANGHE", buildConfigFlavor)) {//记录当前系统路径的下标
                mScanResult.setCurrentFunctionPathIndex(mCurrentFunctionPathIndex);
            }
            // Country, brand and model number are copied to the result from each path as it is
            // activated, so the last activated path wins.
            setVehicleInfoToResult();
            LogUtil.de("TAG", "正在激活 : " + mFunctionPath.getCaption() + " , 第 " + (mCurrentFunctionPathIndex + 1) + " 次激活");
            mCurrentPathCaption = mFunctionPath.getCaption();
            // While scanning, progress is index over list size, for example 2 of 10 for the third
            // entry; other tasks show 0 with total -2.
            if (mCurrentTask == 4102
                    || mCurrentTask == 4103) {
                showCurrentProgress("正在激活 : " + mFunctionPath.getCaption(), mCurrentFunctionPathIndex, mFunctionPathList.size());
            } else {
                showCurrentProgress("正在激活 : " + mFunctionPath.getCaption(), 0, -2);
            }
            mActionEcuPresenter.setOBDFastTest(isOBDFastTest());
            mActionEcuPresenter.activateEcu(mCurrentTask,
                    mBaseDiagnosisProgramPath, mFunctionPath, this);
        } else {
            // The finish type depends on the first entry only: 0 when its action path exists and
            // lacks "OBD", otherwise 3, which also covers a null or empty list; callbackScanResult
            // can still change it.
            if (mFunctionPathList != null && mFunctionPathList.size() > 0
                    && mFunctionPathList.get(0).getActionPath() != null
                    && !mFunctionPathList.get(0).getActionPath().contains("OBD")) {
                // 非OBD扫描
                mScanResult.setFinishType(0);
            } else {
                // OBD扫描
                mScanResult.setFinishType(3);
            }
            callbackScanResult();
        }
        mCurrentFunctionPathIndex++;
    }

    /**
     * A VIN that fails checkVIN but that isObdVin accepts is reset to "0" and the scan gets finish
     * type 1.
     */
    private void checkVin() {
        if (!VINUtil.checkVIN(mScanResult.getVinCode()) && VINUtil.isObdVin(mScanResult.getVinCode())) {
            mScanResult.setVinCode("0");
            mScanResult.setFinishType(1);
        }
    }

    public boolean isScanOnPaused() {
        return mScanPaused;
    }

    /**
     * The 4106 has no mark, so while a pause is requested it is dropped and the callback is not
     * asked to choose.
     */
    public void chooseCarBrand() {
        mAnalysePresenter.setScanActionEcuCallback(null);
        mActivateHandler.sendEmptyMessage(4106);
    }

    @Override
    public void executeProgress(int what, String wait) {
        showCurrentProgress(wait, 0, 0);
    }

    @Override
    public void executeEcuSuccess(int currentTask, Object vci) {
        mAnalysePresenter.setScanActionEcuCallback(null);
        handleExecuteEcuSuccessResult(currentTask, vci);
    }


    @Override
    public void executeEcuError(int currentTask, String wait) {
        mAnalysePresenter.setScanActionEcuCallback(null);
        LogUtil.de("TAG", "currentTask : " + currentTask + ", errorMsg : " + wait);
        // Total 0: this error text is not forwarded as progress.
        showCurrentProgress(wait, 1, 0);
        // A lost Bluetooth link ends the scan as paused, whatever the task.
        if (!BluetoothConnect.getInstance().isConnected()) {
            callbackScanOnPause(mScanResult);
        } else if (mCurrentTask == 4102
                || mCurrentTask == 4103) {
            if (TextUtils.equals(buildConfigFlavor, "IMS_SCAN")) {
                // With read-through under IMS_SCAN and these scan types, the failed system is kept
                // with active false, so it is listed next to the active ones.
                if (Config.readThroughEnable) {//支持直读时,记录未激活成功的系统
                    if (ScanConfig.mScanType == ScanConfig.SCAN_TYPE_ALL
                            || ScanConfig.mScanType == ScanConfig.SCAN_TYPE_SPECIAL
                            || ScanConfig.mScanType == ScanConfig.SCAN_TYPE_SECOND_HAND
                            || ScanConfig.mScanType == ScanConfig.SCAN_TYPE_CLEAR) {
                        ActivateInfo activateInfo = new ActivateInfo();
                        activateInfo.setCaption(mFunctionPath.getCaption());
                        activateInfo.setVci(mFunctionPath.getActionPath());
                        activateInfo.setActive(false);
                        mActivateInfoList.add(activateInfo);
                    }
                }
            }
            if (TextUtils.equals("IMS_CFMOTO", buildConfigFlavor)
                    || TextUtils.equals("IMS_CHANGHE", buildConfigFlavor)) {// 激活失败的路径仅记录名称和路径
                ActivateInfo activateInfo = new ActivateInfo();
                activateInfo.setCaption(mCurrentPathCaption);
                activateInfo.setFunctionPath(mFunctionPath.getActionPath());
                mActivateInfoList.add(activateInfo);
                mScanResult.setActivateInfoList(mActivateInfoList);
            }
            mFunctionPath.setState(3);
            // A failure while scanning moves on to the next entry without quitting the system.
            mActivateHandler.sendEmptyMessage(4103);
        } else if (mCurrentTask == 4104) {
            //读取功能列表失败,重新读取
            mActivateHandler.sendMessage(getSystemNotQuitMessage(4105));
        } else if (mCurrentTask == 4105) {
            // Read again and failed again: the system is taken as giving no function info.
            handleExecuteEcuSuccessResult(4105, null);
        } else {
            // Remaining tasks, such as 4112 and the clear tasks, go to
            // handleExecuteEcuFailureResult with the argument task.
            handleExecuteEcuFailureResult(currentTask, wait);
        }
    }

    @Override
    public void notifyActiveResult(UIShowData uiShowData) {
        // Only reactivation notices are handled: an empty vector or a first value other than
        // "true" means the retry failed.
        if (uiShowData.getType() == UIShowData.TYPE_ACTIVATE_AGAIN) {
            List<String> vs = uiShowData.getVectorValue();
            if (vs == null || vs.size() <= 0) {
                // Under task 4134 the system is quit, so its quit result posts the next
                // activation; otherwise the path is failed and 4103 moves on without quitting.
                if (mCurrentTask == 4134) {
                    LogUtil.de("TAG", "系统超时重新激活失败,退出当前系统");
                    mActionEcuPresenter.onQuitFunction();
                } else {
                    LogUtil.de("TAG", "系统超时重新激活失败");
                    mFunctionPath.setState(3);
                    mActivateHandler.sendEmptyMessage(4103);
                }
            } else if (vs.get(0).equals("true")) {
                LogUtil.de("TAG", "系统超时重新激活成功");
                // A successful retry resumes the interrupted step: 4115 re-clears during clearing,
                // otherwise 4105 re-reads function info; both carry the mark.
                if (4114 == mCurrentTask) {
                    mActivateHandler.sendMessageDelayed(getSystemNotQuitMessage(4115), 150);
                } else {
                    mActivateHandler.sendMessageDelayed(getSystemNotQuitMessage(4105), 150);
                }
            } else {
                if (mCurrentTask == 4134) {
                    LogUtil.de("TAG", "系统超时重新激活失败,退出当前系统");
                    mActionEcuPresenter.onQuitFunction();
                } else {
                    LogUtil.de("TAG", "系统超时重新激活失败");
                    mFunctionPath.setState(3);
                    mActivateHandler.sendEmptyMessage(4103);
                }
            }
        }
    }

    @Override
    public void notifyQuitResult(int quitFunctionResult) {
        handlerQuitFunctionResult(quitFunctionResult);
    }

    private void setFunctionPathList(ActivatePathList functionPathList) {
        this.mFunctionPathList = functionPathList;
    }

    /**
     * Package-level access to the base class's mCurrentTask, which the handler sets from each
     * message other than 4107.
     */
    int getCurrentTask() {
        return mCurrentTask;
    }

    void setCurrentTask(int currentTask) {
        this.mCurrentTask = currentTask;
    }

    @Override
    protected void dialogClickGoOn(UIShowData uiShowData, int actType) {
        // During activation the dialog result is ignored; during the clear tasks it re-clears
        // through 4115 with the dialog's action path; any other task re-reads function info
        // through 4105. Both messages are marked, so they run while paused.
        if (mCurrentTask == 4102
                || mCurrentTask == 4103) {
            //do nothing
        } else if (
                mCurrentTask == 4113
                        || mCurrentTask == 4114
                        || mCurrentTask == 4116
                        || mCurrentTask == 4115
        ) {
            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putBoolean(SYSTEM_NOT_QUIT_MARK, true);
            message.setData(bundle);
            message.what = 4115;
            message.obj = uiShowData.getActionPath();
            mActivateHandler.sendMessage(message);
        } else {//其它情况重新读取功能信息
            mActivateHandler.sendMessage(getSystemNotQuitMessage(4105));
        }
    }

    @Override
    public void showListMsg(UIShowData uiShowData) {
        // Same routing as dialogClickGoOn, except that during 4102 and 4103 it also posts 4105.
        if (
                mCurrentTask == 4113
                        || mCurrentTask == 4114
                        || mCurrentTask == 4116
                        || mCurrentTask == 4115
        ) {
            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putBoolean(SYSTEM_NOT_QUIT_MARK, true);
            message.setData(bundle);
            message.what = 4115;
            message.obj = uiShowData.getActionPath();
            mActivateHandler.sendMessage(message);
        } else {//其它情况重新读取功能信息
            mActivateHandler.sendMessage(getSystemNotQuitMessage(4105));
        }
    }

    /**
     * Only requests the pause; it takes effect when the handler next meets an unmarked message
     * other than 4107, which then reports the partial result.
     */
    public synchronized void setScanOnPause() {
        LogUtil.de("TAG", "setScanOnPause()");
        mScanOnPause = true;
    }

    private void setScanOnPaused() {
        LogUtil.de("TAG", "ScanOnPaused()");
        mScanPaused = true;
    }

    /**
     * Finish type 2 is set before the result is assembled, so later steps in callbackScanResult
     * (one system or fewer, an OBD or missing brand, a rejected model number or VIN) can overwrite
     * it with 1.
     */
    private void callbackScanOnPause(ScanResult scanResult) {
        LogUtil.de("TAG", "callbackScanOnPause()");
        // Setting this here keeps the handler's pause branch from reporting a second time.
        mScanPaused = true;
        mAnalysePresenter.setScanActionEcuCallback(null);
        if (scanResult != null) {
            scanResult.setFinishType(2);
        }
        callbackScanResult();
    }

    /**
     * Acts only after a pause was reported. Because the handler records even a dropped message as
     * the current task, re-sending mCurrentTask replays the step the pause stopped; a 4103 dropped
     * while paused is sent again after 100 ms.
     */
    public synchronized void setScanOnResume() {
        LogUtil.de("TAG", "setScanOnResume() ");
        if (!isScanOnPaused()) {
            return;
        }
        mScanOnPause = false;
        mScanPaused = false;
        mAnalysePresenter.setOnResumeAnalyse();
        mActivateHandler.sendEmptyMessageDelayed(mCurrentTask, 100);

    }


    public void stopAnalyse() {
        if (mAnalysePresenter != null) {
            mAnalysePresenter.stopAnalyse();
        }
    }

    public void onQuitFunction() {
        if (mActionEcuPresenter != null) {
            mActionEcuPresenter.onQuitFunction();
        }
    }

    public IAnalyseView getAnalyseView() {
        if (mAnalysePresenter != null) {
            return mAnalysePresenter.getAnalyseView();
        }
        return null;
    }

    /**
     * 在子线程中整理扫描结果,完成后通知回调
     */
    private void callbackScanResult() {
        // Each result is assembled on a freshly created single-thread executor, shut down once its
        // task is given. The finish is then posted as 4120, so callbackScanFinish runs through the
        // handler and not on this worker thread.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> {
            // Vehicle info from all systems is merged first; path fields, the VIN check and the
            // duration are refreshed before the finish type is decided.
            parseVehicleInfo();
            setVehicleInfoToResult();
            checkVin();
            setScanDurationTime();
            if (mFunctionPathList != null) {
                mScanResult.setScanType(mFunctionPathList.getScanType());
                // Scan type 0 takes the system code from the group number of the last path set in
                // mFunctionPath; other types use the list's own system code.
                if (mFunctionPathList.getScanType() == 0) {
                    mScanResult.setSystemCode(mFunctionPath.getGroupNum());
                } else {
                    mScanResult.setSystemCode(mFunctionPathList.getSystemCode());
                }
            }
            // One activate info or fewer, a missing brand, or a brand containing "OBD" forces
            // finish type 1, overriding any 0, 2 or 3 set earlier.
            if (mScanResult.getActivateInfoList() == null || mScanResult.getActivateInfoList().size() <= 1
                    || mScanResult.getBrand() == null || mScanResult.getBrand().contains("OBD")) {
                mScanResult.setFinishType(1);
            }
            // Database work runs only for IMS_SCAN results with a valid VIN and a brand other than
            // "OBDII": stored vehicle items for the VIN are merged into the result, and when none
            // exist the current items are saved instead.
            if (!"OBDII".equals(mScanResult.getBrand())
                    && VINUtil.checkVIN(mScanResult.getVinCode())
                    && "IMS_SCAN".equals(buildConfigFlavor)) {//OBDII没有vin，不做存储处理
                List<VehicleInfoItem> vehicleInfoItemList = VciDBManager.getVehicleItemInfoList(mScanResult.getVinCode());
                if (vehicleInfoItemList != null && vehicleInfoItemList.size() > 0) {
                    mScanResult.addAllVehicleInfoItemInfo(vehicleInfoItemList);
                } else {
                    VciDBManager.saveVehicleInfoItemInfo(mScanResult.getVinCode(), mScanResult.getVehicleInfoItemList());
                }
                // The path cache is saved only with local read-through enabled and for scan types
                // 3 and 0.
                if (Config.localReadThroughEnable
                        && (mScanResult.getScanType() == 3
                        || mScanResult.getScanType() == 0)) {
                    VciDBManager.saveScanPathInfo(mScanResult.getVinCode(), mScanPathCacheInfoList);
                }
                // When a route version exists for the country and brand, it is recorded as the
                // scan version.
                RouteVersionInfo routeVersionInfo = VciDBManager.getRouteInfo(mScanResult.getCountry(), mScanResult.getBrand());
                if (routeVersionInfo != null) {//记录该国家品牌的数据库版本
                    mScanResult.setScanVersion(routeVersionInfo.getVersion());
                }
            }
            if ("IMS_SECURE".equals(buildConfigFlavor)) {
                mScanResult.setFunctionPathList(mSecureCacheScanPath);
            }
            clearData();
            // 4120 carries no mark: during a pause it reaches the pause branch, which still calls
            // callbackScanFinish.
            mActivateHandler.sendEmptyMessage(4120);
        });
        executor.shutdown();
    }

    /**
     * The final progress shows size over size; both pause flags are then set, so any unmarked
     * message still queued for this scan is dropped without a second report.
     */
    private void callbackScanFinish() {
        if (mFunctionPathList != null) {
            showCurrentProgress("扫描完成", mFunctionPathList.size(), mFunctionPathList.size());
        }
        LogUtil.de("TAG", "扫描完成");
        setScanOnPause();
        setScanOnPaused();
        if (mCallback != null) {
            mCallback.scanFinish(mScanResult);
        }
    }

    /**
     * 解析当前车辆的车辆信息，综合所有系统优先进行整理出相对正确的车辆信息
     */
    private void parseVehicleInfo() {
        // Items are merged per key across all systems and added to the result; HashMap iteration
        // adds them in no fixed order.
        List<ActivateInfo> activateInfoList = mScanResult.getActivateInfoList();
        if (activateInfoList != null && activateInfoList.size() > 0) {
            HashMap<String, VehicleInfoItem> vehicleInfoMap = new HashMap<>();
            compareVehicleInfoCategory(activateInfoList, vehicleInfoMap);
            if (vehicleInfoMap.size() > 0) {
                for (String key : vehicleInfoMap.keySet()) {
                    mScanResult.addVehicleInfoItemInfo(vehicleInfoMap.get(key));
                }
            }
        }
    }

    /**
     * For each key the first item with a usable value is taken, and a later one replaces it only
     * when its level is numerically lower, e.g. level "1" replaces level "3". A usable value has
     * up to 18 digits, optionally a dot with more digits or dots, and an integer part from 1 to
     * 999999: "12.5" qualifies through 12, while "0.8", "1000000" and "abc" do not.
     */
    private void compareVehicleInfoCategory(List<ActivateInfo> activateInfoList, HashMap<String, VehicleInfoItem> vehicleInfoMap) {
        for (ActivateInfo activateInfo : activateInfoList) {
            HashMap<String, VehicleInfoItem> infoItemHashMap = activateInfo.getVehicleInfoItemMap();
            if (infoItemHashMap != null && infoItemHashMap.size() > 0) {
                for (String key : infoItemHashMap.keySet()) {
                    VehicleInfoItem vehicleInfoItem = vehicleInfoMap.get(key);
                    VehicleInfoItem newVehicleInfoItem = infoItemHashMap.get(key);
                    // The 18-digit limit in the pattern keeps Long.parseLong of the integer part
                    // within the long range.
                    if (vehicleInfoItem == null && newVehicleInfoItem != null && newVehicleInfoItem.getLevel() != null
                            && !TextUtils.isEmpty(newVehicleInfoItem.getValue()) && newVehicleInfoItem.getValue().trim().split("\\.").length > 0
                            && newVehicleInfoItem.getValue().trim().matches("\\d{1,18}(\\.[\\d\\.]*)?") && Long.parseLong(newVehicleInfoItem.getValue().trim().split("\\.")[0]) > 0
                            && Long.parseLong(newVehicleInfoItem.getValue().trim().split("\\.")[0]) < 1000000) {
                        vehicleInfoMap.put(key, newVehicleInfoItem);
                    } else if (vehicleInfoItem != null && newVehicleInfoItem != null && newVehicleInfoItem.getLevel() != null
                            && Long.parseLong(vehicleInfoItem.getLevel()) > Long.parseLong(newVehicleInfoItem.getLevel())
                            && !TextUtils.isEmpty(newVehicleInfoItem.getValue()) && newVehicleInfoItem.getValue().trim().split("\\.").length > 0
                            && newVehicleInfoItem.getValue().trim().matches("\\d{1,18}(\\.[\\d\\.]*)?") && Long.parseLong(newVehicleInfoItem.getValue().trim().split("\\.")[0]) > 0
                            && Long.parseLong(newVehicleInfoItem.getValue().trim().split("\\.")[0]) < 1000000) {
                        vehicleInfoMap.put(key, newVehicleInfoItem);
                    }
                }
            }
        }
    }

    /**
     * Copies the current path's match info, country and brand, and its model number unless
     * VINUtil.checkAllSameString accepts it or it is null; then the number becomes "0" with finish
     * type 1. IMS_HJG_S also copies model name and engine data.
     */
    private void setVehicleInfoToResult() {
        if (mFunctionPath == null) {
            return;
        }
        mMatchPathInfo = mFunctionPath.getMatchPathInfo();

        String vehicleNum = mFunctionPath.getModelNum();
        String country = mFunctionPath.getCountry();
        String brand = mFunctionPath.getBrand();
        mScanResult.setCountry(country);
        mScanResult.setBrand(brand);
        if (vehicleNum != null && !VINUtil.checkAllSameString(vehicleNum)) {
            mScanResult.setVehicleNum(vehicleNum);
        } else {
            mScanResult.setVehicleNum("0");
            mScanResult.setFinishType(1);
        }
        if ("IMS_HJG_S".equals(buildConfigFlavor)) {
            mScanResult.setVehicleName(mFunctionPath.getModelName());
            mScanResult.setEngCapacity(mFunctionPath.getEngCapacity());
            mScanResult.setEngType(mFunctionPath.getEngType());
            mScanResult.setReserveValue(mFunctionPath.getReserveValue());
        }
        // The duration is refreshed on each call, so it grows with every activated system and is
        // final in callbackScanResult.
        setScanDurationTime();
    }


    /**
     * Duration in milliseconds, measured with System.currentTimeMillis from mBeginTime.
     */
    private void setScanDurationTime() {
        mScanResult.setStartTime(mBeginTime);
        long duringTime = System.currentTimeMillis() - mBeginTime;
        mScanResult.setDuration(duringTime);
        LogUtil.de("TAG", "本次扫描耗时：" + duringTime);
    }

    public void setDiagnoseLogManager(DiagnoseLogManager diagnoseLogManager) {
        mDiagnoseLogManager = diagnoseLogManager;
    }

    public ActivateFunctionPath getFunctionPath() {
        return mFunctionPath;
    }

    public String getBaseDiagnosisProgramPath() {
        return mBaseDiagnosisProgramPath;
    }

    public void setBaseDiagnosisProgramPath(String baseDiagnosisProgramPath) {
        mBaseDiagnosisProgramPath = baseDiagnosisProgramPath;
    }

    public boolean isReadDataStream() {
        return mIsReadDataStream;
    }

    public void setReadDataStream(boolean readDataStream) {
        mIsReadDataStream = readDataStream;
    }

    public boolean isOBDFastTest() {
        return isOBDFastTest;
    }

    public void setOBDFastTest(boolean OBDFastTest) {
        isOBDFastTest = OBDFastTest;
    }

    /**
     * 活动处理器,按消息类型分派扫描任务并通知进度
     */

    private static class ActivateHandler extends BaseHandler<ActivateVehiclePresenter> {
        /**
         * Read once when the handler is built, after the base constructor has run, so every
         * message is handled against the presenter that created it.
         */
        ActivateVehiclePresenter mRef = ref.get();

        ActivateHandler(ActivateVehiclePresenter ref) {
            super(ref);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            int tempCurrentTask = msg.what;
            // peekData gives null for messages without data, such as those sent by
            // sendEmptyMessage; those count as unmarked.
            Bundle bundle = msg.peekData();
            // Progress messages leave the current task as it is, so callbacks still branch on the
            // real step.
            if (tempCurrentTask != 4107) {
                mRef.setCurrentTask(tempCurrentTask);
            }
            boolean isSystemNotQuit = false;
            if (bundle != null) {
                isSystemNotQuit = (boolean) bundle.get(SYSTEM_NOT_QUIT_MARK);
            }
            // While a pause is requested, every message without SYSTEM_NOT_QUIT_MARK is dropped,
            // except progress (4107). The first dropped message reports the partial result once;
            // mScanPaused keeps that from repeating. Messages that do carry the mark still run, so
            // a system already entered can finish reading and quitting.
            if (mRef.mScanOnPause && !isSystemNotQuit && tempCurrentTask != 4107) {
                if (!mRef.mScanPaused) {
                    mRef.mScanPaused = true;
                    mRef.callbackScanOnPause(mRef.mScanResult);
                }
                if (tempCurrentTask == 4120) {
                    mRef.callbackScanFinish();
                }
                return;
            }
            switch (tempCurrentTask) {
                case 4107: {
                    String progressText = (String) msg.obj;
                    int currentValue = msg.arg1;
                    int totalValue = msg.arg2;
                    if (progressText != null && totalValue != 0) {
                        mRef.mCallback.scanProgress(progressText, mRef.mScanResult, currentValue, totalValue);
                    }
                    break;
                }
                case 4102://从第一个路径开始激活
                    // Each 4102 restarts from the first entry, while 4103 continues from the
                    // current index.
                    mRef.mCurrentFunctionPathIndex = 0;
                    mRef.activateEcu();
                    break;
                case 4103:
                    mRef.activateEcu();
                    break;
                case 4106:
                    mRef.setScanOnPause();
                    mRef.setScanOnPaused();
                    mRef.mCallback.chooseCarBrand(mRef.mScanResult.getVinCode(), mRef.mScanResult.getCountry(),
                            mRef.mScanResult.getBrand());
                    break;
                // Re-reads function info without the task and path arguments that 4104 passes.
                case 4105:
                    mRef.mReadFunctionInfoPresenter.readAllFunctionInfoAgain();
                    break;
                case 4113:
                    mRef.activateEcuToClearAllDtc();
                    break;
                case 4116:
                    mRef.activateEcuToReadDtc();
                    break;
                case 4114:
                case 4117:
                    // Clearing and read-back use the active path from the last parsed UI data and
                    // the entry held in mActivateInfo.
                    mRef.mReadFunctionInfoPresenter.clearDtc(mRef.getCurrentTask(),
                            mRef.mUiShowData.getActivePath(),
                            mRef.mActivateInfo);
                    break;
                case 4115: {
                    // The action path placed in obj by dialogClickGoOn or showListMsg.
                    String currentPath = (String) msg.obj;
                    mRef.mReadFunctionInfoPresenter.clearDtcAgain(currentPath);
                    break;
                }
                case 4104:
                    mRef.showCurrentProgress("读取信息...", 1, -1);
                    // IMS_SECURE reads only the secure ids listed on the current path.
                    if (mRef.buildConfigFlavor.equals("IMS_SECURE")) {
                        mRef.mReadFunctionInfoPresenter.readAllFunctionInfo(mRef.getCurrentTask(), mRef.mUiShowData.getActivePath(), mRef.mFunctionPath.getSecureIdList());
                    } else {
                        mRef.mReadFunctionInfoPresenter.readAllFunctionInfo(mRef.getCurrentTask(), mRef.mUiShowData.getActivePath());
                    }
                    break;
                case 4120:
                    mRef.callbackScanFinish();
                    break;
                case 4130:
                    mRef.readSpecialFunctionData();
                    break;
                default:
                    break;
            }
        }
    }


}
