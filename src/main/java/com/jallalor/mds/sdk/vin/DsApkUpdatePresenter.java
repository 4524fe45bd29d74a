/*
 * Decides whether the app needs an update and reports one of three status codes, or a failure, to
 * an IDsApkUpdateQueryCallback. queryUpdate first looks for a downloaded APK at
 * WorkPath.mDsApkFilePath that has the same package and a higher version code. If none is found,
 * it falls back to checkUpdateOnline. That method queries the platform through RxHttp, tied to the
 * lifecycle owner, and handleQuerySuccess maps the response to a status. The other methods send a
 * confirm request, launch the installer, or read package info.
 */
package com.jallalor.mds.sdk.vin;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.jallalor.mds.sdk.common.Config;
import com.jallalor.mds.sdk.common.WorkPath;
import com.jallalor.mds.sdk.scan.config.ScanConfig;
import com.jallalor.mds.sdk.vin.bean.ApkUpdateInfo;
import com.jallalor.mds.sdk.vin.bean.BaseRsp;
import com.jallalor.mds.sdk.vin.bean.ResultCode;
import com.jallalor.mds.sdk.vin.bean.RspDsMaintainApkQuery;
import com.rxjava.rxlife.RxLife;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import rxhttp.wrapper.param.RxHttp;

/**
 * APK版本更新检查
 */
public class DsApkUpdatePresenter {

    /**
     * Status codes passed to the callback: the app is current, a download is needed, or a
     * downloaded APK is ready to install.
     */
    public static final int APP_VERSION_IS_NEW = 0;
    public static final int HAS_NEW_VERSION_APK_DOWNLOAD = 1;
    public static final int HAS_NEW_VERSION_APK_INSTALL = 2;

    private LifecycleOwner mLifecycleOwner;
    private IDsApkUpdateQueryCallback mCallback;

    public DsApkUpdatePresenter(LifecycleOwner lifecycleOwner, IDsApkUpdateQueryCallback callback) {
        mLifecycleOwner = lifecycleOwner;
        mCallback = callback;
    }

    /**
     * APP版本检查
     */
    public void queryUpdate(Context context) {
        if (null != WorkPath.mDsApkFilePath) {
            File file = new File(WorkPath.mDsApkFilePath);
            if (file.exists()) {
                PackageInfo packageInfo = getApkFileInfo(context, file.getPath());
                // Both conditions are needed. For example, with installed version 10 and a
                // same-package file at 12, install is reported and no request is sent.
                if (null != packageInfo && ScanConfig.appVersionCode < packageInfo.versionCode) {
                    if (TextUtils.equals(packageInfo.packageName, ScanConfig.appPackageName)) {
                        //已下载新版本，可直接安装
                        callBackUpdateInfo(HAS_NEW_VERSION_APK_INSTALL, null);
                        return;
                    }
                }
            }
        }
        checkUpdateOnline();
    }

    /**
     * 在线更新检查
     */
    public void checkUpdateOnline() {
        int ver = ScanConfig.appVersionCode;
        String method = "ds.maintain.apk.query";
        // Sends the method name, the app's verify value and its current version code as query
        // parameters.
        RxHttp.get(Config.PLATFORM_URL)
                .add("method", method)
                .add("verifyValue", ScanConfig.appVerifyValue)
                .add("version", ver)
                .asObject(RspDsMaintainApkQuery.class)
                .as(RxLife.asOnMain(mLifecycleOwner))
                .subscribe(this::handleQuerySuccess,
                        throwable -> callbackFailure(new Throwable("请求服务器错误")));
    }

    /**
     * 处理下载
     *
     * @param queryRsp 结果
     */
    private void handleQuerySuccess(RspDsMaintainApkQuery queryRsp) {
        if (queryRsp != null) {
            ApkUpdateInfo apkUpdateInfo = queryRsp.getData();
            // The data is saved before the result is checked, so it is stored for no-data and
            // failure replies too.
            saveAppVersionInfo(apkUpdateInfo);
            // The no-data result code is checked before isSuccess and means no update.
            if (TextUtils.equals(queryRsp.getResult(), ResultCode.ERROR_NO_DATA.getResult())) {
                //APP最新无需更新
                callBackUpdateInfo(APP_VERSION_IS_NEW, apkUpdateInfo);
            } else {
                if (queryRsp.isSuccess()) {
                    if (apkUpdateInfo.isNeedUpdate()) {
                        //APP 需要下载更新
                        String filePathName = WorkPath.mScanApkDirPath;
                        // A fixed file name and the scan directory are set before the info is
                        // handed over for download.
                        apkUpdateInfo.setFileName(WorkPath.DS_PAK_FILE_NAME);
                        apkUpdateInfo.setFilePath(filePathName);
                        callBackUpdateInfo(HAS_NEW_VERSION_APK_DOWNLOAD, apkUpdateInfo);
                    } else {
                        callBackUpdateInfo(APP_VERSION_IS_NEW, apkUpdateInfo);
                    }
                } else {
                    callbackFailure(new Throwable(queryRsp.getResultCodeMessage()));
                }
            }
        } else {
            callbackFailure(new Throwable("服务器返回信息为空"));
        }
    }

    /**
     * 保存相关信息到数据库
     *
     * @param updateInfo ApkUpdateInfo
     */
    private void saveAppVersionInfo(ApkUpdateInfo updateInfo) {
        // One executor per save, shut down right after the task is submitted so that its thread
        // ends when the save is done.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> {
            DsAppVersionDbManager.saveDsAppVersion(updateInfo);
        });
        executor.shutdown();
    }

    /**
     * 下载更新确认
     *
     * @param verifyValue 版本版本校验值
     */
    public void confirmApkUpdate(String verifyValue) {
        String method = "ds.maintain.apk.confirm";
        // The confirm reply is ignored, and errors are only printed.
        RxHttp.get(Config.PLATFORM_URL)
                .add("method", method)
                .add("verifyValue", verifyValue)
                .asObject(BaseRsp.class)
                .as(RxLife.asOnMain(mLifecycleOwner))
                .subscribe(rsp -> {
                }, Throwable::printStackTrace);
    }

    /**
     * 安装APK
     *
     * @param context         Context
     * @param apkFileFullName APK路径
     */
    public void installAPK(Context context, String apkFileFullName) {
        try {
            // Does nothing unless both arguments are set and the file exists. Any exception is
            // printed, and the caller learns nothing of it.
            if (context != null && apkFileFullName != null) {
                File file = new File(apkFileFullName);
                if (file.exists()) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setDataAndType(Uri.parse("file://" + apkFileFullName), "application/vnd.android.package-archive");
                    context.startActivity(intent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 获得APK包信息
     *
     * @param context         Context
     * @param apkFileFullName APK文件名
     * @return PackageInfo
     */
    public PackageInfo getApkFileInfo(Context context, String apkFileFullName) {
        if (context != null && apkFileFullName != null) {
            try {
                // Reads the package info from an APK file without installing it.
                // getPackageArchiveInfo returns null when the file cannot be parsed.
                return context.getPackageManager().getPackageArchiveInfo(apkFileFullName, PackageManager.GET_ACTIVITIES);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 获得APK包信息
     *
     * @param context Context
     * @return PackageInfo
     */
    public PackageInfo getAppInfo(Context context) {
        if (context != null) {
            try {
                // Flag 0 asks only for the basic package info of the running app.
                return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 回调APP版本更新信息
     *
     * @param updateInfo APP版本更新信息
     */
    private void callBackUpdateInfo(int status, ApkUpdateInfo updateInfo) {
        // Results are dropped when no callback is set, and setCallback can swap the target between
        // requests.
        if (null != getCallback()) {
            getCallback().apkUpdateInfo(status, updateInfo);
        }
    }

    /**
     * 回调APP版本更新错误信息
     *
     * @param error Throwable
     */
    private void callbackFailure(Throwable error) {
        if (null != getCallback()) {
            getCallback().checkApkUpdateFailure(error);
        }
    }

    public IDsApkUpdateQueryCallback getCallback() {
        return mCallback;
    }

    public void setCallback(IDsApkUpdateQueryCallback callback) {
        mCallback = callback;
    }
}
