/*
 * Runs a vehicle scan as a chain of steps posted to a Handler: match activation paths for a VIN or
 * a marker VIN, read the real VIN or identity from the car, filter the matched paths, then
 * activate the systems. Each step hands work to one of four presenters, and each presenter reports
 * back through the callback methods of this class. Those methods post the next step. A message's
 * code becomes mCurrentTask, and later callbacks branch on it. The static pause flag is checked
 * before every posted step, and results, errors and pauses go out through
 * IAutoScanManagerCallback.
 */
package com.jallalor.mds.sdk.scan.manager;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.jallalor.mds.sdk.active.UIShowData;
import com.jallalor.mds.sdk.base.BaseHandler;
import com.jallalor.mds.sdk.bluetooth.BluetoothConnect;
import com.jallalor.mds.sdk.common.WorkPath;
import com.jallalor.mds.sdk.common.utils.SharedFileUtils;
import com.jallalor.mds.sdk.dbutils.common.util.LogUtil;
import com.jallalor.mds.sdk.feedback.DiagnoseLogManager;
import com.jallalor.mds.sdk.model.ToyotaIdentityInfo;
import com.jallalor.mds.sdk.presenter.IMatchPathListCallback;
import com.jallalor.mds.sdk.presenter.MatchPathListPresenter;
import com.jallalor.mds.sdk.scan.bean.ActivateFunctionPath;
import com.jallalor.mds.sdk.scan.bean.ScanResult;
import com.jallalor.mds.sdk.scan.config.ScanConfig;
import com.jallalor.mds.sdk.scan.config.ScanTypeDefaultInfo;
import com.jallalor.mds.sdk.scan.presenter.ActivatePathFilterPresenter;
import com.jallalor.mds.sdk.scan.presenter.ActivateVehiclePresenter;
import com.jallalor.mds.sdk.scan.presenter.IActivateForReadSpeed;
import com.jallalor.mds.sdk.scan.presenter.IActivatePathFilterCallback;
import com.jallalor.mds.sdk.scan.presenter.IActivateVehicleCallback;
import com.jallalor.mds.sdk.scan.presenter.IExecuteEcuCallback;
import com.jallalor.mds.sdk.scan.presenter.IReadVinInfoCallback;
import com.jallalor.mds.sdk.scan.presenter.ReadVinInfoPresenter;
import com.jallalor.mds.sdk.utils.FunctionParamValueUtils;
import com.jallalor.mds.sdk.utils.VINUtil;
import com.jallalor.mds.sdk.vin.bean.ActivatePathList;
import com.jallalor.mds.sdk.vin.bean.MatchVin.MatchPathInfo;
import com.jallalor.mds.sdk.xml.model.VehicleMenu;

/**
 * Acts as the callback for all four presenters it builds, so every presenter result comes back
 * into one of the interface methods below and is turned into the next handler message or a call on
 * mCallback.
 */
public class AutoScanManager implements IAutoScanManager, IMatchPathListCallback, IActivateVehicleCallback, IReadVinInfoCallback, IExecuteEcuCallback, IActivatePathFilterCallback {


    /**
     * 匹配车型列表
     */
    private static final int MATCH_OBD_VIN_PATH = 1000;
    /**
     * These codes are both Handler message codes and mCurrentTask values; matchPathResult and
     * vinInfo branch on the last one handled, so a new step needs a handler case and a branch in
     * those switches.
     */
    private static final int MATCH_OBD_PRIVATE_VIN = 1001;
    private static final int MATCH_REAL_VIN_PATH = 1004;
    private static final int MATCH_OBD_EXTEND_VIN = 1010;
    private static final int MATCH_TOYOTA_IDENTITY = 1015;


    /**
     * 过滤匹配列表
     */
    private static final int FILTER_REAL_VIN_PATH = 1006;

    /**
     * 执行传进来的激活请求
     */
    private static final int ACTION_SCAN = 1007;

    /**
     * 选择车型风格
     */
    private static final int CHOOSE_CAR_INFO = 1008;

    /**
     * 获取OBD扫描路径
     */
    private static final int GET_OBD_PATH = 1009;

    /**
     * 查询预激活车系的扫描路径
     */
    private static final int QUERY_PRE_ACTIVATE_SCAN_PATH = 1012;
    /**
     * 过滤预激活车系的扫描路径
     */
    private static final int FILTER_PRE_ACTIVATE_SCAN_PATH = 1013;

    /**
     * 补充激活列表
     */
    private static final int SUPPLEMENT_ACTION_SCAN = 1014;
    /**
     * 读取OBD VIN码
     */
    private static final int READ_OBD_VIN = 1002;

    /**
     * 读取OBD 扩展VIN码
     */
    private static final int READ_OBD_EXTEND_VIN = 1011;

    /**
     * 读取OBD 私有VIN码
     */
    private static final int READ_OBD_PRIVATE_VIN = 1003;

    /**
     * 读取Toyota Identity
     */
    private static final int READ_TOYOTA_IDENTITY = 1016;

    /**
     * Markers placed in mVin instead of a read VIN; the handler passes mVin to
     * ScanTypeDefaultInfo.parseVds and matchPath, and vinInfo swaps in the next marker when a read
     * gives no 17-character VIN: OBD_VIN_CODE, then OBD_PRIVATE_VIN_CODE, then
     * OBD_EXTEND_VIN_CODE, then TOYOTA_IDENTITY_VIN_CODE.
     */
    public static final String OBD_VIN_CODE = "00000000000000000";
    public static final String OBD_PRIVATE_VIN_CODE = "11111111111111111";
    public static final String OBD_EXTEND_VIN_CODE = "22222222222222222";
    public static final String TOYOTA_IDENTITY_VIN_CODE = "33333333333333333";


    /**
     * Every step posted here first passes the pause check in ScanManagerHandler; it is built in
     * the field initializer, so it exists before the constructor body runs.
     */
    private final Handler mHandler = new ScanManagerHandler(this);
    private final String mBuildConfigFlavor;
    private final MatchPathListPresenter mMatchPathListPresenter;
    private final ReadVinInfoPresenter mReadVinInfoPresenter;
    private final ActivateVehiclePresenter mActivateVehiclePresenter;
    private final ActivatePathFilterPresenter mPathFilterPresenter;
    /**
     * Receives every outcome the scan reports: progress, finish, pause, errors and the car choice
     * request.
     */
    private IAutoScanManagerCallback mCallback;

    /**
     * Taken from each matched ActivatePathList or set by chooseCarBrand; mBrand drives the OBDII
     * checks in scanErrorMessage and filterPathFinish.
     */
    private String mCountry;
    private String mBrand;
    /**
     * Holds either one of the marker strings or a real VIN read from the car.
     */
    private String mVin;

    /**
     * Set by the entry methods that skip the handler and by the handler for every message, even
     * one stopped by the pause check.
     */
    private int mCurrentTask;
    /**
     * Read only by the MATCH_REAL_VIN_PATH step, which passes them to matchPath.
     */
    private String manualCountry;
    private String manualBrand;

    /**
     * The latest path list; replaced by each match or filter result, and cleared and refilled with
     * a single path by scanOnlyObd.
     */
    private ActivatePathList mActivatePathList;
    /**
     * OBD path saved by vinInfo or the setter; scanFinish falls back to it when nothing was
     * activated, the car choice carries it, and IMS_SECURE builds append it before activation.
     */
    private ActivateFunctionPath mObdActivateFunctionPath;
    private boolean mIsReadDataStream = false;

    /**
     * When non-null, scanErrorMessage on IMS_SCAN rematches through chooseCarBrand instead of
     * building a fresh one for the car choice.
     */
    private MatchPathInfo mMatchPathInfo;

    private String mBaseDiagnosisProgramPath;

    /**
     * Receives the matched list in the GET_OBD_PATH step instead of going on to a VIN read.
     */
    private IActivateForReadSpeed mIReadSpeedCallback;
    /**
     * When set, a valid VIN read is handed to it and the scan goes no further in this class.
     */
    private IReadVinInfoCallback mReadVinInfoCallback;

    private VehicleMenu mRootVehicleMenu;
    private ToyotaIdentityInfo mToyotaIdentity;

    /**
     * 扫描是否处于暂停状态
     * {@link #setOnPause} {@link #isScanOnPaused}
     */
    public static boolean mIsOnPause = true;
    private String mToken;
    private boolean mIsOBDAPP;
    /**
     * Empty string means changeTheOrder leaves the matched order as is.
     */
    private String mScanProtocol = "";
    private boolean isOBDFastTest = false;
    /** Whether the scan an entry started has counted its row (ScanCountDbManager) yet. */
    private boolean mScanCounted;


    /**
     * Each presenter is given this instance as its callback, so their results re-enter through the
     * interface methods below.
     */
    public AutoScanManager(Activity activity, String buildConfigFlavor, DiagnoseLogManager logManager, SharedFileUtils sharedFileUtils, IAutoScanManagerCallback scanCallback, boolean isOBDAPP) {
        this.mIsOBDAPP = isOBDAPP;
        this.mCallback = scanCallback;
        this.mBuildConfigFlavor = buildConfigFlavor;

        mMatchPathListPresenter = new MatchPathListPresenter(buildConfigFlavor, this);
        mReadVinInfoPresenter = new ReadVinInfoPresenter(activity, buildConfigFlavor, sharedFileUtils, this, mIsOBDAPP);
        mReadVinInfoPresenter.setDiagnoseLogManager(logManager);
        mActivateVehiclePresenter = new ActivateVehiclePresenter(activity, this, buildConfigFlavor, logManager, sharedFileUtils, mIsOBDAPP);
        mActivateVehiclePresenter.setDiagnoseLogManager(logManager);
        mPathFilterPresenter = new ActivatePathFilterPresenter(activity,this,buildConfigFlavor,logManager,sharedFileUtils,mIsOBDAPP);
    }


    /**
     * 自动扫描，会自动读取vin码和车龄激活车系
     */
    public void autoScan() {
        // Starts the marker chain with OBD_VIN_CODE: match on it, then read the VIN, falling back
        // as vinInfo describes.
        autoScanByVin(OBD_VIN_CODE, MATCH_OBD_VIN_PATH);
    }

    /**
     * obd app 中使用  VIN码为0X000的时候，查询闭环系统使用
     */
    public void autoScanByObdDefaultVin(String vds) {
        // The caller's vds becomes mVin and is the key for matching and for parseVds.
        autoScanByVin(vds, MATCH_OBD_VIN_PATH);
    }

    /**
     * obd app 中扫描 私有车型，读取真实的VIN码
     */
    public void autoScanByBrandRealVin(String brand) {
        // The brand text is stored in mVin and used as the matching key.
        autoScanByVin(brand, MATCH_REAL_VIN_PATH);
    }

    /**
     * obd app 获得零位码
     *
     * @param callback
     */
    public void getObdScanPath(IActivateForReadSpeed callback) {
        this.mIReadSpeedCallback = callback;
        // GET_OBD_PATH makes matchPathResult return the list to this callback rather than read the
        // VIN.
        autoScanByVin(OBD_VIN_CODE, GET_OBD_PATH);
    }

    /**
     * obd app 获得私有车系下的零位码
     *
     * @param callback
     */
    public void getObdPrivateScanPath(IActivateForReadSpeed callback) {
        this.mIReadSpeedCallback = callback;
        autoScanByVin(OBD_PRIVATE_VIN_CODE, GET_OBD_PATH);
    }


    private void autoScanByVin(String vds, int task) {
        // startScan has to run before the message is sent, or the handler would find mIsOnPause
        // still true and only report a pause.
        startScan();
        this.mVin = vds;
        // Only a value that passes checkVIN goes to FunctionParamValueUtils; marker strings stay
        // in mVin alone.
        if (VINUtil.checkVIN(mVin)) {
            FunctionParamValueUtils.setVin(mVin);
        }
        mHandler.sendEmptyMessage(task);
    }

    /**
     * 指定车系激活车系
     */
    public void scanByBrandVin(String country, String brand, String vin) {
        startScan();
        // These entries set the task and call the presenter directly, so their first step skips
        // the handler's pause check; MATCH_OBD_PRIVATE_VIN sends the match result to
        // READ_OBD_PRIVATE_VIN.
        this.mCurrentTask = MATCH_OBD_PRIVATE_VIN;
        mMatchPathListPresenter.matchPathFromCountryAndBrand(vin, country, brand, true);
    }

    /**
     * 指定车系匹配激活路径，不关注VIN码
     *
     * @param country
     * @param brand
     * @param vin
     */
    public void scanByNoAttentionToVin(String country, String brand, String vin) {
        startScan();

        // MATCH_REAL_VIN_PATH sends the match result straight to filtering, with no VIN read.
        this.mCurrentTask = MATCH_REAL_VIN_PATH;

        mMatchPathListPresenter.matchPathFromCountryAndBrand(vin, country, brand, true);
    }

    /**
     * @param country
     * @param brand
     * @param vin
     * @param isObdFastTest 是否是OBD快速测试
     */
    public void scanByNoAttentionToVin(String country, String brand, String vin, boolean isObdFastTest) {
        startScan();

        this.mCurrentTask = MATCH_REAL_VIN_PATH;

        // isObdFastTest only reaches this matching call; the field the handler passes to the
        // filter and activator stays as setOBDFastTest left it.
        mMatchPathListPresenter.matchPathFromCountryAndBrand(vin, country, brand, isObdFastTest);
    }

    /**
     * obd 选择好车系后，按默认扫描类型匹配激活路径
     */
    public void preObdTest(String country, String brand, String year) {
        startScan();
        this.mCurrentTask = MATCH_REAL_VIN_PATH;

        // Takes the default diagnose type and function from the configured scan type, the same way
        // the MATCH_REAL_VIN_PATH step does.
        final ScanTypeDefaultInfo scanTypeDefaultInfo = ScanTypeDefaultInfo.parseScanType(ScanConfig.mScanType);
        if (scanTypeDefaultInfo != null) {
            ScanConfig.mCurrentDiagnose = scanTypeDefaultInfo.getDiagnoseType();
            ScanConfig.mCurrentFunction = scanTypeDefaultInfo.getFunctionType();
        }

        // The year is passed in the position the other entries use for the VIN.
        mMatchPathListPresenter.matchPathFromCountryAndBrand(year, country, brand, true);
    }

    /**
     * 直接执行OBD激活流程
     */
    public void scanOnlyObd() {
        startScan();
        // With no saved OBD path there is nothing to run, so an empty ScanResult is reported as
        // finished.
        if (mObdActivateFunctionPath == null || TextUtils.isEmpty(mObdActivateFunctionPath.getActionPath())) {
            setOnPause(true);
            mCallback.scanFinish(new ScanResult());
        } else {
            if (mActivatePathList == null) {
                mActivatePathList = new ActivatePathList();
            }
            // The list is emptied so the saved OBD path runs alone.
            mActivatePathList.clear();
            ActivateFunctionPath functionPath = mObdActivateFunctionPath;
            // The field is cleared before the message goes out, so the scanFinish after this run
            // takes its first branch, and the IMS_SECURE branch of the handler finds it null
            // unless something sets it again first.
            mObdActivateFunctionPath = null;
            mActivatePathList.add(functionPath);
            mHandler.sendEmptyMessage(SUPPLEMENT_ACTION_SCAN);
        }

    }

    public void autoScanByPathList(ActivatePathList activatePathList, String vin) {
        startScan();

        // An invalid vin leaves mVin as an earlier scan set it.
        if (VINUtil.checkVIN(vin)) {
            this.mVin = vin;
            FunctionParamValueUtils.setVin(vin);
        }

        this.mActivatePathList = activatePathList;
        // A null list is still sent to the filter; the check only guards reading country and
        // brand.
        if (activatePathList != null) {
            this.mCountry = activatePathList.getCountry();
            this.mBrand = activatePathList.getBrand();
        }

        // Matching is skipped; the given list goes straight to filtering.
        mHandler.sendEmptyMessage(FILTER_REAL_VIN_PATH);
    }


    public void autoScanByMatchInfo(MatchPathInfo matchInfo) {
        startScan();
        this.mCurrentTask = MATCH_REAL_VIN_PATH;
        // The match result reaches filtering through the MATCH_REAL_VIN_PATH branch of
        // matchPathResult.
        mMatchPathListPresenter.matchPath(matchInfo);
    }

    public void autoScanByGroupNum(String country, String brand, String group) {
        startScan();
        this.mCurrentTask = MATCH_REAL_VIN_PATH;
        mMatchPathListPresenter.matchPathByGroupNum(country, brand, group);
    }


    /**
     * 预激活从诊断车系中得到的激活列表到主页面。
     *
     * @param matchPathInfo
     */
    public void preActivateScanPathToAutoScan(MatchPathInfo matchPathInfo) {
        startScan();
        // QUERY_PRE_ACTIVATE_SCAN_PATH makes matchPathResult post FILTER_PRE_ACTIVATE_SCAN_PATH
        // next.
        this.mCurrentTask = QUERY_PRE_ACTIVATE_SCAN_PATH;
        this.mMatchPathInfo = matchPathInfo;
        mHandler.sendEmptyMessage(QUERY_PRE_ACTIVATE_SCAN_PATH);
    }

    @Override
    public void matchPathError(String message) {
        // The match failed, so the VIN held in FunctionParamValueUtils is cleared before the error
        // goes out.
        FunctionParamValueUtils.setVin(null);
        mCallback.scanErrorMessage(message);
    }

    @Override
    public void chooseMatchInfo(MatchPathInfo matchPathInfo) {
        // The handler's CHOOSE_CAR_INFO step pauses the scan and passes this info to mCallback.
        this.mMatchPathInfo = matchPathInfo;
        mHandler.sendEmptyMessage(CHOOSE_CAR_INFO);
    }

    @Override
    public void matchPathResult(ActivatePathList activatePathList) {

        // Only the OBD app moves the path matching the scan protocol to the front; the list is
        // reordered in place.
        if (mIsOBDAPP) {
            String scanProtocol = getScanProtocol();
            changeTheOrder(activatePathList, scanProtocol);
        }


        mActivatePathList = activatePathList;
        if (activatePathList != null) {
            this.mCountry = activatePathList.getCountry();
            this.mBrand = activatePathList.getBrand();
        }


        // Routes on the task that started the match; for example autoScan matched with
        // MATCH_OBD_VIN_PATH, so READ_OBD_VIN comes next.
        switch (mCurrentTask) {
            case MATCH_OBD_EXTEND_VIN:
                mHandler.sendEmptyMessage(READ_OBD_EXTEND_VIN);
                break;
            case MATCH_OBD_VIN_PATH:
                mHandler.sendEmptyMessage(READ_OBD_VIN);
                break;
            case MATCH_REAL_VIN_PATH:
                mHandler.sendEmptyMessage(FILTER_REAL_VIN_PATH);
                break;
            case MATCH_TOYOTA_IDENTITY:
                mHandler.sendEmptyMessage(READ_TOYOTA_IDENTITY);
                break;
            case MATCH_OBD_PRIVATE_VIN:
                mHandler.sendEmptyMessage(READ_OBD_PRIVATE_VIN);
                break;
            case CHOOSE_CAR_INFO:
                mHandler.sendEmptyMessage(CHOOSE_CAR_INFO);
                break;
            case GET_OBD_PATH:
                // GET_OBD_PATH ends the scan here: it pauses and returns the list without reading
                // or activating.
                if (mIReadSpeedCallback != null) {
                    setOnPause(true);
                    mIReadSpeedCallback.scanObdPathList(activatePathList);
                } else {
                    scanErrorMessage("无法识别车辆信息");
                }
                break;
            case QUERY_PRE_ACTIVATE_SCAN_PATH:
                mHandler.sendEmptyMessage(FILTER_PRE_ACTIVATE_SCAN_PATH);
                break;
            default:
                scanErrorMessage("无法识别车辆信息");
                break;
        }
    }

    /**
     * 改变激活的顺序
     *
     * @param activatePathList
     * @param scanProtocol
     * @return
     */
    private ActivatePathList changeTheOrder(final ActivatePathList activatePathList, final String scanProtocol) {
        // A null or empty list, or no protocol, comes back unchanged.
        if (activatePathList == null) {
            return activatePathList;
        }
        if (activatePathList.size() == 0) {
            return activatePathList;
        }

        if (TextUtils.isEmpty(scanProtocol)) {
            return activatePathList;
        }

        // Only inserted when a caption matched, so this default object itself never enters the
        // list.
        ActivateFunctionPath activateFunctionPath = new ActivateFunctionPath();

        boolean removeFlag = false;
        // Moves the first path whose caption equals the protocol to the front: captions [A, B, C]
        // with protocol C become [C, A, B]; later duplicates stay where they are.
        for (int i = 0; i < activatePathList.size(); i++) {
            final ActivateFunctionPath functionPath = activatePathList.get(i);
            String caption = functionPath.getCaption();

            if (scanProtocol.equals(caption)) {
                activatePathList.remove(i);
                removeFlag = true;
                activateFunctionPath = functionPath;
                break;
            }
        }
        if (removeFlag) {
            activatePathList.add(0, activateFunctionPath);
        }
        return activatePathList;
    }

    @Override
    public void scanProgress(String code, ScanResult result, int currentSystem, int systemNum) {
        mCallback.scanProgress(code, result, currentSystem, systemNum);
    }

    @Override
    public void vinInfo(UIShowData data) {
        // Saves the OBD path behind this read for the scanFinish fallback, except one of the
        // PRIVATEActiveType function path or one read in a private-VIN task.
        if (data != null && !TextUtils.equals(data.getFunctionPathName(), "PRIVATEActiveType")) {
            if (mCurrentTask != READ_OBD_PRIVATE_VIN && mCurrentTask != MATCH_OBD_PRIVATE_VIN) {
                mObdActivateFunctionPath = data.getActivateFunctionPath();
            }
        }

        // A lost Bluetooth link is checked first and reported as a pause with a null result,
        // whatever the read returned.
        if (!BluetoothConnect.getInstance().isConnected()) {
            setOnPause(true);
            mCallback.scanOnPause(null);
        } else if (data == null || TextUtils.isEmpty(data.getVin()) || data.getVin().length() != 17) {

            // The Toyota identity read can return paths with no VIN; that list goes straight to
            // filterPathFinish.
            if (data != null && data.getActivatePathList() != null && mCurrentTask == READ_TOYOTA_IDENTITY) {
                filterPathFinish(mCurrentTask, data.getActivatePathList());
                return;
            }

            // Only IMS_SCAN builds walk the marker fallback chain below; every other flavor stops
            // at an error.
            if(!TextUtils.equals(mBuildConfigFlavor,"IMS_SCAN")) {
                setOnPause(true);
                scanErrorMessage("无法识别车辆信息");
                return;
            }


            // Each failed read moves to the next marker: OBD VIN, then private, then extended,
            // then Toyota identity, whose failure ends in an error, so the chain stops after four
            // reads.
            switch (mCurrentTask) {

                //如果vin码为 空
                case MATCH_OBD_PRIVATE_VIN:
                case READ_OBD_PRIVATE_VIN:
                    mVin = OBD_EXTEND_VIN_CODE;
                    mHandler.sendEmptyMessage(MATCH_OBD_EXTEND_VIN);
                    break;
                case MATCH_OBD_EXTEND_VIN:
                case READ_OBD_EXTEND_VIN:
                    mVin = TOYOTA_IDENTITY_VIN_CODE;
                    mHandler.sendEmptyMessage(MATCH_TOYOTA_IDENTITY);
                    break;
                case MATCH_OBD_VIN_PATH:
                case READ_OBD_VIN:
                case GET_OBD_PATH:
                    mVin = OBD_PRIVATE_VIN_CODE;
                    mHandler.sendEmptyMessage(MATCH_OBD_PRIVATE_VIN);
                    break;
                case READ_TOYOTA_IDENTITY:
                case MATCH_TOYOTA_IDENTITY:
                    scanErrorMessage("无法识别车辆信息");
                    break;

                default:
                    scanErrorMessage("无法识别车辆信息");
                    break;
            }
        } else {
            // Stored in ScanConfig before the hand-off check, so it is set even when
            // mReadVinInfoCallback takes over.
            ScanConfig.mVin = data.getVin();

            if (mReadVinInfoCallback != null) {
                mReadVinInfoCallback.vinInfo(data);
                return;
            }

            // A real VIN replaces the marker and is matched again through MATCH_REAL_VIN_PATH,
            // which leads to filtering.
            mVin = data.getVin();
            FunctionParamValueUtils.setVin(data.getVin());
            mHandler.sendEmptyMessage(MATCH_REAL_VIN_PATH);
        }
    }

    @Override
    public void showScanDialog(UIShowData uiShowData, int scanResult) {
        // The scan stays paused while the dialog is shown.
        setOnPause(true);
        mCallback.showScanDialog(uiShowData, scanResult);
    }

    @Override
    public void scanErrorMessage(String message) {
        // On IMS_SCAN with a brand other than OBDII the error becomes a car choice: with no match
        // info one is built from the current VIN, country and brand and CHOOSE_CAR_INFO is posted;
        // otherwise chooseCarBrand rematches first.
        if (TextUtils.equals("IMS_SCAN", mBuildConfigFlavor) && !TextUtils.equals(mBrand, "OBDII")) {
            if (mMatchPathInfo == null) {
                mMatchPathInfo = new MatchPathInfo();
                mMatchPathInfo.setBrand(mBrand);
                mMatchPathInfo.setCountry(mCountry);
                mMatchPathInfo.setVin(mVin);
                mHandler.sendEmptyMessage(CHOOSE_CAR_INFO);
            } else {
                chooseCarBrand(mVin, mCountry, mBrand);
            }
        } else {
            setOnPause(true);
            FunctionParamValueUtils.setVin(null);
            mCallback.scanErrorMessage(message);
        }
    }

    @Override
    public void scanFinish(ScanResult result) {
        // && binds tighter than ||: the result is reported when something was activated, or there
        // is no saved OBD path, or result is null, or the brand is OBDII; only an empty activation
        // with a saved path falls back.
        if (result != null && result.getActivateInfoList() != null && result.getActivateInfoList().size() != 0
                //如果没有激活汽车，但是激活OBD的话，直接返回结果
                || (mObdActivateFunctionPath == null || result == null || "OBDII".equals(result.getBrand()))) {
            setOnPause(true);
            mCallback.scanFinish(result);
        } else {


            LogUtil.de("TAG", "扫描完成, 未能激活车辆系统");

            // result is non-null here, since a null result takes the first branch.
            mObdActivateFunctionPath.setModelNum(result.getVehicleNum());
            // scanOnlyObd clears mObdActivateFunctionPath before it runs. The scanFinish after
            // that run therefore takes the first branch, so this fallback happens at most once per
            // saved path. It goes on with the same scan, counted already.
            scanOnlyObd();
            // Set after scanOnlyObd because its startScan cleared the flag; the
            // SUPPLEMENT_ACTION_SCAN message is only queued, so countScan in that step sees true
            // and adds no second row.
            mScanCounted = true;
        }
    }

    @Override
    public void chooseCarBrand(String vin, String country, String brand) {
        // Builds fresh match info each time; CHOOSE_CAR_INFO sends the match result on to the
        // handler's CHOOSE_CAR_INFO step.
        this.mCountry = country;
        this.mBrand = brand;
        this.mMatchPathInfo = new MatchPathInfo();
        mMatchPathInfo.setVin(vin);
        mMatchPathInfo.setCountry(mCountry);
        mMatchPathInfo.setBrand(mBrand);

        mCurrentTask = CHOOSE_CAR_INFO;

        mMatchPathListPresenter.matchPath(mMatchPathInfo, country, brand);
    }

    @Override
    public void scanOnPause(ScanResult scanResult) {
        setOnPause(true);
        mCallback.scanOnPause(scanResult);
    }

    @Override
    public void filterPathFinish(int task, ActivatePathList activatePathList) {
        // A non-empty list goes to activation; an empty one ends in an error for a brand
        // containing OBDII, or in a car choice otherwise.
        if (activatePathList != null && activatePathList.size() > 0) {
            mActivatePathList = activatePathList;
            mHandler.sendEmptyMessage(ACTION_SCAN);
        } else {
            if (mBrand != null && mBrand.contains("OBDII")) {
                scanErrorMessage("无法识别车辆信息");
            } else {
                chooseCarBrand(mVin, mCountry, mBrand);
            }
        }
    }

    @Override
    public void filterPathError(int task, String message) {
        // The presenter's message is dropped in favour of the generic text.
        scanErrorMessage("无法识别车辆信息");
    }

    @Override
    public void executeProgress(int step, String message) {
        // ECU steps show as progress text with no result and zero system counts.
        mCallback.scanProgress(message, null, 0, 0);
    }

    @Override
    public void readVinOnPause() {
        setOnPause(true);
        mCallback.scanOnPause(new ScanResult());
    }

    @Override
    public void executeEcuSuccess(int task, Object object) {

        // Only the FILTER_REAL_VIN_PATH task is acted on; success for any other task is ignored.
        if (task == FILTER_REAL_VIN_PATH) {
            if (object != null) {
                mActivatePathList = (ActivatePathList) object;
                mHandler.sendEmptyMessage(ACTION_SCAN);
            } else {
                scanErrorMessage("无法识别车辆信息");
            }
        }
    }

    @Override
    public void executeEcuError(int task, String message) {
        scanErrorMessage(message);
    }

    /**
     * 判断是否为暂停
     *
     * @return 如果暂停则返回true
     */

    public synchronized boolean isScanOnPaused() {
        // True only when the static flag and both presenters report paused.
        return mIsOnPause
                && (mActivateVehiclePresenter == null || mActivateVehiclePresenter.isScanOnPaused())
                && (mReadVinInfoPresenter == null || mReadVinInfoPresenter.isScanOnPaused());
    }

    /** Each entry starts a scan: it counts once, when it starts reading the car (countScan). */
    private void startScan() {
        // Clears the pause flag so posted steps run, and the count flag so the next read or
        // activation step adds one row.
        setOnPause(false);
        mScanCounted = false;
    }

    /**
     * Adds at most one row per started scan: with autoScan the VIN read counts, and the later
     * ACTION_SCAN finds the flag set and adds none.
     */
    private void countScan() {
        if (!mScanCounted) {
            mScanCounted = true;
            ScanCountDbManager.addScanCount(WorkPath.getContext(), ScanConfig.mScanType);
        }
    }

    private void setOnPause(boolean pause) {
        LogUtil.de("TAG", "setOnPause  : " + pause);
        // mIsOnPause is static, so every instance sees and changes the same flag.
        mIsOnPause = pause;
    }

    public synchronized void setScanOnPause() {
        // During READ_OBD_VIN or READ_OBD_PRIVATE_VIN only the VIN reader is paused and mIsOnPause
        // is left as it is; otherwise a running activator is paused and the flag set.
        if (mReadVinInfoPresenter != null && !mReadVinInfoPresenter.isScanOnPaused()) {
            if (mCurrentTask == READ_OBD_VIN || mCurrentTask == READ_OBD_PRIVATE_VIN) {
                mReadVinInfoPresenter.setScanOnPause();
                return;
            }
        }

        if (mActivateVehiclePresenter != null && !mActivateVehiclePresenter.isScanOnPaused()) {
            mActivateVehiclePresenter.setScanOnPause();
            setOnPause(true);
        }
    }

    public synchronized void setScanOnResume() {

        // Both blocks need everything paused; in a VIN-read task the reader resumes and the method
        // returns.
        if (isScanOnPaused()) {
            if (mReadVinInfoPresenter != null) {
                if (mCurrentTask == READ_OBD_VIN || mCurrentTask == READ_OBD_PRIVATE_VIN) {
                    mReadVinInfoPresenter.setScanOnResume();
                    setOnPause(false);
                    return;
                }
            }
        }

        // Checked again, since the first block returns when it resumes the reader; otherwise the
        // activator resumes.
        if (isScanOnPaused()) {
            if (mActivateVehiclePresenter != null) {
                mActivateVehiclePresenter.setScanOnResume();
                setOnPause(false);
            }
        }
    }

    @Override
    public void activateOBDEcu(UIShowData uiShowData) {
        // Passes the OBD ECU activation straight on to mCallback.
        mCallback.autoScanActivateOBDEcu(uiShowData);
    }

    public void setObdActivateFunctionPath(ActivateFunctionPath obdActivateFunctionPath) {
        this.mObdActivateFunctionPath = obdActivateFunctionPath;
    }


    public ActivateFunctionPath getObdActivateFunctionPath() {
        return mObdActivateFunctionPath;
    }

    public void setManualBrand(String mManualBrand) {
        this.manualBrand = mManualBrand;
    }


    public void setManualCountry(String mManualCountry) {
        this.manualCountry = mManualCountry;
    }

    public void setMatchPathInfo(MatchPathInfo matchPathInfo) {
        this.mMatchPathInfo = matchPathInfo;
    }

    public void setBaseDiagnosisProgramPath(String baseDiagnosisProgram) {
        this.mBaseDiagnosisProgramPath = baseDiagnosisProgram;
    }

    public boolean isReadDataStream() {
        return mIsReadDataStream;
    }

    public void setReadDataStream(boolean readDataStream) {
        this.mIsReadDataStream = readDataStream;
    }

    public void setVinInfoCallback(IReadVinInfoCallback vinInfoCallback) {
        this.mReadVinInfoCallback = vinInfoCallback;
    }


    public String getScanProtocol() {
        return mScanProtocol;
    }

    public void setScanProtocol(String protocol) {
        this.mScanProtocol = protocol;
    }

    public boolean isOBDFastTest() {
        return isOBDFastTest;
    }

    public void setOBDFastTest(boolean OBDFastTest) {
        isOBDFastTest = OBDFastTest;
    }

    public VehicleMenu getRootVehicleMenu() {
        return mRootVehicleMenu;
    }

    public void setRootVehicleMenu(VehicleMenu rootVehicleMenu) {
        this.mRootVehicleMenu = rootVehicleMenu;
    }

    /**
     * Results given as a path string are ignored.
     */
    @Override
    public void filterPathFinish(int task, String path) {

    }


    /**
     * Runs each posted step on the handler's thread, reaching the manager through the reference
     * taken from getRef at construction.
     */
    private static class ScanManagerHandler extends BaseHandler<AutoScanManager> {


        private final AutoScanManager mRef;

        ScanManagerHandler(AutoScanManager context) {
            super(context);
            mRef = getRef();
        }

        @Override
        public void handleMessage(Message msg) {
            final int currentTask = msg.what;
            // The task is recorded before the pause check, so callbacks branch on it even when
            // this step stops here.
            mRef.mCurrentTask = currentTask;

            // A paused scan runs no step; it reports scanOnPause with an empty ScanResult.
            if (mIsOnPause) {
                mRef.scanOnPause(new ScanResult());
                return;
            }
            // The root menu is pushed on every step that runs, so setRootVehicleMenu takes effect
            // at the next one.
            mRef.mPathFilterPresenter.setRootVehicleMenu(mRef.mRootVehicleMenu);
            mRef.mReadVinInfoPresenter.setRootVehicleMenu(mRef.mRootVehicleMenu);
            switch (currentTask) {
                case MATCH_OBD_VIN_PATH:
                case MATCH_OBD_PRIVATE_VIN:
                case GET_OBD_PATH:
                case MATCH_OBD_EXTEND_VIN:
                case MATCH_TOYOTA_IDENTITY:
                    //设置默认诊断类型和诊断功能
                    final ScanTypeDefaultInfo scanTypeDefaultInfos = ScanTypeDefaultInfo.parseVds(mRef.mVin);
                    if (scanTypeDefaultInfos != null) {
                        ScanConfig.mCurrentDiagnose = scanTypeDefaultInfos.getDiagnoseType();
                        ScanConfig.mCurrentFunction = scanTypeDefaultInfos.getFunctionType();
                    }

                    mRef.mMatchPathListPresenter.matchPath(mRef.mVin, true);
                    break;
                case QUERY_PRE_ACTIVATE_SCAN_PATH:
                    mRef.mMatchPathListPresenter.matchPath(mRef.mMatchPathInfo);
                    break;
                case FILTER_PRE_ACTIVATE_SCAN_PATH:
                    mRef.mPathFilterPresenter.setVin(mRef.mVin);
                    // The pre-activate filter uses the current mVin and the matched list.
                    mRef.mPathFilterPresenter.filterPreActivatePath(currentTask, mRef.mActivatePathList, mRef.mBuildConfigFlavor);
                    break;
                case MATCH_REAL_VIN_PATH:

                    //设置默认诊断类型和诊断功能
                    final ScanTypeDefaultInfo scanTypeDefaultInfo = ScanTypeDefaultInfo.parseScanType(ScanConfig.mScanType);
                    if (scanTypeDefaultInfo != null) {
                        ScanConfig.mCurrentDiagnose = scanTypeDefaultInfo.getDiagnoseType();
                        ScanConfig.mCurrentFunction = scanTypeDefaultInfo.getFunctionType();
                    }

                    // The manual country and brand set through the setters are used only in this
                    // match.
                    mRef.mMatchPathListPresenter.matchPath(mRef.mMatchPathInfo, mRef.mVin, false, mRef.manualCountry, mRef.manualBrand);
                    break;

                case CHOOSE_CAR_INFO:
                    // The scan pauses before handing the choice to mCallback; a later entry call
                    // starts it again.
                    mRef.setOnPause(true);
                    if (mRef.mMatchPathInfo == null) {
                        mRef.mMatchPathInfo = new MatchPathInfo();
                        mRef.mMatchPathInfo.setVin(mRef.mVin);
                    }
                    // The saved OBD path travels with the choice, including when it is null.
                    mRef.mMatchPathInfo.setObdActivateFunctionPath(mRef.mObdActivateFunctionPath);
                    mRef.mCallback.chooseMatchInfo(mRef.mMatchPathInfo);
                    break;

                case READ_OBD_VIN:
                case READ_OBD_EXTEND_VIN:
                case READ_OBD_PRIVATE_VIN:
                    // Counts the scan when the car is first read.
                    mRef.countScan();
                    mRef.mReadVinInfoPresenter.setRootVehicleMenu(mRef.mRootVehicleMenu);
                    mRef.mReadVinInfoPresenter.setBaseDiagnosisProgramPath(mRef.mBaseDiagnosisProgramPath);
                    mRef.mReadVinInfoPresenter.readVinInfo(mRef.mActivatePathList);
                    break;

                case READ_TOYOTA_IDENTITY:
                    mRef.countScan();
                    mRef.mReadVinInfoPresenter.setRootVehicleMenu(mRef.mRootVehicleMenu);
                    mRef.mReadVinInfoPresenter.setBaseDiagnosisProgramPath(mRef.mBaseDiagnosisProgramPath);
                    mRef.mReadVinInfoPresenter.readToyotaIdentityInfo(mRef.mActivatePathList);
                    break;
                case FILTER_REAL_VIN_PATH:
                    mRef.mPathFilterPresenter.setOBDFastTest(mRef.isOBDFastTest);
                    mRef.mPathFilterPresenter.setBaseDiagnosisProgramPath(mRef.mBaseDiagnosisProgramPath);
                    mRef.mPathFilterPresenter.filterPath(currentTask, mRef.mActivatePathList, mRef.mBuildConfigFlavor);
                    break;

                case SUPPLEMENT_ACTION_SCAN:
                    mRef.countScan();
                    mRef.mActivateVehiclePresenter.setReadDataStream(mRef.mIsReadDataStream);
                    mRef.mActivateVehiclePresenter.setOBDFastTest(mRef.isOBDFastTest);
                    // IMS_SECURE builds append the saved OBD path to the current list before
                    // activation.
                    if (TextUtils.equals("IMS_SECURE", mRef.mBuildConfigFlavor) && mRef.mObdActivateFunctionPath != null) {
                        mRef.mActivatePathList.add(mRef.mObdActivateFunctionPath);
                    }
                    mRef.mActivateVehiclePresenter.setBaseDiagnosisProgramPath(mRef.mBaseDiagnosisProgramPath);
                    mRef.mActivateVehiclePresenter.supplementActivateFromPathList(mRef.mActivatePathList, mRef.mVin);
                    break;
                case ACTION_SCAN:
                    mRef.countScan();
                    mRef.mActivateVehiclePresenter.setReadDataStream(mRef.mIsReadDataStream);
                    mRef.mActivateVehiclePresenter.setOBDFastTest(mRef.isOBDFastTest);
                    if (TextUtils.equals("IMS_SECURE", mRef.mBuildConfigFlavor) && mRef.mObdActivateFunctionPath != null) {
                        mRef.mActivatePathList.add(mRef.mObdActivateFunctionPath);
                    }
                    mRef.mActivateVehiclePresenter.setBaseDiagnosisProgramPath(mRef.mBaseDiagnosisProgramPath);
                    // Activation progress and the result return through scanProgress and
                    // scanFinish.
                    mRef.mActivateVehiclePresenter.scanFromActivatePathList(mRef.mActivatePathList, mRef.mVin);
                    break;
                default:
                    break;
            }
        }
    }


}
