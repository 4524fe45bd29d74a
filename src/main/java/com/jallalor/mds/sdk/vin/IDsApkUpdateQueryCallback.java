/*
 * Receives the outcome of an app update check: the status and version info, or the error that
 * stopped it.
 */
package com.jallalor.mds.sdk.vin;

import com.jallalor.mds.sdk.vin.bean.ApkUpdateInfo;

public interface IDsApkUpdateQueryCallback {
    /** status: DsApkUpdatePresenter's APP_VERSION_IS_NEW, HAS_NEW_VERSION_APK_DOWNLOAD or HAS_NEW_VERSION_APK_INSTALL. */
    void apkUpdateInfo(int status, ApkUpdateInfo apkUpdateInfo);

    void checkApkUpdateFailure(Throwable e);
}
