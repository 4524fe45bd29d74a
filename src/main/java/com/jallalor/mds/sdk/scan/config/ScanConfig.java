/*
 * Holds process-wide static state shared by the scan screens: the menu list, the latest normal and
 * OBD scan results, Integer-keyed caches of reports, diagnose uploads and payment orders, the
 * current vehicle and valuation choices, and fixed codes for modules, scan types, scan sources and
 * upgrade tags. Every field is static, most are mutable and none is guarded by a lock; only the
 * three maps are concurrent.
 */
package com.jallalor.mds.sdk.scan.config;

import com.jallalor.mds.sdk.common.WorkPath;
import com.jallalor.mds.sdk.scan.bean.DsHomeFunctionMenu;
import com.jallalor.mds.sdk.scan.bean.PassportInfo;
import com.jallalor.mds.sdk.scan.bean.ReportInfo;
import com.jallalor.mds.sdk.scan.bean.RspDsPayCreateInfo;
import com.jallalor.mds.sdk.scan.bean.ScanResult;
import com.jallalor.mds.sdk.scan.bean.Valuation;
import com.jallalor.mds.sdk.scan.bean.ValuationArea;
import com.jallalor.mds.sdk.scan.bean.ValuationLicenseDate;
import com.jallalor.mds.sdk.scan.bean.ValuationVehicle;
import com.jallalor.mds.sdk.vin.bean.RspDiagnoseUpload;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public class ScanConfig {

    /**
     * 首页功能菜单列表
     */
    public static final ArrayList<DsHomeFunctionMenu> mDsHomeMenu = new ArrayList<>();
    /**
     * 普通扫描与OBD扫描结果存储
     */
    public static ScanResult mNormalScanResult;
    /**
     * Stored separately from mNormalScanResult, so each holds the latest result of its own kind.
     */
    public static ScanResult mObdScanResult;
    /**
     * 扫描信息缓存Map
     */
    public static final ConcurrentHashMap<Integer, ReportInfo> mReportInfoMap = new ConcurrentHashMap<>();
    /**
     * These ConcurrentHashMap caches reject null keys and values, so a put with either throws
     * NullPointerException.
     */
    public static final ConcurrentHashMap<Integer, RspDiagnoseUpload> mRspDiagnoseUploadMap = new ConcurrentHashMap<>();
    public static final ConcurrentHashMap<Integer, RspDsPayCreateInfo> mRspDsPayCreateInfoMap = new ConcurrentHashMap<>();
    /**
     * 通行证信息
     */
    public static PassportInfo mPassportInfo;
    /**
     * 扫描类型
     */
    public static int mScanType = 0;
    /**
     * 车架号
     */
    public static String mVin;
    /**
     * 车牌号
     */
    public static String mVehicleNum;

    /**
     * Starts as an empty string rather than null, as does mCurrentFunction below.
     */
    public static String mCurrentDiagnose = "";

    public static String mCurrentFunction = "";

    // ============================ 估值信息 start =============================
    // 品牌
    public static ValuationVehicle mValuationBrand;
    // 系列
    public static ValuationVehicle mValuationSeries;
    // 车型
    public static ValuationVehicle mValuationVehicle;
    // 上牌日期
    public static ValuationLicenseDate mValuationLicenseDate;
    // 省
    public static ValuationArea mValuationProvince;
    // 市
    public static ValuationArea mValuationCity;
    // 公里数
    public static String mValuationMileage;
    // 估值信息
    public static Valuation mValuation;
    // ============================ end ====================================

    /**
     * 在线下载路径
     */
    public static String brandFromVinDownloadPath = WorkPath.mScanDownloadPath;

    /**
     * 检测模块定义
     */
    public static final int MODULE_CODE_ALL = 1;
    /**
     * Module codes 1 to 5 have the same values as the SCAN_TYPE codes below.
     */
    public static final int MODULE_CODE_OBD_REVIEW = 2;
    public static final int MODULE_CODE_SECOND_HAND = 3;
    public static final int MODULE_CODE_SPECIAL = 4;
    public static final int MODULE_CODE_CLEAR = 5;

    /** ============================== 扫描结果模块对应的类型 ========================== */
    public final static int SCAN_TYPE_ALL = 1;
    public final static int SCAN_TYPE_OBD_REVIEW = 2;
    public final static int SCAN_TYPE_SECOND_HAND = 3;
    public final static int SCAN_TYPE_SPECIAL = 4;
    public final static int SCAN_TYPE_CLEAR = 5;

    /**
     * Source codes start at 103, so they never overlap the 1 to 5 type codes.
     */
    public final static int SCAN_SOURCE_ALL_BY_VIN = 103;
    public final static int SCAN_SOURCE_ALL_BY_PATH = 104;
    public final static int SCAN_SOURCE_ONLY_OBD_PATH = 105;

    /**
     * Tags that tell an automatic upgrade from a manual one.
     */
    public final static String AUTO_UPGRADE_TAG = "AUTO";
    public final static String MANUAL_UPGRADE_TAG = "MANUAL";

    public final static String ZIP_FILE_SUFFIX = ".zip";

    public final static String MILEAGE_NAME = "mileage";

    /** ============================== 包信息 ============================= */
    public static String appVerifyValue = "";

    /**
     * Package details begin as empty strings or zero.
     */
    public static String appPackageName = "";
    public static int appVersionCode = 0;
    public static String appVersionName = "";

    /**
     * With SOURCE retention the annotation is dropped at compile time, and it declares no members.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ResourceAutoUpdateType {
    }
}
